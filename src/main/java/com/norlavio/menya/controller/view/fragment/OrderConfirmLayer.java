/*
 * Shows the order confirmation screen for the PreOrder held in OrderConfirmActivity's static
 * field, where the user picks a delivery address and Alipay or WeChat, then submits. onInitialize
 * reads the pre-order and pixel sizes, and onInitializeView binds prices, builds the collapsible
 * coupon rows and wires the listeners. Submitting calls createOrder and keeps the returned
 * ServerPayInfo. The screen then opens order details when nothing is owed, or fetches native
 * payment parameters and hands them to the Alipay helper or the WeChat SDK. The WeChat result is
 * read later in onShow through isWaitingWXPay, and failures fall back to PaymentActivity with the
 * same ServerPayInfo.
 */
package com.norlavio.menya.controller.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.databinding.LayerOrderConfirmBinding;
import com.norlavio.menya.bean.Address;
import com.norlavio.menya.bean.NativePayInfo;
import com.norlavio.menya.bean.PreOrder;
import com.norlavio.menya.bean.ServerPayInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.view.activity.AddressListActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.OrderConfirmActivity;
import com.norlavio.menya.controller.view.activity.OrderDetailsActivity;
import com.norlavio.menya.controller.view.activity.PaymentActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.anim.AnimatorUtils;
import me.tommy.libBase.app.anim.listener.IntUpdateListener;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.app.pay.PayCallback;
import me.tommy.libBase.app.pay.alipay.AlipayHelper;
import me.tommy.libBase.app.pay.wechat.WXResponseHolder;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.view.SmoothCheckBox;

public class OrderConfirmLayer extends BindingChildLayer<HomeActivity2, LayerOrderConfirmBinding>{

	public OrderConfirmLayer(){
		setTitle("确认订单");
	}
	
	@Override
	protected int getChildLayerContainerRID(){
		return R.id.lay_order_confirm_layout_child_container;
	}
	
	/**
	 * Pixel sizes converted from 10dp, 6dp and 1dp in onInitialize; coupon rows and separators
	 * read them, so they must be set before fillCouponList runs.
	 */
	private int couponViewPaddingLeft;
	private int couponViewPaddingTop;
	private int sparatorHeight;

	/**
	 * Shared with OrderConfirmActivity rather than copied here; updateAddressView writes the
	 * chosen address id into it, and createOrder reads that id.
	 */
	private PreOrder preOrder;
	private IWXAPI wxApi;
	/**
	 * Built once, on the first WeChat request the SDK accepts, and reused afterwards; onShow
	 * invokes it when the user returns from WeChat.
	 */
	private PayCallback wxPayCallback;
	/**
	 * Set true only after sendReq succeeds, so that the next onShow resolves the payment; onShow
	 * clears it so that later shows do not resolve it again.
	 */
	private boolean isWaitingWXPay;
	/**
	 * Set only when createOrder returns SUCCESS; pay, showPaymentLayer and showOrderDetailsLayer
	 * all read its order id or pass it on, so they must run after that point.
	 */
	private ServerPayInfo serverPayInfo;
	
	@Override
	public String getPageName() {
		return "订单确认页";
	}
	
	@Override
	public int getContentViewResourceId(){
		return R.layout.layer_order_confirm;
	}
	
	@Override
	public Callback getBackEvent(){
		return new Callback(){
			@Override
			public void invoke() {
				playExitAnimation();
			}
		};
	}

	@Override
	public void onShow(){
		// Maps the stored WeChat errCode: 0 is success, -1 is failure and -2 is cancel. A null
		// response counts as failure, and any other code calls nothing but still clears the flag.
		if(isWaitingWXPay){
			if(WXResponseHolder.response != null){
				switch(WXResponseHolder.response.errCode){
					case 0:
						wxPayCallback.onSuccess(null);
						break;
					case -1:
						wxPayCallback.onFailure("支付异常,请稍后再试..");
						break;
					case -2:
						wxPayCallback.onCancel();
						break;
				}
			}else{
				wxPayCallback.onFailure("支付异常,请稍后再试..");
			}
			isWaitingWXPay = false;
		}
	}
	
	@Override
	public void onInitialize() {
		couponViewPaddingLeft = DensityUtil.dpToPx(getActivity(), 10f);
		couponViewPaddingTop  = DensityUtil.dpToPx(getActivity(), 6f);
		sparatorHeight = DensityUtil.dpToPx(getActivity(), 1f);
		// Precondition: OrderConfirmActivity.preOrder must already be filled before this layer
		// initializes, because onInitializeView reads it right away.
		preOrder = OrderConfirmActivity.preOrder;
	}

	@Override
	public void onInitializeView() {
		viewBinding.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		// With no discounts, the list, its toggle and its divider are all hidden, so the toggle
		// cannot be clicked.
		if(preOrder.getDiscounts().size() < 1){
			viewBinding.layCouponList.setVisibility(View.GONE);
			viewBinding.layCouponToggle.setVisibility(View.GONE);
			viewBinding.couponDivider.setVisibility(View.GONE);
		}else{
			fillCouponList();
			// 等待优惠列表视图完成测量
			getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
				@Override
				public void onGlobalLayout() {
					couponListHeight = viewBinding.layCouponList.getMeasuredHeight();
					viewBinding.layCouponList.getLayoutParams().height = 0;
					viewBinding.layCouponList.requestLayout();
					getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
		
		viewBinding.layCouponToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCouponList();
			}
		});
		
		viewBinding.setOnAddressClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddressListLayer();
			}
		});
		
		viewBinding.setOnSubmitClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
		
		SmoothCheckBox.OnCheckedChangeListener radioBtnListener = new SmoothCheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(SmoothCheckBox sbBox, boolean isChecked) {
				SmoothCheckBox sbAnother = (viewBinding.sbAlipay == sbBox) ? viewBinding.sbWechat : viewBinding.sbAlipay;
				if(sbAnother.isChecked() != (!isChecked))
					sbAnother.setChecked((!isChecked), true);
			}
		};
		
		// sbCrrent tracks the selected box. Clicking the other box flips both boxes and moves
		// sbCrrent, so if exactly one was checked, exactly one stays checked; clicking the
		// selected box does nothing.
		View.OnClickListener radioBtnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(sbCrrent != v){
					sbCrrent.setChecked(!sbCrrent.isChecked(), true);
					sbCrrent = (SmoothCheckBox) v;
					sbCrrent.setChecked(!sbCrrent.isChecked(), true);
				}
			}
		}; 
		viewBinding.sbAlipay.setOnClickListener(radioBtnClickListener);
		viewBinding.sbWechat.setOnClickListener(radioBtnClickListener);
		// Alipay starts as the current choice, matching the channel submitOrder sends when
		// sbAlipay is checked.
		sbCrrent = viewBinding.sbAlipay;
		
		viewBinding.setExpressPrice("￥" + preOrder.getTotalExpressPrice());
		viewBinding.setOrderPrice("￥" + preOrder.getOrderPrice());
		viewBinding.setGoodsPrice("￥" + preOrder.getGoodsPrice());
		viewBinding.setTotalGoods("× " + preOrder.getTotalGoods());
		viewBinding.setTotalWeight(preOrder.getTotalWeight() + "g");
		// The address renders as HTML: a bold name, two spaces, the phone, a line break, then the
		// address. Without an address tvAddress stays empty, and submitOrder treats that as "no
		// address chosen".
		if(preOrder.isHasAddress()){
			String address = preOrder.getAddress();
			String addressText = String.format("<strong>%s</strong>  %s<br>%s", preOrder.getAddressPersonName(), preOrder.getAddressPhone(), address);
			viewBinding.tvAddress.setText(Html.fromHtml(addressText));
		}
	}
	
	/**
	 * Starts false, meaning collapsed, which matches the 0 height set by the global-layout
	 * listener.
	 */
	private boolean isShowingCouponList;
	/**
	 * The natural list height measured once after the first layout; toggleCouponList uses it as
	 * the expanded height.
	 */
	private int couponListHeight;

	@Override
	public Command makeLeftCommand() {
		return null;
	}
	@Override
	public Command makeRightCommand() {
		return null;
	}
	
	/**
	 * Called only when there is at least one discount. It writes the total discount summary, then
	 * adds one row and one separator per discount, so 3 discounts give 6 children.
	 */
	private void fillCouponList(){
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		// Only the amount view gets RIGHT gravity, so inside each FrameLayout the name sits left
		// and the amount sits right. The two params objects are shared by every row.
		rightParams.gravity = Gravity.RIGHT;
		JSONArray discountArray = preOrder.getDiscounts();
		JSONObject discount = discountArray.getJSONObject(0);
		int len = discountArray.size();
		viewBinding.tvDiscount.setText("优惠: ".concat("￥").concat(String.valueOf(preOrder.getDiscount())));
		for(int i=0; i<len; ++i){
			discount = discountArray.getJSONObject(i);
			viewBinding.layCouponList.addView(getCouponView(discount, leftParams, rightParams));
			viewBinding.layCouponList.addView(getSparatorView());
		}
	}
	
	/**
	 * Builds one row from the discount's "Name" and "Amount" fields. The amount shows with a yen
	 * sign, for example "5" becomes "￥5", and the raw amount string is kept as the row's tag.
	 */
	private View getCouponView(JSONObject discount, ViewGroup.LayoutParams leftParams, ViewGroup.LayoutParams rightParams){
		FrameLayout couponView = new FrameLayout(getActivity());
		LinearLayout.LayoutParams couponParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		couponView.setLayoutParams(couponParams);

		TextView left = new TextView(getActivity());
		left.setLayoutParams(leftParams);
		left.setPadding(couponViewPaddingLeft, couponViewPaddingTop, couponViewPaddingLeft, couponViewPaddingTop);
		left.setText(discount.getString("Name"));
		left.setTextColor(getActivity().getResources().getColor(R.color.text));
		
		String amount = discount.getString("Amount");
		TextView right = new TextView(getActivity());
		right.setLayoutParams(rightParams);
		right.setPadding(couponViewPaddingLeft, couponViewPaddingTop, couponViewPaddingLeft, couponViewPaddingTop);
		right.setText("￥".concat(amount));
		right.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
		
		couponView.addView(left);
		couponView.addView(right);
		couponView.setTag(amount);
		
		return couponView;
	}
	
	/**
	 * A full-width line sparatorHeight (1dp) tall, in the border color, placed after each coupon
	 * row.
	 */
	private View getSparatorView(){
		View sparator = new View(getContext());
		LinearLayout.LayoutParams sparatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sparatorHeight);
		sparator.setLayoutParams(sparatorParams);
		sparator.setBackgroundColor(getActivity().getResources().getColor(R.color.border));
		return sparator;
	}
	
	/**
	 * Opens the address list in selection mode and says whether an ID is needed. Request code 1
	 * must match the check in onActivityResult.
	 */
	private void showAddressListLayer(){
		Intent intent = new Intent(getActivity(), AddressListActivity.class);
		intent.putExtra("params_style_dark", false);
		intent.putExtra("params_select_mode", true);
		intent.putExtra("fanhui", "YES");
		intent.putExtra("params_need_id", preOrder.isNeedId());
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only a confirmed pick from request 1 is applied; a cancel or any other request code
		// leaves the address unchanged.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			updateAddressView((Address) data.getSerializableExtra("address"));
		}
	}
	
	private void updateAddressView(Address address){
		// Province, city and street are joined with no separator between them.
		String fulladdress = address.getProvince().concat(address.getCity()).concat(address.getAddress());
		String addressText = String.format("<strong>%s</strong>  %s<br>%s", address.getPersonName(), address.getPhone(), fulladdress);
		viewBinding.tvAddress.setText(Html.fromHtml(addressText));
		viewBinding.tvAddress.setTag(address);
		// Storing the id on the shared preOrder is what makes createOrder send the newly chosen
		// address.
		preOrder.setAddressId(address.getId());
	}
	
	private void submitOrder(){
		// An empty address line blocks submission: it shakes for 300ms and sends no request.
		if(viewBinding.tvAddress.length() < 1){
			YoYo.with(Techniques.Shake).duration(300L).playOn(viewBinding.tvAddress);
		}else{
			// The channel string comes from the radio state: "alipay" when Alipay is checked,
			// otherwise "wx".
			MenyaApi.getInstance().createOrder(preOrder.getCartIds(), preOrder.getAddressId(), viewBinding.sbAlipay.isChecked() ? "alipay" : "wx", new BeanCallback<ServerPayInfo>() {
				@Override
				protected Class<ServerPayInfo> getBeanClass() {
					return ServerPayInfo.class;
				}
				@Override
				public void onSuccess(ServerPayInfo result) {
					if(result.getCode().equals("SUCCESS")){
						serverPayInfo = result;
						// When the amount due is zero or less, for example because discounts cover
						// everything, the order goes straight to details and no payment is
						// started.
						if(result.getNeed2Pay() <= 0f)
							showOrderDetailsLayer();
						else
							pay();
					}else{
						Toast.makeText(getActivity(), "提交订单失败，请稍后重试..", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(String message) {
					Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Flips the expanded state, swaps the arrow icon, then animates the list height over 300ms
	 * from its current measured height to 0 or couponListHeight, writing each step into the layout
	 * params.
	 */
	private void toggleCouponList(){
		int targetHeight = 0;
		if(isShowingCouponList){
			isShowingCouponList = false;
			Drawable arrow = Environment.getInstance().getDrawable(R.drawable.ic_arrow_down);
			// setCompoundDrawables draws with the bounds already on the drawable, so they are set
			// to its intrinsic size first.
			arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
			viewBinding.tvCouponToggle.setCompoundDrawables(null, null, arrow, null);
		}else{
			targetHeight = couponListHeight;
			isShowingCouponList = true;
			Drawable arrow = Environment.getInstance().getDrawable(R.drawable.ic_arrow_up);
			arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
			viewBinding.tvCouponToggle.setCompoundDrawables(null, null, arrow, null);
		}
		AnimatorUtils.animateInt(viewBinding.layCouponList.getMeasuredHeight(), targetHeight, 300,
				new IntUpdateListener() {
			@Override
			public void onUpdate(int value) {
				ViewGroup.LayoutParams params = viewBinding.layCouponList.getLayoutParams();
				params.height = value;
				viewBinding.layCouponList.requestLayout();
			}
		});
	}
	
	/**
	 * Picks the channel and a callback for the native-pay request. In both channels, a non-SUCCESS
	 * code or a request failure opens PaymentActivity so the order can still be paid.
	 */
	@SuppressWarnings("rawtypes")
	private void pay(){
		String channel;
		BeanCallback<NativePayInfo> payCb;
		if(viewBinding.sbAlipay.isChecked()){
			channel = "alipay";
			payCb = new BeanCallback<NativePayInfo>() {
				@Override
				protected Class getBeanClass() {
					return NativePayInfo.class;
				}
				@Override
				public void onSuccess(NativePayInfo result) {
					if(result.getCode().equals("SUCCESS")){
						payByAlipay(result);
					}else{
						showPaymentLayer();
					}
				}
				@Override
				public void onFailure(String message) {
					Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
					showPaymentLayer();
				}
			};
		}else{
			// 判断是否安装微信客户端
			if(DensityUtil.isPackageInstalled(getActivity(), "com.tencent.mm")){
				channel = "wx";
				payCb = new BeanCallback<NativePayInfo>() {
					@Override
					protected Class getBeanClass() {
						return NativePayInfo.class;
					}
					@Override
					public void onSuccess(NativePayInfo result) {
						if(result.getCode().equals("SUCCESS")){
							payByWechat(result);
						}else{
							showPaymentLayer();
						}
					}
					@Override
					public void onFailure(String message) {
						Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
						showPaymentLayer();
					}
				};
			}else{
				Toast.makeText(getActivity(), "( ・◇・)？报告! 没有发现微信菌..", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The order id comes from the ServerPayInfo that submitOrder stored just before calling
		// pay.
		MenyaApi.getInstance().nativePay(serverPayInfo.getOrderId(), channel, "", payCb);
	}
	
	/**
	 * Parses paymentMsg as JSON and copies appid, partnerid, prepayid, package, noncestr,
	 * timestamp and sign into a PayReq for the WeChat SDK.
	 */
	private void payByWechat(NativePayInfo result){
		JSONObject payReq = JSON.parseObject(result.getPaymentMsg());
		PayReq request = new PayReq();
		request.appId = payReq.getString("appid");
		request.partnerId = payReq.getString("partnerid");
		request.prepayId = payReq.getString("prepayid");
		request.packageValue = payReq.getString("package");
		request.nonceStr = payReq.getString("noncestr");
		request.timeStamp = payReq.getString("timestamp");
		request.sign= payReq.getString("sign"); 
		// The API object is created and registered lazily, using the appId of the first request,
		// and reused for later requests.
		if(wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
			wxApi.registerApp(request.appId);
		}
		// sendReq only hands off to WeChat; the outcome is delivered through WXResponseHolder and
		// handled in onShow, which is why the waiting flag is set here.
		if(wxApi.sendReq(request)){
			if(wxPayCallback == null){
				wxPayCallback = new PayCallback() {
					@Override
					public void onSuccess(Object result) {
						Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
						showOrderDetailsLayer();
					}
					@Override
					public void onFailure(String message) {
						Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
						showPaymentLayer();
					}
					@Override
					public void onCancel() {
						Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
						// A cancelled WeChat payment goes to order details, not to the payment
						// screen.
						showOrderDetailsLayer();
					}
				};
			}
			isWaitingWXPay = true;
		}else{
			Toast.makeText(getActivity(), "╮(╯▽╰)╭没能召唤出微信菌，请尝试手动启动..", Toast.LENGTH_SHORT).show();
			showPaymentLayer();
		}
	}
	
	private void payByAlipay(NativePayInfo result){
		// Success shows a snackbar and opens order details. A failure whose message equals "用户取消"
		// is handled like a cancel and also opens details; any other failure opens the payment
		// screen.
		AlipayHelper.getInstance().pay(result.getPaymentMsg(), getActivity(), new PayCallback() {
			@Override
			public void onSuccess(Object result) {
				SnackbarHelper.currentInstance().showShort((Object) "支付成功");
				showOrderDetailsLayer();
			}
			@Override
			public void onFailure(String message) {
				Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
				if(message.equals("用户取消")){
					showOrderDetailsLayer();
				}else{
					showPaymentLayer();
				}
			}
			@Override
			public void onCancel() {
				Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
				showOrderDetailsLayer();
			}
		});
	}
	
	/**
	 * Passes the whole serverPayInfo so PaymentActivity can retry payment for the same order.
	 */
	private void showPaymentLayer(){
		Intent intent = new Intent(getActivity(), PaymentActivity.class);
		intent.putExtra("params_pay_info", serverPayInfo);
		startActivity(intent);
	}
	
	/**
	 * Opens details for the order created by submitOrder, identified by serverPayInfo's order id.
	 */
	private void showOrderDetailsLayer(){
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		intent.putExtra("params_order_id", serverPayInfo.getOrderId());
		startActivity(intent);
	}
	
	/**
	 * The pay option currently selected, first set to sbAlipay in onInitializeView and moved by
	 * the click listener.
	 */
	private SmoothCheckBox sbCrrent;
}
