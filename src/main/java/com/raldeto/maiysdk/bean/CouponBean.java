/*
 * A page of vouchers. It extends PageBean typed with ListDTO and adds a banner and a count of
 * vouchers waiting to be received.
 */
package com.raldeto.maiysdk.bean;

/**
 * The voucher list with its banner and paging.
 */
public class CouponBean extends PageBean<CouponBean.ListDTO> {
    private BannerBean banner;
    /**
     * An int, so it reads 0 when never set.
     */
    private int pendingReceiveCount;

    public BannerBean getBanner() {
        return banner;
    }

    public int getPendingReceiveCount() {
        return pendingReceiveCount;
    }

    /**
     * One voucher. All fields are read-only through getters, with no setters or logic.
     */
    public static class ListDTO {
        private String id;
        private String vname;
        private String label;
        /**
         * amount and meetAmount stay Strings, so no rounding happens here. Any comparison must
         * parse them first.
         */
        private String amount;
        private String meetAmount;
        private String useType;
        /**
         * vtype, allowReceive and isUsed are ints, so an absent value reads as 0, the same as an
         * explicit 0.
         */
        private int vtype;
        private String vtypeTips;
        /**
         * The end time is a String returned as given, with no date parsing here.
         */
        private String useEndDateTime;
        private String useAllDesc;
        private String receiveMaxDesc;
        private String vipLevelDesc;
        private int allowReceive;
        private int isUsed;

        public String getId() {
            return id;
        }

        public String getVname() {
            return vname;
        }

        public String getLabel() {
            return label;
        }

        public String getAmount() {
            return amount;
        }

        public String getMeetAmount() {
            return meetAmount;
        }

        public String getUseType() {
            return useType;
        }

        public int getVtype() {
            return vtype;
        }

        public String getVtypeTips() {
            return vtypeTips;
        }

        public String getUseEndDateTime() {
            return useEndDateTime;
        }

        public String getUseAllDesc() {
            return useAllDesc;
        }

        public String getReceiveMaxDesc() {
            return receiveMaxDesc;
        }

        public String getVipLevelDesc() {
            return vipLevelDesc;
        }

        public int getAllowReceive() {
            return allowReceive;
        }

        public int getIsUsed() {
            return isUsed;
        }
    }
}
