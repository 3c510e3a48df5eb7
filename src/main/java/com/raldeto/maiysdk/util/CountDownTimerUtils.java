/*
 * Drives a TextView from CountDownTimer callbacks. Each tick makes it unclickable and grey and
 * shows the whole seconds left, and onFinish restores the label captured when the timer was built,
 * so the timer must be created while the original text is still showing.
 */
package com.raldeto.maiysdk.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the send-code button: disabled and showing the seconds left, then enabled
 * again with its text restored. A colour string, when given, colours the restored text.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final String mColor;
    private final CharSequence mText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, String color) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mColor = color;
        this.mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59 999 ms left shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
        mTextView.setTextColor(Color.GRAY);
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setClickable(true);
        // Without a colour the restored text stays grey; a colour string that cannot be parsed
        // makes parseColor throw.
        if (!StringUtil.isEmpty(mColor)) mTextView.setTextColor(Color.parseColor(mColor));
    }
}
