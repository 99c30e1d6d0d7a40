/*
 * Drives the favourites, search-history and search-result screens through phone.run commands, and
 * checks the screen text, toasts and stored history that come back. Several tests point
 * Constants.SERVER_URL at port 1 on loopback to make a request fail, then put the saved URL back
 * before the next step. History is read straight from SpUtil under SpKeys.HISTORY_KEY, and result
 * counts come from the list adapter minus its header and footer.
 */
package com.miterio.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.miterio.carmaintain.host.PhoneTestBase;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.SpKeys;
import com.miterio.carmaintain.utils.SpUtil;
import com.miterio.carmaintain.utils.Utility;

import org.junit.Test;

/** Favourites, search and search results, driven as a user does. */
public class FavSearchJobsTest extends PhoneTestBase {

    @Test
    public void favouritesRemoveOnServerAndReloadAfterDetail() throws Exception {
        start("demo", "123456");
        // Two favourites are added through HTTPRequestHelper after sign-in and before the
        // favourites screen opens, so the screen's first load must show both.
        HTTPRequestHelper.addFav("HC-OF-1101", 29);
        HTTPRequestHelper.addFav("HC-OF-1102", 30);
        phone.run("key menu");
        String s = phone.run("tap ll_fav");
        assertTrue(s, s.startsWith("== MyFavActivity") && s.contains("HC-OF-1101") && s.contains("HC-OF-1102"));
        // Swiping row 0 opens its menu, so the 取消收藏 button can be tapped.
        phone.run("swipe listview 0");
        s = phone.run("tap 取消收藏");
        assertTrue(s, !s.contains("HC-OF-1101") && s.contains("HC-OF-1102"));
        // After the removal, row 0 is HC-OF-1102.
        s = phone.run("item listview 0");
        assertTrue(s, s.startsWith("== PartDetailMainActivity") && s.contains("\"HC-OF-1102\""));
        // Tapping the icon on the detail page removes the last favourite, so the list seen after
        // back must have no HC-OF rows.
        phone.run("tap iv_favorite");
        s = phone.run("key back");
        assertTrue(s, s.startsWith("== MyFavActivity") && !s.contains("HC-OF"));
    }

    /** No answer leaves the row and says so; an answer with another rspCode shows its rspDesc. */
    @Test
    public void favouritesErrors() throws Exception {
        start("demo", "123456");
        HTTPRequestHelper.addFav("HC-OF-1101", 29);
        phone.run("key menu");
        phone.run("tap ll_fav");
        String url = Constants.SERVER_URL;
        // Nothing answers on port 1 of loopback, so the removal fails: the row must stay and the
        // network-error toast must show.
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        phone.run("swipe listview 0");
        String s = phone.run("tap 取消收藏");
        assertTrue(s, s.contains("HC-OF-1101") && s.contains("toast: 网络连接异常"));
        // Restored first, so only the token is wrong for the next load.
        Constants.SERVER_URL = url;
        // The server refuses this token, so reopening the screen must give an empty list and the
        // sign-in-expired toast.
        Constants.userVO.setTokenID("stale");
        phone.run("key back");
        phone.run("key menu");
        s = phone.run("tap ll_fav");
        assertTrue(s, s.startsWith("== MyFavActivity") && !s.contains("HC-OF") && s.contains("toast: 登录已失效，请重新登录"));
    }

    @Test
    public void searchKeepsHistory() throws Exception {
        // start(null, null) runs signed out.
        start(null, null);
        phone.run("tap iv_search");
        // Searching with an empty field only shows a toast, and history stays the empty string.
        String s = phone.run("tap tv_search_btn");
        assertTrue(s, s.startsWith("== SearchActivity") && s.contains("toast: 请输入要搜索的关键字"));
        assertEquals("", history());
        phone.run("type et_search 刹车片");
        s = phone.run("tap tv_search_btn");
        assertTrue(s, s.startsWith("== SearchResultActivity"));
        assertEquals("刹车片", history());
        phone.run("key back");
        // Two backs return from the results to the search screen and then to the screen with
        // iv_search, so tapping it again rebuilds the history list.
        phone.run("key back");
        s = phone.run("tap iv_search");
        assertTrue(s, s.contains("tv_text_item TextView \"刹车片\""));
        // Tapping a history row repeats that search.
        s = phone.run("item smlv_history 0");
        assertTrue(s, s.startsWith("== SearchResultActivity") && s.contains("HC-BP-1001"));
        phone.run("key back");
        // a keyword searched from this screen stays when another is deleted here
        phone.run("type et_search 机油");
        phone.run("tap tv_search_btn");
        phone.run("key back");
        // Row 0 is 刹车片 because history rows follow the stored string's order, and each new keyword
        // is appended at the end.
        phone.run("swipe smlv_history 0");
        s = phone.run("tap swipe_delete");
        assertTrue(s, !s.contains("\"刹车片\"") && s.contains("tv_text_item TextView \"机油\""));
        assertEquals("机油", history());
    }

    /** One comma-joined string: repeats kept, a comma in a keyword splits it, a delete rejoins the rest. */
    @Test
    public void historyStringRules() throws Exception {
        // Seeded before start, so the app already has one entry.
        SpUtil.putStringValue(SpKeys.HISTORY_KEY, "机油");
        start(null, null);
        // Each keyword is searched from the home screen and backed out of twice; the second
        // keyword contains a comma.
        for (String key : new String[]{"机油", "前,后"}) {
            phone.run("tap iv_search");
            phone.run("type et_search " + key);
            phone.run("tap tv_search_btn");
            phone.run("key back");
            phone.run("key back");
        }
        // The repeated 机油 is appended, not merged, and 前,后 is stored as two parts: 机油 + 机油 + 前,后
        // gives 机油,机油,前,后.
        assertEquals("机油,机油,前,后", history());
        String s = phone.run("tap iv_search");
        // Four rows, so 后 is row 3.
        assertTrue(s, s.contains("[row 3] - MenuRow\n      tv_text_item TextView \"后\""));
        phone.run("swipe smlv_history 1");
        phone.run("tap swipe_delete");
        // Deleting row 1, the second 机油, joins rows 0, 2 and 3 back together with commas.
        assertEquals("机油,前,后", history());
    }

    @Test
    public void resultsPageByTenAndOpenDetail() throws Exception {
        search("刹车片");
        // The first page holds 10 results.
        assertEquals(10, results());
        // a page that fails is asked for again on the next load-more
        String url = Constants.SERVER_URL;
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        // end scrolls to the footer and starts a load against the dead URL. The failure toast
        // shows and the footer goes back to 查看更多, so the same page can be asked for again.
        String s = phone.run("end lv_search_product_list");
        assertTrue(s, s.contains("toast: 服务器连接失败") && s.contains("\"查看更多\""));
        Constants.SERVER_URL = url;
        // With the URL back, the retried page adds 10, for 20 in all.
        phone.run("end lv_search_product_list");
        assertEquals(20, results());
        phone.run("end lv_search_product_list");
        // The third page holds 8, so 28 results come in three pages.
        assertEquals(28, results());
        s = phone.run("end lv_search_product_list");
        assertTrue(s, s.contains("没有更多了"));
        // Once 没有更多了 shows, scrolling to the end adds nothing.
        assertEquals(28, results());
        // Row 0 is the list's header, so row 1 is the first result.
        s = phone.run("item lv_search_product_list 1");
        assertTrue(s, s.startsWith("== PartDetailMainActivity") && s.contains("tv_bianhao TextView \"HC-BP-1001\""));
    }

    /** totalPage = TotalCount / 10, plus one for a part page; a keyword with no match leaves the list empty. */
    @Test
    public void pagingRule() throws Exception {
        // calculateRemainderPage gives the extra page for a remainder: 20 results fill two pages
        // exactly (0 extra), while 21 need one more. For 28, 28/10 = 2 plus 1 gives the three
        // pages seen in the paging test.
        assertEquals(0, Utility.calculateRemainderPage(20));
        assertEquals(1, Utility.calculateRemainderPage(21));
        // A keyword that matches no product.
        search("没有这种件");
        String s = phone.run("end lv_search_product_list");
        assertTrue(s, s.contains("没有更多了"));
        assertEquals(0, results());
    }

    private void search(String key) throws Exception {
        start(null, null);
        phone.run("tap iv_search");
        phone.run("type et_search " + key);
        phone.run("tap tv_search_btn");
    }

    private int results() {
        // the list's header and footer are rows too
        return ((ListView) phone.top().findViewById(R.id.lv_search_product_list)).getAdapter().getCount() - 2;
    }

    private String history() {
        // Returns an empty string when nothing is stored, which is what an empty search must
        // leave.
        return SpUtil.getStringValue(SpKeys.HISTORY_KEY, "");
    }
}
