// Stand-in for the app's backend: the video community endpoints (home list, video detail and
// counts, comments, likes, follows, members' pages, reports, the upload token, topics and uploads)
// and the upload host of the video cloud (Qiniu's form upload, POST /).
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Videos (the eat-show area's, then seed/videos.json's), comments, likes ("cust_no video_id") and follows ("follower followed") from
 * seed/videos.json. A video is shown in the home banner when its is_loop is "1". Upload tokens
 * from gc.upload.token let a file be posted to the cloud stand-in; its key then names the video
 * that gc.upload.video publishes, with the uploaded cover.
 */
public class VideoRoutes implements Routes {

    private MenyaServer server;
    private List<JSONObject> videos;
    private List<JSONObject> comments;
    private Set<String> enjoys;
    private Set<String> follows;
    private List<String> labels;
    private final Set<String> tokens = new HashSet<String>();
    private final Map<String, String> uploads = new HashMap<String, String>();
    private int nextId;

    @Override
    public void register(MenyaServer server) {
        this.server = server;
        server.route("GET", "index", this::index);
        server.route("GET", "index.video", this::video);
        server.route("PUT", "index.video", this::deleteVideo);
        server.route("GET", "video.count", this::count);
        server.route("GET", "gc.video.comment", this::comments);
        server.route("POST", "gc.video.comment", this::comment);
        server.route("POST", "gc.video.enjoy", this::enjoy);
        server.route("PUT", "gc.video.enjoy", this::cancelEnjoy);
        server.route("POST", "gc.member.fans", this::follow);
        server.route("GET", "gc.member.fans", this::followed);
        server.route("PUT", "gc.member.fans", this::unfollow);
        server.route("GET", "gc.myself", this::myself);
        server.route("GET", "gc.my.video", this::memberVideos);
        server.route("GET", "gc.enjoy.myvideo", this::enjoyedVideos);
        server.route("GET", "gc.myvideo.comment", this::memberComments);
        server.route("POST", "gc.report", this::report);
        server.route("GET", "gc.upload.token", this::token);
        server.route("GET", "gc.upload.videolabel", this::labels);
        server.route("POST", "gc.upload.video", this::publish);
        server.route("POST", "/", this::cloudUpload);
    }

    @Override
    public void reset() {
        JSONObject seed = server.seed("videos");
        videos = new ArrayList<JSONObject>();
        for (JSONObject shown : server.area(EatShowRoutes.class).videos()) {
            JSONObject video = new JSONObject(true);
            for (String field : new String[]{"video_id", "cust_no", "video_url", "video_img", "menu_id", "look_num", "wide", "high"}) {
                video.put(field, shown.getString(field));
            }
            video.put("title", shown.getString("video_title"));
            video.put("remark", shown.getString("video_remark"));
            video.put("share_url", "http://m.share.example/video?id=" + shown.getString("video_id"));
            video.put("goods_commonid", "");
            video.put("is_loop", "");
            videos.add(video);
        }
        videos.addAll(seed.getJSONArray("videos").toJavaList(JSONObject.class));
        comments = seed.getJSONArray("comments").toJavaList(JSONObject.class);
        enjoys = new LinkedHashSet<String>(seed.getJSONArray("enjoys").toJavaList(String.class));
        follows = new LinkedHashSet<String>(seed.getJSONArray("follows").toJavaList(String.class));
        labels = seed.getJSONArray("labels").toJavaList(String.class);
        tokens.clear();
        uploads.clear();
        nextId = 2001;
    }

    /** The videos not deleted, newest first. */
    public List<JSONObject> videos() {
        List<JSONObject> shown = new ArrayList<JSONObject>();
        for (JSONObject video : videos) {
            if (!video.getBooleanValue("deleted")) {
                shown.add(0, video);
            }
        }
        return shown;
    }

    /** A video as the app's video lists read it (EatShowVideoListBean). */
    public JSONObject listItem(JSONObject video) {
        JSONObject item = new JSONObject(true);
        JSONObject author = author(video);
        for (String field : new String[]{"video_id", "cust_no", "video_url", "video_img", "wide", "high", "menu_id"}) {
            item.put(field, video.get(field));
        }
        item.put("video_title", video.get("title"));
        item.put("video_remark", video.get("remark"));
        item.put("preview_img", video.get("video_img"));
        item.put("nick_name", author.get("nick_name"));
        item.put("icon_path", author.get("icon_path"));
        item.put("look_num", video.getIntValue("look_num"));
        item.put("enjoy_num", enjoyCount(video.getString("video_id")));
        item.put("comment_num", commentsOf(video.getString("video_id")).size());
        item.put("fans_num", fansCount(video.getString("cust_no")));
        return item;
    }

    private JSONObject index(Request request) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject video : videos()) {
            if (video.getString("is_loop").equals(request.text("is_loop"))) {
                JSONObject item = new JSONObject(true);
                item.put("video_id", video.get("video_id"));
                item.put("img", video.get("video_img"));
                item.put("nick_name", author(video).get("nick_name"));
                item.put("title", video.get("title"));
                item.put("video_url", video.get("video_url"));
                items.add(item);
            }
        }
        return Envelope.list("items", "item", page(items, request));
    }

    /** The detail of a video; each fetch counts as one play. */
    private JSONObject video(Request request) {
        JSONObject video = existing(request.id);
        video.put("look_num", video.getIntValue("look_num") + 1);
        JSONObject detail = new JSONObject(true);
        for (String field : new String[]{"video_url", "video_img", "title", "remark", "share_url", "goods_commonid"}) {
            detail.put(field, video.getString(field));
        }
        detail.put("goodsCount", video.getString("goods_commonid").isEmpty() ? "0" : "1");
        return Envelope.success("OK", detail);
    }

    private JSONObject deleteVideo(Request request) {
        JSONObject video = existing(request.id);
        if (!video.getString("cust_no").equals(server.requireSession(request))) {
            throw new Envelope.Failure("只能删除自己的视频");
        }
        video.put("deleted", true);
        return Envelope.success("删除成功");
    }

    private JSONObject count(Request request) {
        JSONObject video = existing(request.id);
        String viewer = request.text("cust_no");
        String author = video.getString("cust_no");
        String videoId = video.getString("video_id");
        JSONObject count = new JSONObject(true);
        count.put("cust_no", author);
        count.put("nick_name", author(video).get("nick_name"));
        count.put("icon_path", author(video).get("icon_path"));
        count.put("fans_num", String.valueOf(fansCount(author)));
        count.put("look_num", video.getString("look_num"));
        count.put("enjoy_num", String.valueOf(enjoyCount(videoId)));
        count.put("comment_num", String.valueOf(commentsOf(videoId).size()));
        count.put("is_gz", follows.contains(viewer + " " + author));
        count.put("is_zan", enjoys.contains(viewer + " " + videoId));
        return Envelope.success("OK", count);
    }

    private JSONObject comments(Request request) {
        existing(request.text("video_id"));
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject comment : commentsOf(request.text("video_id"))) {
            JSONObject member = member(comment.getString("cust_no"));
            JSONObject item = new JSONObject(true);
            item.put("id", comment.get("id"));
            item.put("video_id", comment.get("video_id"));
            item.put("be_cust_no", comment.get("cust_no"));
            item.put("nick_name", member.get("nick_name"));
            item.put("icon_path", member.get("icon_path"));
            item.put("content", comment.get("content"));
            item.put("add_time", comment.get("add_time"));
            items.add(item);
        }
        return Envelope.list("commentItems", "commentItem", page(items, request));
    }

    private JSONObject comment(Request request) {
        String custNo = server.requireSession(request);
        JSONObject video = existing(request.text("video_id"));
        if (request.text("content").trim().isEmpty()) {
            throw new Envelope.Failure("请输入评论内容");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(nextId++));
        comment.put("video_id", video.getString("video_id"));
        comment.put("cust_no", custNo);
        comment.put("content", request.text("content").trim());
        comment.put("add_time", now());
        comments.add(comment);
        return Envelope.success("评论成功");
    }

    private JSONObject enjoy(Request request) {
        String key = server.requireSession(request) + " " + existing(request.text("video_id")).getString("video_id");
        if (!enjoys.add(key)) {
            throw new Envelope.Failure("已经赞过了");
        }
        return Envelope.success("点赞成功");
    }

    private JSONObject cancelEnjoy(Request request) {
        String key = server.requireSession(request) + " " + existing(request.text("video_id")).getString("video_id");
        if (!enjoys.remove(key)) {
            throw new Envelope.Failure("还没有赞过");
        }
        return Envelope.success("已取消点赞");
    }

    private JSONObject follow(Request request) {
        String custNo = server.requireSession(request);
        String followed = member(request.text("be_cust_no")).getString("cust_no");
        if (followed.equals(custNo)) {
            throw new Envelope.Failure("不能关注自己");
        }
        if (!follows.add(custNo + " " + followed)) {
            throw new Envelope.Failure("已经关注过了");
        }
        return Envelope.success("关注成功");
    }

    private JSONObject followed(Request request) {
        String custNo = server.requireSession(request);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (String follow : follows) {
            String[] pair = follow.split(" ");
            if (pair[0].equals(custNo)) {
                JSONObject member = member(pair[1]);
                JSONObject item = new JSONObject(true);
                item.put("id", follow);
                item.put("be_cust_no", pair[1]);
                item.put("nick_name", member.get("nick_name"));
                item.put("icon_path", member.get("icon_path"));
                item.put("sex", "女".equals(member.getString("sex")) ? "0" : "1");
                item.put("status", "1");
                items.add(0, item);
            }
        }
        return Envelope.list("fansItems", "fansItem", page(items, request));
    }

    private JSONObject unfollow(Request request) {
        if (!follows.remove(server.requireSession(request) + " " + request.text("be_cust_no"))) {
            throw new Envelope.Failure("还没有关注");
        }
        return Envelope.success("已取消关注");
    }

    /** A member's page: cust_no is the member shown, my_cust_no the viewer ("" when signed out). */
    private JSONObject myself(Request request) {
        JSONObject member = member(request.text("cust_no"));
        String custNo = member.getString("cust_no");
        int following = 0;
        for (String follow : follows) {
            if (follow.startsWith(custNo + " ")) {
                following++;
            }
        }
        int videoCount = 0;
        for (JSONObject video : videos()) {
            if (video.getString("cust_no").equals(custNo)) {
                videoCount++;
            }
        }
        JSONObject self = new JSONObject(true);
        for (String field : new String[]{"cust_no", "nick_name", "icon_path", "signature"}) {
            self.put(field, member.getString(field));
        }
        self.put("hot_video_count", String.valueOf(videoCount));
        self.put("gz_num", String.valueOf(following));
        self.put("fans_num", String.valueOf(fansCount(custNo)));
        self.put("enjoy_video_num", String.valueOf(enjoyed(custNo).size()));
        self.put("video_comment_count", String.valueOf(commentsBy(custNo).size()));
        self.put("is_gz", follows.contains(request.text("my_cust_no") + " " + custNo));
        return Envelope.success("OK", self);
    }

    private JSONObject memberVideos(Request request) {
        String custNo = member(request.text("cust_no")).getString("cust_no");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject video : videos()) {
            if (video.getString("cust_no").equals(custNo)) {
                items.add(listItem(video));
            }
        }
        return Envelope.list("videoItems", "videoItem", page(items, request));
    }

    private JSONObject enjoyedVideos(Request request) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject video : enjoyed(server.requireSession(request))) {
            items.add(videoItem(video, null));
        }
        return Envelope.list("videoItems", "videoItem", page(items, request));
    }

    private JSONObject memberComments(Request request) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject comment : commentsBy(server.requireSession(request))) {
            items.add(videoItem(find(comment.getString("video_id")), comment));
        }
        return Envelope.list("commentItems", "commentItem", page(items, request));
    }

    private JSONObject report(Request request) {
        if (request.text("cust_no").isEmpty()) {
            throw new Envelope.Failure("请先登录");
        }
        member(request.text("be_cust_no"));
        return Envelope.success("举报成功, 我们会尽快处理");
    }

    private JSONObject token(Request request) {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JSONObject answer = new JSONObject(true);
        answer.put("uptoken", token);
        return Envelope.success("OK", answer);
    }

    private JSONObject labels(Request request) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (String label : labels) {
            JSONObject item = new JSONObject(true);
            item.put("label_name", label);
            items.add(item);
        }
        return Envelope.list("labelItems", "labelItem", items);
    }

    /** The cloud's form upload: fields token, key (optional) and file; answers {key, hash} or {error}. */
    private JSONObject cloudUpload(Request request) {
        JSONObject answer = new JSONObject(true);
        byte[] file = request.files.isEmpty() ? null : request.files.get(0);
        if (!tokens.contains(request.text("token"))) {
            answer.put("error", "bad token");
        } else if (file == null || file.length == 0) {
            answer.put("error", "file is empty");
        } else {
            String key = request.text("key").isEmpty() ? "video-" + nextId++ : request.text("key");
            uploads.put(key, server.saveUpload(file, "mp4"));
            answer.put("key", key);
            // The hash is the hex form of Java's Arrays.hashCode over the bytes, so a one-byte
            // file {1} gives 31 * 1 + 1 = 32, sent as "20"; the cloud answers with its own
            // SHA-1-based etag of the file.
            answer.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        }
        return answer;
    }

    /** Publishes an uploaded video under the member, with the cover posted as its file part. */
    private JSONObject publish(Request request) {
        String custNo = server.requireSession(request);
        String url = uploads.get(request.text("video_key"));
        byte[] cover = request.files.isEmpty() ? null : request.files.get(0);
        if (url == null) {
            throw new Envelope.Failure("视频还没有上传");
        }
        if (cover == null) {
            throw new Envelope.Failure("请选择封面");
        }
        if (request.text("video_title").trim().isEmpty()) {
            throw new Envelope.Failure("请添加描述");
        }
        String id = String.valueOf(nextId++);
        JSONObject video = new JSONObject(true);
        video.put("video_id", id);
        video.put("cust_no", custNo);
        video.put("title", request.text("video_title"));
        video.put("remark", request.text("video_remark"));
        video.put("labels", request.text("label_names"));
        video.put("video_url", url);
        video.put("video_img", server.saveUpload(cover, "png"));
        video.put("share_url", "http://m.share.example/video?key=" + request.text("video_key"));
        video.put("goods_commonid", "");
        video.put("is_loop", "0");
        video.put("menu_id", 0);
        video.put("look_num", 0);
        video.put("wide", request.text("wide").isEmpty() ? 0 : Integer.parseInt(request.text("wide")));
        video.put("high", request.text("high").isEmpty() ? 0 : Integer.parseInt(request.text("high")));
        videos.add(video);
        uploads.remove(request.text("video_key"));
        return Envelope.success("上传成功");
    }

    /** A praised video or a member's comment on one, as VideoItem reads it. */
    private JSONObject videoItem(JSONObject video, JSONObject comment) {
        JSONObject item = new JSONObject(true);
        item.put("video_id", video.get("video_id"));
        item.put("video_img", video.get("video_img"));
        item.put("video_title", video.get("title"));
        item.put("nick_name", author(video).get("nick_name"));
        item.put("content", comment == null ? "" : comment.get("content"));
        item.put("add_time", comment == null ? "" : comment.get("add_time"));
        return item;
    }

    private List<JSONObject> page(List<JSONObject> items, Request request) {
        int size = request.text("pagesize").isEmpty() ? 10 : Integer.parseInt(request.text("pagesize"));
        int from = request.text("pageindex").isEmpty() ? 0 : Integer.parseInt(request.text("pageindex")) * size;
        return new ArrayList<JSONObject>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    private JSONObject find(String videoId) {
        for (JSONObject video : videos) {
            if (video.getString("video_id").equals(videoId)) {
                return video;
            }
        }
        return null;
    }

    private JSONObject existing(String videoId) {
        JSONObject video = find(videoId);
        if (video == null || video.getBooleanValue("deleted")) {
            throw new Envelope.Failure("视频不存在或已删除");
        }
        return video;
    }

    private JSONObject member(String custNo) {
        JSONObject member = server.area(MemberRoutes.class).member(custNo);
        if (member == null) {
            throw new Envelope.Failure("用户不存在");
        }
        return member;
    }

    private JSONObject author(JSONObject video) {
        return member(video.getString("cust_no"));
    }

    /** The comments on a video, newest first. */
    private List<JSONObject> commentsOf(String videoId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject comment : comments) {
            if (comment.getString("video_id").equals(videoId)) {
                list.add(0, comment);
            }
        }
        return list;
    }

    /** A member's comments on videos still shown, newest first. */
    private List<JSONObject> commentsBy(String custNo) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject comment : comments) {
            JSONObject video = find(comment.getString("video_id"));
            if (comment.getString("cust_no").equals(custNo) && !video.getBooleanValue("deleted")) {
                list.add(0, comment);
            }
        }
        return list;
    }

    /** The videos still shown that a member liked, the latest like first. */
    private List<JSONObject> enjoyed(String custNo) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String enjoy : enjoys) {
            String[] pair = enjoy.split(" ");
            JSONObject video = find(pair[1]);
            if (pair[0].equals(custNo) && video != null && !video.getBooleanValue("deleted")) {
                list.add(0, video);
            }
        }
        return list;
    }

    private int enjoyCount(String videoId) {
        int count = 0;
        for (String enjoy : enjoys) {
            if (enjoy.endsWith(" " + videoId)) {
                count++;
            }
        }
        return count;
    }

    private int fansCount(String custNo) {
        int count = 0;
        for (String follow : follows) {
            if (follow.endsWith(" " + custNo)) {
                count++;
            }
        }
        return count;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
