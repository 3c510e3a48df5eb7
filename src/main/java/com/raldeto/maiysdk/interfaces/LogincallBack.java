/*
 * Login result holding the alt username, a long login time and a sign; toString prints all three,
 * and the empty constructor leaves the strings null and the time zero.
 */
package com.raldeto.maiysdk.interfaces;

public class LogincallBack {
	public String altUsername;
	public long logintime;
	public String sign;
	public LogincallBack(String altUsername, long logintime, String sign) {
		this.altUsername = altUsername;
		this.logintime = logintime;
		this.sign = sign;
	}

	public LogincallBack() {
	}

	@Override
	public String toString() {
		return "LogincallBack [altUsername=" + altUsername + ", logintime="
				+ logintime + ", sign=" + sign + "]";
	}

}
