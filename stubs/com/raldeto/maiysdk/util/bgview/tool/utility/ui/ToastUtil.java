package com.raldeto.maiysdk.util.bgview.tool.utility.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Part of the small image-preview library (util.bgview, written from its callers): short toasts.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void _short(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
