/*
 * Checks the first-launch guide, the background sign-in done at later launches, and the home
 * screen filled from server data, all driven through Phone. For guide tests guideServer starts a
 * JDK HttpServer that answers only /GetGuideImages and points Constants.SERVER_URL at it, while
 * image URLs still name the base class's server. Tests that need a failing server set SERVER_URL
 * to port 1 of the loopback address before the step whose failure they check. Every check reads
 * the text dump Phone returns, so a toast or screen heading counts only if it appears in one.
 */
package com.miterio.carmaintain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.miterio.carmaintain.host.PhoneTestBase;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.SpUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** First launch (guide), later launch (background sign-in), home. */
public class LaunchHomeJobsTest extends PhoneTestBase {

    /** Boots and lets Loading's one-second minimum pass (the boot settles on the still Loading screen). */
    private String home(String user, String password) throws Exception {
        // The returned text joins both dumps, so a toast shown while Loading is up or after the
        // wait is found by the callers' contains checks.
        return start(user, password) + phone.run("wait 2");
    }

    @Test
    public void guideShowsServerImagesAndEnterStoresItWasSeen() throws Exception {
        // Booting without start shows the guide, since nothing has stored the first-launch flag
        // yet.
        String s = phone.boot();
        assertTrue(s, s.startsWith("== FirstLoadingActivity"));
        // four guide images on the server: the fourth dot shows, the enter button does not
        assertTrue(s, s.contains("iv_info4") && !s.contains("input_app"));
        // With four images, three flings left reach the fourth page, and only there does the enter
        // button appear.
        phone.run("fling left");
        s = phone.run("fling left");
        assertFalse(s, s.contains("input_app"));
        s = phone.run("fling left");
        assertTrue(s, s.contains("input_app TextView \"立即进入\""));
        // The first-launch flag still reads its default true until the enter button is tapped.
        assertTrue(SpUtil.getBooleanValue("isFirstTimeLaunch", true));
        s = phone.run("tap input_app");
        assertTrue(s, s.startsWith("== MainActivity"));
        assertFalse(SpUtil.getBooleanValue("isFirstTimeLaunch", true));
    }

    /** A guide of fewer images ends on its last page; one of one image, or no answer, lets the user in at once. */
    @Test
    public void shortOrMissingGuideStillLetsTheUserIn() throws Exception {
        // With two images one fling reaches the last page, which shows the enter button and no
        // page dots.
        HttpServer guide = guideServer(server.url() + "img/guide1.png", server.url() + "img/guide2.png");
        String s = phone.boot();
        assertFalse(s, s.contains("input_app"));
        s = phone.run("fling left");
        assertTrue(s, s.contains("input_app TextView \"立即进入\"") && !s.contains("iv_info"));
        guide.stop(0);
        guide = guideServer(server.url() + "img/guide1.png");
        // The back key leaves the app and boot starts it again, now against a guide of one image
        // whose only page already offers entry.
        s = phone.run("key back") + phone.boot();
        assertTrue(s, s.contains("input_app TextView \"立即进入\""));
        guide.stop(0);
        // With no server answering at all the guide still offers the enter button at once.
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        s = phone.run("key back") + phone.boot();
        assertTrue(s, s.contains("input_app TextView \"立即进入\""));
        assertTrue(phone.run("tap input_app").startsWith("== MainActivity"));
    }

    /** Points the app at a server whose guide holds these images; it answers nothing else. */
    private static HttpServer guideServer(String... images) throws IOException {
        // Images become GuideImg1, GuideImg2 and so on in argument order, numbered from 1.
        JsonObject body = new JsonObject();
        for (int i = 0; i < images.length; i++) {
            body.addProperty("GuideImg" + (i + 1), images[i]);
        }
        // The answer is built once; its UTF-8 byte length, not its character count, is what the
        // response header announces.
        final byte[] answer = ("{\"Header\":{\"rspType\":\"GetGuideImages\",\"rspCode\":\"1\",\"rspDesc\":\"\"},\"Body\":"
                + body + "}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back below to build the server
        // address.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // createContext matches by path prefix, so every path starting with /GetGuideImages gets
        // this one answer and any other path gets the HttpServer's default not-found reply.
        http.createContext("/GetGuideImages", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        http.start();
        Constants.SERVER_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return http;
    }

    /** A loading screen that finds the app not running restarts it from the launcher and does nothing more. */
    @Test
    public void loadingOutsideARunningAppOnlyRestartsIt() throws Exception {
        // Loading is built on its own, outside Phone's stack, so the started intents can be read
        // straight from its shadow.
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        // Forty rounds of a 50 ms sleep give about two seconds of real time, and each idle runs
        // the main-looper tasks then due.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MainLoading.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows MainLoading was the only activity started.
        assertNull(shadowOf(loading).getNextStartedActivity());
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
        // The failed background sign-in is reported by a toast while the app still lands on
        // MainActivity.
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
        // Remembers where the selected banner dot sits in the dump; after six seconds a different
        // position shows the banner advanced by itself.
        int dot = s.indexOf("img=point_selected");
        // the banner turns by itself: the selected dot moves
        s = phone.run("wait 6");
        assertTrue(s, s.indexOf("img=point_selected") != dot);
        // Taps list row 2 as an item click, opening the news detail for that row.
        s = phone.run("item mPullRefreshListView 2");
        assertTrue(s, s.startsWith("== NewsDetailActivity") && s.contains("一般城市路况下前刹车片约3至5万公里需要更换")
                && s.contains("原厚度的30%时就该准备了。<br>#1 当刹车片厚度"));
        phone.run("key back");
        // Tapping by text finds the first visible view whose text equals the product name.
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
        // The server is broken only after the home list has loaded, so the pull reload fails while
        // the earlier rows remain.
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        // the reload is seen failing; the list already shown stays
        String s = phone.run("pull mPullRefreshListView");
        assertTrue(s, s.contains("toast: 连接服务器失败") && s.contains("刹车片多久换一次？"));
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
