/*
 * Describes one popup as flat strings: type, title, content, a QR code, bottom text and a button
 * with its event, value and code. Nothing here ties buttonEvent to value or code, so code acting
 * on the button reads each getter separately and must allow any of them to be null.
 */
package com.raldeto.maiysdk.bean;

/**
 * A notice or service popup: texts, QR code, button and its event.
 */
public class MLVipSreviceInfo {
    private String type;
    private String title;
    private String content;
    private String qrcode;
    private String bottomText;
    private String buttonText;
    private String buttonEvent;
    private String value;
    private String code;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getBottomText() {
        return bottomText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonEvent() {
        return buttonEvent;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }
}
