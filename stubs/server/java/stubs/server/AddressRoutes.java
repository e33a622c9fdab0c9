// Stand-in for the app's backend: the member's delivery addresses and the region tree (province,
// city, area) the address editor picks from.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Regions and addresses from seed/addresses.json. A region is {id, name, children}; an address
 * keeps its member's cust_no and its three region ids, and is answered with the regions' names.
 * A member's list gives the default address first. The app's updateAddress sends DELETE
 * address/{id} with the form, setDefaultAddress PUT address/{id}, deleteExAddress DELETE
 * ex.address/{id}.
 */
public class AddressRoutes implements Routes {

    private MenyaServer server;
    private List<JSONObject> provinces;
    private List<JSONObject> addresses;
    private int nextId;

    @Override
    public void register(MenyaServer server) {
        this.server = server;
        server.route("GET", "address", this::list);
        server.route("POST", "address", this::add);
        server.route("DELETE", "address", this::update);
        server.route("PUT", "address", this::setDefault);
        server.route("DELETE", "ex.address", this::remove);
        server.route("GET", "ex.address", request -> regions(provinces));
        server.route("GET", "addressCode", this::children);
    }

    @Override
    public void reset() {
        JSONObject seed = server.seed("addresses");
        provinces = seed.getJSONArray("regions").toJavaList(JSONObject.class);
        addresses = seed.getJSONArray("addresses").toJavaList(JSONObject.class);
        nextId = 1;
        for (JSONObject address : addresses) {
            nextId = Math.max(nextId, address.getIntValue("id") + 1);
        }
    }

    /** The member's address with that id, or with a null id the default one, as the app reads it; null if none. */
    public JSONObject address(String custNo, String id) {
        for (JSONObject address : mine(custNo)) {
            if (id == null ? address.getBooleanValue("is_default") : address.getString("id").equals(id)) {
                return view(address);
            }
        }
        return null;
    }

    private List<JSONObject> mine(String custNo) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject address : addresses) {
            if (address.getString("cust_no").equals(custNo)) {
                mine.add(address.getBooleanValue("is_default") ? 0 : mine.size(), address);
            }
        }
        return mine;
    }

    private JSONObject list(Request request) {
        List<JSONObject> mine = mine(server.requireSession(request));
        int size = Integer.parseInt(request.params.getOrDefault("pageSize", "10"));
        int from = Integer.parseInt(request.params.getOrDefault("pageIndex", "0")) * size;
        List<JSONObject> page = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, mine.size()); i++) {
            page.add(view(mine.get(i)));
        }
        return Envelope.list("AddressResults", "AddressResult", page);
    }

    private JSONObject view(JSONObject address) {
        JSONObject province = region(provinces, address.getString("province_id"));
        JSONObject city = region(children(province), address.getString("city_id"));
        JSONObject area = region(children(city), address.getString("area_id"));
        JSONObject view = new JSONObject(true);
        view.put("id", address.getString("id"));
        view.put("link_name", address.getString("link_name"));
        view.put("mobile", address.getString("mobile"));
        view.put("province_id", province.getString("id"));
        view.put("province", province.getString("name"));
        view.put("city_id", city.getString("id"));
        view.put("city", city.getString("name"));
        view.put("area_id", area.getString("id"));
        view.put("area", area.getString("name"));
        view.put("address", address.getString("address"));
        view.put("cardId", address.getString("cardId"));
        view.put("is_default", address.getBooleanValue("is_default"));
        return view;
    }

    private JSONObject add(Request request) {
        JSONObject address = new JSONObject(true);
        address.put("id", String.valueOf(nextId++));
        address.put("cust_no", server.requireSession(request));
        fill(address, request);
        addresses.add(address);
        return Envelope.success("地址已保存");
    }

    private JSONObject update(Request request) {
        fill(own(request), request);
        return Envelope.success("地址已修改");
    }

    private JSONObject setDefault(Request request) {
        JSONObject address = own(request);
        address.put("is_default", true);
        makeOnlyDefault(address);
        return Envelope.success("已设为默认地址");
    }

    private JSONObject remove(Request request) {
        addresses.remove(own(request));
        return Envelope.success("地址已删除");
    }

    /** The form's fields into the address; the area must lie in the city, the city in the province. */
    private void fill(JSONObject address, Request request) {
        for (String key : new String[]{"link_name", "mobile", "address"}) {
            if (request.text(key).isEmpty()) {
                throw new Envelope.Failure("请填写完整的收货信息");
            }
        }
        JSONObject city = region(children(region(provinces, request.text("province_id"))), request.text("city_id"));
        if (region(children(city), request.text("area_id")) == null) {
            throw new Envelope.Failure("请选择所在地区");
        }
        for (String key : new String[]{"link_name", "mobile", "province_id", "city_id", "area_id", "address", "cardId"}) {
            address.put(key, request.text(key));
        }
        address.put("is_default", "1".equals(request.text("is_default")));
        makeOnlyDefault(address);
    }

    private void makeOnlyDefault(JSONObject address) {
        if (address.getBooleanValue("is_default")) {
            for (JSONObject other : mine(address.getString("cust_no"))) {
                other.put("is_default", other == address);
            }
        }
    }

    /** The signed-in member's address named by the path's id. */
    private JSONObject own(Request request) {
        String custNo = server.requireSession(request);
        for (JSONObject address : addresses) {
            if (address.getString("id").equals(request.id) && address.getString("cust_no").equals(custNo)) {
                return address;
            }
        }
        throw new Envelope.Failure("地址不存在");
    }

    private JSONObject children(Request request) {
        JSONObject parent = null;
        for (JSONObject province : provinces) {
            JSONObject found = province.getString("id").equals(request.text("parentId")) ? province
                    : region(children(province), request.text("parentId"));
            parent = found != null ? found : parent;
        }
        if (parent == null) {
            throw new Envelope.Failure("地区不存在");
        }
        return regions(children(parent));
    }

    private JSONObject regions(List<JSONObject> regions) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject region : regions) {
            JSONObject item = new JSONObject(true);
            item.put("id", region.getString("id"));
            item.put("name", region.getString("name"));
            items.add(item);
        }
        return Envelope.list("AddressCodeResults", "AddressCodeResult", items);
    }

    private static List<JSONObject> children(JSONObject region) {
        JSONArray children = region == null ? null : region.getJSONArray("children");
        return children == null ? new ArrayList<JSONObject>() : children.toJavaList(JSONObject.class);
    }

    private static JSONObject region(List<JSONObject> regions, String id) {
        for (JSONObject region : regions) {
            if (region.getString("id").equals(id)) {
                return region;
            }
        }
        return null;
    }
}
