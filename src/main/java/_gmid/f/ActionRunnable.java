/*
 * Runnable doing one GmtTool action chosen by mode: 0 initializes, and any other value re-checks
 * the saved token; INIT and CHECK_TOKEN are shared instances for each.
 */
package _gmid.f;

import android.text.TextUtils;

import com.fennono.gminputdetection.GmtTool;
import _gmid.util.CommonUtils;

public final class ActionRunnable implements Runnable {
    public static final ActionRunnable INIT = new ActionRunnable(0);
    public static final ActionRunnable CHECK_TOKEN = new ActionRunnable(1);

    // 0：初始化；其他：校验已保存的令牌
    public final int mode;

    public ActionRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                GmtTool.initialize();
                break;

            default:
                int mStatus = GmtTool.TokenCheck.status;
                // Null or empty token: permission is set to false without a check; otherwise
                // businessCheckToken runs with the shared callback.
                if (TextUtils.isEmpty(GmtTool.mToken)) {
                    GmtTool.INSTANCE.updatePermissionStatus(false);
                } else {
                    GmtTool.INSTANCE.businessCheckToken(CommonUtils.context, GmtTool.mToken, GmtTool.TokenCheck.Callback.INSTANCE);
                }
                break;
        }

    }
}
