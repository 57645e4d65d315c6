package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of user/concern (follow or unfollow a user): data{is_concern, is_focus}, the follow
 * state after the change. is_concern is 1 when the caller now follows the user, is_focus 1 when
 * that user follows the caller.
 */
public class ConcernBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_concern;
        private int is_focus;

        public int getIs_concern() {
            return is_concern;
        }

        public int getIs_focus() {
            return is_focus;
        }
    }
}
