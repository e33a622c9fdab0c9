/*
 * Customer service screen with three actions. A contact request goes straight to the API. An
 * online service lookup shows the service name in a snackbar whose action copies the account to
 * the clipboard. A feedback form lets the user choose a type from the children of typeGrid, where
 * vCurrentType holds the chosen view and selection is shown by swapping background drawables.
 * submit runs checkData, sends the content, contact text and the chosen type's tag, and closes the
 * layer only when the request succeeds.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.CustomerServiceBinding;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.utils.SnackbarHelper;

/**
 * 我的客服
 */

public class CustomerServiceLayer extends BindingChildLayer<HomeActivity, CustomerServiceBinding> {

    public CustomerServiceLayer() {
        setTitle("我的客服");
    }

    @Override
    protected Command makeLeftCommand() {
        return new Command().setClickListener(new View.OnClickListener() {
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
        return 0;
    }

    @Override
    public String getPageName() {
        return "我的客服页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_customer_service;
    }

    @Override
    public void onInitialize() {

    }

    @Override
    public void onInitializeView() {

        viewBinding.setContactClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No input is needed and nothing is disabled, so each tap sends a new request.
                MenyaApi.getInstance().requestCustomerService(new ResponseCallback() {
                    @Override
                    public void onSuccess(Response bean) {
                        SnackbarHelper.currentInstance().showShort((Object) "ヽ(•̀ω•́ )ゝ操作成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        SnackbarHelper.currentInstance().showShort(msg);
                    }
                });
            }
        });

        viewBinding.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        viewBinding.onlineServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MenyaApi.getInstance().onlineService(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The account is captured in a final local so the snackbar action can copy
                        // it when tapped later.
                        final String contact = json.getString("account");

                        SnackbarHelper.currentInstance().showLong((Object) json.getString("onlineServiceName"), "复制", new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar sb) {
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // The clip stores the account string under the label
                                // "MenyaSupport".
                                cmb.setPrimaryClip(ClipData.newPlainText("MenyaSupport", contact));

                                SnackbarHelper.currentInstance().showShort((Object) "已复制");
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        SnackbarHelper.currentInstance().showShort(msg);
                    }
                });
            }
        });

        initializeTypeView();
    }

    /**
     * Each type's tag is its 1-based position as text (the first child is "1"). submit sends this
     * tag as the feedback type. The first child starts selected, so typeGrid needs at least one
     * child or vCurrentType stays null.
     */
    private void initializeTypeView() {
        int length = viewBinding.typeGrid.getChildCount();

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeItemClick(v);
            }
        };

        for (int i = 0; i < length; i++) {
            View item = viewBinding.typeGrid.getChildAt(i);

            // Made clickable explicitly so that child views which are not clickable by default
            // still receive taps.
            item.setClickable(true);
            item.setOnClickListener(itemClickListener);
            item.setTag(String.valueOf(i + 1));

            if (i == 0) {
                vCurrentType = item;
                vCurrentType.setBackgroundResource(R.drawable.shape_rand_rect_theme);
            }
        }
    }

    private void onTypeItemClick(View v) {

        // Tapping the already selected type does nothing. Otherwise the old view gets the border
        // drawable and the new one gets the theme drawable.
        if (v != vCurrentType) {
            vCurrentType.setBackgroundResource(R.drawable.shape_rand_rect_border_stroke);

            vCurrentType = v;

            vCurrentType.setBackgroundResource(R.drawable.shape_rand_rect_theme);
        }
    }

    private void submit() {
        if (checkData()) {
            // The tag is cast to String, which holds because initializeTypeView sets every tag
            // with String.valueOf. For example, choosing the third type sends "3".
            MenyaApi.getInstance().submitCustomerService(viewBinding.contentEditText.getText().toString(), viewBinding.contactEditText.getText().toString(), (String) vCurrentType.getTag(),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Response bean) {
                            SnackbarHelper.currentInstance().showShort((Object) "您的宝贵建议已收到.");

                            // The layer closes only on success; on failure the input stays so the
                            // user can retry.
                            getBackEvent().invoke();
                        }

                        @Override
                        public void onFailure(String msg) {
                            SnackbarHelper.currentInstance().showShort(msg);
                        }
                    });
        }
    }

    private boolean checkData() {
        boolean pass = true;

        // Only the content field is required; the contact field may be empty. With empty content
        // the field shakes and no request is sent.
        if (viewBinding.contentEditText.length() < 1) {
            alert(viewBinding.contentEditText);
            pass = false;
        }

        return pass;
    }

    private void alert(View view) {
        // A 300 ms shake marks the field that failed validation.
        YoYo.with(Techniques.Shake)
                .duration(300)
                .playOn(view);
    }

    /**
     * The selected feedback type view. It is set to the first typeGrid child during initialization
     * and replaced by each click on a different type.
     */
    private View vCurrentType;
}
