/*
 * No-argument callback the caller implements to learn the step has finished.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * 创建小号
 *
 */
public interface CeateAltCallBack {
	void getCallBack();
}
