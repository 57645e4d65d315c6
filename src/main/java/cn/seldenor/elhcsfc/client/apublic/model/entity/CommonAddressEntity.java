/*
 * Wraps the list of saved addresses under data. When the response has no data or no common_address
 * key, the matching getter returns null, so callers must check both levels.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

/**
 * Response of user/getcommonaddress: data{common_address[]}.
 */
public class CommonAddressEntity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommonAddressBean> common_address;

        public List<CommonAddressBean> getCommon_address() {
            return common_address;
        }
    }
}
