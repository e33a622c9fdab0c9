// Stand-in for the app's backend: the member endpoints (sign-in by password, code and third party,
// register, verify codes, member center, passwords, bindings) and the Weibo user API the app's
// Weibo sign-in calls.
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Members from seed/members.json: cust_no, mobile, password, nick_name, icon_path, signature,
 * birthday, sex, message_count and bindings {qq|sina|wx: openId or unionid}. Verify codes are kept
 * per mobile and code_Type ("registe", "login", "findpassword", "bind") and texted through
 * server.sendText; a code checked by DELETE verifycode or member.validate lets a reset go through.
 */
public class MemberRoutes implements Routes {

    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Set<String> checked = new HashSet<String>();
    private MenyaServer server;
    private List<JSONObject> members;
    private List<JSONObject> weiboUsers;
    private String defaultIcon;

    @Override
    public void register(MenyaServer server) {
        this.server = server;
        server.route("DELETE", "member", this::signIn);
        server.route("POST", "verifycode", this::sendCode);
        server.route("DELETE", "verifycode", this::checkCode);
        server.route("DELETE", "member.code", this::signInByCode);
        server.route("POST", "register", this::registerMember);
        server.route("DELETE", "member.auth", this::signInByAuth);
        server.route("GET", "member.center", this::center);
        server.route("DELETE", "member.modify.password", this::modifyPassword);
        server.route("DELETE", "member.reset.password", this::resetPassword);
        server.route("DELETE", "member.validate", this::validate);
        server.route("DELETE", "member.bind", this::bind);
        server.route("GET", "/2/users/show.json", this::weiboUser);
    }

    @Override
    public void reset() {
        JSONObject seed = server.seed("members");
        members = seed.getJSONArray("members").toJavaList(JSONObject.class);
        weiboUsers = seed.getJSONArray("weibo_users").toJavaList(JSONObject.class);
        defaultIcon = seed.getString("default_icon");
        codes.clear();
        checked.clear();
    }

    /** The member with that cust_no, or null. */
    public JSONObject member(String custNo) {
        for (JSONObject member : members) {
            if (member.getString("cust_no").equals(custNo)) {
                return member;
            }
        }
        return null;
    }

    private JSONObject signIn(Request request) {
        JSONObject member = existing(request.text("mobile"));
        if (!member.getString("password").equals(request.text("password"))) {
            throw new Envelope.Failure("密码错误");
        }
        return signedIn(member);
    }

    private JSONObject sendCode(Request request) {
        String mobile = request.text("mobile");
        String type = request.text("code_Type");
        if (mobile.isEmpty()) {
            throw new Envelope.Failure("请输入手机号");
        }
        boolean known = byMobile(mobile) != null;
        if (type.equals("registe") && known) {
            throw new Envelope.Failure("该手机号已注册");
        }
        if ((type.equals("login") || type.equals("findpassword")) && !known) {
            throw new Envelope.Failure("用户不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + " " + type, code);
        checked.remove(mobile + " " + type);
        server.sendText(mobile, code);
        return Envelope.success("验证码已发送");
    }

    private JSONObject checkCode(Request request) {
        String mobile = request.text("mobile");
        String type = request.text("code_Type");
        requireCode(mobile, type, request.text("verifyCode"));
        checked.add(mobile + " " + type);
        return Envelope.success("验证通过");
    }

    private JSONObject signInByCode(Request request) {
        JSONObject member = existing(request.text("mobile"));
        requireCode(member.getString("mobile"), "login", request.text("verifyCode"));
        codes.remove(member.getString("mobile") + " login");
        return signedIn(member);
    }

    private JSONObject registerMember(Request request) {
        String mobile = request.text("mobile");
        if (mobile.isEmpty()) {
            throw new Envelope.Failure("请输入手机号");
        }
        if (byMobile(mobile) != null) {
            throw new Envelope.Failure("该手机号已注册");
        }
        if (request.text("password").isEmpty()) {
            throw new Envelope.Failure("请输入密码");
        }
        requireCode(mobile, "registe", request.text("verifyCode"));
        codes.remove(mobile + " registe");
        String tail = mobile.substring(Math.max(0, mobile.length() - 4));
        JSONObject member = newMember("用户" + tail, defaultIcon);
        member.put("mobile", mobile);
        member.put("password", request.text("password"));
        return signedIn(member);
    }

    private JSONObject signInByAuth(Request request) {
        String type = bindingType(request.text("openway"));
        String openId = request.text("openId");
        String unionId = request.text("unionid");
        if (openId.isEmpty() && unionId.isEmpty()) {
            throw new Envelope.Failure("授权失败");
        }
        JSONObject member = byBinding(type, openId, unionId);
        if (member == null) {
            String nickName = request.text("nickName");
            String avatar = request.text("avatar");
            member = newMember(nickName.isEmpty() ? "用户" + (members.size() + 1) : nickName,
                    avatar.isEmpty() ? defaultIcon : avatar);
            member.getJSONObject("bindings").put(type, unionId.isEmpty() ? openId : unionId);
        }
        return signedIn(member);
    }

    private JSONObject center(Request request) {
        JSONObject member = member(server.requireSession(request));
        JSONObject info = new JSONObject(true);
        for (String field : new String[]{"cust_no", "icon_path", "nick_name", "signature", "birthday", "sex", "message_count"}) {
            info.put(field, member.get(field));
        }
        JSONObject bindings = member.getJSONObject("bindings");
        info.put("qq_bind", bindings.containsKey("qq"));
        info.put("sina_bind", bindings.containsKey("sina"));
        info.put("wx_bind", bindings.containsKey("wx"));
        return Envelope.success("OK", info);
    }

    private JSONObject modifyPassword(Request request) {
        JSONObject member = member(server.requireSession(request));
        if (!member.getString("password").equals(request.text("oldpassword"))) {
            throw new Envelope.Failure("原密码错误");
        }
        member.put("password", newPassword(request));
        return Envelope.success("密码已修改");
    }

    private JSONObject resetPassword(Request request) {
        JSONObject member = existing(request.text("mobile"));
        String key = member.getString("mobile") + " findpassword";
        if (!checked.contains(key)) {
            throw new Envelope.Failure("请先验证手机号");
        }
        member.put("password", newPassword(request));
        checked.remove(key);
        codes.remove(key);
        return Envelope.success("密码已重置");
    }

    /** Checks the member's "findpassword" code, as the first step of a password reset. */
    private JSONObject validate(Request request) {
        JSONObject member = existing(request.text("mobile"));
        requireCode(member.getString("mobile"), "findpassword", request.text("verifyCode"));
        checked.add(member.getString("mobile") + " findpassword");
        return Envelope.success("验证通过");
    }

    /** Binds a mobile (bindType "mobile", with a "bind" code and a password) or a third-party account. */
    private JSONObject bind(Request request) {
        JSONObject member = member(server.requireSession(request));
        String bindType = request.text("bindType");
        if (bindType.equalsIgnoreCase("mobile")) {
            String mobile = request.text("mobile");
            JSONObject other = byMobile(mobile);
            if (other != null && other != member) {
                throw new Envelope.Failure("该手机号已绑定其他账号");
            }
            if (request.text("password").isEmpty()) {
                throw new Envelope.Failure("请输入密码");
            }
            requireCode(mobile, "bind", request.text("verifyCode"));
            codes.remove(mobile + " bind");
            member.put("mobile", mobile);
            member.put("password", request.text("password"));
        } else {
            String type = bindingType(bindType);
            String openId = request.text("openId");
            String unionId = request.text("unionid");
            if (openId.isEmpty() && unionId.isEmpty()) {
                throw new Envelope.Failure("授权失败");
            }
            JSONObject other = byBinding(type, openId, unionId);
            if (other != null && other != member) {
                throw new Envelope.Failure("该账号已绑定其他用户");
            }
            member.getJSONObject("bindings").put(type, unionId.isEmpty() ? openId : unionId);
        }
        return Envelope.success("绑定成功");
    }

    /** Weibo's users/show: plain JSON, no envelope; Weibo's own error shape for a bad token or uid. */
    private JSONObject weiboUser(Request request) {
        JSONObject error = new JSONObject(true);
        // Any non-empty access_token passes here, while Weibo itself also rejects a token that has
        // expired or that it never issued.
        if (request.text("access_token").isEmpty()) {
            error.put("error", "invalid_access_token");
            error.put("error_code", 21332);
            return error;
        }
        // Only the uid parameter is matched, against each user's idstr; Weibo's users/show also
        // accepts screen_name in place of uid, which this stub ignores.
        for (JSONObject user : weiboUsers) {
            if (user.getString("idstr").equals(request.text("uid"))) {
                return user;
            }
        }
        error.put("error", "User does not exists!");
        error.put("error_code", 20003);
        return error;
    }

    private JSONObject signedIn(JSONObject member) {
        server.openSession(member.getString("cust_no"));
        JSONObject user = new JSONObject(true);
        user.put("cust_no", member.getString("cust_no"));
        return Envelope.success("登录成功", user);
    }

    private JSONObject newMember(String nickName, String icon) {
        int last = 10000;
        for (JSONObject member : members) {
            last = Math.max(last, Integer.parseInt(member.getString("cust_no")));
        }
        JSONObject member = new JSONObject(true);
        member.put("cust_no", String.valueOf(last + 1));
        member.put("mobile", "");
        member.put("password", "");
        member.put("nick_name", nickName);
        member.put("icon_path", icon);
        member.put("signature", "");
        member.put("birthday", "");
        member.put("sex", "");
        member.put("message_count", 0);
        member.put("bindings", new JSONObject());
        members.add(member);
        return member;
    }

    private String newPassword(Request request) {
        String password = request.text("newpassword");
        if (password.isEmpty()) {
            throw new Envelope.Failure("请输入新密码");
        }
        if (!password.equals(request.text("confirmpassword"))) {
            throw new Envelope.Failure("两次输入的密码不一致");
        }
        return password;
    }

    private void requireCode(String mobile, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile + " " + type))) {
            throw new Envelope.Failure("验证码错误");
        }
    }

    private JSONObject existing(String mobile) {
        JSONObject member = byMobile(mobile);
        if (member == null) {
            throw new Envelope.Failure("用户不存在");
        }
        return member;
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject member : members) {
            if (!mobile.isEmpty() && member.getString("mobile").equals(mobile)) {
                return member;
            }
        }
        return null;
    }

    private JSONObject byBinding(String type, String openId, String unionId) {
        for (JSONObject member : members) {
            String bound = member.getJSONObject("bindings").getString(type);
            if (bound != null && (bound.equals(openId) || bound.equals(unionId))) {
                return member;
            }
        }
        return null;
    }

    /** "QQ" and "sina" as the app sends them; WeChat sign-in sends "WX" or an empty openway. */
    private static String bindingType(String openWay) {
        if (openWay.equalsIgnoreCase("QQ")) {
            return "qq";
        }
        if (openWay.equalsIgnoreCase("sina")) {
            return "sina";
        }
        return "wx";
    }
}
