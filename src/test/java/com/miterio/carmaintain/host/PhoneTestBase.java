package com.miterio.carmaintain.host;

import com.miterio.carmaintain.activity.Loading;
import com.miterio.carmaintain.server.StubServer;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.SpUtil;
import com.miterio.carmaintain.vo.BrandVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Base of the job tests: each test drives the app through Phone, as the host does, against a fresh
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class PhoneTestBase {
    protected StubServer server;
    protected Phone phone = new Phone(700);

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        Constants.SERVER_URL = server.url();
    }

    /** Boots a phone that has seen the guide, with this stored account (or none when null), to the home screen. */
    protected String start(String user, String password) throws Exception {
        SpUtil.putBooleanValue("isFirstTimeLaunch", false);
        if (user != null) {
            SpUtil.putStringValue(Constants.PREF_LOGIN_USERNAME, user);
            SpUtil.putStringValue(Constants.PREF_LOGIN_PASSWORD, password);
        }
        String screen = phone.boot();
        // the loading screen's timer ticks once a second: wait for the home screen
        for (int i = 0; i < 20 && phone.top() instanceof Loading; i++) {
            screen += phone.run("wait 0.5");
        }
        return screen;
    }

    /** The app's statics outlive a test in Robolectric's class loader; a new app process starts without them. */
    @After
    public void reset() throws Exception {
        server.stop();
        Constants.IS_RUNNING = false;
        Constants.IS_LOGIN = false;
        Constants.userVO = null;
        Constants.LOGIN_USERNAME = "";
        Constants.LOGIN_PASSWORD = "";
        Constants.MY_BRAND_LIST = new ArrayList<BrandVO>();
        Constants.ATTR_FAC = 1;
        Constants.ATTR_CARTYPE = 2;
        Constants.ATTR_VO = 3;
        Constants.ATTR_YEAR = 4;
        ImageLoader.getInstance().destroy();
        for (String name : new String[]{"dbHelper", "db"}) {
            Field f = Class.forName("com.miterio.carmaintain.dao.DatabaseHelper").getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
