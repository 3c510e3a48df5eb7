package com.quicksdk.utility;

/**
 * Stand-in for the QuickSDK host's app configuration (not rebuilt): the host sets the channel type
 * and product code it was packed with.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private int channelType;
    private String productCode = "";

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
