/*
 * Sends a DELETE through BaseRequest's own delete method to the test server. It checks that the
 * JSON answer reaches JsonObjectCallback.onSuccess, with its code and message joined into one
 * string.
 */
package me.tommy.libBase.request;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.controller.api.MenyaApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.callback.JsonObjectCallback;

import static org.junit.Assert.assertEquals;

/** The library's own request methods (the app's MenyaApi overrides the three-argument ones). */
public class BaseRequestTest extends AppTestCase {

    @Test
    public void deleteSendsADelete() {
        final List<String> answers = new ArrayList<>();
        // Failures are recorded too, so a failed request also ends the wait and its message shows
        // in the assertion.
        JsonObjectCallback callback = new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answers.add(response.getString("code") + " " + response.getString("message"));
            }

            @Override
            public void onFailure(String message) {
                answers.add("failure: " + message);
            }
        };
        // The anonymous subclass adds nothing, so only the methods BaseRequest defines itself run.
        BaseRequest request = new BaseRequest(RuntimeEnvironment.getApplication()) {
        };
        // The backend stand-in signs a member in on DELETE member; a wrong password is refused.
        String url = MenyaApi.host("http://api.shop.example/restful/1.0/member");
        request.delete(url, new ParamsRequest().addParam("mobile", "13800000001").addParam("password", "wrong"), callback);
        // The answer arrives asynchronously, so the test blocks until the callback has recorded
        // something.
        TestServer.await(() -> !answers.isEmpty());
        assertEquals("FAIL 密码错误", answers.get(0));
    }
}
