/*
 * Reacts to the outcome of a token check by updating the shared state held in GmtTool. Success
 * needs three things: the success flag set, a non-null result, and a result code of 0. It then
 * stores the token this callback was built with, notifies the init listener, turns permission
 * status on and starts repeated token checks. Any other outcome clears the stored token, logs the
 * message, turns permission status off and reports -993 to the listener.
 */
package com.fennono.gminputdetection;

import com.fennono.gminputdetection.inter.GmtToolInitListener;
import com.fennono.gminputdetection.log.GmLogUtils;
import com.fennono.gminputdetection.model.CheckTokenResultDto;

public final class TokenCheckCallback implements kotlin.jvm.functions.Function4 {
    /**
     * Becomes GmtTool.mToken only when the check succeeds.
     */
    public final String token;

    public TokenCheckCallback(String token) {
        super();
        this.token = token;
    }

    @Override
    public final Object invoke(Object result, Object success, Object code, Object message) {
        CheckTokenResultDto checkTokenResultDto = (CheckTokenResultDto) result;
        boolean successBool = ((Boolean) success).booleanValue();
        ((Number) code).intValue();
        // A null message throws here before either branch runs, so the failure log never receives
        // a null message.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((String) message, "errMsg");
        if (successBool && checkTokenResultDto != null && checkTokenResultDto.getCode() == 0) {
            GmtTool gmtTool = GmtTool.INSTANCE;
            GmtTool.mToken = token;
            GmtToolInitListener gmtToolInitListener = GmtTool.gmtInitListener;
            if (gmtToolInitListener != null) {
                gmtToolInitListener.onSuccess();
            }
            gmtTool.updatePermissionStatus(true);
            gmtTool.startRepeatCheckToken();
            return kotlin.Unit.INSTANCE;
        }
        GmtTool gmtTool2 = GmtTool.INSTANCE;
        GmtTool.mToken = "";
        GmLogUtils.d("get token failed!! " + message);
        gmtTool2.updatePermissionStatus(false);
        GmtToolInitListener gmtToolInitListener2 = GmtTool.gmtInitListener;
        if (gmtToolInitListener2 != null) {
            gmtToolInitListener2.onFail(-993);
        }
        return kotlin.Unit.INSTANCE;
    }
}
