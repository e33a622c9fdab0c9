/*
 * Calls MenyaApi straight against TestServer and checks what each callback type hands back. Every
 * callback records into the shared results list, the parsed result on success or a message
 * prefixed with "failure: " on failure, and each test waits through TestServer.await until the
 * expected number of entries has arrived. One test inspects the signed parameters from
 * buildGetParams without sending anything.
 */
package com.norlavio.menya.api;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.TestServer;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.Home;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.User;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.bean.Response;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * JUnit builds a fresh instance for each test, so results starts empty in every test and is
 * cleared by hand only between steps inside one.
 */
public class RequestLayerTest extends AppTestCase {

    /** What a callback received: the result, or "failure: message". */
    private final List<Object> results = new ArrayList<>();

    /**
     * getBeanClass tells BeanCallback which class to parse the answer into; both outcomes land in
     * results.
     */
    private <T> BeanCallback<T> bean(final Class<T> cls) {
        return new BeanCallback<T>() {
            @Override
            protected Class<T> getBeanClass() {
                return cls;
            }

            @Override
            public void onSuccess(T response) {
                results.add(response);
            }

            @Override
            public void onFailure(String message) {
                results.add("failure: " + message);
            }
        };
    }

    @Test
    public void signedRequestComesBackAsBean() {
        MenyaApi.getInstance().loginByPassword("13800000001", "menya123", bean(User.class));
        TestServer.await(() -> !results.isEmpty());
        assertEquals("10001", ((User) results.get(0)).getId());

        // The session that sign-in opened lets the member's own data through.
        Environment.getInstance().saveUser((User) results.get(0));
        // Cleared so the await below waits for the member-center answer, not the sign-in already
        // recorded.
        results.clear();
        MenyaApi.getInstance().memberCenter(bean(UserInfo.class));
        TestServer.await(() -> !results.isEmpty());
        assertTrue(((UserInfo) results.get(0)).isBindedQQ());
    }

    @Test
    public void answersComeBackAsPageListAndJsonObject() {
        // PageCallback and ListCallback are told the root and array element names under which the
        // answer holds its items.
        MenyaApi.getInstance().goodsList("1", 0, 10, new PageCallback<Goods>() {
            @Override
            protected Class<Goods> getBeanClass() {
                return Goods.class;
            }

            @Override
            protected String getRootElementName() {
                return "GoodsList";
            }

            @Override
            protected String getArrayElementName() {
                return "Goods";
            }

            @Override
            public void onSuccess(Page<Goods> page) {
                results.add(page.getList().get(0).getName());
            }

            @Override
            public void onFailure(String message) {
                results.add("failure: " + message);
            }
        });
        MenyaApi.getInstance().indexPage("0", 0, 10, new ListCallback<Home>() {
            @Override
            protected Class<Home> getBeanClass() {
                return Home.class;
            }

            @Override
            protected String getRootElementName() {
                return "items";
            }

            @Override
            protected String getArrayElementName() {
                return "item";
            }

            @Override
            public void onSuccess(List<Home> list) {
                results.add(list.get(0).getTitle());
            }

            @Override
            public void onFailure(String message) {
                results.add("failure: " + message);
            }
        });
        MenyaApi.getInstance().getExCart(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                results.add(response.getInteger("count"));
            }

            @Override
            public void onFailure(String message) {
                results.add("failure: " + message);
            }
        });
        // The three requests run at once, so their results may arrive in any order; the loop below
        // treats them alike.
        TestServer.await(() -> results.size() == 3);
        for (Object result : results) {
            // The result is the assertion message, so a failure shows which answer went wrong; an
            // empty string fails too.
            assertTrue(String.valueOf(result), !String.valueOf(result).startsWith("failure") && !String.valueOf(result).isEmpty());
        }
    }

    @Test
    public void aSignedGetCarriesTheTimeItWasSignedAt() {
        // Taken before the call, in seconds, so a stamp made during the call is never below it;
        // with now at 1000, any stamp from 1000 to 1060 passes.
        long now = System.currentTimeMillis() / 1000;
        String auth = MenyaApi.getInstance().buildGetParams("goods", null).get(0).getValue();
        // The regex matches the whole value and keeps only the digits after timestamp=; without
        // that field the value stays unchanged and parseLong throws.
        long stamp = Long.parseLong(auth.replaceAll(".*timestamp=([0-9]+).*", "$1"));
        assertTrue(auth, stamp >= now && stamp <= now + 60);
    }

    @Test
    public void refusalReachesOnFailureWithTheServersMessage() {
        MenyaApi.getInstance().loginByPassword("13800000001", "wrong", bean(User.class));
        TestServer.await(() -> !results.isEmpty());
        // The server's own refusal text is passed through unchanged after the prefix.
        assertEquals("failure: 密码错误", results.get(0));
    }

    @Test
    public void unreachableServerReachesOnFailure() {
        // Nothing listens on loopback port 1, so the connection fails and ResponseCallback reports
        // its fixed EXCEPTION_MESSAGE.
        MenyaApi.getInstance().get("http://127.0.0.1:1/restful/1.0/member.center", null, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                results.add(response);
            }

            @Override
            public void onFailure(String message) {
                results.add("failure: " + message);
            }
        });
        TestServer.await(() -> !results.isEmpty());
        assertEquals("failure: " + ResponseCallback.EXCEPTION_MESSAGE, results.get(0));
    }
}
