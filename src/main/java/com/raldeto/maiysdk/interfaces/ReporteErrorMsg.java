/*
 * Error holder carrying only a message string, set through its constructor.
 */
package com.raldeto.maiysdk.interfaces;

public class ReporteErrorMsg {

	public ReporteErrorMsg(String message) {
		this.message = message;
	}
	
	public String message;

}
