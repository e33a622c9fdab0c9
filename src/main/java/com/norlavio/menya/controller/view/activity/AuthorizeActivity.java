/*
 * AuthorizeActivity is one screen for password login, verification-code ("fast") login,
 * registration and third-party login. Text input flows through checkValues into a MenyaApi call,
 * and every path ends in the shared userCallback, which saves the user, loads member-center info
 * and finishes the activity. currentType picks the form mode and changes only when a mode-switch
 * animation ends, so the submit button uses the old mode until then. currentAuthType blocks a
 * second third-party attempt until a callback resets it to TYPE_AUTH_NORMAL. onGlobalLayout must
 * measure the verification-code area before any mode-switch animation, because the animations use
 * those measured sizes.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.ActivityAuthorizeBinding;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.User;
import com.norlavio.menya.controller.AppConstants;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.UIListenerManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Random;

import me.tommy.libBase.app.anim.AnimatorUtils;
import me.tommy.libBase.app.anim.listener.EmptyAnimatorListener;
import me.tommy.libBase.app.anim.listener.IntUpdateListener;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.utils.ToastUtils;
import me.tommy.libBase.request.ParamsRequest;
import me.tommy.libBase.callback.JsonObjectCallback;
import me.tommy.libBase.app.social.wechat.WechatAuth;
import me.tommy.libBase.ui.BindingActivity;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.util.DensityUtil;

/**
 * 3种入口：登录和注册，验证码登录，第三方登录
 */
public class AuthorizeActivity extends BindingActivity<ActivityAuthorizeBinding> implements ProgressDisplay {

    public static final int REQUEST = 242;

    public static final int RESULT_AUTH_SUCCESS = 0;

    public static final String MSG_AUTHORIZING = "(*ﾟ▽ﾟ*) 授权中";
    public static final String MSG_CANCEL = "";
    public static final String MSG_EXCEPTION = "";
    public static final String MSG_DONE = "";

    // 登录输入方式
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_LOGIN_FAST = 1;
    public static final int TYPE_REGISTER = 2;

    /**
     * Form mode read by onSubmitClick, checkValues and the mode toggles; it is always one of
     * TYPE_LOGIN, TYPE_LOGIN_FAST or TYPE_REGISTER.
     */
    private int currentType = TYPE_LOGIN;

    // 输入区域高度
    private int verifyCodeAreaHeight = 0;
    // 获取验证码按钮宽度
    private int tvVerifyCodeWidth = 0;

    /**
     * Colors taken from a resource array and applied to the loading bar each time showProgressBar
     * starts it.
     */
    private int[] loadingColors;
    /**
     * Umeng entry point used for the WeChat platform-info request; onActivityResult also forwards
     * every result to it.
     */
    private UMShareAPI mShareAPI;

    // 第三方授权类型
    public static final int TYPE_AUTH_WECHAT = 0;
    public static final int TYPE_AUTH_WEIBO = 1;
    public static final int TYPE_AUTH_QQ = 2;
    /**
     * Value of currentAuthType when no third-party authorization is running; onThirdPartyClick
     * accepts a new attempt only in this state.
     */
    public static final int TYPE_AUTH_NORMAL = -1;

    /**
     * Set when a third-party flow starts and reset to TYPE_AUTH_NORMAL by each failure or cancel
     * callback, which allows a retry.
     */
    private int currentAuthType = TYPE_AUTH_NORMAL;

    /**
     * Dialog shown for the QQ and Weibo flows; onActivityResult forwards SDK results only while it
     * is non-null.
     */
    private AlertDialog progressDialog;

    private WechatAuth wechatAuth;
    /**
     * Created lazily on the first Weibo attempt and reused later; onActivityResult passes Weibo
     * results back through it.
     */
    private SsoHandler weiboSSOhandler;
    /**
     * QQ listener built once on the first QQ attempt; onActivityResult hands it to
     * UIListenerManager so the QQ result reaches it.
     */
    private IUiListener qqAuthEvent;

    /**
     * Shared result handler for password, code, register and third-party logins, so every
     * successful path saves the user and closes the screen in the same way.
     */
    private BeanCallback<User> userCallback;

    /**
     * Tracks whether the loading bar is running, so show and hide each act only once per toggle.
     * It starts true, so the first hideProgressBar call takes effect and a showProgressBar call
     * before it does nothing.
     */
    private boolean isLoading = true;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_authorize;
    }

    /**
     * Sets up the SDK, background, layout measurement and shared callback; onInitializeView later
     * attaches click handlers that depend on these.
     */
    @Override
    public void onInitialize() {
        mShareAPI = UMShareAPI.get(this); //初始化umshare

        loadingColors = getResources().getIntArray(R.array.loading_colors);
        // Binds the snackbar helper to this activity, so later currentInstance().showShort calls
        // show here.
        SnackbarHelper.getInstance(this);
        SnackbarHelper.currentInstance().setActivity(this);
        randomBackground();

        // Global layout runs after the first measure pass, so real view sizes are available to
        // onGlobalLayout.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AuthorizeActivity.this.onGlobalLayout();
                // Removing the listener after the first call keeps the first measured sizes; later
                // layouts, after the areas are collapsed, would otherwise overwrite them with
                // smaller values.
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        userCallback = new BeanCallback<User>() {
            @Override
            protected Class<User> getBeanClass() {
                return User.class;
            }

            @Override
            public void onSuccess(User data) {
                // Saves the user before requestUserInfo so the member-center request can use the
                // new session, then closes the screen without waiting for that request.
                Environment.getInstance().saveUser(data);
                requestUserInfo();
                finish();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast(message, AuthorizeActivity.this);
                // Resetting the auth type lets a failed third-party login be retried; for text
                // logins it is already TYPE_AUTH_NORMAL.
                currentAuthType = TYPE_AUTH_NORMAL;
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                // Returning this activity lets the API layer drive the loading bar through
                // showProgressBar and hideProgressBar.
                return AuthorizeActivity.this;
            }
        };
    }

    @Override
    public void onInitializeView() {
        viewBinding.progressLoading.setInterpolator(new AccelerateInterpolator());
        // Stops the bar at startup to match the initial isLoading state.
        viewBinding.progressLoading.progressiveStop();

        viewBinding.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The login binding listener opens the password-update screen.
        viewBinding.setLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdatePasswordClick();
            }
        });

        // This listener toggles between password login and registration through onRegisterClick.
        viewBinding.setClearPasswordClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterClick(v);
            }
        });

        // This listener submits the form for whichever mode currentType holds.
        viewBinding.setThirdPartyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick(v);
            }
        });

        // This listener requests a verification code for the entered username.
        viewBinding.setVcodeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVerifyCodeClick(v);
            }
        });

        // This listener toggles between password login and fast login through onFastLogin.
        viewBinding.setGetVcodeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFastLogin();
            }
        });

        viewBinding.setPasswordToggleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any input type other than plain text counts as hidden, so the first tap shows
                // the password and the next tap masks it again.
                if (viewBinding.etPassword.getInputType() != InputType.TYPE_CLASS_TEXT) {
                    viewBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    viewBinding.tvPasswordToggle.setText("");
                } else {
                    viewBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    viewBinding.tvPasswordToggle.setText("");
                }
            }
        });

        // Every direct child of the third-party row gets the same handler, and onThirdPartyClick
        // tells platforms apart by the child's tag.
        for (int i = 0; i < viewBinding.layoutThirdParty.getChildCount(); i++) {
            viewBinding.layoutThirdParty.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onThirdPartyClick(v);
                }
            });
        }

        // The code-field underline starts at zero width and is widened only when the code area is
        // animated in.
        setVcodeLineWidth(0);

        if (Environment.getInstance().hasNavigationBar()) {
            // Raises the third-party row above the navigation bar: 10dp converted to pixels plus
            // the bar height.
            viewBinding.layoutThirdParty.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 10f) + Environment.getInstance().getNavigationBarHeight());
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Starts the bar only when it is stopped, then marks it running so repeated calls do nothing.
     */
    @Override
    public void showProgressBar() {
        if (!isLoading) {
            viewBinding.progressLoading.setSmoothProgressDrawableColors(loadingColors);
            viewBinding.progressLoading.progressiveStart();
            isLoading = true;
        }
    }

    /**
     * With immediately false, the bar turns red and stops 500 ms later; isLoading is cleared at
     * once in both cases.
     */
    @Override
    public void hideProgressBar(boolean immediately) {
        if (isLoading) {
            if (immediately) {
                viewBinding.progressLoading.progressiveStop();
            } else {
                viewBinding.progressLoading.setSmoothProgressDrawableColor(android.graphics.Color.RED);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewBinding.progressLoading.progressiveStop();
                    }
                }, 500);
            }
            isLoading = false;
        }
    }

    /**
     * Passes activity results to the SDK that started the current third-party flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng receives every result, whatever the auth type, because the WeChat path runs
        // through it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only the QQ and Weibo paths create progressDialog, so a null dialog means neither of
        // those flows has started and no result is passed on.
        if (progressDialog != null) {
            switch (currentAuthType) {
                case TYPE_AUTH_WEIBO:
                    weiboSSOhandler.authorizeCallBack(requestCode, resultCode, data);
                    break;
                case TYPE_AUTH_QQ:
                    UIListenerManager.getInstance().onActivityResult(requestCode, resultCode, data, qqAuthEvent);
                    break;
                case TYPE_AUTH_WECHAT:
                    break;
            }
        }
    }

    private void randomBackground() {
        // nextInt(3) returns 0 to 2, so index is 1, 2 or 3 and one of the first three backgrounds
        // is used.
        int index = new Random(System.currentTimeMillis()).nextInt(3) + 1;
        int drawable = 0;
        switch (index) {
            case 1:
                drawable = R.drawable.bg_video_loading_1;
                break;
            case 2:
                drawable = R.drawable.bg_video_loading_2;
                break;
            case 3:
                drawable = R.drawable.bg_video_loading_3;
                break;
            case 4:
                drawable = R.drawable.bg_video_loading_4;
                break;
            default:
                break;
        }
        getWindow().getDecorView().setBackgroundResource(drawable);
    }

    /**
     * 第三方登录
     */

    private void loginWithAuth(String unionId, String openId, String authType, String nickname, String avatarUrl, String authorizationHeader) {
        // All third-party paths end here with the platform's ids and profile, and the shared
        // userCallback handles the server's answer.
        MenyaApi.getInstance().loginThirdParty(unionId, openId, authType, nickname, avatarUrl, authorizationHeader, userCallback);
    }

    /**
     * 初始化
     */

    private void onGlobalLayout() {
        // Measures at full size first; collapsing the code area before this would make both
        // recorded sizes zero.
        tvVerifyCodeWidth = viewBinding.tvSendVcode.getWidth();
        // This height is reused as the target height for both the code area and the password area
        // in the mode-switch animations.
        verifyCodeAreaHeight = viewBinding.layoutVcode.getHeight();

        // 初始为登录显示
        setVerifyCodeAreaHeight(0);
    }

    /**
     * 注册
     */

    private void register() {
        // Sends username, password and code only after checkValues passes; a failed check shakes
        // one field and sends nothing.
        if (checkValues()) {
            MenyaApi.getInstance().register(viewBinding.etUsername.getText().toString(),
                    viewBinding.etPassword.getText().toString(), viewBinding.etVcode.getText().toString(), userCallback);
        }
    }

    /**
     * 验证表单信息
     */

    private boolean checkValues() {
        boolean ok = true;
        // Checks stop at the first empty field, so only one field shakes. Username is always
        // required, the code only in register and fast modes, and the password in every mode
        // except fast. Example: in register mode with both code and password empty, only the code
        // field shakes.
        if (viewBinding.etUsername.getText().toString().trim().equals("")) {
            alert(viewBinding.etUsername);
            ok = false;
        } else if ((currentType == TYPE_REGISTER || currentType == TYPE_LOGIN_FAST) && viewBinding.etVcode.getText().toString().trim().equals("")) {
            alert(viewBinding.etVcode);
            ok = false;
        } else if (currentType != TYPE_LOGIN_FAST && viewBinding.etPassword.getText().toString().trim().equals("")) {
            alert(viewBinding.etPassword);
            ok = false;
        }
        return ok;
    }

    /**
     * 登录
     */

    private void login() {
        // Uses username and password only; checkValues in TYPE_LOGIN mode skips the code field.
        if (checkValues()) {
            MenyaApi.getInstance().loginByPassword(viewBinding.etUsername.getText().toString(), viewBinding.etPassword.getText().toString(), userCallback);
        }
    }

    /**
     * 快捷登陆
     */

    private void fastLogin() {
        // Uses username and code only; checkValues in fast mode skips the password.
        if (checkValues()) {
            MenyaApi.getInstance().loginByVerifyCode(viewBinding.etUsername.getText().toString(), viewBinding.etVcode.getText().toString(), userCallback);
        }
    }

    /**
     * 获取验证码
     */

    private void getVrifyCode(String phone) {

    }

    /**
     * 抖动提示
     */

    private void alert(View view) {
        // A 300 ms shake marks a field that failed validation.
        YoYo.with(Techniques.Shake).duration(300L).playOn(view);
    }

    // 输入按钮主逻辑入口
    private void onSubmitClick(View view) {
        // No API call is made if currentType holds any other value.
        switch (currentType) {
            case TYPE_LOGIN:
                login();
                break;
            case TYPE_LOGIN_FAST:
                fastLogin();
                break;
            case TYPE_REGISTER:
                register();
                break;
        }

    }

    /**
     * Requests a code for the entered username and, on success, locks the send button for a
     * 60-step countdown.
     */
    private void onVerifyCodeClick(View view) {
        // An empty username shakes the code field and sends no request.
        if (viewBinding.etUsername.length() < 1) {
            alert(viewBinding.etVcode);
        } else {
            // The purpose argument depends on currentType: register mode sends one value and both
            // login modes send the other.
            MenyaApi.getInstance().sendVerifyCode(viewBinding.etUsername.getText().toString(), currentType == TYPE_REGISTER ? "registe" : "login", new ResponseCallback() {
                @Override
                public void onSuccess(Response data) {
                    final TextView tvVCode = getViewBinding().tvSendVcode;
                    // The button stays unclickable until the countdown reaches zero, so no second
                    // code can be requested meanwhile.
                    tvVCode.setClickable(false);
                    tvVCode.setTextColor(0xdddddddd);
                    tvVCode.setBackground(Environment.getInstance().getDrawable(R.drawable.bg_vcode_disable));

                    // The runnable reposts itself every second. Its timeLimit counter starts at
                    // 60, is shown and then decreased on each run, and on the 61st run, at 0, the
                    // button's click, color and background are restored.
                    getWindow().getDecorView().post(new Runnable() {
                        int timeLimit = 60;

                        @Override
                        public void run() {
                            if (timeLimit < 1) {
                                tvVCode.setClickable(true);
                                tvVCode.setText(String.format("", timeLimit));
                                tvVCode.setTextColor(tvVCode.getResources().getColor(R.color.text_white));
                                tvVCode.setBackground(Environment.getInstance().getDrawable(R.drawable.shape_rect_button_white_stroke));
                            } else {
                                tvVCode.setText(String.format("", timeLimit));
                                timeLimit--;
                                getWindow().getDecorView().postDelayed(this, 1000L);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    // Failures show a snackbar and leave the button enabled, so the user can
                    // request the code again.
                    SnackbarHelper.currentInstance().showShort(message);
                }

                @Override
                public ProgressDisplay handleProgressBar() {
                    return AuthorizeActivity.this;
                }
            });
        }
    }

    private void onShowPasswordClick(View view) {

    }

    @SuppressWarnings("ConstantConditions")
    // 第三方登录主逻辑入口
    private void onThirdPartyClick(View view) {
        // Any auth type other than TYPE_AUTH_NORMAL means a flow is already running, so the tap
        // only shows a toast.
        if (currentAuthType != TYPE_AUTH_NORMAL) {
            Toast.makeText(this, MSG_AUTHORIZING, Toast.LENGTH_SHORT).show();
        } else {
            // The child's tag picks the platform; a tag matching none of the cases starts no flow
            // but still reaches showProgressBar.
            switch ((String) view.getTag()) {
                case "auth_wechat":
                    // If the package is missing, a snackbar is shown and the method returns before
                    // the auth type or progress bar changes.
                    if (!DensityUtil.isPackageInstalled(this, "com.tencent.mm")) {
                        SnackbarHelper.currentInstance().showShort("( ・◇・)？报告! 没有发现微信菌..");
                        return;
                    }
                    // The WeChat path goes through Umeng and opens no progressDialog, so
                    // onActivityResult does not route on its type.
                    mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                    currentAuthType = TYPE_AUTH_WECHAT;
                    break;
                case "auth_qq":
                    // The dialog is created before the SDK call because the QQ and Weibo callbacks
                    // dismiss it and onActivityResult checks it.
                    progressDialog = ProgressDialog.show(this, null, MSG_AUTHORIZING);
                    authorize4QQ();
                    break;
                case "auth_weibo":
                    progressDialog = ProgressDialog.show(this, null, MSG_AUTHORIZING);
                    authorize4Weibo();
                    break;
            }
            // Starts the loading bar for every platform case that did not return early.
            showProgressBar();
        }
    }

    /**
     * Umeng callback for the WeChat path; on success it hands the unionid, openid, name and
     * iconurl values to loginWithAuth.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            loginWithAuth(data.get("unionid"), data.get("openid"), "", data.get("name"), data.get("iconurl"), "");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(AuthorizeActivity.this, MSG_EXCEPTION + t.getMessage(), Toast.LENGTH_LONG).show();
            // Error and cancel both reset the auth type, which lets the user start another
            // third-party attempt.
            currentAuthType = TYPE_AUTH_NORMAL;
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(AuthorizeActivity.this, MSG_CANCEL, Toast.LENGTH_LONG).show();
            currentAuthType = TYPE_AUTH_NORMAL;
        }
    };

    /**
     * Creates the WeChat helper lazily, starts authorization and marks the WeChat flow as running.
     */
    private void authorize4Wechat() {
        if (wechatAuth == null) {
            wechatAuth = WechatAuth.create(this, "", "");
        }
        wechatAuth.authorize();
        currentAuthType = TYPE_AUTH_WECHAT;
    }

    private void authorize4QQ() {

        // A Tencent instance is created on each call, and login uses it at the end of this method.
        final Tencent tencent = Tencent.createInstance("", getApplicationContext());

        // The listener is built only once and reused for later QQ attempts.
        if (qqAuthEvent == null) {
            qqAuthEvent = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    // 授权信息
                    JSONObject jsonObject = JSON.parseObject(response.toString());

                    // The openid and token from the login response are set on the Tencent instance
                    // before UserInfo reads getQQToken from it.
                    final String openId = jsonObject.getString("openid");
                    final int expires_in = jsonObject.getIntValue("expires_in");
                    tencent.setOpenId(openId);
                    tencent.setAccessToken(jsonObject.getString("access_token"), String.valueOf(expires_in));

                    // 个人信息
                    final IUiListener thiz = this;

                    // Profile loading is a second asynchronous step that starts only after
                    // authorization has completed.
                    UserInfo info = new UserInfo(AuthorizeActivity.this, tencent.getQQToken());
                    info.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object response) {
                            JSONObject jsonObject = JSON.parseObject(response.toString());
                            // A -1 value in the profile response is handled as an error through
                            // the same path as onError.
                            if (jsonObject.getIntValue("") == -1) {
                                onError(null);
                                return;
                            }

                            final String nickname = jsonObject.getString("nickname");
                            final String avatarUrl = jsonObject.getString("figureurl_qq_2");

                            // QQ passes openid with an empty unionid, while the Weibo path passes
                            // AppConstants.DEFAULT_EMPTY in that position.
                            loginWithAuth("", openId, "QQ", nickname, avatarUrl, "");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            // Profile errors and cancels are passed to the outer listener through
                            // thiz, so they reset the auth type and dismiss the dialog in one
                            // place.
                            thiz.onError(uiError);
                        }

                        @Override
                        public void onCancel() {
                            thiz.onError(null);
                        }
                    });

                    // The dialog closes as soon as the profile request starts; the profile result
                    // and server login arrive later.
                    progressDialog.dismiss();
                }

                @Override
                public void onError(UiError uiError) {
                    // Both failure paths reset the auth type so the QQ button can be used again.
                    Toast.makeText(AuthorizeActivity.this, MSG_EXCEPTION, Toast.LENGTH_SHORT).show();
                    currentAuthType = TYPE_AUTH_NORMAL;
                    progressDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(AuthorizeActivity.this, MSG_CANCEL, Toast.LENGTH_SHORT).show();
                    currentAuthType = TYPE_AUTH_NORMAL;
                    progressDialog.dismiss();
                }
            };
        }
        // Marks the QQ flow only after starting login, and onActivityResult then routes QQ results
        // to qqAuthEvent.
        tencent.login(this, "ALL", qqAuthEvent);
        currentAuthType = TYPE_AUTH_QQ;
    }


    private void authorize4Weibo() {
        // The SSO handler is built only once, because onActivityResult must call authorizeCallBack
        // on the same instance that started authorization.
        if (weiboSSOhandler == null) {
            AuthInfo authInfo = new AuthInfo(this, "", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            weiboSSOhandler = new SsoHandler(this, authInfo);
        }
        // Weibo flow: authorize, check the token, load the user profile with uid and token, then
        // log in through loginWithAuth.
        weiboSSOhandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                // An invalid session is sent to onWeiboException, so it shows the same toast,
                // resets the auth type and dismisses the dialog.
                if (!accessToken.isSessionValid()) {
                    onWeiboException(null);
                    return;
                }

                // The profile request sends the uid and access token as request parameters.
                ParamsRequest request = new ParamsRequest()
                        .addParam("uid", accessToken.getUid())
                        .addParam("access_token", accessToken.getToken());

                // The user's idstr is used as the openId argument of the third-party login.
                MenyaApi.getInstance().loadWeiboUser("https://api.weibo.com/2/users/show.json", request, new JsonObjectCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        loginWithAuth(AppConstants.DEFAULT_EMPTY, data.getString("idstr"), "sina", data.getString("name"), data.getString("avatar_hd"), AppConstants.DEFAULT_EMPTY);
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(AuthorizeActivity.this, MSG_EXCEPTION, Toast.LENGTH_SHORT).show();
                        currentAuthType = TYPE_AUTH_NORMAL;
                        progressDialog.dismiss();
                    }
                });
                // Dismissed once the profile request starts, before its result arrives.
                progressDialog.dismiss();
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(AuthorizeActivity.this, MSG_EXCEPTION, Toast.LENGTH_SHORT).show();
                currentAuthType = TYPE_AUTH_NORMAL;
                progressDialog.dismiss();
            }

            @Override
            public void onCancel() {
                Toast.makeText(AuthorizeActivity.this, MSG_CANCEL, Toast.LENGTH_SHORT).show();
                currentAuthType = TYPE_AUTH_NORMAL;
                progressDialog.dismiss();
            }
        });
        // Set after authorize is called; onActivityResult needs this value to pass the SSO result
        // to weiboSSOhandler.
        currentAuthType = TYPE_AUTH_WEIBO;
    }


    /**
     * 登录注册
     */

    // 修改密码
    private void onUpdatePasswordClick() {
        // The params_type extra with value 2 tells UpdatePasswordActivity how to open.
        Intent intent = new Intent();
        intent.putExtra("params_type", 2);
        intent.setClass(this, UpdatePasswordActivity.class);
        startActivity(intent);
    }

    // 快捷登录
    private void onFastLogin() {
        // Only password-login mode goes to fast login; any other mode runs the animation back to
        // password login.
        if (currentType == TYPE_LOGIN) {
            convert2FastLoginDisplay();
        } else {
            convert2LoginDisplay4FastLogin();
        }
    }

    // 注册
    private void onRegisterClick(View view) {
        // Only password-login mode goes to registration; any other mode runs the animation back to
        // password login.
        if (currentType == TYPE_LOGIN) {
            convert2RegisterDisplay();
        } else {
            convert2LoginDisplay4Register();
        }
    }

    /**
     * Leaves registration: shrinks the code underline, fades the code area out and then collapses
     * its height. currentType returns to TYPE_LOGIN only when the collapse ends.
     */
    private void convert2LoginDisplay4Register() {
        final View layout = viewBinding.layoutVcode;

        // Runs alongside the fade, from the line's current width to zero.
        AnimatorUtils.animateInt(viewBinding.lineVcode.getWidth(), 0, 300, new IntUpdateListener() {
            @Override
            public void onUpdate(int value) {
                setVcodeLineWidth(value);
            }
        });
        YoYo.with(Techniques.FadeOut).withListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The collapse starts only after the fade ends, so the code area disappears before
                // its space closes.
                AnimatorUtils.animateInt(verifyCodeAreaHeight, 0, 300, new DecelerateInterpolator(), new IntUpdateListener() {
                    @Override
                    public void onUpdate(int value) {
                        setVerifyCodeAreaHeight(value);
                    }
                }, new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Changing mode at the end means a submit during the animation still runs
                        // the register path.
                        currentType = TYPE_LOGIN;
                    }
                });
                viewBinding.tvClearPassword.setText("");
                viewBinding.tvThirdParty.setText("");

                ((View)viewBinding.tvGetVcode.getParent()).setVisibility(View.VISIBLE);
            }
        }).duration(300L).playOn(layout);
    }

    /**
     * Leaves fast login: grows the password area back to the measured height, draws its underline,
     * collapses the code area and widens the toggle back to the send button's measured width.
     */
    private void convert2LoginDisplay4FastLogin() {
        final View passwordArea = viewBinding.layoutPassword;
        final TextView tvShowPassword = viewBinding.tvPasswordToggle;

        // 清空密码文案
        tvShowPassword.setTag(tvShowPassword.getText());
        tvShowPassword.setText(null);
        // Shrinks the emptied toggle to 24dp so it can be zoomed in and widened from a small size.
        setViewWidth(tvShowPassword, DensityUtil.dpToPx(this, 24f));

        // 状态准备
        passwordArea.setAlpha(0f);
        // The code area is fully visible again before it fades out, while the send button is
        // hidden at once.
        viewBinding.layoutVcode.setAlpha(1f);
        viewBinding.tvSendVcode.setAlpha(0f);
        setVcodeLineWidth(0);

        // The password area grows from 0 to verifyCodeAreaHeight, the same height used when fast
        // mode collapsed it.
        AnimatorUtils.animateInt(0, verifyCodeAreaHeight, 300, new DecelerateInterpolator(), new IntUpdateListener() {
            @Override
            public void onUpdate(int value) {
                setViewHeight(viewBinding.layoutPassword, value);
            }
        }, new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The password underline grows to the username field's current width.
                AnimatorUtils.animateInt(0, viewBinding.etUsername.getWidth(), 300, new IntUpdateListener() {
                    @Override
                    public void onUpdate(int value) {
                        setLineWidth(viewBinding.linePassword, value);
                    }
                });

                // 隐藏验证码区域
                final View layout = viewBinding.layoutVcode;
                AnimatorUtils.animateInt(viewBinding.lineVcode.getWidth(), 0, 300, new IntUpdateListener() {
                    @Override
                    public void onUpdate(int value) {
                        setVcodeLineWidth(value);
                    }
                });

                // The toggle zooms in first, then widens from its current width to
                // tvVerifyCodeWidth.
                YoYo.with(Techniques.ZoomIn).duration(200L).withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        AnimatorUtils.animateInt(tvShowPassword.getWidth(), tvVerifyCodeWidth, 200, new DecelerateInterpolator(), new IntUpdateListener() {
                            @Override
                            public void onUpdate(int value) {
                                setViewWidth(tvShowPassword, value);
                            }
                        }, new EmptyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The text saved in the tag is put back only after the widening
                                // ends, so it does not show while the view is too narrow.
                                tvShowPassword.setText((CharSequence) tvShowPassword.getTag());
                            }
                        });
                    }
                }).playOn(tvShowPassword);
                // The code area fades before its height collapses, the same order used in
                // convert2LoginDisplay4Register.
                YoYo.with(Techniques.FadeOut).withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        AnimatorUtils.animateInt(verifyCodeAreaHeight, 0, 300, new IntUpdateListener() {
                            @Override
                            public void onUpdate(int value) {
                                setVerifyCodeAreaHeight(value);
                            }
                        });
                    }
                }).duration(300L).playOn(layout);
                // currentType returns to TYPE_LOGIN when the password fade-in ends, not when the
                // code area finishes collapsing.
                YoYo.with(Techniques.FadeIn).withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        currentType = TYPE_LOGIN;
                    }
                }).duration(300L).playOn(passwordArea);


                ((View)viewBinding.tvClearPassword.getParent()).setVisibility(View.VISIBLE);

                viewBinding.tvGetVcode.setText("");
                viewBinding.tvThirdParty.setText("");
            }
        });
    }

    /**
     * Enters registration: hides the container of tvGetVcode, expands the code area, draws its
     * underline, zooms and widens the send button and fades in the code field.
     */
    private void convert2RegisterDisplay() {
        ((View)viewBinding.tvGetVcode.getParent()).setVisibility(View.GONE);

        // vcodeArea is the code input itself, made transparent so it can fade in after its
        // container has expanded.
        final View vcodeArea = viewBinding.etVcode;
        final TextView tvVerifyCode = viewBinding.tvSendVcode;

        // 清空验证码文案
        tvVerifyCode.setText(null);
        // The send button starts at 28dp wide with no text and grows to its measured width once
        // zoomed in.
        setViewWidth(tvVerifyCode, DensityUtil.dpToPx(this, 28f));

        // 状态准备
        vcodeArea.setAlpha(0f);
        viewBinding.layoutVcode.setAlpha(1f);
        viewBinding.tvSendVcode.setAlpha(0f);
        setVcodeLineWidth(0);

        // The code area grows from 0 to the height measured in onGlobalLayout.
        AnimatorUtils.animateInt(0, verifyCodeAreaHeight, 300, new DecelerateInterpolator(), new IntUpdateListener() {
            @Override
            public void onUpdate(int value) {
                setVerifyCodeAreaHeight(value);
            }
        }, new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The code underline grows to the username field's current width, matching the
                // password line.
                AnimatorUtils.animateInt(0, viewBinding.etUsername.getWidth(), 300, new IntUpdateListener() {
                    @Override
                    public void onUpdate(int value) {
                        setVcodeLineWidth(value);
                    }
                });
                YoYo.with(Techniques.ZoomIn).duration(200L).withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Widens from the button's current width to tvVerifyCodeWidth, measured
                        // before anything was collapsed.
                        AnimatorUtils.animateInt(tvVerifyCode.getWidth(), tvVerifyCodeWidth, 200, new DecelerateInterpolator(), new IntUpdateListener() {
                            @Override
                            public void onUpdate(int value) {
                                setViewWidth(tvVerifyCode, value);
                            }
                        }, new EmptyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                tvVerifyCode.setText("");
                            }
                        });
                    }
                }).playOn(tvVerifyCode);
                // currentType becomes TYPE_REGISTER only when the code field has faded in; until
                // then submit still logs in with a password.
                YoYo.with(Techniques.FadeIn).withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        currentType = TYPE_REGISTER;
                    }
                }).duration(300L).playOn(vcodeArea);

                viewBinding.tvClearPassword.setText("");
                viewBinding.tvThirdParty.setText("");
            }
        });
    }

    //快捷登录 尺寸变化
    private void convert2FastLoginDisplay() {
        ((View)viewBinding.tvClearPassword.getParent()).setVisibility(View.GONE);

        // Enters fast login: hides the container of tvClearPassword, shows the code area the same
        // way registration does, then fades out and collapses the password area.
        final View vcodeArea = viewBinding.etVcode;
        final TextView tvVerifyCode = viewBinding.tvSendVcode;

        // 清空验证码文案
        tvVerifyCode.setText(null);
        setViewWidth(tvVerifyCode, DensityUtil.dpToPx(this, 28f));

        // 状态准备
        vcodeArea.setAlpha(0f);
        viewBinding.layoutVcode.setAlpha(1f);
        viewBinding.tvSendVcode.setAlpha(0f);
        setVcodeLineWidth(0);

        // Runs the same code-area expansion as convert2RegisterDisplay, and the later steps start
        // only after it ends.
        AnimatorUtils.animateInt(0, verifyCodeAreaHeight, 300, new DecelerateInterpolator(), new IntUpdateListener() {
            @Override
            public void onUpdate(int value) {
                setVerifyCodeAreaHeight(value);
            }
        }, new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                AnimatorUtils.animateInt(0, viewBinding.etUsername.getWidth(), 300, new IntUpdateListener() {
                    @Override
                    public void onUpdate(int value) {
                        setVcodeLineWidth(value);
                    }
                });
                YoYo.with(Techniques.ZoomIn).duration(200L).withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        AnimatorUtils.animateInt(tvVerifyCode.getWidth(), tvVerifyCodeWidth, 200, new DecelerateInterpolator(), new IntUpdateListener() {
                            @Override
                            public void onUpdate(int value) {
                                setViewWidth(tvVerifyCode, value);
                            }
                        }, new EmptyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                tvVerifyCode.setText("");
                            }
                        });
                    }
                }).playOn(tvVerifyCode);
                // The field fades in with no end listener; the mode change waits for the password
                // collapse instead.
                YoYo.with(Techniques.FadeIn).duration(300L).playOn(vcodeArea);

                final View passwordArea = viewBinding.layoutPassword;
                // The password underline shrinks from the username field's width to zero while the
                // password area fades.
                AnimatorUtils.animateInt(viewBinding.etUsername.getWidth(), 0, 300, new IntUpdateListener() {
                    @Override
                    public void onUpdate(int value) {
                        setLineWidth(viewBinding.linePassword, value);
                    }
                });
                YoYo.with(Techniques.FadeOut).withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Collapses the password area using verifyCodeAreaHeight, the height that
                        // convert2LoginDisplay4FastLogin later grows it back to.
                        AnimatorUtils.animateInt(verifyCodeAreaHeight, 0, 300, new DecelerateInterpolator(), new IntUpdateListener() {
                            @Override
                            public void onUpdate(int value) {
                                setViewHeight(passwordArea, value);
                            }
                        }, new EmptyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                viewBinding.tvGetVcode.setText("");
                                // Fast mode starts only once the password area has collapsed, so
                                // checkValues skips the password only when it is hidden.
                                currentType = TYPE_LOGIN_FAST;
                            }
                        });
                    }
                }).duration(300L).playOn(passwordArea);
            }
        });
    }

    /**
     * 辅助方法
     */

    private void setVerifyCodeAreaHeight(int value) {
        // All height animations of the code area pass through here, and its value is the height in
        // pixels.
        setViewHeight(viewBinding.layoutVcode, value);
    }

    private void setVcodeLineWidth(int value) {
        setLineWidth(viewBinding.lineVcode, value);
    }

    private void setLineWidth(View view, int width) {
        setViewWidth(view, width);
    }

    private void setViewHeight(View view, int height) {
        // Changing the layout params alone does not resize the view; requestLayout triggers the
        // new measure pass for each animation frame.
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    private void setViewWidth(View view, int width) {
        // Works like setViewHeight but for width, and is used for underlines and the toggle
        // buttons.
        view.getLayoutParams().width = width;
        view.requestLayout();
    }

    /**
     * Fetches member-center info after login and saves it; failures only show a toast, because the
     * user has already been saved.
     */
    private void requestUserInfo() {
        MenyaApi.getInstance().memberCenter(new BeanCallback<com.norlavio.menya.bean.UserInfo>() {
            @Override
            protected Class<com.norlavio.menya.bean.UserInfo> getBeanClass() {
                return com.norlavio.menya.bean.UserInfo.class;
            }

            @Override
            public void onSuccess(com.norlavio.menya.bean.UserInfo data) {
                Environment.getInstance().saveUserInfo(data);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(AuthorizeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
