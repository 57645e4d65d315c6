/*
 * Holds the response of the list requests. BaseBean supplies the status, and a DataEntity carries
 * three integer counters and a list of ListEntity items, one per information article.
 * InformaService returns this type for both the cms/cmsList and cms/myCmsCenter calls. The
 * presenter checks the status and hands getData() to the view, and the adapter then reads the item
 * fields when binding rows. The getters and setters do no checks: values are kept exactly as set,
 * and anything never set stays null or 0.
 */
package cn.seldenor.hanxing.information.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.util.List;

/**
 * getStatus() comes from BaseBean; the presenter compares it with StatusCons.STATUS_SUCCESS before
 * it forwards the data.
 */
public class InforMainListDataBean extends BaseBean {

    /**
     * Stays null if the response has no data, and the presenter forwards it without a null check.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * total, more and count are stored as given, with no range checks or relation enforced
         * between them.
         */
        private int total;
        private int more;
        private int count;
        /**
         * No empty default: the list is null until setList is called.
         */
        private List<ListEntity> list;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public int getMore() {
            return more;
        }

        public int getCount() {
            return count;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * The adapter reads img, title, introduction, the three counts and the is_collect and
         * is_zan flags. The presenter sends id to the server.
         */
        public static class ListEntity {

            private int check_range;
            private String img;
            private String create_time;
            private int sort;
            private int click_num;
            private String title;
            private int create_uid;
            private String content;
            private int column_id;
            /**
             * Only 0 makes a collect click send the add request; any other value sends the cancel
             * request.
             */
            private int is_collect;
            private String update_time;
            private int is_recommend;
            private int id;
            private int update_uid;
            /**
             * Same rule as is_collect, but for the like action (type 2): 0 leads to the add
             * request, anything else to the cancel request.
             */
            private int is_zan;
            private String introduction;
            private int status;
            private int zan_num;
            /**
             * The three counters are shown as text in the row and accept any int, negatives
             * included.
             */
            private int collect_num;

            public int getCollect_num() {
                return collect_num;
            }

            public void setCollect_num(int collect_num) {
                this.collect_num = collect_num;
            }

            public int getZan_num() {
                return zan_num;
            }

            public void setZan_num(int zan_num) {
                this.zan_num = zan_num;
            }

            public void setCheck_range(int check_range) {
                this.check_range = check_range;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setClick_num(int click_num) {
                this.click_num = click_num;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCreate_uid(int create_uid) {
                this.create_uid = create_uid;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setColumn_id(int column_id) {
                this.column_id = column_id;
            }

            public void setIs_collect(int is_collect) {
                this.is_collect = is_collect;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setIs_recommend(int is_recommend) {
                this.is_recommend = is_recommend;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUpdate_uid(int update_uid) {
                this.update_uid = update_uid;
            }

            public void setIs_zan(int is_zan) {
                this.is_zan = is_zan;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getCheck_range() {
                return check_range;
            }

            public String getImg() {
                return img;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getSort() {
                return sort;
            }

            public int getClick_num() {
                return click_num;
            }

            public String getTitle() {
                return title;
            }

            public int getCreate_uid() {
                return create_uid;
            }

            public String getContent() {
                return content;
            }

            public int getColumn_id() {
                return column_id;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public int getIs_recommend() {
                return is_recommend;
            }

            /**
             * Passed by the presenter as the item id in both the add and the cancel request.
             */
            public int getId() {
                return id;
            }

            public int getUpdate_uid() {
                return update_uid;
            }

            public int getIs_zan() {
                return is_zan;
            }

            public String getIntroduction() {
                return introduction;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
