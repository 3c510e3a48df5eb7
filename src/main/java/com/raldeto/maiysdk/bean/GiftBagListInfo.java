/*
 * Describes one gift bag with its texts, validity times, key, game and received flag. Its times
 * are strings, unlike the long times of GiftBean.ListDTO.
 */
package com.raldeto.maiysdk.bean;

/**
 * One gift bag's details.
 */
public class GiftBagListInfo {
    private String name;
    private String typeName;
    private String content;
    private String instructions;
    private String startTime;
    private String endTime;
    private String giftKey;
    private boolean received;
    private GameBean game;

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGiftKey() {
        return giftKey;
    }

    public boolean isReceived() {
        return received;
    }

    /**
     * received is the only field with a setter, so it is the one value code can change on an
     * existing object; every other field stays as built.
     */
    public void setReceived(boolean received) {
        this.received = received;
    }

    public GameBean getGame() {
        return game;
    }
}
