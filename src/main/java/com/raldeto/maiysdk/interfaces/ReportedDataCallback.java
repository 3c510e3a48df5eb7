/*
 * Success payload holding one message; toString wraps it, and the empty constructor leaves it
 * null.
 */
package com.raldeto.maiysdk.interfaces;

public class ReportedDataCallback {
	public String message;

	public ReportedDataCallback(String message) {
		this.message = message;
	}

	public ReportedDataCallback() {
	}

	@Override
	public String toString() {
		return "ReportedDataCallback [message=" + message + "]";
	}

}
