/*
 * Drives the app under Robolectric from the demo's login button to a logged-in sub-account, then
 * gives tests helpers to open the float ball's user centre and reach its pages and views. login
 * has to run first: it stores the float ball that tapBall touches. The centre, top, page, tap and
 * type helpers read the page list of the drawer popup that the ball opens. Views are found by
 * resource name through ResourceUtil.getId, and the click helpers call settle before returning.
 */
package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MLMainActivityPopManager;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.mlFloatBall.floatball.FloatBall;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The user centre reached from the demo: login through the screens, the float ball, its pages. */
public abstract class UserCentreScreen extends DemoScreen {
    /**
     * Set only at the end of login, by reading the SDK manager's floatBallManager and then its
     * floatBall through reflection; it is null before that, so tapBall needs login first.
     */
    protected FloatBall ball;

    /** From the demo's login button through the login screens into the sub-account "main". */
    protected void login() throws Exception {
        // Registers li4 / pw1234 on the server so that the password login below, which types the
        // same pair, can succeed.
        post("register", "{\"username\":\"li4\",\"password\":\"pw1234\",\"type\":\"username\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.permissions);
        click("denglu");
        Activity screen = null;
        // Each step is either empty, meaning build the next two activities the app started, or the
        // name of a view to click on the last built screen, in this order: tv_yz_mima, then
        // bt_tologin, then tv_addxh.
        for (String[] step : new String[][]{{}, {"tv_yz_mima"}, {"bt_tologin"}, {"tv_addxh"}}) {
            if (step.length == 0) {
                // Runs twice, so screen ends up as the second started activity, and the clicks
                // that follow happen there; await waits because the start request may come after
                // asynchronous work.
                for (int i = 0; i < 2; i++) {
                    await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    // Robolectric only records a started intent, so the activity is built and set
                    // up by hand from the class name the intent's component names.
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                    settle();
                }
                continue;
            }
            if (step[0].equals("bt_tologin")) {
                ((TextView) screen.findViewById(ResourceUtil.getId(screen, "ed_phone"))).setText("li4");
                ((TextView) screen.findViewById(ResourceUtil.getId(screen, "ed_password"))).setText("pw1234");
            }
            screen.findViewById(ResourceUtil.getId(screen, step[0])).performClick();
            settle();
        }
        ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(screen, "ed_xhname"))).setText("main");
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(screen, "btnConfirm")).performClick();
        settle();
        ListView list = screen.findViewById(ResourceUtil.getId(screen, "newListView"));
        // performItemClick needs a row view, so a fresh one is taken from the adapter instead of a
        // laid-out child; row 0 is the sub-account entered.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
        ball = ReflectionHelpers.getField(ReflectionHelpers.getField(MaiySDKManager.getInstance(), "floatBallManager"), "floatBall");
    }

    /**
     * A tap sent straight to the ball: DOWN and UP at the same point (5, 5), 50 ms apart, with no
     * move between them.
     */
    protected void tapBall() throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    protected MLMainActivityPopManager centre() {
        return MaiySDKManager.getInstance().drawerPopupView;
    }

    /** The page of the user centre now on top (the last of its list). */
    protected Fragment top() {
        // Reads the popup's private mListFragment list; if it is empty, size() - 1 is -1 and get
        // throws.
        List<Fragment> pages = ReflectionHelpers.getField(centre(), "mListFragment");
        return pages.get(pages.size() - 1);
    }

    /** The game's screen made again by the system (rotation, process restore); its page of this type, made again with it. */
    protected <T extends Fragment> T recreatedWith(Class<T> type) throws InterruptedException {
        // After recreate, controller.get() is the new activity, so its fragment manager is
        // searched; the first fragment of the type is returned, and an AssertionError is thrown if
        // none is found.
        controller.recreate();
        settle();
        for (Fragment page : controller.get().getFragmentManager().getFragments()) {
            if (type.isInstance(page)) return type.cast(page);
        }
        throw new AssertionError("no " + type.getSimpleName() + " made again");
    }

    /** Row position of a list, laid out first. */
    protected static View row(RecyclerView list, int position) {
        // Measures at exactly 1080 px wide and at most 1920 px high, then lays out, so that view
        // holders exist; a position that does not fit in that height has no holder, and itemView
        // then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void tab(int position) throws InterruptedException {
        row(activity.findViewById(ResourceUtil.getId(activity, "rv_nav")), position).performClick();
        settle();
    }

    /** A view of the page on top. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T page(String idName) {
        return (T) top().getView().findViewById(ResourceUtil.getId(activity, idName));
    }

    protected String text(View view, String idName) {
        return ((TextView) view.findViewById(ResourceUtil.getId(activity, idName))).getText().toString();
    }

    protected void tap(String idName) throws InterruptedException {
        page(idName).performClick();
        settle();
    }

    protected void type(String idName, String text) {
        ((TextView) page(idName)).setText(text);
    }
}
