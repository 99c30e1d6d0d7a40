package com.miterio.carmaintain.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * 替身：代替 App 的后台服务器（无法获得）。在 127.0.0.1 的空闲端口上监听，
 * 数据保存在内存中，初始数据来自同目录的 data.json。
 * 每个接口为 POST 到 "/接口名" 的 JSON，应答为 {"Header":{"rspType","rspCode","rspDesc"},"Body":{...}}，
 * rspCode "1" 表示成功。"/img/名称.png" 返回按名称着色的占位图，"/share/产品id" 返回产品分享页。
 */
public class StubServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final String base;
    private final JsonObject data;
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    private final List<JsonObject> products = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> categories = new HashMap<String, JsonObject>();
    private final Map<Integer, JsonObject> brands = new TreeMap<Integer, JsonObject>();
    private final Map<Integer, String> attrValues = new HashMap<Integer, String>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final Map<Integer, List<JsonObject>> favs = new HashMap<Integer, List<JsonObject>>();
    private final List<JsonObject> suggests = new ArrayList<JsonObject>();
    private final Random random = new Random();
    private int favSeq = 0;

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        data = (JsonObject) withBase(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        in.close();
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.put(str(e.getAsJsonObject(), "CategoryId"), e.getAsJsonObject());
        }
        for (JsonElement c : data.getAsJsonArray("countries")) {
            for (JsonElement b : c.getAsJsonObject().getAsJsonArray("ListBrand")) {
                brands.put(num(b.getAsJsonObject(), "BrandId"), b.getAsJsonObject());
            }
        }
        for (JsonElement a : data.getAsJsonArray("attributes")) {
            for (JsonElement d : a.getAsJsonObject().getAsJsonArray("ListAttrDetail")) {
                attrValues.put(num(d.getAsJsonObject(), "AttrDetailId"), str(d.getAsJsonObject(), "AttrDetailValue"));
            }
        }
        // 产品未写的说明文字取所属分类的默认值
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> d : category(p).getAsJsonObject("Defaults").entrySet()) {
                if (!p.has(d.getKey())) {
                    p.add(d.getKey(), d.getValue());
                }
            }
            products.add(p);
        }
    }

    /** 在 127.0.0.1 的空闲端口启动 */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StubServer server = new StubServer(http);
        http.createContext("/", server);
        http.start();
        return server;
    }

    /** 形如 "http://127.0.0.1:端口/" */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        if (path.startsWith("img/")) {
            out = image(path);
            type = "image/png";
        } else if (path.startsWith("share/")) {
            JsonObject p = product(path.substring(6));
            out = (p == null ? "产品不存在" : "<html><meta charset=\"UTF-8\"><body><h3>" + brandName(p) + " "
                    + str(category(p), "Name") + "</h3><p>" + str(p, "SerialNo") + "</p><p>"
                    + str(p, "ProSimpleDesc") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=UTF-8";
            status = p == null ? 404 : 200;
        } else {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            out = answer(path, text).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized JsonObject answer(String action, String text) {
        try {
            JsonObject req = JsonParser.parseString(text).getAsJsonObject();
            Integer user = tokens.get(str(req, "TokenId"));
            JsonObject body = new JsonObject();
            switch (action) {
                case "Login":
                    return login(action, req);
                case "Regist":
                    return regist(action, req);
                case "GetCategoryList":
                    body.add("ListCategory", data.get("categories"));
                    body.add("ListAdvs", data.get("adverts"));
                    body.add("ListNews", data.get("news"));
                    break;
                case "GetCountryBrandList":
                    body.add("ListCountryApiEntity", data.get("countries"));
                    break;
                case "GetGuideImages":
                    JsonArray guide = data.getAsJsonArray("guide");
                    for (int i = 0; i < guide.size(); i++) {
                        body.add("GuideImg" + (i + 1), guide.get(i));
                    }
                    break;
                case "GetProductList":
                    productList(req, user, body);
                    break;
                case "GetProductByKeyword":
                    search(req, user, body);
                    break;
                case "GetProductDetail":
                case "GetProductShare":
                    JsonObject p = product(str(req, "ProductId"));
                    if (p == null) {
                        return header(action, "0", "产品不存在");
                    }
                    if (action.equals("GetProductShare")) {
                        body.addProperty("ShareUrl", base + "share/" + num(p, "ProductId"));
                        body.addProperty("Title", brandName(p) + " " + str(category(p), "Name"));
                        body.addProperty("ShareImage", img(p, 1));
                        body.addProperty("ProductCateName", str(category(p), "Name"));
                        body.addProperty("SerialNo", str(p, "SerialNo"));
                    } else {
                        detail(p, user, body);
                    }
                    break;
                case "SubmitSuggest":
                    boolean ok = !str(req, "phone").isEmpty() && !str(req, "suggestContent").isEmpty();
                    if (ok) {
                        suggests.add(req);
                    }
                    body.addProperty("IsSucc", ok);
                    break;
                case "GetMyFavList":
                case "AddFav":
                case "RemoveFav":
                    if (user == null) {
                        return header(action, "2", "登录已失效，请重新登录");
                    }
                    fav(action, req, user, body);
                    break;
                default:
                    return header(action, "0", "未知的请求：" + action);
            }
            JsonObject res = header(action, "1", "成功");
            res.add("Body", body);
            return res;
        } catch (RuntimeException e) {
            return header(action, "0", "请求数据有误");
        }
    }

    private JsonObject login(String action, JsonObject req) {
        JsonObject body = new JsonObject();
        JsonObject info = new JsonObject();
        for (JsonObject u : users) {
            if (str(u, "AccountCode").equals(str(req, "AccountCode")) && !str(req, "Password").isEmpty()
                    && str(u, "Password").equals(str(req, "Password"))) {
                info = userInfo(u);
            }
        }
        body.addProperty("IsSucc", info.has("TokenId"));
        body.add("UserInfo", info);
        JsonObject res = header(action, "1", "成功");
        res.add("Body", body);
        return res;
    }

    /** 申请经销商：账号为电话，密码由服务器生成并在 UserInfo.Password 中返回 */
    private JsonObject regist(String action, JsonObject req) {
        String tel = str(req, "Tel");
        for (JsonObject u : users) {
            if (!tel.isEmpty() && (str(u, "Tel").equals(tel) || str(u, "AccountCode").equals(tel))) {
                return header(action, "0", "该电话已注册");
            }
        }
        JsonObject body = new JsonObject();
        JsonObject info = new JsonObject();
        if (!tel.isEmpty() && !str(req, "CompanyName").isEmpty()) {
            JsonObject u = new JsonObject();
            u.addProperty("Pkid", num(users.get(users.size() - 1), "Pkid") + 1);
            u.addProperty("AccountCode", tel);
            u.addProperty("Password", String.format("%06d", random.nextInt(1000000)));
            for (String k : new String[]{"CompanyName", "Tel", "Email", "Address", "CarBrand", "CarPartCategory",
                    "CarSetBrand", "SaleAchievement", "Manager", "Mobile"}) {
                u.addProperty(k, str(req, k));
            }
            u.addProperty("IsAuthor", 0);
            u.addProperty("Flag", 0);
            users.add(u);
            info = userInfo(u);
        }
        body.addProperty("IsSucc", info.has("TokenId"));
        body.add("UserInfo", info);
        JsonObject res = header(action, "1", "成功");
        res.add("Body", body);
        return res;
    }

    private JsonObject userInfo(JsonObject u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, num(u, "Pkid"));
        JsonObject info = u.deepCopy();
        info.addProperty("TokenId", token);
        return info;
    }

    /** 按分类、品牌和四个属性筛选（0 为不限），每页 10 条 */
    private void productList(JsonObject req, Integer user, JsonObject body) {
        String cat = str(req, "CategoryId");
        int brand = num(req, "BrandId");
        int[] want = {num(req, "FactoryId"), num(req, "CarSetId"), num(req, "VolumeId"), num(req, "YearId")};
        List<JsonObject> found = new ArrayList<JsonObject>();
        Map<Integer, JsonObject> catBrands = new TreeMap<Integer, JsonObject>();
        List<Integer> seen = new ArrayList<Integer>();
        for (JsonObject p : products) {
            if (!str(p, "CategoryId").equals(cat)) {
                continue;
            }
            catBrands.put(num(p, "BrandId"), brands.get(num(p, "BrandId")));
            if (brand != 0 && num(p, "BrandId") != brand) {
                continue;
            }
            for (int[] m : models(p)) {
                for (int v : m) {
                    seen.add(v);
                }
            }
            if (fits(p, want)) {
                found.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : page(found, num(req, "PageIndex"), PAGE_SIZE)) {
            JsonObject o = row(p, user);
            int[] m = models(p).get(0);
            o.addProperty("ProCarsetRelationDesc", "适用：" + modelNames(p));
            o.addProperty("FactoryName", attrValues.get(m[0]));
            o.addProperty("CarSetName", attrValues.get(m[1]));
            o.addProperty("VolumeName", attrValues.get(m[2]));
            o.addProperty("YearName", attrValues.get(m[3]));
            o.addProperty("IsNew", p.has("IsNew") && p.get("IsNew").getAsBoolean());
            list.add(o);
        }
        JsonArray brandList = new JsonArray();
        for (JsonObject b : catBrands.values()) {
            JsonObject o = new JsonObject();
            o.add("Id", b.get("BrandId"));
            o.add("Name", b.get("BrandName"));
            o.add("BrandImg", b.get("BrandImg"));
            o.add("AdImg", b.get("BrandAdImg"));
            brandList.add(o);
        }
        // 属性：ListCarPartAttr 给出各属性名对应的属性 id，ListAttribute 给出可选值（只列出有产品的）
        JsonArray names = new JsonArray();
        JsonArray attrs = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("attributes")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject n = new JsonObject();
            n.add("AttrDetailId", a.get("Id"));
            n.add("AttrDetailValue", a.get("Name"));
            names.add(n);
            JsonArray details = new JsonArray();
            for (JsonElement d : a.getAsJsonArray("ListAttrDetail")) {
                if (seen.contains(num(d.getAsJsonObject(), "AttrDetailId"))) {
                    details.add(d);
                }
            }
            JsonObject o = new JsonObject();
            o.add("Id", a.get("Id"));
            o.add("Name", a.get("Name"));
            o.add("ListAttrDetail", details);
            attrs.add(o);
        }
        body.addProperty("CategoryId", cat);
        body.addProperty("TotalCount", found.size());
        body.add("ListProduct", list);
        body.add("ListBrand", brandList);
        body.add("ListCarPartAttr", names);
        body.add("ListAttribute", attrs);
    }

    /** 关键字匹配分类名、品牌名、编号和简介 */
    private void search(JsonObject req, Integer user, JsonObject body) {
        String key = str(req, "Keyword").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : products) {
            String text = (str(category(p), "Name") + " " + brandName(p) + " " + str(p, "SerialNo") + " "
                    + str(p, "ProSimpleDesc")).toLowerCase();
            if (text.contains(key)) {
                found.add(p);
            }
        }
        int size = num(req, "PageSize") > 0 ? num(req, "PageSize") : PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (JsonObject p : page(found, num(req, "PageIndex"), size)) {
            list.add(row(p, user));
        }
        body.addProperty("TotalCount", found.size());
        body.add("ListProductInfo", list);
    }

    /** 产品详情；价格只给已登录的用户 */
    private void detail(JsonObject p, Integer user, JsonObject body) {
        JsonObject d = new JsonObject();
        d.add("SerialNo", p.get("SerialNo"));
        d.add("CategoryName", category(p).get("Name"));
        for (String k : new String[]{"TecinDesc", "PriceUnit", "ProductDesc", "PackageDesc", "PriceDesc"}) {
            d.add(k, p.get(k));
        }
        if (user != null) {
            d.add("Price", p.get("Price"));
        }
        d.addProperty("IsFav", isFav(user, p));
        for (int i = 1; i <= 3; i++) {
            d.addProperty("Img" + i, img(p, i));
        }
        JsonArray cars = new JsonArray();
        for (int[] m : models(p)) {
            JsonObject o = new JsonObject();
            o.addProperty("FactoryValue", attrValues.get(m[0]));
            o.addProperty("CarSetValue", attrValues.get(m[1]));
            o.addProperty("VolumeValue", attrValues.get(m[2]));
            o.addProperty("YearValue", attrValues.get(m[3]));
            cars.add(o);
        }
        JsonArray dealers = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("Dealers")) {
            for (JsonObject u : users) {
                if (num(u, "Pkid") == id.getAsInt()) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"CompanyName", "Address", "Tel", "SaleAchievement"}) {
                        o.add(k, u.get(k));
                    }
                    dealers.add(o);
                }
            }
        }
        body.add("ProductDetail", d);
        body.add("ProductCarModelRelationList", cars);
        body.add("ProductAuthorRelationList", dealers);
    }

    /** 收藏按用户保存 */
    private void fav(String action, JsonObject req, int user, JsonObject body) {
        if (!favs.containsKey(user)) {
            favs.put(user, new ArrayList<JsonObject>());
        }
        List<JsonObject> list = favs.get(user);
        if (action.equals("GetMyFavList")) {
            JsonArray out = new JsonArray();
            for (JsonObject f : list) {
                JsonObject p = product(str(f, "ProductId"));
                JsonObject o = f.deepCopy();
                o.add("SerialNo", p.get("SerialNo"));
                o.add("ProductDesc", p.get("ProSimpleDesc"));
                o.add("ProductCategoryName", category(p).get("Name"));
                out.add(o);
            }
            body.add("ListFav", out);
            return;
        }
        JsonObject p = product(str(req, "ProductId"));
        boolean succ = false;
        for (JsonObject f : list) {
            if (p != null && num(f, "ProductId") == num(p, "ProductId")) {
                succ = true;
                if (action.equals("RemoveFav")) {
                    list.remove(f);
                }
                break;
            }
        }
        if (action.equals("AddFav") && p != null && !succ) {
            JsonObject f = new JsonObject();
            f.addProperty("FavId", String.valueOf(++favSeq));
            f.add("ProductId", p.get("ProductId"));
            f.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            list.add(f);
            succ = true;
        }
        body.addProperty("IsSucc", succ);
    }

    /** 列表中的一行（搜索结果的全部字段） */
    private JsonObject row(JsonObject p, Integer user) {
        JsonObject o = new JsonObject();
        o.add("ProductId", p.get("ProductId"));
        o.add("SerialNo", p.get("SerialNo"));
        o.addProperty("BrandName", brandName(p));
        o.add("ProCategoryName", category(p).get("Name"));
        o.add("ProSimpleDesc", p.get("ProSimpleDesc"));
        o.addProperty("IsFav", isFav(user, p));
        return o;
    }

    private boolean isFav(Integer user, JsonObject p) {
        if (user != null && favs.containsKey(user)) {
            for (JsonObject f : favs.get(user)) {
                if (num(f, "ProductId") == num(p, "ProductId")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 任一适用车型同时满足四个条件即匹配 */
    private boolean fits(JsonObject p, int[] want) {
        for (int[] m : models(p)) {
            boolean all = true;
            for (int i = 0; i < 4; i++) {
                if (want[i] != 0 && want[i] != m[i]) {
                    all = false;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private List<int[]> models(JsonObject p) {
        List<int[]> list = new ArrayList<int[]>();
        for (char c : str(p, "Models").toCharArray()) {
            JsonArray m = data.getAsJsonObject("models").getAsJsonArray(String.valueOf(c));
            list.add(new int[]{m.get(0).getAsInt(), m.get(1).getAsInt(), m.get(2).getAsInt(), m.get(3).getAsInt()});
        }
        return list;
    }

    private String modelNames(JsonObject p) {
        StringBuilder sb = new StringBuilder();
        for (int[] m : models(p)) {
            sb.append(sb.length() > 0 ? "、" : "").append(attrValues.get(m[0])).append(" ")
                    .append(attrValues.get(m[1])).append(" ").append(attrValues.get(m[2])).append(" ")
                    .append(attrValues.get(m[3]));
        }
        return sb.toString();
    }

    private static List<JsonObject> page(List<JsonObject> all, int pageIndex, int size) {
        int from = Math.max(pageIndex - 1, 0) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private JsonObject product(String id) {
        for (JsonObject p : products) {
            if (str(p, "ProductId").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject category(JsonObject p) {
        return categories.get(str(p, "CategoryId"));
    }

    private String brandName(JsonObject p) {
        return str(brands.get(num(p, "BrandId")), "BrandName");
    }

    private String img(JsonObject p, int n) {
        return base + "img/prod" + num(p, "ProductId") + "_" + n + ".png";
    }

    private static JsonObject header(String action, String code, String desc) {
        JsonObject h = new JsonObject();
        h.addProperty("rspType", action);
        h.addProperty("rspCode", code);
        h.addProperty("rspDesc", desc);
        JsonObject res = new JsonObject();
        res.add("Header", h);
        return res;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** 数据中以 img/ 开头的地址补上本服务器地址 */
    private JsonElement withBase(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(withBase(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, withBase(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    /** 单色占位图，颜色由名称决定 */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(240, 150, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 150; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
