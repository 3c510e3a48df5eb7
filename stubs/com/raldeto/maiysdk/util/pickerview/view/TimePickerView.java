package com.raldeto.maiysdk.util.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raldeto.maiysdk.util.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Part of the small time picker (util.pickerview, written from its callers): a dialog at the
 * bottom of the screen with a title bar (cancel, title, confirm) and one wheel for each time field
 * the type shows, kept inside the range. Confirm hands the time to the select listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final TextView titleView;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        start = options.startDate != null ? options.startDate : edge(1900, Calendar.JANUARY, 1);
        end = options.endDate != null ? options.endDate : edge(2100, Calendar.DECEMBER, 31);
        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(options.context);
        TextView cancel = barText("取消", options.cancelColor, Gravity.START);
        titleView = barText("", options.titleColor, Gravity.CENTER);
        TextView submit = barText("确定", options.submitColor, Gravity.END);
        titleBar.addView(cancel);
        titleBar.addView(titleView);
        titleBar.addView(submit);
        content.addView(titleBar);

        LinearLayout wheelBar = new LinearLayout(options.context);
        float rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                options.context.getResources().getDisplayMetrics()) * options.lineSpacingMultiplier;
        int wheelHeight = (int) (rowHeight * options.itemVisibleCount);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                continue;
            }
            final int index = i;
            // Each wheel is a platform NumberPicker here, where the library draws its own wheel
            // view. So lineSpacingMultiplier and itemVisibleCount only set the wheel height (16sp
            // × 1.6 × 7 ≈ 179sp with the defaults), and alphaGradient only turns on the fading
            // edges.
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setVerticalFadingEdgeEnabled(options.alphaGradient);
            wheel.setFadingEdgeLength(options.alphaGradient ? wheelHeight / 2 : 0);
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> turn(index, newValue));
            wheels[i] = wheel;
            wheelBar.addView(wheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
        }
        content.addView(wheelBar);

        // The picker always opens in a Dialog at the bottom of the screen here. By default the
        // library adds it to the activity's own window content and uses a dialog only when asked
        // to.
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            options.timeSelectListener.onTimeSelect(selected.getTime(), v);
            dialog.dismiss();
        });
        refresh();
    }

    public void setDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        refresh();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void show() {
        dialog.show();
    }

    private TextView barText(String text, int color, int gravity) {
        TextView view = new TextView(options.context);
        int padding = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(gravity);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void turn(int index, int value) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(FIELDS[index], FIELDS[index] == Calendar.MONTH ? value - 1 : value);
        if (FIELDS[index] != Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        refresh();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
        }
    }

    /** Keeps the time inside the range and sets each wheel's bounds and value from it. */
    private void refresh() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int shift = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(bound(i, end, false) + shift);
            wheels[i].setMinValue(bound(i, start, true) + shift);
            wheels[i].setValue(selected.get(FIELDS[i]) + shift);
        }
    }

    /** A field's bound is the range edge's while all larger fields equal the edge's, else its own. */
    private int bound(int index, Calendar edge, boolean lower) {
        for (int j = 0; j < index; j++) {
            if (selected.get(FIELDS[j]) != edge.get(FIELDS[j])) {
                return lower ? selected.getActualMinimum(FIELDS[index]) : selected.getActualMaximum(FIELDS[index]);
            }
        }
        return edge.get(FIELDS[index]);
    }

    private static Calendar edge(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }
}
