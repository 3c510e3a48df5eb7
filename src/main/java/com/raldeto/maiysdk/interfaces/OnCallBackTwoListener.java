/*
 * Listener that receives an int code together with an Object view.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnCallBackTwoListener {
	public void callBack(int code, Object view);
}
