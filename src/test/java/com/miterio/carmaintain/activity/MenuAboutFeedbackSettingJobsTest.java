/*
 * Exercises the side menu, the about screen's tabs, feedback validation and submission, and
 * clearing the image cache from settings, all by Phone commands. Each test reaches the home screen
 * with home and then asserts on the screen dumps; at checks only the heading line that names the
 * top activity. The feedback and settings tests also look beyond the screen: the failing-server
 * case sets Constants.SERVER_URL to port 1 of the loopback address, and the cache test measures
 * the image cache folder on disk with CommonUtils.
 */
package com.miterio.carmaintain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miterio.carmaintain.host.PhoneTestBase;
import com.miterio.carmaintain.utils.CommonUtils;
import com.miterio.carmaintain.utils.Constants;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The side menu, about, feedback, settings. */
public class MenuAboutFeedbackSettingJobsTest extends PhoneTestBase {

    /** Boots and lets Loading's one-second minimum pass (the boot settles on the still Loading screen). */
    private String home(String user, String password) throws Exception {
        // Joins the dump from start with the dump after two seconds, so anything shown in either
        // is found.
        return start(user, password) + phone.run("wait 2");
    }

    /**
     * Matches the heading Phone prints first, which may carry a " + dialog" or " + popup" suffix
     * after the activity name.
     */
    private void at(String screen, String s) {
        assertTrue(s, s.startsWith("== " + screen));
    }

    @Test
    public void sideMenuSignedOutLeadsFavouritesAndProfileToLogin() throws Exception {
        home(null, null);
        String s = phone.run("key menu");
        assertTrue(s, s.contains("txt_username TextView \"登录\""));
        s = phone.run("key back");
        at("MainActivity", s);
        // After back closes the side menu, its favourites entry no longer appears in the dump.
        assertFalse(s, s.contains("ll_fav"));
        phone.run("tap imgMenu");
        at("LoginActivity", phone.run("tap ll_fav"));
        phone.run("key back");
        phone.run("key menu");
        at("LoginActivity", phone.run("tap iv_profile"));
        phone.run("key back");
        phone.run("tap imgMenu");
        // Settings opens even when signed out, unlike favourites and profile.
        at("SettingActivity", phone.run("tap ll_setting"));
        phone.run("tap imgMenu");
        at("LoginActivity", phone.run("tap ll_fav"));
        phone.run("key back");
        phone.run("tap imgMenu");
        at("MainActivity", phone.run("tap ll_home"));
    }

    @Test
    public void menuKeyTogglesTheMenuOnSettingsProfileAndFavourites() throws Exception {
        home("demo", "123456");
        phone.run("tap imgMenu");
        phone.run("tap ll_setting");
        // Each pair names the screen expected and the menu entry tapped next; the chain runs
        // SettingActivity, then iv_profile to MyProfileActivity, then ll_fav to MyFavActivity,
        // where null ends it.
        String[][] screens = {{"SettingActivity", "iv_profile"}, {"MyProfileActivity", "ll_fav"}, {"MyFavActivity", null}};
        for (String[] screen : screens) {
            // the menu key used to open the home screen on these screens
            String s = phone.run("key menu");
            at(screen[0], s);
            // On each screen the menu key opens the side menu over it, showing the signed-in name,
            // and back closes it without leaving the screen.
            assertTrue(s, s.contains("txt_username TextView \"demo\""));
            s = phone.run("key back");
            at(screen[0], s);
            assertFalse(s, s.contains("txt_username"));
            if (screen[1] != null) {
                phone.run("tap imgMenu");
                phone.run("tap " + screen[1]);
            }
        }
        phone.run("tap imgMenu");
        at("SettingActivity", phone.run("tap ll_setting"));
    }

    @Test
    public void aboutShowsTheCompanyAndTabsSwitchPanels() throws Exception {
        home(null, null);
        String s = phone.run("tap 关于我们");
        assertTrue(s, s.contains("tv_customer_title TextView \"示例公司\"") && !s.contains("tv_customer_phone"));
        s = phone.run("tap 联系我们");
        assertTrue(s, s.contains("tv_customer_phone TextView \"电话：000-0000-0000\"") && !s.contains("tv_customer_description"));
        s = phone.run("tap 公司简介");
        assertTrue(s, s.contains("tv_customer_description") && !s.contains("tv_customer_phone"));
    }

    @Test
    public void feedbackMarksEmptyFieldsThenIsStoredAndThanked() throws Exception {
        home(null, null);
        phone.run("tap 意见反馈");
        String s = phone.run("tap btn_submit");
        // An empty mobile field gets the error icon and message, and submitting stops there.
        assertTrue(s, s.contains("edit_mobile EditText \"\" img=indicator_input_error error=\"请输入手机号码吧\""));
        phone.run("type edit_mobile 13812345678");
        s = phone.run("tap btn_submit");
        assertTrue(s, s.contains("edit_feedback EditText \"\" img=indicator_input_error error="));
        phone.run("type edit_feedback 希望增加更多品牌");
        s = phone.run("tap btn_submit");
        // A successful submission thanks the user and disables the submit button.
        assertTrue(s, s.contains("toast: 由于您的支持，我们会做得更好") && s.contains("btn_submit Button \"提交\" disabled"));
    }

    @Test
    public void feedbackWithoutServerSaysSoAndKeepsTheButton() throws Exception {
        home(null, null);
        phone.run("tap 意见反馈");
        phone.run("type edit_mobile 13812345678");
        phone.run("type edit_feedback 希望增加更多品牌");
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        String s = phone.run("tap btn_submit");
        // The newline right after the label proves the button carries no " disabled" suffix, so it
        // stays usable.
        assertTrue(s, s.contains("toast: 服务器打嗝了，请稍后再试") && s.contains("btn_submit Button \"提交\"\n"));
    }

    @Test
    public void settingsClearsTheImageCacheAfterAsking() throws Exception {
        home(null, null);
        phone.run("tap imgMenu");
        String s = phone.run("tap ll_setting");
        // The image cache lies in Universal Image Loader's cache folder, which the home screen's
        // images have already filled, so its size is above zero.
        File dir = StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication());
        long size = CommonUtils.getFolderSize(dir);
        assertTrue(size > 0);
        assertTrue(s, s.contains("tv_cache TextView \"缓存大小: " + CommonUtils.getFormatSize(size) + "\""));
        at("SettingActivity + dialog", phone.run("tap ll_clear_cache"));
        // Cancelling the dialog leaves the label and the folder size as they were.
        s = phone.run("tap 取消");
        assertTrue(s, s.startsWith("== SettingActivity\n") && s.contains("缓存大小"));
        assertEquals(size, CommonUtils.getFolderSize(dir));
        phone.run("tap ll_clear_cache");
        s = phone.run("tap 确定");
        // Confirming empties both the cache label and the folder.
        assertTrue(s, s.contains("tv_cache TextView \"\""));
        assertEquals(0, CommonUtils.getFolderSize(dir));
    }
}
