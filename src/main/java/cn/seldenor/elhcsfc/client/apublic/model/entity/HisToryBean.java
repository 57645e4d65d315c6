/*
 * Response holding total, more and count integers plus a change_info list, each entry an id, name
 * and mobile.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

public class HisToryBean extends BaseBean {


    public DataBean data;

    public static class DataBean {


        public int total;
        public int more;
        public int count;
        public List<ChangeInfoBean> change_info;

        public static class ChangeInfoBean {
            public int id;
            public String name;
            public String mobile;
        }
    }
}
