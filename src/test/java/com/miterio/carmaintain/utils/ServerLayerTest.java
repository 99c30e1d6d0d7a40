package com.miterio.carmaintain.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miterio.carmaintain.host.PhoneTestBase;
import com.miterio.carmaintain.model.ProductKeyEntity;
import com.miterio.carmaintain.model.SysSuggestEntity;
import com.miterio.carmaintain.netbase.NetRequest;
import com.miterio.carmaintain.netbase.RequestCallback;
import com.miterio.carmaintain.proxy.ProductKeyProxy;
import com.miterio.carmaintain.vo.AttrVO;
import com.miterio.carmaintain.vo.FavVO;
import com.miterio.carmaintain.vo.UserVO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server layer's own rules: sign-in state in requests, the parser's fallbacks and the
 * attribute ids it sets, and proxy answers on the main thread after the call returns.
 */
public class ServerLayerTest extends PhoneTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void signedInCallsCarryTheTokenOfTheLogin() {
        Map<String, Object> wrong = HTTPResponseParser.parseLoginResponse(HTTPRequestHelper.doLogin("demo", "000000"));
        assertEquals("1", wrong.get("rspCode"));
        assertEquals(false, wrong.get("isSucc"));

        // not signed in: the header alone comes back, with a message to show
        Map<String, Object> anon = HTTPResponseParser.parseGetMyFavResponse(HTTPRequestHelper.getMyFavList());
        assertNotEquals("1", anon.get("rspCode"));
        assertFalse(anon.containsKey("list"));
        assertFalse(((String) anon.get("rspDesc")).isEmpty());

        Map<String, Object> ok = HTTPResponseParser.parseLoginResponse(HTTPRequestHelper.doLogin("demo", "123456"));
        assertEquals(true, ok.get("isSucc"));
        Constants.userVO = (UserVO) ok.get("user");
        Constants.IS_LOGIN = true;
        assertEquals(true, HTTPResponseParser.parseFavResult(HTTPRequestHelper.addFav("HC-BP-1001", 1)).get("result"));
        List<FavVO> favs = (List<FavVO>) HTTPResponseParser.parseGetMyFavResponse(HTTPRequestHelper.getMyFavList()).get("list");
        assertEquals(1, favs.size());
        assertEquals(1, favs.get(0).getProductId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void productListPagesAndSetsTheAttributeIds() {
        Constants.ATTR_FAC = Constants.ATTR_CARTYPE = Constants.ATTR_VO = Constants.ATTR_YEAR = -1;
        Map<String, Object> page3 = HTTPResponseParser.parseGetProductResponse(
                HTTPRequestHelper.getProductList(1, 0, 3, 0, 0, "1", 0));
        assertEquals("23", page3.get("TotalCount"));
        assertEquals(3, ((List<?>) page3.get("productList")).size());

        List<AttrVO> attrs = (List<AttrVO>) page3.get("attrList");
        int[] ids = {Constants.ATTR_FAC, Constants.ATTR_CARTYPE, Constants.ATTR_VO, Constants.ATTR_YEAR};
        String[] names = {"厂家", "车型", "排量", "年款"};
        for (int i = 0; i < 4; i++) {
            AttrVO found = null;
            for (AttrVO a : attrs) {
                if (a.getId() == ids[i]) {
                    found = a;
                }
            }
            assertEquals(names[i], found.getName());
            // each list of choices starts with "全部", id 0 = any
            assertEquals(0, found.getAttrDetailList().get(0).getAttrDetailId());
            assertEquals("全部", found.getAttrDetailList().get(0).getAttrDetailValue());
        }
    }

    @Test
    public void parserFallsBackOnMissingOrFailedAnswers() {
        assertNull(HTTPResponseParser.parseLoginResponse(null));
        assertNull(HTTPResponseParser.parseGetProductResponse(""));
        assertNull(HTTPResponseParser.parseCommonResponse("not json"));
        // rspCode other than "1": no PartVO; the share result keeps only the header
        assertNull(HTTPResponseParser.parseGetPartDetailResponse(HTTPRequestHelper.getPartDetail(999)));
        Map<String, Object> share = HTTPResponseParser.parseShareResult(HTTPRequestHelper.getPartShareDetail(999));
        assertEquals("0", share.get("rspCode"));
        assertFalse(share.containsKey("ShareUrl"));
        // no server: null text
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        assertNull(HTTPRequestHelper.getListProductCategory());
    }

    @Test
    public void proxiesAnswerOnTheMainThreadAfterTheCallReturns() throws Exception {
        final List<Object> got = new ArrayList<Object>();
        final Thread main = Thread.currentThread();
        RequestCallback cb = new RequestCallback() {
            @Override
            public void onSuccess(Object responseBody) {
                assertSame(main, Thread.currentThread());
                got.add(responseBody);
            }

            @Override
            public void onFailure(String error) {
                assertSame(main, Thread.currentThread());
                got.add(error);
            }
        };
        ProductKeyEntity.ProductKeyRequestBody req = new ProductKeyEntity.ProductKeyRequestBody();
        req.Keyword = "华驰";
        req.PageIndex = 3;
        req.PageSize = 10;
        ProductKeyProxy.getInstance().getProductInfoByKeyword(req, cb);
        // rspCode other than "1" goes to onFailure with rspDesc
        NetRequest.post("GetMyFavList", new SysSuggestEntity.SysSuggestRequestBody(), Object.class, cb);
        assertTrue(got.isEmpty());
        for (int i = 0; i < 200 && got.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, got.size());
        ProductKeyEntity.ProductKeyResponseBody body = (ProductKeyEntity.ProductKeyResponseBody)
                (got.get(0) instanceof String ? got.get(1) : got.get(0));
        assertEquals(27, body.TotalCount);
        assertEquals(7, body.ListProductInfo.size());
        assertEquals("华驰", body.ListProductInfo.get(0).BrandName);
        assertTrue(got.contains("登录已失效，请重新登录"));
    }
}
