/*
 * Drives sign-in, the dealer application, the profile screen and sign-out through Phone commands,
 * checking each rendered screen dump and also the app's static login state in Constants and the
 * credentials kept through SpUtil. Each test first reaches the home screen with home, then issues
 * key, tap and type commands whose returned dumps assertShows matches line by line. Stored
 * credentials are read back as one "user/password" string, so "/" means both preferences are
 * empty.
 */
package com.miterio.carmaintain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miterio.carmaintain.host.Phone;
import com.miterio.carmaintain.host.PhoneTestBase;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.SpUtil;

import org.junit.Test;

/** Sign-in, dealer application, profile and sign-out, driven through the app. */
public class AccountJobsTest extends PhoneTestBase {

    /**
     * Joins the two stored login preferences with a slash, each defaulting to empty: a signed-out
     * app reads "/", and demo signed in with 123456 reads "demo/123456".
     */
    private String stored() {
        return SpUtil.getStringValue(Constants.PREF_LOGIN_USERNAME, "") + "/"
                + SpUtil.getStringValue(Constants.PREF_LOGIN_PASSWORD, "");
    }

    /** Boots and waits out the splash: its timer ticks once a second, slower than Phone's quiet time. */
    private void home(String user, String password) throws Exception {
        // The dump returned by start is checked first, so an app already on MainActivity costs no
        // extra wait.
        String s = start(user, password);
        // Polls once a second at most ten times; if MainActivity never heads the dump the loop
        // simply ends, and the test's next assertion reports the screen actually shown.
        for (int i = 0; i < 10 && !s.startsWith("== MainActivity"); i++) {
            s = phone.run("wait 1");
        }
    }

    /**
     * Every expected line must occur somewhere in the dump; the failure message carries the whole
     * screen so a mismatch shows what was rendered.
     */
    private void assertShows(String screen, String... lines) {
        for (String l : lines) {
            assertTrue(l + " in\n" + screen, screen.contains(l));
        }
    }

    @Test
    public void signInRefusesMistakesThenStoresTheAccount() throws Exception {
        home(null, null);
        phone.run("key menu");
        // Signed out, the favourites entry of the side menu leads to LoginActivity, and closing it
        // returns home still signed out.
        assertShows(phone.run("tap ll_fav"), "== LoginActivity");
        assertShows(phone.run("tap iv_close"), "== MainActivity");
        assertFalse(Constants.IS_LOGIN);

        phone.run("key menu");
        phone.run("tap iv_profile");
        // Submitting is checked field by field: an empty user name is refused first, then an empty
        // password.
        assertShows(phone.run("tap btn_submit"), "toast: 请输入账号");
        phone.run("type edit_username demo");
        assertShows(phone.run("tap btn_submit"), "toast: 请输入密码");
        phone.run("type edit_password 654321");
        // A wrong password keeps the login screen and, as the next two checks show, neither signs
        // in nor stores anything.
        assertShows(phone.run("tap btn_submit"), "== LoginActivity", "toast: 账号或密码错误");
        assertFalse(Constants.IS_LOGIN);
        assertEquals("/", stored());

        phone.run("type edit_password 123456");
        assertShows(phone.run("tap btn_submit"), "== MainActivity");
        assertTrue(Constants.IS_LOGIN);
        assertEquals("demo/123456", stored());
        // After a successful sign-in the side menu header shows the user name instead of the
        // sign-in label.
        assertShows(phone.run("key menu"), "txt_username TextView \"demo\"");
    }

    @Test
    public void dealerApplicationRegistersAndSignsIn() throws Exception {
        home(null, null);
        phone.run("key menu");
        phone.run("tap iv_profile");
        assertShows(phone.run("tap btn_provider"), "== ApplyProviderActivity");
        // Submitting with no fields filled is refused with a toast before any phone number is
        // checked.
        assertShows(phone.run("tap btn_submit"), "toast: 信息错误");
        phone.run("type txt_companyname 宏达汽配");
        phone.run("type txt_phone 13900000002");
        // A phone number the server already knows is refused and the app stays signed out.
        assertShows(phone.run("tap btn_submit"), "== ApplyProviderActivity", "toast: 该电话已注册");
        assertFalse(Constants.IS_LOGIN);

        phone.run("type txt_phone 13600000004");
        phone.run("type txt_email hd@hongda.example");
        phone.run("type txt_yeji 年销售额100万元");
        phone.run("type txt_manager 张经理");
        phone.run("type txt_mobile 13700000005");
        // A complete application ends on LoginActivity while already signed in, with the
        // application's phone number as the account code.
        assertShows(phone.run("tap btn_submit"), "== LoginActivity");
        assertTrue(Constants.IS_LOGIN);
        assertEquals("13600000004", Constants.userVO.getAccountCode());
        // the server keeps the manager and the mobile sent with the application
        assertShows(HTTPRequestHelper.doLogin("13600000004", Constants.userVO.getPassword()), "\"Manager\":\"张经理\"",
                "\"Mobile\":\"13700000005\"");
        phone.run("tap iv_close");
        phone.run("key menu");
        assertShows(phone.run("tap iv_profile"), "== MyProfileActivity", "t_username TextView \"13600000004\"", "txt_email TextView \"hd@hongda.example\"",
                "txt_yeji TextView \"年销售额100万元\"");
    }

    @Test
    public void profileShowsTheUserAndSignOutLastsToTheNextLaunch() throws Exception {
        home("demo", "123456");
        assertTrue(Constants.IS_LOGIN);
        phone.run("key menu");
        assertShows(phone.run("tap iv_profile"), "== MyProfileActivity", "t_username TextView \"demo\"",
                "txt_mobile TextView \"13800000001\"", "txt_address TextView \"广州市白云区机场路88号\"");
        assertShows(phone.run("tap btn_submit"), "== MainActivity");
        assertFalse(Constants.IS_LOGIN);
        assertEquals("/", stored());
        assertShows(phone.run("key menu"), "txt_username TextView \"登录\"");

        // A fresh Phone, with an empty stack of its own, boots the app again inside the same test,
        // so this launch sees the sign-out stored above.
        phone = new Phone(700);
        home(null, null);
        assertFalse(Constants.IS_LOGIN);
        phone.run("key menu");
        assertShows(phone.run("tap iv_profile"), "== LoginActivity");
    }

    @Test
    public void unreachableServerAndStaleStoredPasswordLeaveTheAppSignedOut() throws Exception {
        // The stored password is wrong, so the sign-in attempted at launch leaves the app signed
        // out before the server address is broken.
        home("demo", "000000");
        assertFalse(Constants.IS_LOGIN);
        // Port 1 on the loopback address is what the tests use as an unreachable server, so every
        // later request of this test fails to connect.
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        phone.run("key menu");
        phone.run("tap iv_profile");
        phone.run("type edit_username demo");
        phone.run("type edit_password 123456");
        assertShows(phone.run("tap btn_submit"), "== LoginActivity", "toast: 连接服务器失败");
        phone.run("tap btn_provider");
        phone.run("type txt_companyname 宏达汽配");
        phone.run("type txt_phone 13600000004");
        // For the same unreachable server the application screen shows a different toast from the
        // login screen's, and neither signs the user in.
        assertShows(phone.run("tap btn_submit"), "== ApplyProviderActivity", "toast: 数据解析失败");
        assertFalse(Constants.IS_LOGIN);
    }
}
