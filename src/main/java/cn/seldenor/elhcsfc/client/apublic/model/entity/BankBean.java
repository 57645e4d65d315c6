package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

/**
 * Response of bankcard/bankcardlists: data{bankcards[]}.
 */
public class BankBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BankcardsBean> bankcards;

        public List<BankcardsBean> getBankcards() {
            return bankcards;
        }

        /**
         * One bound card: its id (sent as card_id to delete it), bank name and card number.
         */
        public static class BankcardsBean {

            private int id;
            private String bank_card_type;
            private String bank_card;

            public int getId() {
                return id;
            }

            public String getBank_card_type() {
                return bank_card_type;
            }

            public String getBank_card() {
                return bank_card;
            }
        }
    }
}
