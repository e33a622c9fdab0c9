// Stand-in for the app's backend: the user-centre endpoints (profile edit, system messages, online
// service, call-back requests and feedback).
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages and the online service from seed/users.json; a read message stays read and the
 * member's message_count follows the unread ones. Profile edits change the member area's member;
 * an uploaded avatar is kept and served. Call-back requests and feedback are kept in order.
 */
public class UserRoutes implements Routes {

    private MenyaServer server;
    private JSONObject seed;
    private List<JSONObject> messages;
    private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

    @Override
    public void register(MenyaServer server) {
        this.server = server;
        server.route("PUT", "member.personal", this::updateProfile);
        server.route("GET", "system.message", this::messages);
        server.route("PUT", "system.message", this::readMessage);
        server.route("GET", "onlineservice", this::onlineService);
        server.route("POST", "customer", this::customer);
    }

    @Override
    public void reset() {
        seed = server.seed("users");
        messages = seed.getJSONArray("messages").toJavaList(JSONObject.class);
        feedbacks.clear();
    }

    /** The call-back requests and feedback received, oldest first. */
    public List<JSONObject> feedbacks() {
        return feedbacks;
    }

    private JSONObject updateProfile(Request request) {
        JSONObject member = server.area(MemberRoutes.class).member(server.requireSession(request));
        if (request.text("nickName").trim().isEmpty()) {
            throw new Envelope.Failure("昵称不能为空");
        }
        member.put("nick_name", request.text("nickName"));
        member.put("sex", request.text("gender").equals("1") ? "男" : "女");
        member.put("birthday", request.text("birthday"));
        member.put("signature", request.text("signature"));
        if (!request.files.isEmpty()) {
            member.put("icon_path", server.saveUpload(request.files.get(0), "png"));
        }
        return Envelope.success("保存成功");
    }

    private JSONObject messages(Request request) {
        return Envelope.list(null, "MessageList", of(request.text("custNo")));
    }

    private JSONObject readMessage(Request request) {
        String custNo = server.requireSession(request);
        List<JSONObject> own = of(custNo);
        int unread = 0;
        JSONObject found = null;
        for (JSONObject message : own) {
            if (message.getString("id").equals(request.id)) {
                found = message;
                message.put("is_read", true);
            }
            unread += message.getBooleanValue("is_read") ? 0 : 1;
        }
        if (found == null) {
            throw new Envelope.Failure("消息不存在");
        }
        server.area(MemberRoutes.class).member(custNo).put("message_count", unread);
        return Envelope.success("已读");
    }

    private JSONObject onlineService(Request request) {
        return Envelope.success("OK", seed.getJSONObject("online_service"));
    }

    /** With a type: feedback (content needed; type "7" is a report, open to guests). Without: a call-back request. */
    private JSONObject customer(Request request) {
        JSONObject entry = new JSONObject(true);
        if (request.param("type") == null) {
            JSONObject member = server.area(MemberRoutes.class).member(server.requireSession(request));
            entry.put("cust_no", member.getString("cust_no"));
            entry.put("mobile", member.getString("mobile"));
            feedbacks.add(entry);
            return Envelope.success("客服将尽快与您联系");
        }
        if (request.text("content").trim().isEmpty()) {
            throw new Envelope.Failure("请填写内容");
        }
        for (String field : new String[]{"custNo", "type", "mobile", "content"}) {
            entry.put(field, request.text(field));
        }
        feedbacks.add(entry);
        return Envelope.success("提交成功");
    }

    private List<JSONObject> of(String custNo) {
        List<JSONObject> own = new ArrayList<JSONObject>();
        for (JSONObject message : messages) {
            if (message.getString("cust_no").equals(custNo)) {
                own.add(message);
            }
        }
        return own;
    }
}
