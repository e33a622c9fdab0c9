// Test helper: signs a seed member in through the app's own requests, as the sign-in screen does.
package com.norlavio.menya.video;

import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.User;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs in by password, then loads the member centre with the app's own API calls, and stores both
 * results in Environment. memberCenter is called only after the user is saved.
 */
public final class SignIn {

    private SignIn() {
    }

    /**
     * Each request fills its list through the callback, and TestServer.await holds until the list
     * is non-empty.
     */
    public static void as(String mobile, String password) {
        List<User> user = new ArrayList<>();
        MenyaApi.getInstance().loginByPassword(mobile, password, into(User.class, user));
        TestServer.await(() -> !user.isEmpty());
        Environment.getInstance().saveUser(user.get(0));
        List<UserInfo> info = new ArrayList<>();
        MenyaApi.getInstance().memberCenter(into(UserInfo.class, info));
        TestServer.await(() -> !info.isEmpty());
        Environment.getInstance().saveUserInfo(info.get(0));
    }

    /**
     * The list carries the bean out of the callback. Any failure message becomes an
     * AssertionError.
     */
    private static <T> BeanCallback<T> into(Class<T> type, List<T> result) {
        return new BeanCallback<T>() {
            @Override
            protected Class<T> getBeanClass() {
                return type;
            }

            @Override
            public void onSuccess(T bean) {
                result.add(bean);
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        };
    }
}
