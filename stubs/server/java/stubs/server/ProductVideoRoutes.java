// Stand-in for the app's backend: the goods video endpoints of the swipe main screen (likes and
// counts, keeps, footprints, video comments).
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Goods videos from seed/productvideo.json: video_id, video_title, video_img, like_count (likes
 * before the run) and comments {cust_no, content, add_time}. A visitor (vid) likes a video once;
 * keeps are per visitor and goods (goods_commonid) with their own id; footprints record the goods
 * whose video a visitor played. Comments are posted by signed-in members, newest first.
 */
public class ProductVideoRoutes implements Routes {

    private MenyaServer server;
    private List<JSONObject> videos;
    private final Set<String> likes = new HashSet<String>();
    private final List<JSONObject> keeps = new ArrayList<JSONObject>();
    private final List<JSONObject> footprints = new ArrayList<JSONObject>();
    private int lastKeepId;

    @Override
    public void register(MenyaServer server) {
        this.server = server;
        server.route("GET", "zambia", this::options);
        server.route("POST", "zambia", this::like);
        server.route("POST", "collection", this::keep);
        server.route("PUT", "collection", this::unkeep);
        server.route("POST", "footprint", this::footprint);
        server.route("GET", "videoCommentItem", this::comments);
        server.route("POST", "videoCommentItem", this::comment);
        server.route("GET", "videoComment", this::myComments);
    }

    @Override
    public void reset() {
        videos = server.seed("productvideo").getJSONArray("videos").toJavaList(JSONObject.class);
        likes.clear();
        keeps.clear();
        footprints.clear();
        lastKeepId = 0;
    }

    private JSONObject options(Request request) {
        JSONObject video = video(request.text("videoId"));
        JSONObject keep = keep(request.text("vid"), request.text("goods_commonid"));
        JSONObject counts = new JSONObject(true);
        counts.put("videoCount", video.getIntValue("like_count") + likers(video.getString("video_id")));
        counts.put("videoCommentCount", video.getJSONArray("comments").size());
        counts.put("collectionId", keep == null ? 0 : keep.getIntValue("id"));
        return Envelope.success("OK", counts);
    }

    private JSONObject like(Request request) {
        String videoId = video(request.text("videoId")).getString("video_id");
        if (!likes.add(videoId + " " + request.text("vid"))) {
            throw new Envelope.Failure("已经赞过了");
        }
        return Envelope.success("点赞成功");
    }

    private JSONObject keep(Request request) {
        String goods = required(request, "goods_commonid");
        if (keep(request.text("vid"), goods) != null) {
            throw new Envelope.Failure("已经收藏过了");
        }
        JSONObject keep = new JSONObject(true);
        keep.put("id", ++lastKeepId);
        keep.put("vid", request.text("vid"));
        keep.put("goods_commonid", goods);
        keeps.add(keep);
        return Envelope.success("收藏成功");
    }

    /** PUT collection/{id}: the visitor's keep is taken back. */
    private JSONObject unkeep(Request request) {
        for (JSONObject keep : keeps) {
            if (keep.getString("id").equals(request.id) && keep.getString("vid").equals(request.text("vid"))) {
                keeps.remove(keep);
                return Envelope.success("已取消收藏");
            }
        }
        throw new Envelope.Failure("没有这个收藏");
    }

    private JSONObject footprint(Request request) {
        JSONObject footprint = new JSONObject(true);
        footprint.put("vid", request.text("vid"));
        footprint.put("goods_commonid", required(request, "goods_commonid"));
        footprints.add(footprint);
        return Envelope.success("OK");
    }

    private JSONObject comments(Request request) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object comment : video(request.text("videoId")).getJSONArray("comments")) {
            JSONObject member = server.area(MemberRoutes.class).member(((JSONObject) comment).getString("cust_no"));
            JSONObject item = new JSONObject(true);
            item.put("nick_name", member.getString("nick_name"));
            item.put("icon_path", member.getString("icon_path"));
            item.put("content", ((JSONObject) comment).getString("content"));
            item.put("add_time", ((JSONObject) comment).getString("add_time"));
            items.add(item);
        }
        return Envelope.list("VideoCommentItemResults", "VideoCommentItemResult", page(request, items));
    }

    private JSONObject comment(Request request) {
        String custNo = server.requireSession(request);
        JSONObject video = video(request.text("videoId"));
        String content = request.text("content").trim();
        if (content.isEmpty()) {
            throw new Envelope.Failure("说点什么吧");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("cust_no", custNo);
        comment.put("content", content);
        comment.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        video.getJSONArray("comments").add(0, comment);
        return Envelope.success("已发表");
    }

    /** The signed-in member's comments on goods videos, newest first. */
    private JSONObject myComments(Request request) {
        String custNo = server.requireSession(request);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject video : videos) {
            for (Object o : video.getJSONArray("comments")) {
                JSONObject comment = (JSONObject) o;
                if (comment.getString("cust_no").equals(custNo)) {
                    JSONObject item = new JSONObject(true);
                    item.put("video_id", video.getString("video_id"));
                    item.put("video_title", video.getString("video_title"));
                    item.put("video_img", video.getString("video_img"));
                    item.put("content", comment.getString("content"));
                    item.put("add_time", comment.getString("add_time"));
                    items.add(item);
                }
            }
        }
        items.sort((a, b) -> b.getString("add_time").compareTo(a.getString("add_time")));
        return Envelope.list("VideoCommentResults", "VideoCommentResult", page(request, items));
    }

    private JSONObject video(String videoId) {
        for (JSONObject video : videos) {
            if (video.getString("video_id").equals(videoId)) {
                return video;
            }
        }
        throw new Envelope.Failure("视频不存在");
    }

    private int likers(String videoId) {
        int count = 0;
        for (String like : likes) {
            if (like.startsWith(videoId + " ")) {
                count++;
            }
        }
        return count;
    }

    private JSONObject keep(String vid, String goods) {
        for (JSONObject keep : keeps) {
            if (keep.getString("vid").equals(vid) && keep.getString("goods_commonid").equals(goods)) {
                return keep;
            }
        }
        return null;
    }

    private static String required(Request request, String name) {
        if (request.text(name).isEmpty()) {
            throw new Envelope.Failure("缺少参数 " + name);
        }
        return request.text(name);
    }

    /** The items of page pageIndex (from 0) of pageSize items. */
    private static List<JSONObject> page(Request request, List<JSONObject> items) {
        int size = Integer.parseInt(request.text("pageSize"));
        int from = Math.min(items.size(), Integer.parseInt(request.text("pageIndex")) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }
}
