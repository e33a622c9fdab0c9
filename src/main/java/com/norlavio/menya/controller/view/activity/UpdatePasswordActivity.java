/*
 * Password reset screen. A phone number first gets a verification code through sendVerifyCode.
 * Submit then checks the number and code with validateMember and, only if that succeeds, calls
 * resetPassword with the new password and its confirmation. A blank input shakes its field instead
 * of sending a request, and failures from the API are shown as toasts.
 */
package com.norlavio.menya.controller.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norlavio.menya.R;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ResponseCallback;

import me.tommy.libBase.ui.BaseActivity;
import me.tommy.libBase.utils.ToastUtils;

/**
 * 找回密码 (params_type 2): 手机验证码验证后重设密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    /**
     * These views are bound in onInitializeView, so they are null until then and every click
     * handler depends on it having run.
     */
    private EditText etMobile;
    private EditText etVcode;
    private EditText etPassword;
    private EditText etConfirm;
    private TextView tvSendVcode;

    @Override
    public String getPageName() {
        return "找回密码";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void onInitialize() {
    }

    @Override
    public void onInitializeView() {
        etMobile = (EditText) findViewById(R.id.ac_update_password_et_mobile);
        etVcode = (EditText) findViewById(R.id.ac_update_password_et_vcode);
        etPassword = (EditText) findViewById(R.id.ac_update_password_et_password);
        etConfirm = (EditText) findViewById(R.id.ac_update_password_et_confirm);
        tvSendVcode = (TextView) findViewById(R.id.ac_update_password_tv_send_vcode);

        findViewById(R.id.ac_update_password_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSendVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVerifyCodeClick();
            }
        });
        findViewById(R.id.ac_update_password_tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    // 获取验证码, 60秒后可重发
    private void onVerifyCodeClick() {
        // length() counts raw characters, so spaces alone pass here, unlike the trimmed check in
        // onSubmitClick.
        if (etMobile.length() < 1) {
            alert(etMobile);
            return;
        }
        MenyaApi.getInstance().sendVerifyCode(etMobile.getText().toString(), MenyaApi.FIND_PASSWORD_ACTION, new ResponseCallback() {
            @Override
            public void onSuccess(Response data) {
                // The button is disabled only after the request succeeds, so a failed send can be
                // retried at once.
                tvSendVcode.setClickable(false);
                // Countdown on the button: the runnable keeps timeLimit in its own field across
                // runs. The first run shows 60 at once and later runs show 59 down to 1, one
                // second apart. The run after the one that showed 1 restores the text and makes
                // the button clickable again.
                tvSendVcode.post(new Runnable() {
                    int timeLimit = 60;

                    @Override
                    public void run() {
                        if (timeLimit < 1) {
                            tvSendVcode.setClickable(true);
                            tvSendVcode.setText(R.string.auth_send_vcode);
                        } else {
                            tvSendVcode.setText(getString(R.string.update_password_countdown, timeLimit));
                            timeLimit--;
                            // Reposting this same runnable keeps its timeLimit, which is what
                            // makes the count go down.
                            tvSendVcode.postDelayed(this, 1000L);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast(message, UpdatePasswordActivity.this);
            }
        });
    }

    // 先验证手机验证码, 再重设密码
    private void onSubmitClick() {
        // Fields are checked in screen order and the loop stops at the first blank one after trim,
        // so one field shakes per tap. For example, a blank code and a blank password shake only
        // the code field.
        for (EditText field : new EditText[]{etMobile, etVcode, etPassword, etConfirm}) {
            if (field.getText().toString().trim().equals("")) {
                alert(field);
                return;
            }
        }
        // Final so the callbacks can use it; the number is read at tap time, while both passwords
        // are read only once validation succeeds.
        final String mobile = etMobile.getText().toString();
        MenyaApi.getInstance().validateMember(mobile, etVcode.getText().toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Response data) {
                // Nested so the reset is sent only after validation succeeds. The two password
                // fields are not compared here; both go into the request.
                MenyaApi.getInstance().resetPassword(mobile, etPassword.getText().toString(), etConfirm.getText().toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Response data) {
                        ToastUtils.showToast(data.getMessage(), UpdatePasswordActivity.this);
                        // The server's message is shown before the page closes.
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showToast(message, UpdatePasswordActivity.this);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast(message, UpdatePasswordActivity.this);
            }
        });
    }

    // 抖动提示
    private void alert(View view) {
        // Plays a 300 ms shake on the given view; every blank-input case uses this.
        YoYo.with(Techniques.Shake).duration(300L).playOn(view);
    }
}
