/*
 * Response carrying two host and port pairs in data, all four as Strings, so the ports must be
 * parsed before use; DataBean.toString prints every field.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class ConfigBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String redis_port;
        public String wokerman_host;
        public String redis_host;
        public String wokerman_port;

        @Override
        public String toString() {
            return "DataBean{" +
            "redis_port='" + redis_port + '\'' +
            ", wokerman_host='" + wokerman_host + '\'' +
            ", redis_host='" + redis_host + '\'' +
            ", wokerman_port='" + wokerman_port + '\'' +
            '}';
        }
    }
}
