/*
 * Turns server JSON responses into maps or value objects for the app's screens. Every response
 * carries a Header object, whose rspType, rspCode and rspDesc are copied by parseCommonResponse.
 * Each other parser calls parseCommonResponse first and reads the Body only when rspCode equals
 * "1". Exceptions are caught and printed rather than thrown, so callers receive null, a
 * header-only map or a partly filled result. parseGetProductResponse also writes attribute ids
 * into static Constants fields as a side effect.
 */
package com.miterio.carmaintain.utils;

import android.text.TextUtils;

import com.miterio.carmaintain.vo.AttrDetailVO;
import com.miterio.carmaintain.vo.AttrVO;
import com.miterio.carmaintain.vo.BrandVO;
import com.miterio.carmaintain.vo.CategoryVO;
import com.miterio.carmaintain.vo.CountryVO;
import com.miterio.carmaintain.vo.FavVO;
import com.miterio.carmaintain.vo.NewsVO;
import com.miterio.carmaintain.vo.PartDetailVO;
import com.miterio.carmaintain.vo.PartVO;
import com.miterio.carmaintain.vo.ProductVO;
import com.miterio.carmaintain.vo.UserVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HTTPResponseParser {
    private static final String TAG = HTTPResponseParser.class.getSimpleName();

    /**
     * Returns null for null or empty input, and also when the text is not valid JSON or has no
     * Header object, because resMap is created only after both reads succeed. A missing header
     * field becomes an empty string through optString, so any map returned always holds all three
     * keys.
     */
    public static Map<String, Object> parseCommonResponse(String response){
        Map<String, Object> resMap = null;
        if (response == null || response.equals("")) {
            return null;
        }else {
            try {
                JSONObject jo = new JSONObject(response);
                JSONObject header = jo.getJSONObject("Header");
                String rspType = header.optString("rspType");
                String rspCode = header.optString("rspCode");
                String rspDesc = header.optString("rspDesc");
                resMap = new HashMap<String, Object>();
                resMap.put("rspType", rspType);
                resMap.put("rspCode", rspCode);
                resMap.put("rspDesc", rspDesc);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resMap;
    }

    /**
     * On success, adds a FavVO list under "list" to the header map. If the header cannot be read,
     * resMap is null and the rspCode lookup throws, so the catch makes the method return null. A
     * missing ListFav array leaves only the header keys.
     */
    public static Map<String, Object> parseGetMyFavResponse(String response) {
        Map<String, Object> resMap = null;
        if (response == null || response.equals("")) {
            return null;
        } else {
            try {
                resMap = parseCommonResponse(response);
                JSONObject jo = new JSONObject(response);
                // optString turns a numeric code into text, so a JSON number 1 matches here as
                // well as the string "1".
                if ("1".equalsIgnoreCase((String) resMap.get("rspCode"))) {
                    // optString returns the Body as text, whether it is a nested object or a
                    // JSON-encoded string, and re-parsing accepts both. A missing Body gives an
                    // empty string, whose parse throws.
                    JSONArray array = new JSONObject(jo.optString("Body"))
                            .getJSONArray("ListFav");
                    List<FavVO> list = new ArrayList<FavVO>();
                    JSONObject obj;
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.get(i);

                        FavVO favVO = new FavVO();
                        favVO.setId(obj.optString("FavId"));
                        favVO.setProductSerialNo(obj.optString("SerialNo"));
                        favVO.setCreateDate(obj.optString("CreateDate"));
                        favVO.setProductDesc(obj.optString("ProductDesc"));
                        favVO.setName(obj.optString("ProductCategoryName"));
                        // optInt gives 0 when ProductId is absent or not numeric.
                        favVO.setProductId(obj.optInt("ProductId"));
                        list.add(favVO);
                    }
                    resMap.put("list", list);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resMap;
    }

    /**
     * On success, adds three lists: categories under "list", adverts under "advlist" and news
     * under "newslist". getJSONArray throws when any of ListCategory, ListAdvs or ListNews is
     * missing.
     */
    public static Map<String, Object> parseGetCategoryResponseNew(String response){
        Map<String, Object> resMap = null;
        if (response == null || response.equals("")){
            return null;
        }else{
            try {
                resMap = parseCommonResponse(response);
                JSONObject jo = new JSONObject(response);
                if ("1".equalsIgnoreCase((String) resMap.get("rspCode"))) {
                    JSONObject bodyObject = new JSONObject(jo.optString("Body"));
                    JSONArray array = bodyObject.getJSONArray("ListCategory");
                    List<CategoryVO> list = new ArrayList<CategoryVO>();
                    JSONObject obj;
                    CategoryVO categoryVO;
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.get(i);
                        categoryVO = new CategoryVO();
                        categoryVO.setCategoryId(obj.optString("CategoryId"));
                        categoryVO.setName(obj.optString("Name"));
                        categoryVO.setImgUrl(obj.optString("ImgUrl"));
                        list.add(categoryVO);
                    }
                    array = bodyObject.getJSONArray("ListAdvs");
                    List<CategoryVO> advlist = new ArrayList<CategoryVO>();
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.get(i);
                        categoryVO = new CategoryVO();
                        // Adverts reuse CategoryVO: the date goes into createDateStr, and the
                        // image comes from AdvImgUrl instead of ImgUrl.
                        categoryVO.setCreateDateStr(obj.optString("CreateDate"));
                        categoryVO.setName(obj.optString("Name"));
                        categoryVO.setImgUrl(obj.optString("AdvImgUrl"));
                        advlist.add(categoryVO);
                    }

                    array = bodyObject.getJSONArray("ListNews");
                    List<NewsVO> newsList = new ArrayList<NewsVO>();
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.get(i);
                        NewsVO newsVO = new NewsVO();
                        newsVO.setNewsTitle(obj.optString("Title"));
                        newsVO.setNewsContent(obj.optString("Content"));
                        newsVO.setAdvImg(obj.optString("ContenImgUrl"));
                        newsVO.setDate(obj.optString("OnDate"));
                        newsVO.setCreateDate(obj.optString("CreateDate"));
                        newsVO.setTitleImg(obj.optString("TitleImgUrl"));
                        newsVO.setSimpleDesc(obj.optString("SimpleDesc"));
                        newsList.add(newsVO);
                    }
                    // The puts come only after all three loops finish, so callers see all three
                    // lists or none of them.
                    resMap.put("list", list);
                    resMap.put("advlist", advlist);
                    resMap.put("newslist", newsList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resMap;
    }

    /**
     * On success, adds TotalCount as a string plus productList, brandList and attrList, and
     * refreshes four Constants attribute ids. TotalCount is put before any array is read, so it
     * can be present even when a later missing array stops the lists from being added.
     */
    public static Map<String, Object> parseGetProductResponse(String response){
        Map<String, Object> resMap = null;
        if (response == null || response.equals("")){
            return null;
        }else{
            try {
                resMap = parseCommonResponse(response);
                JSONObject jo = new JSONObject(response);
                if ("1".equalsIgnoreCase((String) resMap.get("rspCode"))) {
                    JSONObject bodyObject = new JSONObject(jo.optString("Body"));
                    // CategoryId is read once from the Body and copied into every ProductVO.
                    String categoryId = bodyObject.optString("CategoryId");
                    resMap.put("TotalCount",bodyObject.optString("TotalCount"));
                    JSONArray array = bodyObject.getJSONArray("ListProduct");
                    List<ProductVO> productList = new ArrayList<ProductVO>();
                    JSONObject obj;
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.get(i);
                        ProductVO productVO = new ProductVO();
                        productVO.setProductId(obj.optInt("ProductId"));
                        productVO.setCategoryId(categoryId);
                        productVO.setSerialNo(obj.optString("SerialNo"));
                        productVO.setName(obj.optString("ProCategoryName"));
                        productVO.setDesc(obj.optString("ProCarsetRelationDesc"));
                        productVO.setBrandName(obj.optString("BrandName"));
                        productVO.setFactoryName(obj.optString("FactoryName"));
                        productVO.setCarSetName(obj.optString("CarSetName"));
                        productVO.setVolumeName(obj.optString("VolumeName"));
                        productVO.setYearName(obj.optString("YearName"));
                        // IsFav and IsNew default to false when absent.
                        productVO.setFav(obj.optBoolean("IsFav"));
                        productVO.setNew(obj.optBoolean("IsNew"));
                        productVO.setProSimpleDesc(obj.optString("ProSimpleDesc"));
                        productList.add(productVO);
                    }

                    array = bodyObject.getJSONArray("ListBrand");
                    List<BrandVO> brandList = new ArrayList<BrandVO>();
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.get(i);
                        BrandVO brandVO = new BrandVO();
                        brandVO.setId(obj.optInt("Id"));
                        brandVO.setName(obj.optString("Name"));
                        brandVO.setBrandImg(obj.optString("BrandImg"));
                        brandVO.setMainImg(obj.optString("AdImg"));
                        brandList.add(brandVO);
                    }
                    // Each entry whose AttrDetailValue equals one of the four labels stores its
                    // AttrDetailId in the matching static Constants field. A label that is absent
                    // leaves the previous value, and a repeated label keeps the last id. These
                    // writes happen before ListAttribute is read, so they persist even if that
                    // later read fails.
                    array = bodyObject.getJSONArray("ListCarPartAttr");
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.get(i);
                        if("厂家".equalsIgnoreCase(obj.optString("AttrDetailValue"))){
                            Constants.ATTR_FAC = obj.optInt("AttrDetailId");
                        }
                        if("车型".equalsIgnoreCase(obj.optString("AttrDetailValue"))){
                            Constants.ATTR_CARTYPE = obj.optInt("AttrDetailId");
                        }
                        if("排量".equalsIgnoreCase(obj.optString("AttrDetailValue"))){
                            Constants.ATTR_VO = obj.optInt("AttrDetailId");
                        }
                        if("年款".equalsIgnoreCase(obj.optString("AttrDetailValue"))){
                            Constants.ATTR_YEAR = obj.optInt("AttrDetailId");
                        }

                    }
                    List<AttrVO> attrList = new ArrayList<AttrVO>();
                    array = bodyObject.getJSONArray("ListAttribute");
                    JSONObject obj1;
                    List<Integer> list = new ArrayList<Integer>();
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.get(i);
                        AttrVO attrVO = new AttrVO();
                        attrVO.setId(obj.optInt("Id"));
                        attrVO.setName(obj.optString("Name"));
                        // An attribute without ListAttrDetail throws here, which aborts the whole
                        // body parse.
                        JSONArray arrayTmp = obj.getJSONArray("ListAttrDetail");
                        ArrayList<AttrDetailVO> attrDetailList = new ArrayList<AttrDetailVO>();
                        // Each attribute's detail list starts with a made-up entry with id 0 and
                        // the label 全部. Server detail j therefore sits at index j+1, so three
                        // server details give a list of four.
                        AttrDetailVO attrDetailVO = new AttrDetailVO();
                        attrDetailVO.setAttrDetailId(0);
                        attrDetailVO.setAttrDetailValue("全部");
                        attrDetailList.add(attrDetailVO);
                        for(int j= 0; j< arrayTmp.length();j++){
                            obj1 = (JSONObject) arrayTmp.get(j);
                            AttrDetailVO attrDetailVO1 = new AttrDetailVO();
                            attrDetailVO1.setAttrDetailId(obj1.optInt("AttrDetailId"));
                            attrDetailVO1.setAttrDetailValue(obj1.optString("AttrDetailValue"));
                            attrDetailList.add(attrDetailVO1);
                        }
                        attrVO.setAttrDetailList(attrDetailList);
                        attrList.add(attrVO);
                    }
                    // These three lists are added together at the end, after the Constants ids
                    // have already been updated.
                    resMap.put("productList",productList);
                    resMap.put("brandList",brandList);
                    resMap.put("attrList",attrList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resMap;
    }

    /**
     * On success, puts under "list" one CountryVO per ListCountryApiEntity entry, each with its
     * own BrandVO list built from the nested ListBrand. Brand keys here are BrandId, BrandName,
     * BrandImg and BrandAdImg, unlike the Id, Name, BrandImg and AdImg keys that
     * parseGetProductResponse reads into the same BrandVO setters.
     */
    public static Map<String,Object> parseCountryBrandResponse(String response){
        Map<String, Object> resMap = null;
        if (response == null || response.equals("")){
            return null;
        }else{
            try {
                resMap = parseCommonResponse(response);
                JSONObject jo = new JSONObject(response);
                if ("1".equalsIgnoreCase((String) resMap.get("rspCode"))) {
                    JSONArray array = new JSONObject(jo.optString("Body"))
                            .getJSONArray("ListCountryApiEntity");
                    List<CountryVO> list = new ArrayList<CountryVO>();
                    JSONObject obj;
                    JSONObject obj1;
                    List<BrandVO> itemList = new ArrayList<BrandVO>();
                    for (int i = 0; i < array.length(); i++) {
                        obj = (JSONObject) array.get(i);
                        CountryVO countryVO = new CountryVO();
                        countryVO.setId(obj.optInt("CountryId"));
                        countryVO.setName(obj.optString("CountryName"));
                        // A country without a ListBrand array throws, so the whole "list" entry is
                        // dropped.
                        JSONArray arrayTmp = obj.getJSONArray("ListBrand");
                        ArrayList<BrandVO> brandList = new ArrayList<BrandVO>();
                        for(int j= 0; j< arrayTmp.length();j++){
                            obj1 = (JSONObject) arrayTmp.get(j);
                            BrandVO brandVO = new BrandVO();
                            brandVO.setId(obj1.optInt("BrandId"));
                            brandVO.setName(obj1.optString("BrandName"));
                            brandVO.setBrandImg(obj1.optString("BrandImg"));
                            brandVO.setMainImg(obj1.optString("BrandAdImg"));
                            brandList.add(brandVO);
                        }
                        countryVO.setBrandVOArrayList(brandList);
                        list.add(countryVO);
                    }
                    resMap.put("list", list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resMap;
    }

    /**
     * On success, puts the Body's IsSucc under "isSucc" and a UserVO under "user". isSucc is
     * stored before UserInfo is read, so a Body without UserInfo yields a map with isSucc but no
     * user.
     */
    public static Map<String, Object> parseLoginResponse(String response) {
        Map<String, Object> resMap = null;
        if (response == null || response.equals("")) {
            return null;
        } else {
            try {
                resMap = parseCommonResponse(response);
                JSONObject jo = new JSONObject(response);
                if ("1".equalsIgnoreCase((String) resMap.get("rspCode"))) {
                    JSONObject bodyObject = new JSONObject(jo.optString("Body"));
                    resMap.put("isSucc", bodyObject.optBoolean("IsSucc"));
                    UserVO userVO;
                    JSONObject userObj;
                    // get throws when UserInfo is absent, and the cast throws when it is not an
                    // object; the catch handles both.
                    userObj = (JSONObject) bodyObject.get("UserInfo");
                    userVO = new UserVO();
                    userVO.setId(userObj.optInt("Pkid"));
                    userVO.setAccountCode(userObj.optString("AccountCode"));
                    userVO.setPassword(userObj.optString("Password"));
                    userVO.setCompanyName(userObj.optString("CompanyName"));
                    userVO.setTel(userObj.optString("Tel"));
                    userVO.setEmail(userObj.optString("Email"));
                    userVO.setAddress(userObj.optString("Address"));
                    userVO.setCarBrand(userObj.optString("CarBrand"));
                    userVO.setCarPartCategory(userObj.optString("CarPartCategory"));
                    userVO.setCarSetBrand(userObj.optString("CarSetBrand"));
                    userVO.setSaleAchievement(userObj.optString("SaleAchievement"));
                    // IsAuthor and Flag are numeric and default to 0 when absent.
                    userVO.setIsAuthor(userObj.optInt("IsAuthor"));
                    userVO.setFlag(userObj.optInt("Flag"));
                    userVO.setTokenID(userObj.optString("TokenId"));
                    resMap.put("user", userVO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resMap;
        }
    }

    /**
     * Reads the register Body exactly as parseLoginResponse reads the login Body, giving isSucc
     * and a UserVO under "user". A change to the user fields has to be made in both methods.
     */
    public static Map<String, Object> parseRegisterResponse(String response) {
        Map<String, Object> resMap = null;
        if (response == null || response.equals("")) {
            return null;
        } else {

            try {
                resMap = parseCommonResponse(response);
                JSONObject jo = new JSONObject(response);
                if ("1".equalsIgnoreCase((String) resMap.get("rspCode"))) {
                    JSONObject bodyObject = new JSONObject(jo.optString("Body"));
                    resMap.put("isSucc", bodyObject.optBoolean("IsSucc"));
                    UserVO userVO;
                    JSONObject userObj;
                    userObj = (JSONObject) bodyObject.get("UserInfo");
                    userVO = new UserVO();
                    userVO.setId(userObj.optInt("Pkid"));
                    userVO.setAccountCode(userObj.optString("AccountCode"));
                    userVO.setPassword(userObj.optString("Password"));
                    userVO.setCompanyName(userObj.optString("CompanyName"));
                    userVO.setTel(userObj.optString("Tel"));
                    userVO.setEmail(userObj.optString("Email"));
                    userVO.setAddress(userObj.optString("Address"));
                    userVO.setCarBrand(userObj.optString("CarBrand"));
                    userVO.setCarPartCategory(userObj.optString("CarPartCategory"));
                    userVO.setCarSetBrand(userObj.optString("CarSetBrand"));
                    userVO.setSaleAchievement(userObj.optString("SaleAchievement"));
                    userVO.setIsAuthor(userObj.optInt("IsAuthor"));
                    userVO.setFlag(userObj.optInt("Flag"));
                    userVO.setTokenID(userObj.optString("TokenId"));
                    resMap.put("user", userVO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resMap;
        }
    }

    /**
     * Returns a PartVO rather than a map, so header fields are not passed back. Null covers empty
     * input, bad JSON, an rspCode other than "1", and a Body without a ProductDetail object.
     * partVO is assigned before the two relation arrays are read, so if either array is missing,
     * the caught exception leaves a partly filled PartVO that is still returned.
     */
    public static PartVO parseGetPartDetailResponse(String response){
        PartVO partVO = null;
        if (response == null || response.equals("")) {
            return null;
        } else {

            try {
                Map<String, Object> resMap = parseCommonResponse(response);
                JSONObject jo = new JSONObject(response);
                if ("1".equalsIgnoreCase((String) resMap.get("rspCode"))) {
                    JSONObject bodyObject = new JSONObject(jo.optString("Body"));
                    // optJSONObject gives null when ProductDetail is absent or is not an object,
                    // which makes the method return null.
                    JSONObject productDetail = bodyObject.optJSONObject("ProductDetail");
                   if(productDetail == null){
                       partVO = null;
                   }else{
                       partVO = new PartVO();
                       partVO.setBianhao(productDetail.optString("SerialNo"));
                       partVO.setName(productDetail.optString("CategoryName"));
                       partVO.setTechDesc(productDetail.optString("TecinDesc"));
                       partVO.setPriceUnit(productDetail.optString("PriceUnit"));
                       partVO.setOtherInfo(productDetail.optString("ProductDesc"));
                       partVO.setOthers(productDetail.optString("PackageDesc"));
                       partVO.setPriceDesc(productDetail.optString("PriceDesc"));
                       // Double.toString keeps a decimal point, so 12 becomes "12.0". A missing or
                       // non-numeric Price gives NaN and therefore the text "NaN".
                       partVO.setPrice(Double.toString(productDetail.optDouble("Price")));
                       partVO.setIsFav(productDetail.optBoolean("IsFav"));
                       // Img1 to Img5 are checked in order, and an empty or missing URL is
                       // skipped. For example, if only Img1 and Img3 are set, the result is a
                       // two-item list with Img1 first.
                       List<PartDetailVO> imgVOs = new ArrayList<PartDetailVO>();
                       String imgUrl = productDetail.optString("Img1");
                       if(!TextUtils.isEmpty(imgUrl)) {
                           PartDetailVO imageVO = new PartDetailVO();
                           imageVO.setIcon(imgUrl);
                           imgVOs.add(imageVO);
                       }
                       imgUrl = productDetail.optString("Img2");
                       if(!TextUtils.isEmpty(imgUrl)){
                           PartDetailVO imageVO = new PartDetailVO();
                           imageVO.setIcon(imgUrl);
                           imgVOs.add(imageVO);
                       }
                       imgUrl = productDetail.optString("Img3");
                       if(!TextUtils.isEmpty(imgUrl)){
                           PartDetailVO imageVO = new PartDetailVO();
                           imageVO.setIcon(imgUrl);
                           imgVOs.add(imageVO);
                       }
                       imgUrl = productDetail.optString("Img4");
                       if(!TextUtils.isEmpty(imgUrl)){
                           PartDetailVO imageVO = new PartDetailVO();
                           imageVO.setIcon(imgUrl);
                           imgVOs.add(imageVO);
                       }
                       imgUrl = productDetail.optString("Img5");
                       if(!TextUtils.isEmpty(imgUrl)){
                           PartDetailVO imageVO = new PartDetailVO();
                           imageVO.setIcon(imgUrl);
                           imgVOs.add(imageVO);
                       }
                       partVO.setImageUrls(imgVOs);

                       JSONArray array = bodyObject.getJSONArray("ProductCarModelRelationList");
                       JSONObject obj;
                       List<PartDetailVO> carModelList = new ArrayList<PartDetailVO>();
                       for (int i = 0; i < array.length(); i++) {
                           obj = (JSONObject) array.get(i);
                           PartDetailVO carModelVO = new PartDetailVO();
                           // The four values are joined with single spaces, and a missing value
                           // becomes an empty string. For example, FactoryValue A and YearValue D
                           // alone give "A   D", with three spaces.
                           carModelVO.setChexing(obj.optString("FactoryValue") + " " + obj.optString("CarSetValue") + " " + obj.optString("VolumeValue") + " " + obj.optString("YearValue"));
                           carModelList.add(carModelVO);
                       }
                       partVO.setChexins(carModelList);


                       array = bodyObject.getJSONArray("ProductAuthorRelationList");
                       List<PartDetailVO> sellerList = new ArrayList<PartDetailVO>();
                       for (int i = 0; i < array.length(); i++) {
                           obj = (JSONObject) array.get(i);
                           PartDetailVO sellerVO = new PartDetailVO();
                           sellerVO.setJinxiaoshang(obj.optString("CompanyName"));
                           sellerVO.setAddress(obj.optString("Address"));
                           sellerVO.setPhone(obj.optString("Tel"));
                           sellerVO.setZhuying(obj.optString("SaleAchievement"));
                           sellerList.add(sellerVO);
                       }
                       partVO.setJinxiaoshangs(sellerList);

                   }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return partVO;
        }
    }

    /**
     * When rspCode is "1", the header map is replaced by a new map holding only "result", the
     * Body's IsSucc. Otherwise the header map is returned. Callers therefore look for "result" on
     * success and for rspCode otherwise. If the Body cannot be parsed, the exception comes before
     * the replacement, so the header map is returned.
     */
    public static Map<String, Object> parseFavResult(String response){
        Map<String, Object> resMap = null;
        if (response == null || response.equals("")) {
            return null;
        } else {

            try {
                resMap = parseCommonResponse(response);
                JSONObject jo = new JSONObject(response);
                if ("1".equalsIgnoreCase((String) resMap.get("rspCode"))) {
                    JSONObject  bodyObject = new JSONObject(jo.optString("Body"));
                    resMap = new HashMap<String, Object>();
                    resMap.put("result",bodyObject.optBoolean("IsSucc"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resMap;
        }
    }

    /**
     * Uses the same replacement as parseFavResult: success returns only the five share strings,
     * each empty when absent, and drops the header keys.
     */
    public static Map<String, Object> parseShareResult(String response){
        Map<String, Object> resMap = null;
        if (response == null || response.equals("")) {
            return null;
        } else {

            try {
                resMap = parseCommonResponse(response);
                JSONObject jo = new JSONObject(response);
                if ("1".equalsIgnoreCase((String) resMap.get("rspCode"))) {
                    JSONObject  bodyObject = new JSONObject(jo.optString("Body"));
                    resMap = new HashMap<String, Object>();
                    resMap.put("ShareUrl",bodyObject.optString("ShareUrl"));
                    resMap.put("Title",bodyObject.optString("Title"));
                    resMap.put("ShareImage",bodyObject.optString("ShareImage"));
                    resMap.put("ProductCateName",bodyObject.optString("ProductCateName"));
                    resMap.put("SerialNo",bodyObject.optString("SerialNo"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resMap;
        }
    }
}
