/*
 * Full-screen input popup for sending a chat message to the target tid: it opens with any saved
 * draft, and the send button posts the typed text through DataRequestUtil.sendMsg. A successful
 * send hands the result to objectCallBack and clears the box; if no send has succeeded, dismissing
 * returns the current text to objectCallBacks so the caller can keep it as a draft.
 */
package com.raldeto.maiysdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.xpopup.impl.FullScreenPopupView;

public class MlChatInputPopup extends FullScreenPopupView {
    EditText et_window_input;
    /**
     * Set once a send succeeds and never reset, so after that no draft is reported on dismiss,
     * even for text typed later.
     */
    boolean isFaSong = false;
    Activity activity;
    String tid;
    String edtContent;
    ObjectCallBack objectCallBack;
    ObjectCallBack objectCallBacks;

    public MlChatInputPopup(Activity context, String tid, String edtContent, ObjectCallBack objectCallBack, ObjectCallBack objectCallBacks) {
        super(context);
        this.activity = context;
        this.objectCallBack = objectCallBack;
        this.objectCallBacks = objectCallBacks;
        this.tid = tid;
        this.edtContent = edtContent;
    }

    @Override
    protected int getImplLayoutId() {
        return ResourceUtil.getLayoutId(activity, "ml_window_input");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_window_input = findViewById(ResourceUtil.getId(activity, "et_window_input"));
        TextView tv_fasong = findViewById(ResourceUtil.getId(activity, "tv_fasong"));
        SetThemeColorUtil.setCircle(activity, tv_fasong);
        if (!StringUtil.isEmpty(edtContent)) {
            et_window_input.setText(edtContent);
        }
        tv_fasong.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The box is read again at click time, so edits made after opening are what gets
                // sent; empty input shows a toast and sends nothing.
                edtContent = et_window_input.getText().toString();
                if (StringUtil.isEmpty(edtContent)) {
                    Toast.makeText(activity, "请输入群聊内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                DataRequestUtil.getInstance(activity).sendMsg(tid, edtContent, new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        objectCallBack.getCallBack(object);
                        // Clearing both the box and edtContent keeps the sent text from coming
                        // back as a draft.
                        et_window_input.setText("");
                        edtContent = "";
                        isFaSong = true;
                    }
                });
            }
        });
    }

    @Override
    protected void beforeDismiss() {
        super.beforeDismiss();
        // Only this draft path uses objectCallBacks, and it always receives a String, possibly
        // empty.
        if (!isFaSong) {
            edtContent = et_window_input.getText().toString();
            objectCallBacks.getCallBack(edtContent);
        }

    }
}
