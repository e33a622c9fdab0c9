// Test helper: signs a seed member in through the app's own requests, as the sign-in screen does.
package com.norlavio.menya.user;

import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.User;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;

final class Users {

    private Users() {
    }

    static void signIn(String mobile, String password) {
        final User[] user = new User[1];
        MenyaApi.getInstance().loginByPassword(mobile, password, new BeanCallback<User>() {
            @Override
            protected Class<User> getBeanClass() {
                return User.class;
            }

            @Override
            public void onSuccess(User bean) {
                user[0] = bean;
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        TestServer.await(() -> user[0] != null);
        Environment.getInstance().saveUser(user[0]);
    }
}
