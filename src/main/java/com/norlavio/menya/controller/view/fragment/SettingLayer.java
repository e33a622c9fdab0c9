/*
 * Settings layer inside a BaseContainerActivity: it shows the avatar and whether WeChat, QQ and
 * Weibo are bound, and logs out on the label click. onInitialize takes the user info from the
 * arguments. When there is none and someone is logged in, onInitializeView fetches it through
 * memberCenter and shows it when it arrives. With neither, the icons stay as the layout sets them.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;
import android.widget.ImageView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.binding.LayerSettingBinding;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.utils.SnackbarHelper;

/**
 * 设置: 头像, 微信/QQ/微博的绑定状态, 退出登录。
 * 用户信息来自参数 "params_user", 没有时向服务器请求。
 */
public class SettingLayer extends BindingChildLayer<BaseContainerActivity, LayerSettingBinding> {
    /**
     * Argument key under which the creator of this layer passes a Serializable UserInfo.
     */
    public static final String PARAMS_USER = "params_user";

    private UserInfo userInfo;

    public SettingLayer() {
        setTitle("设置");
    }

    @Override
    protected Command makeLeftCommand() {
        return new Command().setIcon(Environment.getInstance().getDrawable(R.drawable.ic_back)).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBackEvent().invoke();
            }
        });
    }

    @Override
    protected Command makeRightCommand() {
        return null;
    }

    @Override
    protected int getChildLayerContainerRID() {
        return R.id.lay_setting_layout_child_container;
    }

    @Override
    public String getPageName() {
        return "设置页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_setting;
    }

    @Override
    public void onInitialize() {
        // With no arguments Bundle, userInfo stays null and onInitializeView decides whether to
        // fetch it.
        if (getArguments() != null)
            userInfo = (UserInfo) getArguments().getSerializable(PARAMS_USER);
    }

    @Override
    public void onInitializeView() {
        // The label click logs out: it clears both the saved user and the saved user info, then
        // leaves the layer through its back event.
        viewBinding.setLabelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录
                Environment.getInstance().saveUser(null);
                Environment.getInstance().saveUserInfo(null);
                getBackEvent().invoke();
            }
        });

        if (userInfo != null) {
            showUserInfo();
        } else if (Environment.getInstance().getCurrentUser() != null) {
            // On success userInfo is replaced, so getUserInfo returns the fetched copy. On failure
            // only the message is shown and the icons are left as they are.
            MenyaApi.getInstance().memberCenter(new BeanCallback<UserInfo>() {
                @Override
                protected Class<UserInfo> getBeanClass() {
                    return UserInfo.class;
                }

                @Override
                public void onSuccess(UserInfo response) {
                    userInfo = response;
                    showUserInfo();
                }

                @Override
                public void onFailure(String message) {
                    SnackbarHelper.currentInstance().showShort(message);
                }
            });
        }
    }

    /**
     * Null until the arguments supplied a user or the request succeeded.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Needs a non-null userInfo. ivIconA reflects WeChat, ivIconC QQ and ivIconB Sina.
     */
    private void showUserInfo() {
        MenyaApi.getInstance().getImageWithHolder(userInfo.getAvatar(), null, viewBinding.ivIconD, R.drawable.img_placeholder);
        showBinding(viewBinding.ivIconA, userInfo.isBindedWechat());
        showBinding(viewBinding.ivIconC, userInfo.isBindedQQ());
        showBinding(viewBinding.ivIconB, userInfo.isBindedSina());
    }

    // 已绑定的账号图标亮, 未绑定的暗
    private void showBinding(ImageView icon, boolean bound) {
        icon.setSelected(bound);
        // Selection and alpha are both set on every call, so calling this again after a change
        // also restores an icon to full opacity.
        icon.setAlpha(bound ? 1f : 0.3f);
    }
}
