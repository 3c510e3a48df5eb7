package com.fennono.gminputdetection;

import _gmid.util.b;

import com.fennono.gminputdetection.inter.GmtToolInitListener;
import com.fennono.gminputdetection.log.GmLogUtils;
import com.fennono.gminputdetection.model.CheckTokenResultDto;

public final class TokenCheckCallback extends b implements _gmid.u.a<CheckTokenResultDto, Boolean, Integer, String, Object> {
    public final String token;

    public TokenCheckCallback(String token) {
        super();
        this.token = token;
    }

    @Override
    public final void a(Object result, Object success, Object code, Object message) {
        CheckTokenResultDto checkTokenResultDto = (CheckTokenResultDto) result;
        boolean successBool = ((Boolean) success).booleanValue();
        ((Number) code).intValue();
        _gmid.v.a.k((String) message, "errMsg");
        if (successBool && checkTokenResultDto != null && checkTokenResultDto.getCode() == 0) {
            GmtTool gmtTool = GmtTool.INSTANCE;
            GmtTool.mToken = token;
            GmtToolInitListener gmtToolInitListener = GmtTool.gmtInitListener;
            if (gmtToolInitListener != null) {
                gmtToolInitListener.onSuccess();
            }
            gmtTool.updatePermissionStatus(true);
            gmtTool.startRepeatCheckToken();
            return;
        }
        GmtTool gmtTool2 = GmtTool.INSTANCE;
        GmtTool.mToken = "";
        GmLogUtils.d("get token failed!! " + message);
        gmtTool2.updatePermissionStatus(false);
        GmtToolInitListener gmtToolInitListener2 = GmtTool.gmtInitListener;
        if (gmtToolInitListener2 != null) {
            gmtToolInitListener2.onFail(-993);
        }
    }
}
