package com.raldeto.maiysdk.net;

/**
 * MVP视图基类
 */
public interface BaseView {
}
