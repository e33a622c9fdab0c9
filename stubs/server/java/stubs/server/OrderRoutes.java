// Stand-in for the app's backend: the order endpoints (pre-order and order from the cart, order
// list by status and counts, detail, cancel, confirm receipt, urge delivery, logistics by parcel,
// the payment data for Alipay or WeChat, comments on bought goods). It never completes a payment.
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Orders from seed/orders.json, each with its member (cust_no), orderStatus ("10" to pay, "20" to
 * ship, "30" shipped, "40" received, "0" cancelled), address, products {order_goods_id, skuId,
 * goods_commonid, goods_name, goods_image, goods_price, goods_num, goods_weight, spec_name,
 * has_comment}, its totals as the cart gave them, and once shipped its parcels {logisticsName,
 * wb_no, pakeageName, logistics [{date, text}], goods [order_goods_id]}. An order made from the
 * cart waits for payment; only cancel (10 -> 0) and confirm receipt (30 -> 40) move an order.
 */
public class OrderRoutes implements Routes {

    private MenyaServer server;
    private List<JSONObject> orders;
    private int nextId;

    @Override
    public void register(MenyaServer server) {
        this.server = server;
        server.route("POST", "orders.confirm", this::preOrder);
        server.route("POST", "orders", this::create);
        server.route("GET", "orders", this::listOrDetail);
        server.route("PUT", "orders", request -> move(request, "30", "40", "订单不是待收货状态"));
        server.route("DELETE", "orders", request -> move(request, "10", "0", "订单不能取消"));
        server.route("GET", "orders.logistics", this::logistics);
        server.route("GET", "member.orders.summary", this::counts);
        server.route("GET", "pushdelivery", this::urge);
        server.route("POST", "pay", this::pay);
        server.route("POST", "goodsComment", this::comment);
    }

    @Override
    public void reset() {
        orders = server.seed("orders").getJSONArray("orders").toJavaList(JSONObject.class);
        nextId = 1;
        for (JSONObject order : orders) {
            nextId = Math.max(nextId, order.getIntValue("orderid") + 1);
        }
    }

    /** The products of the member's order (with their skuId). */
    public List<JSONObject> products(String custNo, String orderId) {
        return order(custNo, orderId).getJSONArray("products").toJavaList(JSONObject.class);
    }

    /** The member's order; fails "订单不存在" when the member has no order of that id. */
    public JSONObject order(String custNo, String orderId) {
        for (JSONObject order : orders) {
            if (order.getString("orderid").equals(orderId) && order.getString("cust_no").equals(custNo)) {
                return order;
            }
        }
        throw new Envelope.Failure("订单不存在");
    }

    private JSONObject preOrder(Request request) {
        String custNo = server.requireSession(request);
        List<JSONObject> lines = server.area(CartRoutes.class).lines(custNo, request.text("cartIds"));
        JSONObject preOrder = server.area(CartRoutes.class).totals(custNo, lines);
        preOrder.put("cartIds", request.text("cartIds"));
        boolean customs = false;
        for (JSONObject line : lines) {
            customs |= line.getBooleanValue("customs");
        }
        preOrder.put("customs", customs);
        JSONObject address = server.area(AddressRoutes.class).address(custNo, null);
        preOrder.put("has_address", address != null);
        if (address != null) {
            preOrder.put("address_id", address.getString("id"));
            preOrder.put("link_name", address.getString("link_name"));
            preOrder.put("mobile", address.getString("mobile"));
            preOrder.put("address", fullAddress(address));
        }
        return Envelope.success("OK", preOrder);
    }

    /** Makes an order of the cart lines to the address, waiting for payment, and takes the lines out of the cart. */
    private JSONObject create(Request request) {
        String custNo = server.requireSession(request);
        CartRoutes cart = server.area(CartRoutes.class);
        List<JSONObject> lines = cart.lines(custNo, request.text("cartIds"));
        JSONObject address = request.text("addressId").isEmpty() ? null : server.area(AddressRoutes.class).address(custNo, request.text("addressId"));
        if (address == null) {
            throw new Envelope.Failure("请选择收货地址");
        }
        List<JSONObject> products = new ArrayList<JSONObject>();
        for (JSONObject line : lines) {
            if (line.getIntValue("num") > line.getIntValue("goods_storage")) {
                throw new Envelope.Failure(line.getString("goods_name") + " 库存不足");
            }
            JSONObject product = new JSONObject(true);
            product.put("order_goods_id", nextId + "-" + (products.size() + 1));
            for (String key : new String[]{"skuId", "goods_commonid", "goods_name", "goods_image", "goods_price", "goods_weight", "spec_name"}) {
                product.put(key, line.get(key));
            }
            product.put("goods_num", line.getIntValue("num"));
            product.put("has_comment", false);
            products.add(product);
        }
        JSONObject totals = cart.totals(custNo, lines);
        JSONObject order = new JSONObject(true);
        order.put("orderid", String.valueOf(nextId));
        order.put("orderno", "M" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", nextId++));
        order.put("cust_no", custNo);
        order.put("orderStatus", "10");
        order.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("payment", request.text("paymentWayCode"));
        order.put("link_name", address.getString("link_name"));
        order.put("mobile", address.getString("mobile"));
        order.put("address", fullAddress(address));
        order.put("totalfreight", totals.get("totalGoodsFreight"));
        order.put("discount_amount", totals.get("discount_amount"));
        order.put("products", products);
        orders.add(0, order);
        cart.removeOrdered(custNo, lines, true);
        JSONObject payInfo = new JSONObject(true);
        payInfo.put("orderid", order.getString("orderid"));
        payInfo.put("need_pay", totals.get("totalSalePrice"));
        payInfo.put("discount_amount", totals.get("discount_amount"));
        return Envelope.success("下单成功", payInfo);
    }

    /** GET orders lists the member's orders of a status ("99": all), newest first; GET orders/{id} is one order. */
    private JSONObject listOrDetail(Request request) {
        String custNo = server.requireSession(request);
        if (request.id != null) {
            JSONObject order = view(order(custNo, request.id));
            return Envelope.success("OK", order);
        }
        String status = request.text("statuses");
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject order : orders) {
            if (order.getString("cust_no").equals(custNo) && (status.equals("99") || order.getString("orderStatus").equals(status))) {
                mine.add(order);
            }
        }
        int size = Integer.parseInt(request.params.getOrDefault("pagesize", "10"));
        int from = Integer.parseInt(request.params.getOrDefault("pageindex", "0")) * size;
        List<JSONObject> page = new ArrayList<JSONObject>();
        for (int i = from; i < Math.min(from + size, mine.size()); i++) {
            page.add(view(mine.get(i)));
        }
        return Envelope.list("Orders", "Order", page);
    }

    private JSONObject view(JSONObject order) {
        JSONObject view = new JSONObject(true);
        for (String key : new String[]{"orderid", "orderno", "orderStatus", "createtime", "link_name", "mobile", "address", "totalfreight", "discount_amount"}) {
            view.put(key, order.get(key));
        }
        int count = 0;
        int weight = 0;
        double price = 0;
        boolean commented = true;
        List<JSONObject> products = order.getJSONArray("products").toJavaList(JSONObject.class);
        for (JSONObject product : products) {
            count += product.getIntValue("goods_num");
            weight += product.getIntValue("goods_num") * product.getIntValue("goods_weight");
            price += product.getIntValue("goods_num") * product.getDoubleValue("goods_price");
            commented &= product.getBooleanValue("has_comment");
        }
        view.put("goodscount", count);
        view.put("totalweight", weight);
        view.put("totalgoodsprice", CartRoutes.money(price));
        view.put("ordertotal", CartRoutes.money(price + order.getDoubleValue("totalfreight") - order.getDoubleValue("discount_amount")));
        view.put("orderEvaluation", commented);
        view.put("Products", CartRoutes.map("Product", products));
        return view;
    }

    private JSONObject move(Request request, String from, String to, String refusal) {
        JSONObject order = order(server.requireSession(request), request.id);
        if (!order.getString("orderStatus").equals(from)) {
            throw new Envelope.Failure(refusal);
        }
        order.put("orderStatus", to);
        return Envelope.success("OK");
    }

    /** Reminds the seller to ship the member's order waiting for shipment; the order keeps how often it was urged. */
    private JSONObject urge(Request request) {
        JSONObject order = order(server.requireSession(request), request.text("orderid"));
        if (!order.getString("orderStatus").equals("20")) {
            throw new Envelope.Failure("订单不是待发货状态");
        }
        order.put("urged", order.getIntValue("urged") + 1);
        return Envelope.success("已提醒卖家尽快发货");
    }

    private JSONObject logistics(Request request) {
        JSONObject order = order(server.requireSession(request), request.id);
        if (!order.containsKey("parcels")) {
            throw new Envelope.Failure("订单还未发货");
        }
        List<JSONObject> parcels = new ArrayList<JSONObject>();
        List<JSONObject> products = order.getJSONArray("products").toJavaList(JSONObject.class);
        for (JSONObject parcel : order.getJSONArray("parcels").toJavaList(JSONObject.class)) {
            List<JSONObject> goods = new ArrayList<JSONObject>();
            for (JSONObject product : products) {
                if (parcel.getJSONArray("goods").contains(product.getString("order_goods_id"))) {
                    goods.add(product);
                }
            }
            JSONObject view = new JSONObject(true);
            view.put("pakeageName", parcel.getString("pakeageName"));
            view.put("logisticsName", parcel.getString("logisticsName"));
            view.put("wb_no", parcel.getString("wb_no"));
            view.put("logistics", CartRoutes.map("logistic", parcel.getJSONArray("logistics")));
            view.put("goods", CartRoutes.map("good", goods));
            parcels.add(view);
        }
        return Envelope.list("pakeages", "pakeage", parcels);
    }

    private JSONObject counts(Request request) {
        String custNo = server.requireSession(request);
        int[] counts = new int[4];
        for (JSONObject order : orders) {
            if (order.getString("cust_no").equals(custNo)) {
                switch (order.getString("orderStatus")) {
                    case "10": counts[0]++; break;
                    case "20": counts[1]++; break;
                    case "30": counts[2]++; break;
                    case "40": counts[3] += view(order).getBooleanValue("orderEvaluation") ? 0 : 1; break;
                }
            }
        }
        JSONObject answer = Envelope.success("OK");
        answer.put("payCounts", counts[0]);
        answer.put("sendCounts", counts[1]);
        answer.put("receiveCounts", counts[2]);
        answer.put("commentCounts", counts[3]);
        return answer;
    }

    /**
     * The data the app hands to the Alipay or WeChat app for an order waiting for payment. The
     * order stays unpaid: no payment reaches this server.
     */
    private JSONObject pay(Request request) {
        JSONObject order = order(server.requireSession(request), request.id);
        if (!order.getString("orderStatus").equals("10")) {
            throw new Envelope.Failure("订单不是待付款状态");
        }
        String total = String.format("%.2f", view(order).getDoubleValue("ordertotal"));
        String message;
        if (request.text("channelCode").equals("alipay")) {
            String info = "partner=\"2088000000000000\"&out_trade_no=\"" + order.getString("orderno") + "\"&subject=\"菜芽订单\"&total_fee=\"" + total + "\"";
            // Alipay checks sign against sign_type using the merchant's RSA key. Here sign is only
            // the hex of the info string's Java hashCode, so it is no RSA signature, and the
            // Alipay app would not accept it as one.
            message = info + "&sign=\"" + Integer.toHexString(info.hashCode()) + "\"&sign_type=\"RSA\"";
        } else if (request.text("channelCode").equals("wx")) {
            JSONObject req = new JSONObject(true);
            req.put("appid", "wx0000000000000000");
            req.put("partnerid", "1900000000");
            req.put("prepayid", "wx" + order.getString("orderno"));
            req.put("package", "Sign=WXPay");
            req.put("noncestr", Long.toHexString(System.nanoTime()));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay computes sign from the order fields and the merchant's key. Here it is
            // the hex of this JSON text's Java hashCode, which uses no key, so WeChat would not
            // verify it.
            req.put("sign", Integer.toHexString(req.toJSONString().hashCode()));
            message = req.toJSONString();
        } else {
            throw new Envelope.Failure("不支持的支付方式");
        }
        order.put("payment", request.text("channelCode"));
        JSONObject answer = Envelope.success("OK");
        answer.put("payment_msg", message);
        return answer;
    }

    /** A comment on a received product, once; its uploaded images are kept with it in the shop. */
    private JSONObject comment(Request request) {
        String custNo = server.requireSession(request);
        JSONObject order = order(custNo, request.text("orderId"));
        if (!order.getString("orderStatus").equals("40")) {
            throw new Envelope.Failure("确认收货后才能评价");
        }
        for (Object item : order.getJSONArray("products")) {
            JSONObject product = (JSONObject) item;
            if (product.getString("order_goods_id").equals(request.text("orderGoodsId"))) {
                if (product.getBooleanValue("has_comment")) {
                    throw new Envelope.Failure("这件商品已经评价过了");
                }
                List<String> images = new ArrayList<String>();
                for (byte[] file : request.files) {
                    images.add(server.saveUpload(file, "png"));
                }
                server.area(ShopRoutes.class).addComment(product.getString("goods_commonid"), custNo, request.text("rank"),
                        request.text("content"), "1".equals(request.text("isAnonymous")), images);
                product.put("has_comment", true);
                return Envelope.success("发表成功");
            }
        }
        throw new Envelope.Failure("订单里没有这件商品");
    }

    private static String fullAddress(JSONObject address) {
        return address.getString("province") + address.getString("city") + address.getString("area") + address.getString("address");
    }
}
