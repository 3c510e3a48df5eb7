/*
 * Holds one page of recharge records, from PageBean typed to Paylist, together with the overall
 * totals. Each record keeps its amounts as strings while the totals are doubles, so comparing a
 * record with a total needs parsing first.
 */
package com.raldeto.maiysdk.bean;

/**
 * A page of the recharge records and their totals.
 */
public class GetRechargeinfo extends PageBean<GetRechargeinfo.Paylist> {
    private RechergeAmountInfoBean rechergeAmountInfo;

    public RechergeAmountInfoBean getRechergeAmountInfo() {
        return rechergeAmountInfo;
    }

    public static class Paylist {
        private String payType;
        private String rechargeTime;
        private String servername;
        private String rolename;
        private String rechargeAmount;
        private String payAmount;

        public String getPayType() {
            return payType;
        }

        public String getRechargeTime() {
            return rechargeTime;
        }

        public String getServername() {
            return servername;
        }

        public String getRolename() {
            return rolename;
        }

        public String getRechargeAmount() {
            return rechargeAmount;
        }

        public String getPayAmount() {
            return payAmount;
        }
    }

    public static class RechergeAmountInfoBean {
        /**
         * Totals are doubles and read 0.0 when never set; doubles cannot hold every decimal
         * exactly, since 0.1 plus 0.2 gives 0.30000000000000004, so round before display or
         * comparison.
         */
        private double totalRechargeAmount;
        private double totalPayAmount;

        public double getTotalRechargeAmount() {
            return totalRechargeAmount;
        }

        public double getTotalPayAmount() {
            return totalPayAmount;
        }
    }
}
