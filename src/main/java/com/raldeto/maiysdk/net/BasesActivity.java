/*
 * Gives screens a fixed start-up order: mContext, then createContentView, then initView. Also
 * provides helpers for window opacity, hiding the keyboard and launching another activity.
 */
package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * Activity base: sets the layout through createContentView, then calls initView.
 */
public abstract class BasesActivity extends Activity {
    public Context mContext;
    /** The window's attributes and the panel's layout params, kept by screens that slide or fade. */
    protected WindowManager.LayoutParams lp;
    protected RelativeLayout.LayoutParams params;
    /** Time of the last side switch, so a new slide waits for the running one. */
    protected long clickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set first so that createContentView and initView can already use it.
        mContext = this;
        // The layout must be set here, before initView looks up its views.
        createContentView(savedInstanceState);
        initView();
    }

    /** Sets the window's opacity: 0 hides it before finishing, 1 shows it again. */
    public void displayWindow(float alpha) {
        lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the method
        // returns without doing anything.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void startActivity(Class<?> cls) {
        // Launches the given class with an empty Intent; passing extras needs the platform's
        // startActivity(Intent).
        startActivity(new Intent(this, cls));
    }

    protected abstract void createContentView(Bundle savedInstanceState);

    public abstract void initView();
}
