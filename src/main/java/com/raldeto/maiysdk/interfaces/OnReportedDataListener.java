/*
 * Listener reporting success as a ReportedDataCallback and failure as a ReporteErrorMsg, each
 * carrying a message.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * 第三方上报角色信息的回调回来的信息
 */
public interface OnReportedDataListener {
    public void reporteSuccess(ReportedDataCallback reportedDataCallback);

    public void reporteError(ReporteErrorMsg reporteErrorMsg);
}
