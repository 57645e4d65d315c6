package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of comments/commentdetails: data{score, label, content, created_at, nickname, avatar,
 * gender}, the evaluation the asking side (is_driver) gave on an order, and the evaluated user. The
 * evaluation screens (EvaluateFinishAty, EvaluateDriverCompleteActivity) show it.
 */
public class EvaluatefinishBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 1 to 5 stars.
         */
        private int score;
        /**
         * The chosen tags joined by commas; may be empty.
         */
        private String label;
        private String content;
        /**
         * Seconds since the epoch.
         */
        private long created_at;
        private String nickname;
        private String avatar;
        private int gender;

        public int getScore() {
            return score;
        }

        public String getLabel() {
            return label;
        }

        public String getContent() {
            return content;
        }

        public long getCreated_at() {
            return created_at;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }
    }
}
