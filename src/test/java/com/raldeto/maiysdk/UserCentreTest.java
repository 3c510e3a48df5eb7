package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.raldeto.maiysdk.ui.fragment.MLMainActivityAndOpenServerFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainMineFragment;
import com.raldeto.maiysdk.ui.fragment.MLWelfareFragment;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.mlFloatBall.floatball.FloatBall;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The float ball after login and the user centre it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends DemoScreen {
    private FloatBall ball;

    /** From the demo's login button through the login screens into the sub-account "main". */
    private void login() throws Exception {
        post("register", "{\"username\":\"li4\",\"password\":\"pw1234\",\"type\":\"username\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.permissions);
        click("denglu");
        Activity screen = null;
        for (String[] step : new String[][]{{}, {"tv_yz_mima"}, {"bt_tologin"}, {"tv_addxh"}}) {
            if (step.length == 0) {
                for (int i = 0; i < 2; i++) {
                    await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
        ball = ReflectionHelpers.getField(ReflectionHelpers.getField(MaiySDKManager.getInstance(), "floatBallManager"), "floatBall");
    }

    private void tapBall() throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    private MLMainActivityPopManager centre() {
        return MaiySDKManager.getInstance().drawerPopupView;
    }

    /** The page of the user centre now on top (the last of its list). */
    private Fragment top() {
        List<Fragment> pages = ReflectionHelpers.getField(centre(), "mListFragment");
        return pages.get(pages.size() - 1);
    }

    private void tab(int position) throws InterruptedException {
        RecyclerView nav = activity.findViewById(ResourceUtil.getId(activity, "rv_nav"));
        nav.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        nav.layout(0, 0, 1080, nav.getMeasuredHeight());
        nav.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void floatBallOpensTheUserCentreOnWelfareAndPutAwayBringsItBack() throws Exception {
        login();
        assertEquals(View.VISIBLE, ball.getVisibility());
        MaiySDKManager.getInstance().hideFloatball();
        assertEquals(View.INVISIBLE, ball.getVisibility());
        MaiySDKManager.getInstance().showFloatball();
        assertEquals(View.VISIBLE, ball.getVisibility());

        tapBall();
        assertTrue(centre().isShowing());
        assertEquals(View.INVISIBLE, ball.getVisibility());
        assertTrue(top() instanceof MLWelfareFragment);
        assertTrue(top().getView().isShown());

        tab(0);
        assertTrue(top() instanceof MLMainMineFragment);
        assertTrue(top().getView().isShown());
        tab(2);
        assertTrue(top() instanceof MLMainCommunicationFragment);
        tab(3);
        assertTrue(top() instanceof MLMainActivityAndOpenServerFragment);
        assertTrue(top().getView().isShown());

        centre().putAway(0, "");
        assertFalse(centre().isShowing());
        assertFalse(activity.findViewById(ResourceUtil.getId(activity, "rl")).isShown());
        assertEquals(View.VISIBLE, ball.getVisibility());
    }
}
