/*
 * Login listener with separate paths for a LogincallBack success and a LoginErrorMsg failure.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnLoginListener {
    public void loginSuccess(LogincallBack back);

    public void loginError(LoginErrorMsg msg);
}
