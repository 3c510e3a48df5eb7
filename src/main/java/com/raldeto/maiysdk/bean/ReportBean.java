package com.raldeto.maiysdk.bean;

/**
 * The answer of a behaviour report.
 */
public class ReportBean {
}
