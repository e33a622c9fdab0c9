// Test helper: signs a seed member in through the app's own requests, as the sign-in screen does.
package com.norlavio.menya.user;

import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.User;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;

final class Users {

    private Users() {
    }

    /** Signs in and keeps the member's profile (Environment.getUserInfo()), as the sign-in screen does. */
    static void signIn(String mobile, String password) {
        final Object[] user = new Object[1];
        MenyaApi.getInstance().loginByPassword(mobile, password, into(User.class, user));
        TestServer.await(() -> user[0] != null);
        Environment.getInstance().saveUser((User) user[0]);
        final Object[] info = new Object[1];
        MenyaApi.getInstance().memberCenter(into(UserInfo.class, info));
        TestServer.await(() -> info[0] != null);
        Environment.getInstance().saveUserInfo((UserInfo) info[0]);
    }

    private static <T> BeanCallback<T> into(final Class<T> type, final Object[] result) {
        return new BeanCallback<T>() {
            @Override
            protected Class<T> getBeanClass() {
                return type;
            }

            @Override
            public void onSuccess(T bean) {
                result[0] = bean;
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        };
    }
}
