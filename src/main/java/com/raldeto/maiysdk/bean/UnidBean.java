/*
 * Holds the unid from the requestUnid answer; being Serializable, it can pass through Java
 * serialization.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * The device's unique id from the server.
 */
public class UnidBean implements Serializable {
    private String unid;

    public String getUnid() {
        return unid;
    }
}
