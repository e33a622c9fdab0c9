/*
 * Member center screen that wires its entry points, loads the profile and order badge counts when
 * a user is logged in, and opens sub-screens as child layers on the root HomeActivity. Each
 * opening path sets isLocked and fades out layContent over layChildContainer. It then registers a
 * regain callback that removes the child layer, restores this layer, fades the content back in,
 * clears isLocked and reapplies the title bar colors. Entries that need a login start
 * AuthorizeActivity instead, and onActivityResult reloads data afterwards. requestUserInfo chains
 * the member-center request into the orders-summary request.
 */
package com.norlavio.menya.controller.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.CustomerCenterBinding;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.anim.listener.EmptyAnimatorListener;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.utils.SnackbarHelper;

/**
 * 会员中心
 */

public class CustomerCenterLayer extends BindingChildLayer<HomeActivity, CustomerCenterBinding> {

    /**
     * Last loaded profile. It is null before the first successful load and after a logout detected
     * when settings closes, and it is passed on to the settings and user info layers.
     */
    private UserInfo userInfo;

    /**
     * True while a child layer is open. Every opening path checks it, so a second tap cannot stack
     * another layer until the regain callback clears it.
     */
    private boolean isLocked;

    public CustomerCenterLayer() {
        setTitle("个人中心");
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
        return new Command().setIcon(Environment.getInstance().getDrawable(R.drawable.ic_setting)).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens through its own path, because its close handling must also detect
                // a logout.
                showSettingLayer();
            }
        });
    }

    @Override
    protected int getChildLayerContainerRID() {
        // The container that child layers opened from this screen are placed into.
        return R.id.lay_customer_center_layout_child_container;
    }

    @Override
    public String getPageName() {
        return "用户中心页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_customer_center;
    }

    @Override
    public void onInitialize() {
        // The same two title bar colors are reapplied in every regain callback, so the bar returns
        // to them whenever a child layer closes.
        getRootActivity().changeTitleBarBackground(getResources().getColor(R.color.theme_sub), getResources().getColor(R.color.theme));
    }

    @Override
    public void onInitializeView() {
        // Bottom padding equals the navigation bar height so content is not drawn under it.
        viewBinding.layContent.setPadding(0, 0, 0, Environment.getInstance().getNavigationBarHeight());

        viewBinding.serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerServiceLayer();
            }
        });

        viewBinding.setTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each order type view's tag is parsed as an int order status and handed to
                // OrderListLayer as "status". A tag that is not numeric text makes parseInt throw
                // NumberFormatException.
                showOrderListLayer(Integer.parseInt(v.getTag().toString()));
            }
        });

        viewBinding.couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponListLayer();
            }
        });

        viewBinding.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentLayer();
            }
        });

        viewBinding.setMsgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages open with no login check, unlike orders, coupons, comments and customer
                // service.
                showChildLayer(new MessageLayer());
            }
        });

        viewBinding.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAuthorizeActivity();
            }
        });

        viewBinding.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportLayer();
            }
        });

        viewBinding.setUserInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserInfoLayer();
            }
        });

        // When no user is logged in, nothing is requested and the panels keep their layout-defined
        // visibility.
        if (Environment.getInstance().getCurrentUser() != null) {
            //已登录
            viewBinding.layUserInfo.setVisibility(View.VISIBLE);
            viewBinding.layLogin.setVisibility(View.GONE);

            requestUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is reloaded only when a user is now logged in but no user info is held, so returning
        // again does not fetch twice.
        if (requestCode == AuthorizeActivity.REQUEST && resultCode == Activity.RESULT_CANCELED) {
            if (userInfo == null && Environment.getInstance().getCurrentUser() != null) {
                requestUserInfo();

                // The shopping cart refresh runs only under the same condition as the reload
                // above.
                getRootActivity().refreshShoppingCart();
            }
        }
    }

    /**
     * 登录
     */
    private void toAuthorizeActivity() {
        // Uses AuthorizeActivity.REQUEST so onActivityResult can recognise the return.
        startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
    }

    /**
     * 显示渲染背景
     */
    private void showChildLayerContainer() {
        // The container is shown at once, but layContent becomes INVISIBLE only when the 300 ms
        // fade-out ends, so the content fades rather than vanishing.
        viewBinding.layChildContainer.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.FadeOut)
                .duration(300)
                .withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewBinding.layContent.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(viewBinding.layContent);
    }

    /**
     * 隐藏显示背景
     */
    private void hideChildLayerContainer() {
        // This reverses showChildLayerContainer. The content is made VISIBLE before the fade-in
        // starts so the animation plays on a visible view.
        viewBinding.layChildContainer.setVisibility(View.INVISIBLE);

        viewBinding.layContent.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.FadeIn)
                .duration(300)
                .playOn(viewBinding.layContent);
    }

    /**
     * 设置
     */
    private void showSettingLayer() {

        if (!isLocked) {
            isLocked = true;
            final SettingLayer layer = new SettingLayer();

            // Settings receives the profile only when one is loaded; otherwise it gets no
            // arguments at all.
            if (userInfo != null) {
                Bundle arguments = new Bundle();
                arguments.putSerializable("params_user", userInfo);

                layer.setArguments(arguments);
            }

            showChildLayerContainer();

            layer.setRegainPreviousLayerEvent(new Callback() {
                @Override
                public void invoke() {
                    getRootActivity().regainMainLayer(CustomerCenterLayer.this);

                    hideChildLayerContainer();

                    isLocked = false;

                    getRootActivity().changeTitleBarBackground(getResources().getColor(R.color.theme_sub), getResources().getColor(R.color.theme));

                    // Login state is read again when settings closes. If logged out, the views are
                    // reset and userInfo is cleared. If not, the views are rebound from
                    // layer.getUserInfo(), which must then be non-null because updateUserInfoViews
                    // calls its getters.
                    if (Environment.getInstance().getCurrentUser() == null) {
                        updateView4Logout();

                        userInfo = null;
                    } else {
                        updateUserInfoViews(layer.getUserInfo());
                    }

                    getRootActivity().removeChildLayer(layer);
                }
            });

            getRootActivity().showChildLayer(layer);
        }
    }

    /**
     * 客服
     */
    private void showCustomerServiceLayer() {
        // Login gate: with no current user, the login screen opens instead of the layer. The
        // order, coupon and comment entries use the same gate.
        if (Environment.getInstance().getCurrentUser() == null) {
            startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
        } else {
            showChildLayer(new CustomerServiceLayer());
        }
    }

    /**
     * 用户信息
     */
    private void showUserInfoLayer() {

        if (!isLocked) {
            isLocked = true;

            showChildLayerContainer();

            Bundle arguments = new Bundle();
            // userInfo is passed as it is, which includes null if no profile has loaded yet.
            arguments.putSerializable("params_user", userInfo);

            final UserInfomationLayer layer = new UserInfomationLayer();

            layer.setArguments(arguments);

            layer.setRegainPreviousLayerEvent(new Callback() {
                @Override
                public void invoke() {
                    // Profile and order counts are fetched again only when the user info layer
                    // reports a change.
                    if (layer.isNeed2Refresh()) {
                        requestUserInfo();
                    }

                    getRootActivity().removeChildLayer(layer);

                    getRootActivity().regainMainLayer(CustomerCenterLayer.this);

                    hideChildLayerContainer();

                    isLocked = false;

                    getRootActivity().changeTitleBarBackground(getResources().getColor(R.color.theme_sub), getResources().getColor(R.color.theme));
                }
            });

            getRootActivity().showChildLayer(layer);
        }
    }

    /**
     * 订单列表
     */
    private void showOrderListLayer(int orderStatus) {
        if (Environment.getInstance().getCurrentUser() == null) {
            startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
        } else {
            OrderListLayer orderListLayer = new OrderListLayer();

            Bundle argu = new Bundle();
            argu.putInt("status", orderStatus);
            orderListLayer.setArguments(argu);

            showChildLayer(orderListLayer);
        }
    }

    /**
     * 优惠券列表
     */
    private void showCouponListLayer() {
        if (Environment.getInstance().getCurrentUser() == null) {
            startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
        } else {
            showChildLayer(new CouponListLayer());
        }
    }

    /**
     * 举报
     */
    private void showReportLayer() {
        showChildLayer(new ReportLayer());
    }

    /**
     * 子层 layer
     */
    private void showChildLayer(final ChildLayer layer) {
        // Shared opening path for service, orders, coupons, comments, messages and report. It is
        // guarded by isLocked like the two specialised paths.
        if (!isLocked) {
            isLocked = true;

            showChildLayerContainer();

            layer.setRegainPreviousLayerEvent(new Callback() {
                @Override
                public void invoke() {
                    // Unlike settings, which removes its layer at the end of its callback, this
                    // path removes the child layer before restoring this one.
                    getRootActivity().removeChildLayer(layer);
                    getRootActivity().regainMainLayer(CustomerCenterLayer.this);

                    hideChildLayerContainer();

                    isLocked = false;

                    getRootActivity().changeTitleBarBackground(getResources().getColor(R.color.theme_sub), getResources().getColor(R.color.theme));
                }
            });

            getRootActivity().showChildLayer(layer);
        }
    }

    /**
     * 我的评论
     */
    private void showCommentLayer() {
        if (Environment.getInstance().getCurrentUser() == null) {
            startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
        } else {
            showChildLayer(new MyVideoCommentLayer());
        }

    }

    /**
     * 更新用户基本信息显示
     */
    private void updateUserInfoViews(UserInfo user) {
        // The user is stored before binding and must be non-null, because its getters are called
        // straight away.
        this.userInfo = user;

        viewBinding.tvNickName.setText(userInfo.getNickName());
        MenyaApi.getInstance().getImageWithHolder(userInfo.getAvatar(), null, viewBinding.ivAvatar, R.drawable.img_placeholder);

        int messageCount = userInfo.getMessageCount();
        // The message badge is hidden for counts below 1. For example, 0 hides it and 3 shows "3".
        if (messageCount < 1) {
            viewBinding.tvMessageCount.setVisibility(View.GONE);
        } else {
            viewBinding.tvMessageCount.setText(String.valueOf(messageCount));
            viewBinding.tvMessageCount.setVisibility(View.VISIBLE);
        }

        // This switches from the login panel to the profile panel only if the login panel is
        // showing, which covers a login that happens after the view was set up.
        if (viewBinding.layLogin.getVisibility() == View.VISIBLE) {
            viewBinding.layUserInfo.setVisibility(View.VISIBLE);
            viewBinding.layLogin.setVisibility(View.GONE);
        }
    }

    /**
     * 更新订单提示数量显示
     */
    private void updateOrderCountView(JSONObject orderCountJson) {
        // Each of the four count keys must be present, because intValue is called directly on the
        // Integer from getInteger. Every badge follows the same rule: below 1 it is hidden,
        // otherwise it shows the number.
        Integer payCount = orderCountJson.getInteger("payCounts");
        if (payCount.intValue() < 1) {
            viewBinding.tvPayCount.setVisibility(View.GONE);
        } else {
            viewBinding.tvPayCount.setVisibility(View.VISIBLE);
            viewBinding.tvPayCount.setText(payCount.toString());
        }
        Integer sendCount = orderCountJson.getInteger("sendCounts");
        if (sendCount.intValue() < 1) {
            viewBinding.tvSendCount.setVisibility(View.GONE);
        } else {
            viewBinding.tvSendCount.setVisibility(View.VISIBLE);
            viewBinding.tvSendCount.setText(sendCount.toString());
        }
        Integer receiveCount = orderCountJson.getInteger("receiveCounts");
        if (receiveCount.intValue() < 1) {
            viewBinding.tvReceiveCount.setVisibility(View.GONE);
        } else {
            viewBinding.tvReceiveCount.setVisibility(View.VISIBLE);
            viewBinding.tvReceiveCount.setText(receiveCount.toString());
        }
        Integer commentCount = orderCountJson.getInteger("commentCounts");
        if (commentCount.intValue() < 1) {
            viewBinding.tvCommentCount.setVisibility(View.GONE);
        } else {
            viewBinding.tvCommentCount.setVisibility(View.VISIBLE);
            viewBinding.tvCommentCount.setText(commentCount.toString());
        }
    }

    /**
     * 退出后的视图
     */
    private void updateView4Logout() {
        // Reverts the panels to the logged-out state and hides all four order badges.
        viewBinding.layLogin.setVisibility(View.VISIBLE);

        viewBinding.layUserInfo.setVisibility(View.GONE);

        viewBinding.tvPayCount.setVisibility(View.GONE);
        viewBinding.tvSendCount.setVisibility(View.GONE);
        viewBinding.tvReceiveCount.setVisibility(View.GONE);
        viewBinding.tvCommentCount.setVisibility(View.GONE);
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // The orders summary is requested only after the profile request succeeds, so its badges
        // never update without a fresh profile. A failure in either request shows its message in a
        // short snackbar.
        MenyaApi.getInstance().memberCenter(new BeanCallback<UserInfo>() {

            @Override
            protected Class<UserInfo> getBeanClass() {
                return UserInfo.class;
            }

            @Override
            public void onSuccess(UserInfo bean) {
                //绑定信息
                updateUserInfoViews(bean);

                MenyaApi.getInstance().memberOrdersSummary(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        updateOrderCountView(json);
                    }

                    @Override
                    public void onFailure(String msg) {
                        SnackbarHelper.currentInstance().showShort(msg);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                SnackbarHelper.currentInstance().showShort(msg);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                // The root activity acts as the progress display for the profile request only; the
                // nested summary request does not override it.
                return getRootActivity();
            }
        });
    }
}
