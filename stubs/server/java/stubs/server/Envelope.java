// Stand-in for the app's backend: the answer envelope its callbacks parse.
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Builds the backend's answers: success {"code":"SUCCESS","message":..,<payload fields>},
 * failure {"code":"FAIL","message":"<reason>"}. A handler may also throw a Failure, which the
 * server answers with the failure envelope.
 */
public final class Envelope {

    private Envelope() {
    }

    public static JSONObject success(String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "SUCCESS");
        answer.put("message", message);
        return answer;
    }

    /** A bean answer: the payload's fields at the top level. */
    public static JSONObject success(String message, Map<String, ?> payload) {
        JSONObject answer = success(message);
        answer.putAll(payload);
        return answer;
    }

    /** A page or list answer: {root:{array:[..]}}, or {array:[..]} when root is null. */
    public static JSONObject list(String root, String array, List<?> items) {
        JSONObject answer = success("OK");
        JSONObject holder = answer;
        if (root != null) {
            holder = new JSONObject(true);
            answer.put(root, holder);
        }
        holder.put(array, items);
        return answer;
    }

    public static JSONObject fail(String reason) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "FAIL");
        answer.put("message", reason);
        return answer;
    }

    /** Thrown by a handler (or a shared check such as requireSession) to answer a failure. */
    public static class Failure extends RuntimeException {

        public Failure(String reason) {
            super(reason);
        }
    }
}
