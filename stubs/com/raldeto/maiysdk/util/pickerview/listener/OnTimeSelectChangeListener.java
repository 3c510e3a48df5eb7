package com.raldeto.maiysdk.util.pickerview.listener;

import java.util.Date;

/**
 * Part of the small time picker (util.pickerview, written from its callers): told each time the
 * wheels turn to another time.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
