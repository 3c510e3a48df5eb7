package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.ui.dialog.MlChatInputPopup;
import com.raldeto.maiysdk.ui.fragment.MLChatTeamFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The 交流 tab's team chat: join, the chat page, the small window, bulletins, settings, members. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest extends UserCentreScreen {
    private MLChatTeamFragment chat;

    /** Logs in, opens the 交流 tab and joins the team from its button; the chat page is loading then. */
    private WebView joinAndOpenChat() throws Exception {
        login();
        tapBall();
        tab(2);
        chat = ReflectionHelpers.getField(top(), "mlChatTeamFragment");
        assertTrue(page("ll_no_chat").isShown());
        tap("tv_jointeam");
        await(() -> ((WebView) page("wv_view")).getUrl() != null);
        return page("wv_view");
    }

    /** The chat page's menu (the 交流 tab's settings button), then one of its entries. */
    private void menu(String entry) throws InterruptedException {
        page("tv_setup").performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(ResourceUtil.getId(activity, entry)).performClick();
        settle();
    }

    /** The web view's host: the page from url starts, its script hands json to the bridge "raldeto". */
    private void pagePosts(WebView web, String url, String json) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, url, null);
        Object bridge = shadow.getJavascriptInterface("raldeto");
        bridge.getClass().getMethod("getChatItemMessage", String.class).invoke(bridge, json);
        settle();
    }

    private RecyclerView smallWindowList() {
        EasyWindow<?> window = EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment");
        return (RecyclerView) window.findViewById(ResourceUtil.getId(activity, "rlv_messagr"));
    }

    @Test
    public void joiningOpensTheChatPageAtTheStandInAndAPostedMessageReachesTheSmallWindow() throws Exception {
        WebView web = joinAndOpenChat();
        String url = web.getUrl();
        assertTrue(url, url.startsWith(server.url() + "im/#/?tid=t0&account=li4&token="));
        assertTrue(page("rl_yes_chat").isShown());
        assertEquals(View.VISIBLE, page("tv_setup").getVisibility());
        assertTrue(server.teamMembers("t0").containsKey("li4"));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(r.body().string().contains("raldeto.getChatItemMessage"));
        }

        menu("tv_xiaochuang");
        assertEquals(0, smallWindowList().getAdapter().getItemCount());
        pagePosts(web, url, "{\"idServer\":\"7\",\"text\":\"大家好\",\"fromNick\":\"wang5\",\"ext\":\"\"}");
        RecyclerView list = smallWindowList();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("大家好", text(row(list, 0), "tv_content"));
        assertEquals("wang5", text(row(list, 0), "tv_name"));
    }
}
