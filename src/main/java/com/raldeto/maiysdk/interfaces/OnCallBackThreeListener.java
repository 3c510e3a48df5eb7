/*
 * Listener that receives two int values, icon and title, plus an Object.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnCallBackThreeListener {
	public void callBack(int icon, int title, Object who);
}
