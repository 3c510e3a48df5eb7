/*
 * Listener with one callBack method taking any Object, which callers cast.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnCallBackListener {
	public void callBack(Object object);
}
