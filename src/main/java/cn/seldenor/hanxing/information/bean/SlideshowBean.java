/*
 * Holds the banner list of the news screen's slideshow response; every field is read only through
 * getters.
 */
package cn.seldenor.hanxing.information.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.util.List;

/**
 * Response of the news screen's banner request: data{banner[]}.
 */
public class SlideshowBean extends BaseBean {

    /**
     * The data object, which is null until set from a response.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> banner;

        /**
         * Returned as is, not copied, so a caller's changes to the list reach this bean.
         */
        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class BannerBean {

            /**
             * Image address.
             */
            private String img;
            /**
             * 1 when a tap opens url.
             */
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
