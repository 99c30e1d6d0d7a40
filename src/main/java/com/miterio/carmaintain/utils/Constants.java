/*
 * Holds global settings and mutable app state as public static fields that any class reads and
 * writes directly, with no synchronization. HTTPRequestHelper reads SERVER_URL, IS_LOGIN and
 * userVO for each request, and the image loader and adapters share options.
 */
package com.miterio.carmaintain.utils;

import com.miterio.carmaintain.vo.BrandVO;
import com.miterio.carmaintain.vo.UserVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 全局设置和运行状态
 */
public class Constants {

    // 服务器地址，请求为 SERVER_URL + 接口名
    public static String SERVER_URL = "http://api.partshare.example/";
    // 微信开放平台的 AppID
    public static String WX_APP_ID = "wx0000000000000000";

    public static boolean IS_RUNNING = false;
    public static boolean IS_FIRST_TIME_LAUNCH = true;

    // 登录状态
    public static boolean IS_LOGIN = false;
    public static String LOGIN_USERNAME = "";
    public static String LOGIN_PASSWORD = "";
    /**
     * HTTPRequestHelper.post adds this user's token only when IS_LOGIN is true and this is not
     * null. Both must be set for requests to carry a token.
     */
    public static UserVO userVO;
    public static final String PREF_LOGIN_USERNAME = "pref_login_username";
    public static final String PREF_LOGIN_PASSWORD = "pref_login_password";

    // 设备信息
    public static int DEVICE_WIDTH;
    public static int DEVICE_HEIGHT;
    public static int DEVICE_STATUS_BAR_HEIGHT;
    public static String DEVICE_ID;
    public static String DEVICE_MODEL;
    public static int DEVICE_TYPE;
    public static boolean IS_TABLET = false;
    public static int ANDROID_VERSION;
    public static int APP_VERSION_CODE;
    public static String APP_VERSION_NAME;

    public enum DeviceType {
        /**
         * MOB has the value 1, which getValue returns.
         */
        MOB(1);

        private int value;

        DeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 大于 0 时输出日志
    public static int LOG_LEVEL = 1;

    // 图片缓存在内存和磁盘
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    // 我的品牌，最多 MAX_MY_BRAND 个
    public static ArrayList<BrandVO> MY_BRAND_LIST = new ArrayList<BrandVO>();
    public static int MAX_MY_BRAND = 12;

    // 厂家、车型、排量、年款的属性 id，由产品列表的应答更新
    public static int ATTR_FAC = 1;
    public static int ATTR_CARTYPE = 2;
    public static int ATTR_VO = 3;
    public static int ATTR_YEAR = 4;

    // 首页广告轮播间隔（秒）
    public static int carouselRotateSec = 5;
}
