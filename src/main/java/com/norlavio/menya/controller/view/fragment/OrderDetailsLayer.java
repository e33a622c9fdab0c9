/*
 * Shows one shop order inside a container activity: its fields, a list of product rows and up to
 * two action buttons, all chosen by the order's status code. The order comes either as a
 * serialized argument or, when that is absent, from a detail request by id, and the view is filled
 * once it is known. Tapping a product preview loads goods details and opens them in a child layer;
 * paying, viewing logistics and writing a comment open child layers the same way. Each child layer
 * fades out the main scroll view and shows the child container, and its regain event reverses that
 * and hands control back to this layer. Cancel, confirm, urge and buy-again call the API directly
 * and report the result in a snackbar.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.OrderDetailBinding;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Logistics;
import com.norlavio.menya.bean.OrderDetails;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.Product;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.ServerPayInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.anim.listener.EmptyAnimatorListener;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.utils.SnackbarHelper;

public class OrderDetailsLayer extends BindingChildLayer<BaseContainerActivity, OrderDetailBinding> {
    /**
     * Argument keys. PARAMS_ORDER holds a serialized OrderDetails that skips the network request.
     * PARAMS_ORDER_ID is read only when that entry is missing.
     */
    public static final String PARAMS_ORDER = "params_order";
    public static final String PARAMS_ORDER_ID = "params_order_id";

    public OrderDetailsLayer() {
        super();
        this.setTitle("订单详情");
    }

    @Override
    protected Command makeLeftCommand() {
        // The left command closes the layer by invoking the base class back event.
        return (new Command()).setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OrderDetailsLayer.this.getBackEvent().invoke();
            }
        });
    }

    @Override
    protected Command makeRightCommand() {
        // No right-hand command is offered on this page.
        return null;
    }

    @Override
    protected int getChildLayerContainerRID() {
        // Container id handed to the base class for child layers; the binding's childContainer is
        // made visible while one of them is showing.
        return R.id.lay_order_detail_layout_child_container;
    }

    @Override
    public String getPageName() {
        return "订单详情页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_order_detail;
    }

    /**
     * The order on display. It stays null until it is supplied by the arguments or by the detail
     * request. Every action method reads it, and those methods are reached only through buttons
     * wired in onInitializeView after a null check.
     */
    private OrderDetails order;
    private int sparatorViewHeight;
    /**
     * 10dp in pixels, added to the options layout padding when a navigation bar is present.
     */
    private int productViewPadding;
    /**
     * Row listeners shared by all product rows. Each one reads the Product from the clicked view's
     * tag, so a row must set the tag before it attaches the listener.
     */
    private View.OnClickListener detailsClickEvent;
    private View.OnClickListener commentClickEvent;

    @Override
    public void onInitialize() {
        detailsClickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGoodsDetails((Product) v.getTag());
            }
        };
        commentClickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoodsCommentLayer((Product) v.getTag());
            }
        };
        // Density conversions are done once here rather than on every render.
        sparatorViewHeight = DensityUtil.dpToPx(getActivity(), 1F);
        productViewPadding = DensityUtil.dpToPx(getActivity(), 10F);
        // getArguments() is dereferenced directly, so this layer must always be created with an
        // arguments Bundle.
        order = (OrderDetails) getArguments().getSerializable(PARAMS_ORDER);
        // Without a serialized order the layer fetches it by id. Success stores it and calls
        // onInitializeView again to fill the screen. Failure only shows the message, so the screen
        // stays unfilled because onInitializeView skips a null order.
        if (order == null) {
            MenyaApi.getInstance().orderDetail(getArguments().getString(PARAMS_ORDER_ID), new BeanCallback<OrderDetails>() {
                @Override
                protected Class<OrderDetails> getBeanClass() {
                    return OrderDetails.class;
                }

                @Override
                public void onSuccess(OrderDetails details) {
                    order = details;
                    onInitializeView();
                }

                @Override
                public void onFailure(String message) {
                    SnackbarHelper.currentInstance().showShort(message);
                }
            });
        }
    }

    @Override
    public void playExitAnimation() {
        // Guard against a second fade-out. The flag is raised right after playOn starts and
        // cleared in onAnimationEnd, so repeated exit calls during the 300 ms fade do nothing.
        if (!isExitAnimating()) {
            YoYo.with(Techniques.FadeOut).duration(300).withListener(new EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    isExitAnimating = false;
                    // Optional hook; when no previous-layer callback is set, the fade simply ends.
                    if (getRegainPreviousLayerEvent() != null)
                        getRegainPreviousLayerEvent().invoke();
                }
            }).playOn(getView());
            isExitAnimating = true;
        }
    }

    @Override
    public void onInitializeView() {
        // Does nothing while the order is unknown; the fetch callback in onInitialize calls this
        // again once the order arrives.
        if (order != null) {
            // extra bottom padding so the content is not covered by the navigation bar
            if (Environment.getInstance().hasNavigationBar())
                viewBinding.optionsLayout.setPadding(productViewPadding, productViewPadding, productViewPadding, Environment.getInstance().getNavigationBarHeight() + productViewPadding);
            // The order number is appended to a fixed label, so order number "A1" gives the label
            // followed by "A1". A null order number would throw here.
            viewBinding.idText.setText("订单编号:".concat(order.getOrderNo()));
            // The raw status code is shown first, and the switch below replaces it with a label.
            // An unlisted code leaves the raw code on screen and the buttons as the layout defines
            // them.
            viewBinding.statusText.setText(order.getOrderStatus());
            viewBinding.nameText.setText(order.getPersonName().concat(" ").concat(order.getPhone()));
            viewBinding.addressText.setText(order.getAddress());
            viewBinding.dateText.setText(order.getDate());
            // Values are joined with String.valueOf and no number formatting, so a count of 3
            // shows as "3件" and prices show whatever the getter's type prints after "￥".
            viewBinding.countText.setText(String.valueOf(order.getGoodsCount()).concat("件"));
            viewBinding.totalPriceText.setText("￥".concat(String.valueOf(order.getTotalGoodsPrice())));
            viewBinding.totalCouponText.setText("￥".concat(String.valueOf(order.getDiscount())));
            viewBinding.totalWeightText.setText(String.valueOf(order.getTotalWeight()).concat("g"));
            viewBinding.totalExpressText.setText("￥".concat(String.valueOf(order.getTotalExpressPrice())));
            viewBinding.totalPayText.setText("￥".concat(String.valueOf(order.getTotalOrderPrice())));
            // A switch on a String throws NullPointerException if the status is null. Each case
            // fills the product list, sets the label and rewires both option buttons.
            switch (order.getOrderStatus()) {
                /*
                    10	待付款
                    20	待发货
                    30	待收货
                    40	待评价
                    0	已取消
                 */
                case "10":
                    fillProductList(order.getProducts(), viewBinding.goodsLayout);
                    viewBinding.statusText.setText("待付款");
                    // option1Text visibility is set in every case because the same binding views
                    // are reused each time the screen renders.
                    viewBinding.option1Text.setVisibility(View.VISIBLE);
                    viewBinding.option1Text.setText("去支付");
                    viewBinding.option1Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toPay();
                        }
                    });
                    // option2Text is never hidden. Only its label and click action change per
                    // status.
                    viewBinding.option2Text.setText("取消订单");
                    viewBinding.option2Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder();
                        }
                    });
                    break;
                case "20":
                    fillProductList(order.getProducts(), viewBinding.goodsLayout);
                    viewBinding.statusText.setText("待发货");
                    viewBinding.option1Text.setVisibility(View.GONE);
                    viewBinding.option2Text.setText("催发货");
                    viewBinding.option2Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            urge();
                        }
                    });
                    break;
                case "30":
                    fillProductList(order.getProducts(), viewBinding.goodsLayout);
                    viewBinding.statusText.setText("待收货");
                    viewBinding.option1Text.setVisibility(View.VISIBLE);
                    viewBinding.option1Text.setText("查看物流");
                    viewBinding.option1Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestExpress();
                        }
                    });
                    viewBinding.option2Text.setText("确认收货");
                    viewBinding.option2Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmOrder();
                        }
                    });
                    break;
                case "40":
                    // Only status "40" uses the rows that can offer a comment button; every other
                    // status uses plain rows.
                    fillProductList4DPJ(order.getProducts(), viewBinding.goodsLayout);
                    viewBinding.statusText.setText("待评价");
                    viewBinding.option1Text.setVisibility(View.GONE);
                    viewBinding.option2Text.setText("再次购买");
                    viewBinding.option2Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyAgain();
                        }
                    });
                    break;
                case "0":
                    fillProductList(order.getProducts(), viewBinding.goodsLayout);
                    viewBinding.statusText.setText("已取消");
                    viewBinding.option1Text.setVisibility(View.GONE);
                    viewBinding.option2Text.setText("再次购买");
                    viewBinding.option2Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyAgain();
                        }
                    });
                    break;
            }
            // The layout's bound click handler copies the order number to the system clipboard
            // under the clip label "MenyaOrderId" and confirms with a short snackbar.
            viewBinding.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("MenyaOrderId", order.getOrderNo());
                    cm.setPrimaryClip(clipData);
                    SnackbarHelper.currentInstance().showShort("已复制");
                }
            });
        }
    }

    /**
     * removeAllViews runs first, so a second render after the fetch rebuilds the rows instead of
     * appending duplicates. An empty list leaves the container empty; a null list throws on
     * size().
     */
    private void fillProductList(List<Product> products, ViewGroup viewGroup) {
        int len = products.size();
        int padding = DensityUtil.dpToPx(viewGroup.getContext(), 10F);
        viewGroup.removeAllViews();
        for (int i = 0; i < len; ++i) {
            viewGroup.addView(getProductView(products.get(i), padding));
        }
    }

    /**
     * Same as fillProductList, but each row is built by getProductView4DPJ so it can offer a
     * comment action.
     */
    private void fillProductList4DPJ(List<Product> products, ViewGroup viewGroup) {
        int len = products.size();
        int padding = DensityUtil.dpToPx(viewGroup.getContext(), 10F);
        viewGroup.removeAllViews();
        for (int i = 0; i < len; ++i) {
            viewGroup.addView(getProductView4DPJ(products.get(i), padding));
        }
    }

    /**
     * Inflates one row with no parent and pads it on all sides. Name, "× count", "￥price" and
     * subclass are written as plain strings.
     */
    private View getProductView(Product product, int padding) {

        View v = View.inflate(getActivity(), R.layout.view_lv_item_order_content, null);
        v.setPadding(padding, padding, padding, padding);
        ((TextView) v.findViewById(R.id.v_lv_item_order_tv_name)).setText(product.getName());
        ((TextView) v.findViewById(R.id.v_lv_item_order_tv_subclass_count)).setText("× ".concat(String.valueOf(product.getCount())));
        ((TextView) v.findViewById(R.id.v_lv_item_order_tv_subclass_price)).setText("￥".concat(String.valueOf(product.getPrice())));
        ((TextView) v.findViewById(R.id.v_lv_item_order_tv_subclass)).setText(String.valueOf(product.getSubClass()));
        ImageView preview = (ImageView) v.findViewById(R.id.v_lv_item_order_iv_preview);
        preview.setClickable(true);
        // The Product is stored as the preview's tag so the shared detailsClickEvent can find
        // which product was tapped.
        preview.setTag(product);
        preview.setOnClickListener(detailsClickEvent);
        // The image is loaded through the API helper with a placeholder drawable shown until it
        // arrives.
        MenyaApi.getInstance().getImageWithHolder(product.getImageURL(), null, preview, R.drawable.img_placeholder);
        return v;
    }

    private View getProductView4DPJ(Product product, int padding) {
        // Uses the comment-capable row layout; the fields and preview are filled the same way as
        // in getProductView.
        View v = View.inflate(getActivity(), R.layout.view_lv_item_order_content_dpj, null);
        v.setPadding(padding, padding, padding, padding);
        ((TextView) v.findViewById(R.id.v_lv_item_order_tv_name)).setText(product.getName());
        ((TextView) v.findViewById(R.id.v_lv_item_order_tv_subclass_count)).setText("× ".concat(String.valueOf(product.getCount())));
        ((TextView) v.findViewById(R.id.v_lv_item_order_tv_subclass_price)).setText("￥".concat(String.valueOf(product.getPrice())));
        ((TextView) v.findViewById(R.id.v_lv_item_order_tv_subclass)).setText(String.valueOf(product.getSubClass()));
        ImageView preview = (ImageView) v.findViewById(R.id.v_lv_item_order_iv_preview);
        preview.setClickable(true);
        preview.setTag(product);
        preview.setOnClickListener(detailsClickEvent);
        MenyaApi.getInstance().getImageWithHolder(product.getImageURL(), null, preview, R.drawable.img_placeholder);
        TextView tv_comment = (TextView) ViewUtil.findView(v, R.id.v_lv_item_order_content_dpj_tv_comment);
        // The comment button appears only for products without a comment. Hidden buttons get no
        // tag or listener, so commentClickEvent can fire only for products that still need one.
        if (product.hasComment()) {
            tv_comment.setVisibility(View.GONE);
        } else {
            tv_comment.setVisibility(View.VISIBLE);
            tv_comment.setTag(product);
            tv_comment.setOnClickListener(commentClickEvent);
        }
        return v;
    }

    private View getSparatorView() {
        // Builds a full-width divider sparatorViewHeight pixels tall, filled with the border
        // colour resource.
        View splitView = new View(getActivity());
        splitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sparatorViewHeight));
        splitView.setBackgroundColor(getActivity().getResources().getColor(R.color.border));
        return splitView;
    }

    /**
     * Opens the comment editor for one order line, passing the order-goods id and the order id.
     * The main content fades out while the child container takes over.
     */
    private void showGoodsCommentLayer(Product product) {
        viewBinding.childContainer.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeOut).duration(300).playOn(viewBinding.mainScrollView);
        final GoodsCommentEditorLayer layer = new GoodsCommentEditorLayer();
        Bundle bundle = new Bundle();
        bundle.putString("params_order_goods_id", product.getOrderGoodsId());
        bundle.putString("params_order_id", order.getOrderId());
        layer.setArguments(bundle);
        layer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                // The child is always removed first. If it reports canRefresh, this layer also
                // closes through its back event; otherwise the main content fades back and control
                // returns to this layer.
                getRootActivity().removeChildLayer(layer);
                if (layer.canRefresh()) {
                    getBackEvent().invoke();
                } else {
                    YoYo.with(Techniques.FadeIn).duration(300).playOn(viewBinding.mainScrollView);
                    viewBinding.childContainer.setVisibility(View.GONE);
                    getRootActivity().regainMainLayer(OrderDetailsLayer.this);
                }
            }
        });
        getRootActivity().showChildLayer(layer);
    }

    private void requestGoodsDetails(Product product) {
        // Looks up goods by the product's common id. Only a successful response opens the detail
        // layer; failure shows the message and stays on the current screen.
        MenyaApi.getInstance().goodsDetail(product.getCommonId(), new BeanCallback<GoodsDetail>() {
            @Override
            protected Class<GoodsDetail> getBeanClass() {
                return GoodsDetail.class;
            }

            @Override
            public void onSuccess(GoodsDetail goodsDetail) {
                showGoodsDetailsLayer(goodsDetail);
            }

            @Override
            public void onFailure(String message) {
                SnackbarHelper.currentInstance().showShort(message);
            }
        });
    }

    private void showGoodsDetailsLayer(GoodsDetail goodsDetail) {
        viewBinding.childContainer.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeOut).duration(300).playOn(viewBinding.mainScrollView);
        final ProductDetailLayer layer = new ProductDetailLayer();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_goods_detail", goodsDetail);
        // Marks the detail layer as a root page. It receives the already-fetched GoodsDetail, so
        // it does not need to load it again.
        bundle.putBoolean("params_is_root", true);
        layer.setArguments(bundle);
        layer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                // Restore order used by the child layers: fade the main view back in, hide the
                // container, remove the child, then give control back to this layer.
                YoYo.with(Techniques.FadeIn).duration(300).playOn(viewBinding.mainScrollView);
                viewBinding.childContainer.setVisibility(View.GONE);
                getRootActivity().removeChildLayer(layer);
                getRootActivity().regainMainLayer(OrderDetailsLayer.this);
            }
        });
        getRootActivity().showChildLayer(layer);
    }

    private void toPay() {
        viewBinding.childContainer.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeOut).duration(300).playOn(viewBinding.mainScrollView);
        // Builds the payment request from the order: the amount due is the total order price,
        // along with the discount and the order id.
        ServerPayInfo payInfo = new ServerPayInfo();
        payInfo.setNeed2Pay(order.getTotalOrderPrice());
        payInfo.setDiscount(order.getDiscount());
        payInfo.setOrderId(order.getOrderId());
        final PaymentLayer layer = new PaymentLayer();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_pay_info", payInfo);
        layer.setArguments(bundle);
        layer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                YoYo.with(Techniques.FadeIn).duration(300).playOn(viewBinding.mainScrollView);
                viewBinding.childContainer.setVisibility(View.GONE);
                getRootActivity().removeChildLayer(layer);
                getRootActivity().regainMainLayer(OrderDetailsLayer.this);
            }
        });
        getRootActivity().showChildLayer(layer);
    }

    private void cancelOrder() {
        // Cancelling needs confirmation. The indefinite snackbar sends deleteOrder only when its
        // action is tapped, and success closes this layer through the back event.
        SnackbarHelper.currentInstance().showIndefinite("确定要取消这条订单吗?", "是的", new ActionClickListener() {
            @Override
            public void onActionClicked(Snackbar snackbar) {
                MenyaApi.getInstance().deleteOrder(order.getOrderId(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Response data) {
                        SnackbarHelper.currentInstance().showShort("已取消");
                        getBackEvent().invoke();
                    }

                    @Override
                    public void onFailure(String message) {
                        SnackbarHelper.currentInstance().showShort(message);
                    }
                });
            }
        });
    }

    private void urge() {
        // Sends the urge-shipping request at once without confirmation; on success the user stays
        // on this page.
        MenyaApi.getInstance().pushDelivery(order.getOrderId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response data) {
                SnackbarHelper.currentInstance().showShort("ヽ(•̀ω•́ )ゝ操作成功");
            }

            @Override
            public void onFailure(String message) {
                SnackbarHelper.currentInstance().showShort(message);
            }
        });
    }

    private void requestExpress() {
        MenyaApi.getInstance().getLogistics(order.getOrderId(), new PageCallback<Logistics>() {
            @Override
            protected String getArrayElementName() {
                // Names used by PageCallback to find the logistics array, "pakeage" elements under
                // a "pakeages" root, spelled exactly as given here.
                return "pakeage";
            }

            @Override
            protected String getRootElementName() {
                return "pakeages";
            }

            @Override
            public void onSuccess(Page<Logistics> page) {
                // The list is cast to ArrayList so it can go into the Bundle as a Serializable
                // value for LogisticLayer.
                ArrayList<Logistics> list = (ArrayList<Logistics>) page.getList();
                showExpressLayer(list);
            }

            @Override
            protected Class<Logistics> getBeanClass() {
                return Logistics.class;
            }

            @Override
            public void onFailure(String message) {
                SnackbarHelper.currentInstance().showShort(message);
            }
        });
    }

    private void showExpressLayer(ArrayList<Logistics> list) {
        // Opens the logistics layer with the parsed package list and uses the same fade-out and
        // restore pattern as the other child layers.
        viewBinding.childContainer.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeOut).duration(300).playOn(viewBinding.mainScrollView);
        final LogisticLayer layer = new LogisticLayer();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_logistic", list);
        layer.setArguments(bundle);
        layer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                YoYo.with(Techniques.FadeIn).duration(300).playOn(viewBinding.mainScrollView);
                viewBinding.childContainer.setVisibility(View.GONE);
                getRootActivity().removeChildLayer(layer);
                getRootActivity().regainMainLayer(OrderDetailsLayer.this);
            }
        });
        getRootActivity().showChildLayer(layer);
    }

    private void confirmOrder() {
        // Confirming receipt needs the snackbar action tap. updateOrder is then sent with only the
        // order id, and success closes this layer.
        SnackbarHelper.currentInstance().showIndefinite("亲真的收到宝贝了吗?", "是的", new ActionClickListener() {
            @Override
            public void onActionClicked(Snackbar snackbar) {
                MenyaApi.getInstance().updateOrder(order.getOrderId(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Response data) {
                        SnackbarHelper.currentInstance().showShort("已确认,赶紧来晒晒宝贝吧..");
                        getBackEvent().invoke();
                    }

                    @Override
                    public void onFailure(String message) {
                        SnackbarHelper.currentInstance().showShort(message);
                    }
                });
            }
        });
    }

    private void buyAgain() {
        // Asks the server to re-add the order's goods to the cart; on success this page stays open
        // and only a snackbar confirms it.
        MenyaApi.getInstance().buyAgain(order.getOrderId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response data) {
                SnackbarHelper.currentInstance().showShort("已再次加入购物车..");
            }

            @Override
            public void onFailure(String message) {
                SnackbarHelper.currentInstance().showShort(message);
            }
        });
    }

}
