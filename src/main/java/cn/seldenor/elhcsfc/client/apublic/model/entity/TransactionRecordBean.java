package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

/**
 * Response of user/accountdetails: the wallet header (balance, card and coupon counts, total
 * income, the bound card) and one page of account records.
 */
public class TransactionRecordBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Numeric text, parsed with Double.parseDouble by the wallet screen.
         */
        private String balance;
        private int bank_card_num;
        private int coupon_num;
        private String accruing_amounts;
        /**
         * Bank name of the bound card.
         */
        private String bank_card_type;
        private int bank_card_id;
        /**
         * Card number of the bound card.
         */
        private String bank_card;
        /**
         * 0 on the last page.
         */
        private int more;
        private List<AccountsBean> accounts;

        public String getBalance() {
            return balance;
        }

        public int getBank_card_num() {
            return bank_card_num;
        }

        public int getCoupon_num() {
            return coupon_num;
        }

        public String getAccruing_amounts() {
            return accruing_amounts;
        }

        public String getBank_card_type() {
            return bank_card_type;
        }

        public int getBank_card_id() {
            return bank_card_id;
        }

        public String getBank_card() {
            return bank_card;
        }

        public int getMore() {
            return more;
        }

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        /**
         * One record. created_at (seconds) and type go into int extras, amount into a String
         * extra.
         */
        public static class AccountsBean {

            private int created_at;
            /**
             * 1 income, 2 spending, 3 withdrawal.
             */
            private int type;
            private String title;
            private String amount;
            private String order_sn;
            /**
             * 0 under review, 1 done, 2 failed.
             */
            private int state;

            public int getCreated_at() {
                return created_at;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public int getState() {
                return state;
            }
        }
    }
}
