/*
 * Drives the product-list, brand-management and part-detail screens through phone.run commands,
 * and checks the stored brands through DatabaseHelper directly. brands() turns the stored brands
 * into one space-separated string, so a single assertion covers the whole list and its order.
 * seed() fills the table before start, so the screens see a preset brand list. Server failures
 * come from pointing Constants.SERVER_URL at a port with no listener, or at a local socket that
 * accepts connections but never answers; the saved URL is put back afterwards.
 */
package com.miterio.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.miterio.carmaintain.dao.DatabaseHelper;
import com.miterio.carmaintain.host.PhoneTestBase;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.vo.BrandVO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

/** Product list, brand choice and part detail, driven as a user does. */
public class ProductJobsTest extends PhoneTestBase {

    private static SQLiteDatabase db() {
        // Opens the database against the Robolectric application on each call.
        return DatabaseHelper.open(RuntimeEnvironment.getApplication());
    }

    private static String brands() {
        StringBuilder sb = new StringBuilder();
        for (BrandVO vo : DatabaseHelper.getBrandList(db())) {
            sb.append(vo.getName()).append(' ');
        }
        // trim removes the trailing space, so an empty table gives an empty string.
        return sb.toString().trim();
    }

    /**
     * Ids run from 1 to count and names from 品牌1 to 品牌count, so 品牌12 is the row with id 12.
     */
    private static void seed(int count) {
        for (int i = 1; i <= count; i++) {
            BrandVO vo = new BrandVO();
            vo.setId(i);
            vo.setName("品牌" + i);
            DatabaseHelper.insertBrand(db(), vo);
        }
    }

    /** First visit: brands from the server, stored; 10 a page until none is left; filters; fling between brands. */
    @Test
    public void productList() throws Exception {
        start(null, null);
        String s = phone.run("tap 刹车片");
        // On the first visit, the four server brands are stored in the order the bar shows them.
        assertTrue(s, s.startsWith("== ProductDetailActivity") && s.contains("\"华驰\" selected") && s.contains("HC-BP-1001"));
        assertEquals("华驰 安途 莱茵 樱野", brands());
        s = phone.run("tap ll_cartype");
        // Row 0 of the attribute popup is 全部, which clears the filter.
        assertTrue(s, s.contains("+ popup") && s.contains("[row 0] tv_attr_value TextView \"全部\""));
        // Choosing 速腾 filters the list: HC-BP-1007 shows and HC-BP-1002 drops out.
        s = phone.run("item gv_attrs 1");
        assertTrue(s, s.contains("txt_cartype TextView \"速腾\"") && s.contains("HC-BP-1007") && !s.contains("HC-BP-1002"));
        phone.run("tap ll_cartype");
        s = phone.run("item gv_attrs 0");
        assertTrue(s, s.contains("txt_cartype TextView \"车型\"") && s.contains("HC-BP-1002"));
        // a filter chosen while a page is still loading replaces that request
        String url = Constants.SERVER_URL;
        // The socket listens on loopback with a backlog of 1 but never accepts or answers, so the
        // load-more request hangs instead of failing.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Constants.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
        // This load-more request goes to the silent socket and stays pending.
        phone.run("end lstProduct");
        Constants.SERVER_URL = url;
        // URL restored, then a pull refresh. The filter chosen next must replace the pending
        // request, so its results show without the unfiltered HC-BP-1002.
        phone.run("pull lstProduct");
        phone.run("tap ll_cartype");
        s = phone.run("item gv_attrs 1");
        assertTrue(s, s.contains("txt_cartype TextView \"速腾\"") && s.contains("HC-BP-1001") && s.contains("HC-BP-1007")
                && !s.contains("HC-BP-1002"));
        // Closed only after the assertions, so the request stays pending until then.
        silent.close();
        phone.run("tap ll_cartype");
        phone.run("item gv_attrs 0");
        // With the filter cleared, one load-more reaches HC-BP-1011 but not HC-BP-1012.
        s = phone.run("end lstProduct");
        assertTrue(s, s.contains("HC-BP-1011") && !s.contains("HC-BP-1012"));
        phone.run("end lstProduct");
        s = phone.run("end lstProduct");
        // The third load reaches HC-BP-1023 and the end-of-list footer text.
        assertTrue(s, s.contains("HC-BP-1023") && s.contains("没有更多产品啦！"));
        // A further end returns exactly the same screen text.
        assertEquals(s, phone.run("end lstProduct"));
        // the footer is no product
        s = phone.run("tap 没有更多产品啦！");
        // Tapping the footer opens nothing, so no opened: line appears.
        assertTrue(s, s.startsWith("== ProductDetailActivity") && !s.contains("opened:"));
        // A left fling selects the next brand, 安途, and loads its products; a right fling goes back
        // to 华驰.
        s = phone.run("fling left");
        assertTrue(s, s.contains("\"安途\" selected") && s.contains("AT-BP-2002") && s.contains("没有更多产品啦！"));
        s = phone.run("fling right");
        assertTrue(s, s.contains("\"华驰\" selected") && s.contains("HC-BP-1001"));
    }

    /** Adding and removing brands changes the database; back gives the product list the new bar. */
    @Test
    public void brandChoice() throws Exception {
        start(null, null);
        phone.run("tap 刹车片");
        String s = phone.run("tap iv_seting");
        // Country groups appear in order, with 中国 before 德国 and 美国 before 其他, and 恒力 is among all
        // brands.
        assertTrue(s, s.startsWith("== CustomBrandActivity") && s.indexOf("\"中国\"") < s.indexOf("\"德国\"")
                && s.indexOf("\"美国\"") < s.indexOf("\"其他\"") && s.contains("\"恒力\""));
        phone.run("item gv_allbrand 0");
        // The assertion shows that tapping the first entry of all brands leaves the stored list
        // unchanged.
        assertEquals("华驰 安途 莱茵 樱野", brands());
        phone.run("item gv_allbrand 2");
        // 恒力 is appended at the end, and removing row 0 of my brands drops 华驰.
        phone.run("item gv_mybrand 0");
        assertEquals("安途 莱茵 樱野 恒力", brands());
        s = phone.run("key back");
        // The bar is rebuilt from the stored brands; 华驰 is gone, so 安途 comes first and is
        // selected.
        assertTrue(s, s.startsWith("== ProductDetailActivity") && s.contains("\"安途\" selected")
                && s.contains("\"恒力\"") && !s.contains("\"华驰\"") && s.contains("AT-BP-2001"));
    }

    /** At MAX_MY_BRAND nothing more is added; the last brand is never removed. */
    @Test
    public void brandLimits() throws Exception {
        // The table is full before start, so the screens read MAX_MY_BRAND brands.
        seed(Constants.MAX_MY_BRAND);
        start(null, null);
        phone.run("tap 刹车片");
        phone.run("tap iv_seting");
        phone.run("tap 美国");
        // With the table full, tapping entry 1 under 美国 shows 已达到上限 and leaves the count
        // unchanged.
        String s = phone.run("item gv_allbrand 1");
        assertTrue(s, s.contains("toast: 已达到上限"));
        assertEquals(Constants.MAX_MY_BRAND, DatabaseHelper.getBrandList(db()).size());
        // Deletes ids 1 to MAX_MY_BRAND-1 straight from the table, leaving one brand. The expected
        // name 品牌12 holds when MAX_MY_BRAND is 12.
        for (int i = 1; i < Constants.MAX_MY_BRAND; i++) {
            DatabaseHelper.deleteBrand(db(), String.valueOf(i));
        }
        phone.run("key back");
        // Reopening the settings screen reads the table again, so only 品牌12 shows.
        s = phone.run("tap iv_seting");
        assertTrue(s, s.contains("\"品牌12\""));
        // Removing the only brand shows 至少选择一个 and keeps the brand, both on screen and in the
        // table.
        s = phone.run("item gv_mybrand 0");
        assertTrue(s, s.contains("toast: 至少选择一个") && s.contains("\"品牌12\""));
        assertEquals("品牌12", brands());
    }

    /** Rows come back with every column, in order; deleting an id removes all its rows. */
    @Test
    public void brandTable() {
        // Runs without start and works on the table directly.
        BrandVO vo = new BrandVO();
        vo.setId(7);
        vo.setName("丰岚");
        vo.setBrandImg("b.png");
        vo.setMainImg("m.png");
        DatabaseHelper.insertBrand(db(), vo);
        // The same brand inserted twice gives two rows, so the table does not reject a repeated
        // id.
        DatabaseHelper.insertBrand(db(), vo);
        ArrayList<BrandVO> list = DatabaseHelper.getBrandList(db());
        assertEquals(2, list.size());
        // Index 1 is the second insert, and every field comes back as written.
        assertEquals(7, list.get(1).getId());
        assertEquals("丰岚 b.png m.png", list.get(1).getName() + " " + list.get(1).getBrandImg() + " " + list.get(1).getMainImg());
        // The id is passed as a String, and both rows go.
        DatabaseHelper.deleteBrand(db(), "7");
        assertTrue(DatabaseHelper.getBrandList(db()).isEmpty());
    }

    /** Tabs, price only when signed in (sign-in from the prompt reloads), favourite, share. */
    @Test
    public void partDetail() throws Exception {
        start(null, null);
        phone.run("tap 刹车片");
        String s = phone.run("item lstProduct 1");
        assertTrue(s, s.startsWith("== PartDetailMainActivity") && s.contains("\"HC-BP-1001\"")
                && s.contains("\"登录后查看价格\"") && !s.contains("tv_price"));
        // Each tab tap returns that tab's content: images, fitting car models, then dealers.
        assertTrue(phone.run("tap 图片").contains("iv_image_item"));
        assertTrue(phone.run("tap 车型").contains("\"一汽大众 速腾 1.4T 2014款\""));
        assertTrue(phone.run("tap 经销商").contains("\"顺达汽配商行\""));
        phone.run("tap 信息");
        // Favouriting while signed out opens LoginActivity; back returns to the detail page.
        assertTrue(phone.run("tap iv_favorite").startsWith("== LoginActivity"));
        phone.run("key back");
        // Signing in from the price prompt returns to the detail page, now showing price 120.0 and
        // no prompt.
        phone.run("tap 登录后查看价格");
        phone.run("type edit_username demo");
        phone.run("type edit_password 123456");
        s = phone.run("tap btn_submit");
        assertTrue(s, s.startsWith("== PartDetailMainActivity") && s.contains("tv_price TextView \"120.0\"") && !s.contains("登录后查看价格"));
        // Each tap on the favourite icon toggles it and shows a toast with the result.
        s = phone.run("tap iv_favorite");
        assertTrue(s, s.contains("img=icon_favorite_checked") && s.contains("toast: 收藏成功"));
        s = phone.run("tap iv_favorite");
        assertTrue(s, s.contains("img=icon_favorite\n") && s.contains("toast: 取消收藏成功"));
        // Share opens a dialog, and its 朋友圈 option shows a toast that WeChat is not installed.
        assertTrue(phone.run("tap iv_share").contains("+ dialog"));
        assertTrue(phone.run("tap 朋友圈").contains("toast: 您还没有安装微信"));
    }

    /** No answer from the server: each screen says so and keeps going. */
    @Test
    public void serverDown() throws Exception {
        start(null, null);
        phone.run("tap 刹车片");
        String url = Constants.SERVER_URL;
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        // With the server down, opening a product still reaches the detail screen, along with an
        // error toast.
        String s = phone.run("item lstProduct 1");
        assertTrue(s, s.startsWith("== PartDetailMainActivity") && s.contains("toast: 出错了，请稍后重试"));
        // Back reloads the list, which fails: the toast 暂无产品 shows and no products remain.
        s = phone.run("key back");
        assertTrue(s, s.startsWith("== ProductDetailActivity") && s.contains("toast: 暂无产品") && !s.contains("HC-BP"));
        s = phone.run("tap iv_seting");
        // The brand screen's country request fails, and the screen shows 数据解析失败.
        assertTrue(s, s.contains("toast: 数据解析失败"));
        // chosen brands can still be removed without the country list
        phone.run("item gv_mybrand 1");
        assertEquals("华驰 莱茵 樱野", brands());
        Constants.SERVER_URL = url;
        phone.run("key back");
        // With the URL back, tapping 华驰 loads its products again.
        assertTrue(phone.run("tap 华驰").contains("HC-BP-1001"));
    }
}
