/*
 * Builds JSON bodies for each server action and sends them through one blocking post method. That
 * method adds the login token when present, writes UTF-8 JSON, and returns the reply text, or null
 * on a non-200 status or any exception. Callers parse the returned text themselves, as NetRequest
 * does for its Header and Body.
 */
package com.miterio.carmaintain.utils;

import com.google.gson.JsonObject;
import com.miterio.carmaintain.vo.UserVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步请求服务器：以 JSON POST 到 Constants.SERVER_URL + 接口名，返回应答文本，失败返回 null。
 * 须在后台线程调用。登录后请求中带 TokenId。
 */
public class HTTPRequestHelper {

    /**
     * In milliseconds. It applies separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Returns the raw reply text. A successful login sets no state here.
     */
    public static String doLogin(String username, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("AccountCode", username);
        body.addProperty("Password", password);
        return post("Login", body);
    }

    /**
     * 申请经销商
     */
    public static String doRegist(UserVO userVO) {
        JsonObject body = new JsonObject();
        body.addProperty("CompanyName", userVO.getCompanyName());
        body.addProperty("Tel", userVO.getTel());
        body.addProperty("Email", userVO.getEmail());
        body.addProperty("Address", userVO.getAddress());
        body.addProperty("CarBrand", userVO.getCarBrand());
        body.addProperty("CarPartCategory", userVO.getCarPartCategory());
        body.addProperty("CarSetBrand", userVO.getCarSetBrand());
        body.addProperty("SaleAchievement", userVO.getSaleAchievement());
        body.addProperty("Manager", userVO.getManager());
        body.addProperty("Mobile", userVO.getMobile());
        return post("Regist", body);
    }

    /**
     * 首页：分类、广告和资讯
     */
    public static String getListProductCategory() {
        // The body is empty but still gets a TokenId when the user is logged in, because post adds
        // it.
        return post("GetCategoryList", new JsonObject());
    }

    /**
     * 产品列表，每页 10 条，pageIndex 从 1 开始；各属性 id 为 0 表示不限
     */
    public static String getProductList(int brandId, int carSetId, int pageIndex, int yearId, int factoryId,
                                        String categoryId, int volumeId) {
        JsonObject body = new JsonObject();
        body.addProperty("CategoryId", categoryId);
        body.addProperty("BrandId", brandId);
        body.addProperty("FactoryId", factoryId);
        body.addProperty("CarSetId", carSetId);
        body.addProperty("VolumeId", volumeId);
        body.addProperty("YearId", yearId);
        body.addProperty("PageIndex", pageIndex);
        return post("GetProductList", body);
    }

    public static String getCountryWithBrandList() {
        return post("GetCountryBrandList", new JsonObject());
    }

    public static String getMyFavList() {
        return post("GetMyFavList", new JsonObject());
    }

    public static String addFav(String serialNo, int productId) {
        return post("AddFav", favBody(serialNo, productId));
    }

    public static String removeFav(String serialNo, int productId) {
        return post("RemoveFav", favBody(serialNo, productId));
    }

    /**
     * AddFav and RemoveFav send the same two fields and differ only in the action name.
     */
    private static JsonObject favBody(String serialNo, int productId) {
        JsonObject body = new JsonObject();
        body.addProperty("SerialNo", serialNo);
        body.addProperty("ProductId", productId);
        return body;
    }

    public static String getPartDetail(int productId) {
        JsonObject body = new JsonObject();
        body.addProperty("ProductId", productId);
        return post("GetProductDetail", body);
    }

    public static String getPartShareDetail(int productId) {
        JsonObject body = new JsonObject();
        body.addProperty("ProductId", productId);
        return post("GetProductShare", body);
    }

    /**
     * 发送请求，已登录时加上 TokenId
     */
    public static String post(String action, JsonObject body) {
        // The caller's JsonObject is changed in place, so reusing one object for several posts
        // would keep a stale token on it.
        if (Constants.IS_LOGIN && Constants.userVO != null) {
            body.addProperty("TokenId", Constants.userVO.getTokenID());
        }
        HttpURLConnection conn = null;
        try {
            // The action name is appended straight to SERVER_URL, so SERVER_URL must end with a
            // slash.
            conn = (HttpURLConnection) new URL(Constants.SERVER_URL + action).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            // Setting doOutput makes the connection send a request body, and getOutputStream then
            // opens the connection.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 returns null without reading the body, so callers cannot
            // tell it apart from a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // The text is decoded only after all bytes are collected, so a multi-byte UTF-8
            // character split across two reads stays whole.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts, unknown hosts and write errors all end up here as a null result.
            return null;
        } finally {
            // The connection is closed on every exit path, including the early return for a
            // non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
