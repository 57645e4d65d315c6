/*
 * Holds a response whose data carries a slogan and two lists, banner and start, of items that
 * share the same seven fields.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.io.Serializable;
import java.util.List;

public class BannarBean extends BaseBean {

    public DataBean data;


    public static class DataBean {

        public String index_slogan;
        public List<BannerBean> banner;
        public List<StartBean> start;

        /**
         * Only this item type is Serializable. Its fields are all String or int and the class is
         * static, so serializing it pulls in no outer object.
         */
        public static class BannerBean implements Serializable {

            public String created_at;
            public int id;
            public String img;
            public int is_redirect;
            public int type;
            public String updated_at;
            public String url;
        }

        public static class StartBean {

            public String created_at;
            public int id;
            public String img;
            public int is_redirect;
            public int type;
            public String updated_at;
            public String url;
        }
    }
}
