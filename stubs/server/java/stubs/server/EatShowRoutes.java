// Stand-in for the app's backend: the eat-show endpoints (menus, their banners, labels and videos
// sorted hot or new, hot search keys and the video search).
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Menus, banner images and labels per menu, videos and hot search keys from seed/eatshow.json
 * (a video without its own image, preview or file takes the seed's "media" ones). A video's author
 * name and icon come from the member area. Pages are 0-based (pageindex,
 * pagesize); orderby "hot" sorts by likes then views, "new" by add_time.
 */
public class EatShowRoutes implements Routes {

    private MenyaServer server;
    private JSONObject seed;
    private List<JSONObject> videos;

    @Override
    public void register(MenyaServer server) {
        this.server = server;
        server.route("GET", "gc.menu", this::menus);
        server.route("GET", "gc.menu.loop.img", this::loopImages);
        server.route("GET", "gc.menu.label", this::labels);
        server.route("GET", "gc.menu.video", this::menuVideos);
        server.route("GET", "gc.search.hotkey", this::hotKeys);
        server.route("GET", "gc.video.search", this::search);
    }

    @Override
    public void reset() {
        seed = server.seed("eatshow");
        videos = seed.getJSONArray("videos").toJavaList(JSONObject.class);
        for (JSONObject video : videos) {
            for (String field : seed.getJSONObject("media").keySet()) {
                video.putIfAbsent(field, seed.getJSONObject("media").get(field));
            }
        }
    }

    /** The eat-show videos, for areas that show the same videos. */
    public List<JSONObject> videos() {
        return videos;
    }

    private JSONObject menus(Request request) {
        return Envelope.list("menuItems", "menuItem", seed.getJSONArray("menus"));
    }

    private JSONObject loopImages(Request request) {
        List<JSONObject> images = new ArrayList<JSONObject>();
        for (Object url : perMenu("loop_images", request)) {
            JSONObject image = new JSONObject();
            image.put("img", url);
            images.add(image);
        }
        return Envelope.list("imgItems", "imgItem", images);
    }

    private JSONObject labels(Request request) {
        List<JSONObject> labels = new ArrayList<JSONObject>();
        for (Object name : perMenu("labels", request)) {
            JSONObject label = new JSONObject();
            label.put("label_name", name);
            labels.add(label);
        }
        return Envelope.list("labelItems", "labelItem", labels);
    }

    private JSONObject menuVideos(Request request) {
        String menuId = request.text("menu_id");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject video : videos) {
            if (video.getString("menu_id").equals(menuId)) {
                found.add(video);
            }
        }
        String order = request.text("orderby");
        if (order.equals("new")) {
            found.sort(Comparator.comparing((JSONObject v) -> v.getString("add_time")).reversed());
        } else if (order.equals("hot")) {
            found.sort(Comparator.comparing((JSONObject v) -> v.getIntValue("enjoy_num"))
                    .thenComparing(v -> v.getIntValue("look_num")).reversed());
        } else {
            throw new Envelope.Failure("未知的排序: " + order);
        }
        return page(found, request);
    }

    private JSONObject hotKeys(Request request) {
        List<JSONObject> keys = new ArrayList<JSONObject>();
        for (Object name : seed.getJSONArray("hot_keys")) {
            JSONObject key = new JSONObject();
            key.put("key_name", name);
            keys.add(key);
        }
        return Envelope.list("hotKeyItems", "hotKeyItem", keys);
    }

    /** Videos whose title, remark or one of its labels holds the key. */
    private JSONObject search(Request request) {
        String key = request.text("searchkey").trim();
        if (key.isEmpty()) {
            throw new Envelope.Failure("请输入关键字");
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject video : videos) {
            if (video.getString("video_title").contains(key) || video.getString("video_remark").contains(key)
                    || video.getJSONArray("labels").contains(key)) {
                found.add(video);
            }
        }
        return page(found, request);
    }

    private List<Object> perMenu(String field, Request request) {
        List<Object> values = seed.getJSONObject(field).getJSONArray(request.text("menu_id"));
        return values == null ? new ArrayList<Object>() : values;
    }

    private JSONObject page(List<JSONObject> found, Request request) {
        int index = Integer.parseInt(request.text("pageindex"));
        int size = Integer.parseInt(request.text("pagesize"));
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = index * size; i < found.size() && i < (index + 1) * size; i++) {
            JSONObject item = new JSONObject(true);
            item.putAll(found.get(i));
            JSONObject author = server.area(MemberRoutes.class).member(item.getString("cust_no"));
            item.put("nick_name", author.getString("nick_name"));
            item.put("icon_path", author.getString("icon_path"));
            items.add(item);
        }
        return Envelope.list("videoItems", "videoItem", items);
    }
}
