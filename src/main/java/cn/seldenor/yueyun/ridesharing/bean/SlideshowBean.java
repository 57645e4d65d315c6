package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.util.List;

/**
 * Response of ad/info for the ride-sharing home tabs: data{banner, index_slogan}.
 */
public class SlideshowBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> banner;
        private String index_slogan;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public String getIndex_slogan() {
            return index_slogan;
        }

        /**
         * One banner page. img is a path relative to the image host; when is_redirect is 1 a tap
         * opens url with title and content.
         */
        public static class BannerBean {

            private String img;
            private int is_redirect;
            private String url;
            private String title;
            private String content;

            public String getImg() {
                return img;
            }

            public int getIs_redirect() {
                return is_redirect;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
