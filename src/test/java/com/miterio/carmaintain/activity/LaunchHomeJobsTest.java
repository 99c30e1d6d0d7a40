package com.miterio.carmaintain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miterio.carmaintain.host.PhoneTestBase;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.SpUtil;

import org.junit.Test;

/** Jobs 1-3 of issue #4: first launch (guide), later launch (background sign-in), home. */
public class LaunchHomeJobsTest extends PhoneTestBase {

    /** Boots and lets Loading's one-second minimum pass (the boot settles on the still Loading screen). */
    private String home(String user, String password) throws Exception {
        return start(user, password) + phone.run("wait 2");
    }

    @Test
    public void guideShowsServerImagesAndEnterStoresItWasSeen() throws Exception {
        String s = phone.boot();
        assertTrue(s, s.startsWith("== FirstLoadingActivity"));
        // four guide images on the server: the fourth dot shows, the enter button does not
        assertTrue(s, s.contains("iv_info4") && !s.contains("input_app"));
        phone.run("fling left");
        s = phone.run("fling left");
        assertFalse(s, s.contains("input_app"));
        s = phone.run("fling left");
        assertTrue(s, s.contains("input_app TextView \"立即进入\""));
        assertTrue(SpUtil.getBooleanValue("isFirstTimeLaunch", true));
        s = phone.run("tap input_app");
        assertTrue(s, s.startsWith("== MainActivity"));
        assertFalse(SpUtil.getBooleanValue("isFirstTimeLaunch", true));
    }

    @Test
    public void laterLaunchSignsInWithTheStoredAccount() throws Exception {
        home("demo", "123456");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(Constants.IS_LOGIN);
        String s = phone.run("key menu");
        assertTrue(s, s.contains("txt_username TextView \"demo\""));
    }

    @Test
    public void wrongStoredPasswordLeavesTheUserSignedOut() throws Exception {
        String s = home("demo", "000000");
        assertTrue(s, s.contains("toast: 账号或密码错误"));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(Constants.IS_LOGIN);
        s = phone.run("key menu");
        assertTrue(s, s.contains("txt_username TextView \"登录\""));
    }

    @Test
    public void noServerAtLaunchShowsTheAppsMessage() throws Exception {
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        String s = home("demo", "123456");
        assertTrue(s, s.contains("toast: 登录失败"));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(Constants.IS_LOGIN);
    }

    @Test
    public void homeShowsServerDataAndOpensItsScreens() throws Exception {
        String s = home(null, null);
        assertTrue(s, s.contains("\"刹车片\"") && s.contains("tv_news_title TextView \"刹车片多久换一次？\""));
        int dot = s.indexOf("img=point_selected");
        // the banner turns by itself: the selected dot moves
        s = phone.run("wait 6");
        assertTrue(s, s.indexOf("img=point_selected") != dot);
        s = phone.run("item mPullRefreshListView 2");
        assertTrue(s, s.startsWith("== NewsDetailActivity") && s.contains("一般城市路况下前刹车片约3至5万公里需要更换"));
        phone.run("key back");
        s = phone.run("tap 刹车片");
        assertTrue(s, s.startsWith("== ProductDetailActivity") && s.contains("tvTitle TextView \"刹车片\""));
        phone.run("key back");
        assertTrue(phone.run("tap iv_search").startsWith("== SearchActivity"));
        phone.run("key back");
        assertTrue(phone.run("tap 意见反馈").startsWith("== FeedbackActivity"));
        phone.run("key back");
        assertTrue(phone.run("tap 关于我们").startsWith("== AboutActivity"));
    }

    @Test
    public void pullingTheHomeListLoadsItAgain() throws Exception {
        home(null, null);
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        // the reload is seen failing; the list already shown stays
        String s = phone.run("pull mPullRefreshListView");
        assertTrue(s, s.contains("toast: 连接服务器失败") && s.contains("刹车片多久换一次？"));
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
