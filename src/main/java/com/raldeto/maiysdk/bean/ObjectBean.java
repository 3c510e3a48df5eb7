/*
 * Pairs a key with a value of any type, stored as passed with null included, so readers must check
 * the type before casting.
 */
package com.raldeto.maiysdk.bean;

/**
 * One key and value of the user info handed to the game.
 */
public class ObjectBean {
    private String key;
    private Object value;

    public ObjectBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
