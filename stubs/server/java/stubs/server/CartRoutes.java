// Stand-in for the app's backend: the cart endpoints (a member's or a visitor's cart lines, adding,
// quantities, removing, buying an order again) and the totals of the checked lines.
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart lines from seed/cart.json, kept per custNo (a member's cust_no, or the vid a visitor's app
 * sends): {id, skuId, num}, shown with their spec from ShopRoutes (name, price, storage, image,
 * goods_weight in grams, and the goods' customs flag). Totals of the given lines: freight
 * costs per_kg for each started kilogram unless the goods cost free_from or more (or weigh
 * nothing); the discount rules (over, amount) and the member's coupons take off at most the
 * whole total.
 */
public class CartRoutes implements Routes {

    private MenyaServer server;
    private JSONObject seed;
    private final Map<String, List<JSONObject>> carts = new HashMap<String, List<JSONObject>>();
    private final Map<String, List<JSONObject>> coupons = new HashMap<String, List<JSONObject>>();
    private int nextId;

    @Override
    public void register(MenyaServer server) {
        this.server = server;
        server.route("GET", "cart", this::list);
        server.route("POST", "cart", this::add);
        server.route("DELETE", "cart", this::setNum);
        server.route("PUT", "cart", this::remove);
        server.route("GET", "ex.cart", request -> Envelope.success("OK", map("count", cart(request.text("custNo")).size())));
        server.route("POST", "goods.freight", request -> Envelope.success("OK", totals(request.text("custNo"), lines(request.text("custNo"), request.text("cartIds")))));
    }

    @Override
    public void reset() {
        seed = server.seed("cart");
        carts.clear();
        coupons.clear();
        nextId = 1;
        JSONObject seeded = seed.getJSONObject("carts");
        for (String custNo : seeded.keySet()) {
            List<JSONObject> lines = seeded.getJSONArray(custNo).toJavaList(JSONObject.class);
            carts.put(custNo, lines);
            for (JSONObject line : lines) {
                nextId = Math.max(nextId, line.getIntValue("id") + 1);
            }
        }
        JSONObject seededCoupons = seed.getJSONObject("coupons");
        for (String custNo : seededCoupons.keySet()) {
            coupons.put(custNo, seededCoupons.getJSONArray(custNo).toJavaList(JSONObject.class));
        }
    }

    /** The custNo's lines of the comma separated cart ids, as the app reads them; fails "请选择商品" when none is found. */
    public List<JSONObject> lines(String custNo, String cartIds) {
        List<String> ids = Arrays.asList(cartIds.split(","));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject line : cart(custNo)) {
            if (ids.contains(line.getString("id"))) {
                found.add(view(custNo, line));
            }
        }
        if (found.isEmpty()) {
            throw new Envelope.Failure("请选择商品");
        }
        return found;
    }

    /** Takes the ordered lines out of the cart, and the member's coupons that the order used. */
    public void removeOrdered(String custNo, List<JSONObject> lines, boolean couponsUsed) {
        for (JSONObject line : lines) {
            cart(custNo).removeIf(item -> item.getString("id").equals(line.getString("id")));
        }
        if (couponsUsed) {
            coupons.remove(custNo);
        }
    }

    /**
     * totalGoodsCount, totalGoodsPrice, totalGoodsWeight, totalGoodsFreight, discount_amount,
     * totalSalePrice and the Discounts applied ({"Discount":[{Name, Amount}]}).
     */
    public JSONObject totals(String custNo, List<JSONObject> lines) {
        int count = 0;
        int weight = 0;
        double price = 0;
        for (JSONObject line : lines) {
            count += line.getIntValue("num");
            weight += line.getIntValue("num") * line.getIntValue("goods_weight");
            price += line.getIntValue("num") * line.getDoubleValue("goods_price");
        }
        JSONObject freight = seed.getJSONObject("freight");
        double fee = price >= freight.getDoubleValue("free_from") ? 0 : freight.getDoubleValue("per_kg") * Math.ceil(weight / 1000.0);
        List<JSONObject> discounts = new ArrayList<JSONObject>();
        double discount = 0;
        for (Object rule : seed.getJSONArray("discounts")) {
            if (price >= ((JSONObject) rule).getDoubleValue("over")) {
                discounts.add(discount(((JSONObject) rule).getString("name"), ((JSONObject) rule).getDoubleValue("amount")));
            }
        }
        discounts.addAll(coupons.containsKey(custNo) ? coupons.get(custNo) : new ArrayList<JSONObject>());
        for (JSONObject item : discounts) {
            discount += item.getDoubleValue("Amount");
        }
        discount = Math.min(discount, price + fee);
        JSONObject totals = new JSONObject(true);
        totals.put("totalGoodsCount", count);
        totals.put("totalGoodsPrice", money(price));
        totals.put("totalGoodsWeight", weight);
        totals.put("totalGoodsFreight", money(fee));
        totals.put("discount_amount", money(discount));
        totals.put("totalSalePrice", money(price + fee - discount));
        totals.put("Discounts", map("Discount", discounts));
        return totals;
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private List<JSONObject> cart(String custNo) {
        if (!carts.containsKey(custNo)) {
            carts.put(custNo, new ArrayList<JSONObject>());
        }
        return carts.get(custNo);
    }

    private JSONObject view(String custNo, JSONObject line) {
        ShopRoutes shop = server.area(ShopRoutes.class);
        JSONObject spec = shop.spec(line.getString("skuId"));
        JSONObject goods = shop.goods(spec.getString("goods_commonid"));
        JSONObject view = new JSONObject(true);
        view.put("id", line.getString("id"));
        view.put("custNo", custNo);
        view.put("skuId", line.getString("skuId"));
        view.put("goods_commonid", spec.getString("goods_commonid"));
        view.put("goods_name", spec.getString("goods_name"));
        view.put("spec_name", spec.getString("spec_name"));
        view.put("goods_image", spec.getString("goods_image"));
        view.put("goods_price", spec.getDoubleValue("goods_price"));
        view.put("goods_marketprice", goods.getDoubleValue("market"));
        view.put("goods_storage", spec.getIntValue("goods_storage"));
        view.put("goods_weight", spec.getIntValue("goods_weight"));
        view.put("customs", goods.getBooleanValue("customs"));
        view.put("num", line.getIntValue("num"));
        return view;
    }

    private JSONObject list(Request request) {
        String custNo = request.text("custNo");
        int size = Integer.parseInt(request.params.getOrDefault("pageSize", "10"));
        int from = Integer.parseInt(request.params.getOrDefault("pageIndex", "0")) * size;
        List<JSONObject> cart = cart(custNo);
        List<JSONObject> page = new ArrayList<JSONObject>();
        for (int i = from; i < Math.min(from + size, cart.size()); i++) {
            page.add(view(custNo, cart.get(i)));
        }
        return Envelope.list("CartItems", "CartItem", page);
    }

    /** Adds num of the skuId (to its line if there is one), within its storage; with an orderId, the member's order again. */
    private JSONObject add(Request request) {
        if (request.param("orderId") != null) {
            String custNo = server.requireSession(request);
            for (JSONObject product : server.area(OrderRoutes.class).products(custNo, request.text("orderId"))) {
                addLine(custNo, product.getString("skuId"), product.getIntValue("goods_num"));
            }
            return Envelope.success("已加入购物车");
        }
        String custNo = request.text("custNo");
        String skuId = request.text("skuId");
        int num = Integer.parseInt(request.params.getOrDefault("num", "1"));
        JSONObject line = addLine(custNo, skuId, num);
        if (line.getIntValue("num") > server.area(ShopRoutes.class).spec(skuId).getIntValue("goods_storage")) {
            line.put("num", line.getIntValue("num") - num);
            cart(custNo).removeIf(item -> item.getIntValue("num") < 1);
            throw new Envelope.Failure("库存不足");
        }
        return Envelope.success("已加入购物车");
    }

    private JSONObject addLine(String custNo, String skuId, int num) {
        server.area(ShopRoutes.class).spec(skuId);
        for (JSONObject line : cart(custNo)) {
            if (line.getString("skuId").equals(skuId)) {
                line.put("num", line.getIntValue("num") + num);
                return line;
            }
        }
        JSONObject line = new JSONObject(true);
        line.put("id", String.valueOf(nextId++));
        line.put("skuId", skuId);
        line.put("num", num);
        cart(custNo).add(line);
        return line;
    }

    /** DELETE cart/{id} with skuId and num sets the line's quantity, from 1 up to the storage. */
    private JSONObject setNum(Request request) {
        JSONObject line = line(request.text("custNo"), request.id);
        int num = Integer.parseInt(request.text("num"));
        if (num < 1 || num > server.area(ShopRoutes.class).spec(line.getString("skuId")).getIntValue("goods_storage")) {
            throw new Envelope.Failure("库存不足");
        }
        line.put("num", num);
        return Envelope.success("OK");
    }

    /** PUT cart/{ids} takes the lines out of the cart. */
    private JSONObject remove(Request request) {
        List<JSONObject> cart = cart(request.text("custNo"));
        for (String id : String.valueOf(request.id).split(",")) {
            cart.remove(line(request.text("custNo"), id));
        }
        return Envelope.success("已删除");
    }

    private JSONObject line(String custNo, String id) {
        for (JSONObject line : cart(custNo)) {
            if (line.getString("id").equals(id)) {
                return line;
            }
        }
        throw new Envelope.Failure("购物车里没有这件商品");
    }

    private static JSONObject discount(String name, double amount) {
        JSONObject discount = new JSONObject(true);
        discount.put("Name", name);
        discount.put("Amount", amount);
        return discount;
    }
}
