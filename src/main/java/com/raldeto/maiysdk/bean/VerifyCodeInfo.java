package com.raldeto.maiysdk.bean;

/**
 * The answer of a verification-code request.
 */
public class VerifyCodeInfo {
}
