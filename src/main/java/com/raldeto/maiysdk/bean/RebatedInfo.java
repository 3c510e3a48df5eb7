/*
 * Holds one page of rebate records from the getRebateList answer. Gson fills every ListBean field
 * from the JSON key of the same name, so the snake_case names must match the server's keys
 * exactly. A renamed field does not fail; it is just left null. Callers only get getters, so
 * decoded records are read-only.
 */
package com.raldeto.maiysdk.bean;

/**
 * A page of rebates (to apply for, or applied).
 */
public class RebatedInfo extends PageBean<RebatedInfo.ListBean> {

    /**
     * Every field is a String, amounts and times included, so callers must parse them before
     * arithmetic or comparison. A key missing from the JSON leaves its field null.
     */
    public static class ListBean {
        private String rebate_id;
        private String game_name;
        private String game_icon;
        private String nameRemark;
        private String recharge_amount;
        private String can_rebate_amount;
        private String last_recharge_time;
        private String add_time;
        private String status;
        private String handle_time;
        private String handle_remark;

        public String getRebate_id() {
            return rebate_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public String getNameRemark() {
            return nameRemark;
        }

        public String getRecharge_amount() {
            return recharge_amount;
        }

        public String getCan_rebate_amount() {
            return can_rebate_amount;
        }

        public String getLast_recharge_time() {
            return last_recharge_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }

        public String getHandle_time() {
            return handle_time;
        }

        public String getHandle_remark() {
            return handle_remark;
        }
    }
}
