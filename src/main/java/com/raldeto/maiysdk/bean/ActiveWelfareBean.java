/*
 * Adds a name, description and button text to the jump target inherited from BannerBean, so one
 * object both labels and routes.
 */
package com.raldeto.maiysdk.bean;

/**
 * One entry of the active-welfare list.
 */
public class ActiveWelfareBean extends BannerBean {
    private String name;
    private String desc;
    private String btnText;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getBtnText() {
        return btnText;
    }
}
