/*
 * Holds a chat message posted by the chat web page: server id, text, an ext string and the
 * sender's nick, all text and read through getters only.
 */
package com.raldeto.maiysdk.bean;

/**
 * A chat message the chat web page posts.
 */
public class MlChatWebViewMessage {
    private String idServer;
    private String text;
    private String ext;
    private String fromNick;

    public String getIdServer() {
        return idServer;
    }

    public String getText() {
        return text;
    }

    public String getExt() {
        return ext;
    }

    public String getFromNick() {
        return fromNick;
    }
}
