/*
 * Lets the user pay for one order by Alipay or WeChat, reading the order summary from the
 * arguments and ending on the order details layer. A tap on the pay button asks the server through
 * nativePay for a payment message. That message goes either to AlipayHelper, which reports back
 * through its own callback, or to the WeChat SDK, whose result arrives only after the user returns
 * to the app. For WeChat, payByWechat sets isWaitingWXPay and stores wxPayCallback, and onShow
 * later reads the shared WXResponseHolder.response to fire that callback. Finished payments and
 * the back action with no earlier layer both end in showOrderDetailsLayer.
 */
package com.norlavio.menya.controller.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.PaymentBinding;
import com.norlavio.menya.bean.NativePayInfo;
import com.norlavio.menya.bean.ServerPayInfo;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.app.pay.PayCallback;
import me.tommy.libBase.app.pay.alipay.AlipayHelper;
import me.tommy.libBase.app.pay.wechat.WXResponseHolder;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.view.SmoothCheckBox;

public class PaymentLayer extends BindingChildLayer<BaseContainerActivity, PaymentBinding> {
    private IWXAPI wxApi;
    /**
     * Order summary taken from the arguments in onInitialize; it supplies the amounts shown and
     * the order id sent to the server and to the details layer.
     */
    private ServerPayInfo payInfo;
    /**
     * The payment check box chosen last; the click listener uses it to uncheck the old choice when
     * the other box is tapped.
     */
    private SmoothCheckBox currentCheckBox;
    private ProgressDialog progressDialog;
    /**
     * Set once a WeChat request has been sent and cleared in onShow after the result is read, so
     * onShow only handles a result while a payment is pending.
     */
    private boolean isWaitingWXPay;
    /**
     * Created on the first successful WeChat request and reused afterwards; each of its outcomes
     * dismisses progressDialog and opens the order details.
     */
    private PayCallback wxPayCallback;
    public static final String PARAMS_PAY_INFO = "params_pay_info";

    public PaymentLayer() {
        setTitle("收银台");
    }


    @Override
    protected Command makeLeftCommand() {
        return new Command().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the back event, so the title-bar button and the back action follow
                // the same rule.
                getBackEvent().invoke();
            }
        });
    }

    @Override protected Callback makeBackEvent() {
        return new Callback() {
            @Override public void invoke() {
                if(getRegainPreviousLayerEvent() == null) { //没有可返回的上一层时，显示订单详情页
                    showOrderDetailsLayer();
                } else { //有上一层时，退出当前页即可
                    playExitAnimation();
                }

            }
        };
    }

    @Override
    protected Command makeRightCommand() {
        return null;
    }

    @Override
    protected int getChildLayerContainerRID() {
        return R.id.lay_payment_layout_child_container;
    }

    @Override
    public String getPageName() {
        return getTitle();
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_payment;
    }


    @Override
    public void onShow() {
        // Runs whenever the layer becomes visible again, which for WeChat is when the user comes
        // back from the WeChat app. ERR_OK maps to success, user cancel to cancel, and ERR_COMM to
        // a failure message; any other error code fires no callback.
        if(isWaitingWXPay) {
            if(WXResponseHolder.response != null) {
                switch (WXResponseHolder.response.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        wxPayCallback.onSuccess(null);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        wxPayCallback.onCancel();
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        wxPayCallback.onFailure("支付异常,请稍后再试..");
                        break;
                }
            }
            else {
                // A missing response is reported as a failure.
                wxPayCallback.onFailure("支付异常,请稍后再试..");
            }
            // Cleared whatever the outcome, so a later onShow skips this block until a new WeChat
            // payment is started.
            isWaitingWXPay = false;
        }

    }

    @Override
    public void onInitialize() {
        // onInitializeView reads payInfo for the amounts and pay() reads it for the order id, so
        // both need this value already set.
        payInfo = (ServerPayInfo) getArguments().getSerializable(PARAMS_PAY_INFO);
    }

    @Override
    public void onInitializeView() {
        // Acts like a radio group: tapping the other box flips the current one off and the tapped
        // one on, while tapping the current box does nothing. For example, with Alipay current, a
        // tap on WeChat unchecks Alipay, checks WeChat and makes WeChat current.
        View.OnClickListener checkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentCheckBox != view) {
                    currentCheckBox.setChecked(!currentCheckBox.isChecked(), true);
                    currentCheckBox = (SmoothCheckBox) view;
                    currentCheckBox.setChecked(!currentCheckBox.isChecked(), true);
                }
            }
        };
        viewBinding.aliCheckBox.setOnClickListener(checkClickListener);
        viewBinding.wxCheckBox.setOnClickListener(checkClickListener);
        // Alipay is the starting choice, and the listener relies on currentCheckBox never being
        // null.
        currentCheckBox = viewBinding.aliCheckBox;

        viewBinding.setSecondValue("￥"+String.valueOf(payInfo.getNeed2Pay()));
        viewBinding.setFirstValue("优惠："+ "￥" + String.valueOf(payInfo.getDiscount()));
        viewBinding.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });

        MenyaApi.getInstance().getImageWithHolder(MenyaApi.host("http://api.store.example/data/upload/images/payment.jpg"),
                null, viewBinding.topImage, R.drawable.ic_logo_text_black);
    }

    /**
     * Picks the channel from the Alipay box alone: if it is checked Alipay is used, otherwise
     * WeChat. Both callbacks go on only when the server code is SUCCESS; any other code ends with
     * no message, while a request failure shows its message.
     */
    private void pay() {
        String payType = null;
        BeanCallback<NativePayInfo> callback = null;
        if(viewBinding.aliCheckBox.isChecked()) { //选择支付宝支付
            payType = "alipay";
            callback = new BeanCallback<NativePayInfo>() {

                @Override protected Class getBeanClass() {
                    return NativePayInfo.class;
                }

                @Override
                public void onSuccess(NativePayInfo data) {
                    if (data.getCode().equals("SUCCESS")) {
                        payByAlipay(data);
                    }
                }

                @Override
                public ProgressDisplay handleProgressBar() {
                    return (ProgressDisplay) getRootActivity();
                }

                @Override
                public void onFailure(String message) {
                    SnackbarHelper.currentInstance().showShort(message);
                }
            };
        }
        else { //选择微信支付
            // Returns before any server call when the WeChat app is missing, so no payment request
            // is made for it.
            if(!DensityUtil.isPackageInstalled(getActivity(), "com.tencent.mm")) {//微信APP没有安装
                SnackbarHelper.currentInstance().showShort("( ・◇・)？报告! 没有发现微信菌..");
                return;
            }
            payType = "wx";
            callback = new BeanCallback<NativePayInfo>() {

                @Override protected Class getBeanClass() {
                    return NativePayInfo.class;
                }

                @Override
                public void onSuccess(NativePayInfo data) {
                    if (data.getCode().equals("SUCCESS")) {
                        payByWechat(data);
                    }
                }

                @Override
                public ProgressDisplay handleProgressBar() {
                    return (ProgressDisplay) getRootActivity();
                }

                @Override
                public void onFailure(String message) {
                    SnackbarHelper.currentInstance().showShort(message);
                }

            };
        }
        // Here payType is either alipay or wx, and callback is never null because each branch
        // either sets it or returns.
        MenyaApi.getInstance().nativePay(payInfo.getOrderId(), payType, "", callback);
    }

    /**
     * Copies the server's JSON payment message field by field into a WeChat PayReq; the key names
     * must match what the server sends.
     */
    private void payByWechat(NativePayInfo data) {
        JSONObject json = JSON.parseObject(data.getPaymentMsg());
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        // The API object is created and registered once, with the app id from the first request;
        // later requests reuse it.
        if(wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
            wxApi.registerApp(req.appId);
        }
        // A false result means WeChat could not be opened, so no wait state or dialog is set up.
        boolean canCall = wxApi.sendReq(req);
        if(canCall) {
            if(wxPayCallback == null) {
                wxPayCallback = new PayCallback() {
                    @Override public void onSuccess(Object o) {
                        SnackbarHelper.currentInstance().showShort("支付成功");
                        progressDialog.dismiss();
                        showOrderDetailsLayer();
                    }
                    @Override public void onCancel() {
                        SnackbarHelper.currentInstance().showShort("支付取消");
                        progressDialog.dismiss();
                        showOrderDetailsLayer();
                    }
                    @Override public void onFailure(String s) {
                        SnackbarHelper.currentInstance().showShort(s);
                        progressDialog.dismiss();
                        showOrderDetailsLayer();
                    }
                };
            }
            // The flag and the dialog stay in place until onShow picks up the result and the
            // callback dismisses the dialog.
            isWaitingWXPay = true;
            progressDialog = ProgressDialog.show(getActivity(), null, "召唤微信支付中..");
        }
        else {
            SnackbarHelper.currentInstance().showShort("╮(╯▽╰)╭没能召唤出微信菌，请尝试手动启动..");
        }

    }

    /**
     * Alipay reports through this callback directly, so no wait flag is needed. Success and
     * failure move on to the order details, while cancel leaves the user on this page to choose
     * again.
     */
    private void payByAlipay(NativePayInfo data) {

        AlipayHelper.getInstance().pay(data.getPaymentMsg(), getActivity(), new PayCallback() {
            @Override
            public void onSuccess(Object o) {
                SnackbarHelper.currentInstance().showShort("支付成功");
                showOrderDetailsLayer();
            }

            @Override
            public void onFailure(String s) {
                SnackbarHelper.currentInstance().showShort(s);
                showOrderDetailsLayer();
            }

            @Override
            public void onCancel() {
                SnackbarHelper.currentInstance().showShort("支付取消");
            }
        });
    }

    /**
     * Shows the details inside this layer's child container instead of replacing the layer: the
     * container is made visible, the main layout fades out over 300 ms, and the order id is passed
     * under params_order_id.
     */
    private void showOrderDetailsLayer() {
        viewBinding.childContainer.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeOut).duration(300).playOn(viewBinding.mainLayout); //尽量隐藏原始页
        OrderDetailsLayer layer = new OrderDetailsLayer();
        Bundle args = new Bundle();
        args.putString("params_order_id", payInfo.getOrderId());
        layer.setArguments(args);
        getRootActivity().showChildLayer(layer); //跳转到订单详情页
    }
}
