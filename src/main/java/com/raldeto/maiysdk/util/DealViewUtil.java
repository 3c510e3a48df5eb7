/*
 * Docks a view to the left or right edge of its RelativeLayout parent by swapping alignment rules.
 * setView moves the panel, setViewArrow pins the arrow beside the panel's inner edge, and
 * setTipsView docks the tip on the opposite edge. Each method edits the view's current params, so
 * its other rules survive. The panel needs an id for the arrow rule to refer to.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Puts the side panel of the SDK screens on the right or the left edge, with its switch arrow
 * on the panel's inner edge and the empty-area tip on the other side.
 */
public class DealViewUtil {
    public static void setView(Activity activity, View panel, boolean right) {
        RelativeLayout.LayoutParams lp = params(panel);
        // The opposite rule has to be removed first, because with both edge rules set
        // RelativeLayout stretches the view across the parent.
        lp.removeRule(right ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(right ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        panel.setLayoutParams(lp);
    }

    public static void setViewArrow(Activity activity, View panel, View arrow, boolean right) {
        RelativeLayout.LayoutParams lp = params(arrow);
        lp.removeRule(right ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF);
        lp.addRule(right ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, panel.getId());
        arrow.setLayoutParams(lp);
    }

    public static void setTipsView(Activity activity, View tip, boolean right) {
        setView(activity, tip, !right);
    }

    /**
     * Existing RelativeLayout params are reused so their other rules stay. Otherwise new params
     * keep the width and height, or use WRAP_CONTENT when the view has none.
     */
    private static RelativeLayout.LayoutParams params(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) lp
                : new RelativeLayout.LayoutParams(lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
    }
}
