package com.raldeto.maiysdk.util.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Part of the small time picker (util.pickerview, written from its callers): told the time the
 * user confirmed, with the view that confirmed it.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
