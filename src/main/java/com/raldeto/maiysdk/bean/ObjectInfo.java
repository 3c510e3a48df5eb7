package com.raldeto.maiysdk.bean;

/**
 * The answer of an account unlock.
 */
public class ObjectInfo {
}
