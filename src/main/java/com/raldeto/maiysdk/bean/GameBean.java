/*
 * Names a game in gift and trade records, with an optional remark and an ImageBean for its
 * picture; reference fields stay null when not set.
 */
package com.raldeto.maiysdk.bean;

/**
 * A game as the server names it in gift and trade answers.
 */
public class GameBean {
    private String name;
    private String nameRemark;
    private ImageBean img;

    public String getName() {
        return name;
    }

    public String getNameRemark() {
        return nameRemark;
    }

    public ImageBean getImg() {
        return img;
    }
}
