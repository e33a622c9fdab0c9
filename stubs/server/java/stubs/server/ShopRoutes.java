// Stand-in for the app's backend: the shop endpoints (goods classes, goods lists, details and
// search, hot words, the shop home's banner and events, goods comments, a video's goods, share).
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods from seed/shop.json: each with its class (cid), name, price, market price, sales, origin,
 * specs {goods_id (the skuId), spec_name, goods_price, goods_storage}, the VideoActivity video
 * (video_id) and the swipe screen's product video (product_video). Class "0" holds every goods;
 * hot sale lists them by sales. Comments per goods carry a rank ("1" good, "2" normal, "3" bad)
 * and image URLs; rank "0" asks for all and "99" for those with images. Lists are paged by
 * pageindex/pagesize (comments: pageIndex/pageSize), the first page being 0.
 */
public class ShopRoutes implements Routes {

    private static final String[] SPEC_COLORS = {"#FF7043", "#29B6F6", "#66BB6A", "#AB47BC"};

    private MenyaServer server;
    private JSONObject seed;
    private List<JSONObject> goods;
    private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();

    @Override
    public void register(MenyaServer server) {
        this.server = server;
        server.route("GET", "goods", this::goodsOrDetail);
        server.route("GET", "base.goods", this::detail);
        server.route("GET", "goods.category", request -> Envelope.list("CategoryLists", "CategoryList", seed.getJSONArray("classes")));
        server.route("GET", "hotsale", this::hotSale);
        server.route("GET", "goods.search", this::search);
        server.route("GET", "hot.search", this::hotWords);
        server.route("GET", "app.home", request -> Envelope.list("AppHomeResults", "AppHomeResult", seed.getJSONArray("events")));
        server.route("GET", "loop.app.home", request -> Envelope.list("AppHomeResults", "AppHomeResult", seed.getJSONArray("banners")));
        server.route("GET", "goodsComment", this::comments);
        server.route("GET", "goodsComment.count", this::commentCount);
        server.route("GET", "goods.video", this::videoGoods);
        server.route("GET", "goods.share", request -> Envelope.success("OK", seed.getJSONObject("share")));
    }

    @Override
    public void reset() {
        seed = server.seed("shop");
        goods = seed.getJSONArray("goods").toJavaList(JSONObject.class);
        comments.clear();
        JSONObject seeded = seed.getJSONObject("comments");
        for (String goodsId : seeded.keySet()) {
            comments.put(goodsId, seeded.getJSONArray(goodsId).toJavaList(JSONObject.class));
        }
    }

    /** The goods of the commonId as seeded; fails "商品不存在" when there is none. */
    public JSONObject goods(String commonId) {
        for (JSONObject item : goods) {
            if (item.getString("goods_commonid").equals(commonId)) {
                return item;
            }
        }
        throw new Envelope.Failure("商品不存在");
    }

    /**
     * The spec (SKU) of the skuId with its goods: goods_id, spec_name, goods_price, goods_storage,
     * goods_commonid, goods_name, goods_image. Fails "商品规格不存在" when there is none.
     */
    public JSONObject spec(String skuId) {
        for (JSONObject item : goods) {
            for (Object spec : item.getJSONArray("specs")) {
                if (((JSONObject) spec).getString("goods_id").equals(skuId)) {
                    JSONObject answer = new JSONObject(true);
                    answer.putAll((JSONObject) spec);
                    answer.put("goods_commonid", item.getString("goods_commonid"));
                    answer.put("goods_name", item.getString("goods_name"));
                    answer.put("goods_image", seed.getString("image"));
                    return answer;
                }
            }
        }
        throw new Envelope.Failure("商品规格不存在");
    }

    /** Keeps a member's comment on the goods, listed first from then on. */
    public void addComment(String goodsCommonId, String custNo, String rank, String content, boolean anonymous, List<String> images) {
        goods(goodsCommonId);
        JSONObject comment = new JSONObject(true);
        comment.put("cust_no", custNo);
        comment.put("anonymous", anonymous);
        comment.put("rank", rank);
        comment.put("content", content);
        comment.put("sys_reply", "");
        comment.put("images", images);
        commentsOf(goodsCommonId).add(0, comment);
    }

    /** GET goods lists the goods of a class (cid "0": all); GET goods/{id} is the detail. */
    private JSONObject goodsOrDetail(Request request) {
        if (request.id != null) {
            return detail(request);
        }
        String cid = request.text("cid");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : goods) {
            if (cid.equals("0") || item.getString("cid").equals(cid)) {
                found.add(item);
            }
        }
        return goodsPage(found, request);
    }

    private JSONObject hotSale(Request request) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(goods);
        sorted.sort(Comparator.comparingInt((JSONObject item) -> item.getIntValue("sales")).reversed());
        return goodsPage(sorted, request);
    }

    private JSONObject search(Request request) {
        String key = request.text("searchkey").trim();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : goods) {
            if (!key.isEmpty() && item.getString("goods_name").contains(key)) {
                found.add(item);
            }
        }
        return goodsPage(found, request);
    }

    private JSONObject videoGoods(Request request) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : goods) {
            if (request.text("video_id").equals(item.getString("product_video"))) {
                found.add(item);
            }
        }
        return goodsPage(found, request);
    }

    /** The hot words as {"SearchItems":{"SearchItem":[{"name":..}]}}. */
    private JSONObject hotWords(Request request) {
        JSONArray items = new JSONArray();
        for (Object word : seed.getJSONArray("hot_words")) {
            JSONObject item = new JSONObject();
            item.put("name", word);
            items.add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("SearchItems", wrap("SearchItem", items));
        return Envelope.success("OK", answer);
    }

    private JSONObject goodsPage(List<JSONObject> found, Request request) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject item : page(found, request.text("pageindex"), request.text("pagesize"))) {
            items.add(listItem(item));
        }
        return Envelope.list("GoodsList", "Goods", items);
    }

    private static <T> List<T> page(List<T> all, String index, String size) {
        int pageSize = size.isEmpty() ? 10 : Integer.parseInt(size);
        int from = (index.isEmpty() ? 0 : Integer.parseInt(index)) * pageSize;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** A goods as the lists send it, with its product video when it has one. */
    private JSONObject listItem(JSONObject item) {
        JSONObject answer = new JSONObject(true);
        answer.put("goods_commonid", item.getString("goods_commonid"));
        answer.put("goods_name", item.getString("goods_name"));
        answer.put("goods_image", seed.getString("image"));
        answer.put("goods_marketprice", item.getFloatValue("market"));
        answer.put("goods_saleprice", item.getFloatValue("price"));
        answer.put("goods_storage", String.valueOf(storage(item)));
        answer.put("iscollection", false);
        String video = item.getString("product_video");
        answer.put("video_id", video == null ? "0" : video);
        if (video != null) {
            int count = 0;
            for (JSONObject other : goods) {
                if (video.equals(other.getString("product_video"))) {
                    count++;
                }
            }
            answer.put("video_title", item.getString("goods_name"));
            answer.put("video_url", seed.getString("video_url"));
            answer.put("video_imgUrl1", seed.getString("image"));
            answer.put("video_imgUrl2", seed.getString("image"));
            answer.put("count", count);
            JSONObject anchor = new JSONObject();
            anchor.put("preview_img", seed.getString("image"));
            answer.put("Anchors", anchor);
        }
        return answer;
    }

    private JSONObject detail(Request request) {
        JSONObject item = goods(request.id);
        JSONObject answer = new JSONObject(true);
        String image = seed.getString("image");
        answer.put("goods_commonid", item.getString("goods_commonid"));
        answer.put("goods_name", item.getString("goods_name"));
        answer.put("goods_desc", "产地：" + item.getString("origin"));
        answer.put("goods_discount_desc", "");
        answer.put("goods_marketprice", item.getFloatValue("market"));
        answer.put("goods_saleprice", item.getFloatValue("price"));
        answer.put("origin_icon", image);
        answer.put("promise_imgUrl", image);
        answer.put("promise_link", "");
        answer.put("promise_name", "正品保证 产地直发");
        answer.put("prompt_name", "温馨提示");
        answer.put("prompt_value", "生鲜商品签收后不支持无理由退货");
        answer.put("video_id", item.getIntValue("video_id"));
        answer.put("is_buynow", !item.containsKey("is_buynow") || item.getBooleanValue("is_buynow"));

        JSONArray attrs = new JSONArray();
        JSONArray specs = new JSONArray();
        JSONArray specNames = new JSONArray();
        attrs.add(attr("产地", item.getString("origin")));
        for (Object value : item.getJSONArray("specs")) {
            JSONObject spec = new JSONObject(true);
            spec.putAll((JSONObject) value);
            spec.put("goods_image", image);
            spec.put("bg_color", android(SPEC_COLORS[specs.size() % SPEC_COLORS.length]));
            specs.add(spec);
            JSONObject name = new JSONObject();
            name.put("name", spec.getString("spec_name"));
            specNames.add(name);
        }
        attrs.add(attr("规格", specNames.size() + "种"));
        attrs.add(attr("库存", String.valueOf(storage(item))));
        answer.put("Attrs", wrap("Attr", attrs));
        answer.put("Speces", wrap("Spec", specs));
        answer.put("SpecAttrs", wrap("SpecAttr", specNames));
        JSONArray pictures = new JSONArray();
        for (int i = 0; i < 2; i++) {
            JSONObject picture = new JSONObject();
            picture.put("Url", image);
            pictures.add(picture);
        }
        answer.put("Pices", wrap("Pic", pictures));
        answer.put("goods_details", "<h3>" + item.getString("goods_name") + "</h3><p>产地：" + item.getString("origin")
                + "</p><img src=\"" + image + "\" />");
        return Envelope.success("OK", answer);
    }

    /** GET goodsComment/{goodsId}: the comments of the rank, a page at a time. */
    private JSONObject comments(Request request) {
        goods(request.id);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject comment : ofRank(request.id, request.text("rank"))) {
            JSONObject member = server.area(MemberRoutes.class).member(comment.getString("cust_no"));
            boolean anonymous = comment.getBooleanValue("anonymous");
            JSONObject item = new JSONObject(true);
            item.put("nick_name", anonymous ? "匿名用户" : member.getString("nick_name"));
            item.put("icon_path", anonymous ? seed.getString("image") : member.getString("icon_path"));
            item.put("content", comment.getString("content"));
            item.put("sys_reply", comment.getString("sys_reply"));
            JSONArray pictures = new JSONArray();
            for (Object url : comment.getJSONArray("images")) {
                JSONObject picture = new JSONObject();
                picture.put("smallUrl", url);
                picture.put("orignalUrl", url);
                pictures.add(picture);
            }
            item.put("Pices", wrap("Pic", pictures));
            items.add(item);
        }
        return Envelope.list("CommentsList", "Comments", page(items, request.text("pageIndex"), request.text("pageSize")));
    }

    /** GET goodsComment.count/{goodsId}: the share of good comments and the count of each tab. */
    private JSONObject commentCount(Request request) {
        goods(request.id);
        int all = ofRank(request.id, "0").size();
        int good = ofRank(request.id, "1").size();
        JSONArray counts = new JSONArray();
        counts.add(count("全部", all));
        counts.add(count("有图", ofRank(request.id, "99").size()));
        counts.add(count("好评", good));
        counts.add(count("中评", ofRank(request.id, "2").size()));
        counts.add(count("差评", ofRank(request.id, "3").size()));
        JSONObject answer = new JSONObject(true);
        answer.put("probability", (all == 0 ? 100 : good * 100 / all) + "%");
        answer.put("Attrs", wrap("Attr", counts));
        return Envelope.success("OK", answer);
    }

    private List<JSONObject> commentsOf(String goodsId) {
        if (!comments.containsKey(goodsId)) {
            comments.put(goodsId, new ArrayList<JSONObject>());
        }
        return comments.get(goodsId);
    }

    private List<JSONObject> ofRank(String goodsId, String rank) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject comment : commentsOf(goodsId)) {
            if (rank.equals("0") || rank.equals(comment.getString("rank"))
                    || rank.equals("99") && !comment.getJSONArray("images").isEmpty()) {
                found.add(comment);
            }
        }
        return found;
    }

    private static int storage(JSONObject item) {
        int total = 0;
        for (Object spec : item.getJSONArray("specs")) {
            total += ((JSONObject) spec).getIntValue("goods_storage");
        }
        return total;
    }

    /** A colour as Android's signed ARGB int. */
    private static int android(String color) {
        return (int) (0xFF000000L | Long.parseLong(color.substring(1), 16));
    }

    private static JSONObject attr(String name, String value) {
        JSONObject attr = new JSONObject(true);
        attr.put("Name", name);
        attr.put("Value", value);
        return attr;
    }

    private static JSONObject count(String name, int value) {
        JSONObject count = new JSONObject(true);
        count.put("name", name);
        count.put("value", String.valueOf(value));
        return count;
    }

    /** {"<element>":[..]}, the form AttrParser reads. */
    private static JSONObject wrap(String element, JSONArray items) {
        JSONObject holder = new JSONObject();
        holder.put(element, items);
        return holder;
    }
}
