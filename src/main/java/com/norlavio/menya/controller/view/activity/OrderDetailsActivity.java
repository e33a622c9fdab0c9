/*
 * Shows one order's details and lets the user act on it. The order either arrives serialized in
 * the launching intent under PARAMS_ORDER or is fetched by the id under PARAMS_ORDER_ID.
 * onInitialize builds the shared click listeners and pixel sizes. onInitializeView then writes the
 * header, the totals and the product rows, and picks the two option buttons from the order's
 * status code. Each button leads to a MenyaApi call or opens another activity, and all of these
 * read the shared order field, so they can only run once it is set. API failures are shown as a
 * short toast carrying the server's message.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.MenyaApi;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.BindingActivity;

public class OrderDetailsActivity
        extends BindingActivity<OrderDetailBinding> {
    /**
     * Page title, which reads "order details".
     */
    @Override
    public String getPageName() {
        return "订单详情";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_order_detail;
    }

    /**
     * Intent extra keys: PARAMS_ORDER carries a serializable OrderDetails, and PARAMS_ORDER_ID
     * carries a string id that is read only when the first extra is absent.
     */
    public final static String PARAMS_ORDER = "params_order";
    public final static String PARAMS_ORDER_ID = "params_order_id";

    /**
     * Read by the view code and every action below; it stays null until the intent supplies it or
     * the detail request succeeds.
     */
    private OrderDetails order;
    /**
     * Pixel sizes are computed once in onInitialize, from 10dp and 1dp respectively.
     */
    private int productViewPadding;
    private int sparatorViewHeight;

    /**
     * Both listeners read the Product stored as the clicked view's tag, so any view they are
     * attached to must have a Product set with setTag first.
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
        // Converting here makes the sizes follow the device density; for example, on a 3x screen
        // 1dp becomes 3px and 10dp becomes 30px.
        sparatorViewHeight = DensityUtil.dpToPx(this, 1);
        productViewPadding = DensityUtil.dpToPx(this, 10);
        order = (OrderDetails) getIntent().getSerializableExtra(PARAMS_ORDER);
        // With no serialized order, the order is fetched by id. On success the callback stores it
        // and reruns onInitializeView so the fields get filled. On failure order stays null and
        // only the back button is wired.
        if (order == null) {
            MenyaApi.getInstance().orderDetail(getIntent().getStringExtra(PARAMS_ORDER_ID), new BeanCallback<OrderDetails>() {
                @Override
                protected Class<OrderDetails> getBeanClass() {
                    return OrderDetails.class;
                }

                @Override
                public void onSuccess(OrderDetails data) {
                    order = data;
                    onInitializeView();
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(OrderDetailsActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onInitializeView() {
        // Wired before the null check, so the user can leave even while the order is missing.
        viewBinding.commonBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 初始化订单状态
        if (order != null) {
            // Extra bottom padding keeps the option buttons above a navigation bar; for example,
            // with 30px padding and a 144px bar the bottom padding becomes 174px.
            if (Environment.getInstance().hasNavigationBar()) {
                viewBinding.optionsLayout.setPadding(productViewPadding,
                        productViewPadding,
                        productViewPadding,
                        productViewPadding + Environment.getInstance().getNavigationBarHeight());
            }
            viewBinding.idText.setText("订单编号:".concat(order.getOrderNo()));
            // The raw status code is shown first, and the switch below replaces it with a label
            // for the five known codes. An unknown code stays on screen as it is, no product rows
            // are filled, and the option buttons keep their layout defaults.
            viewBinding.statusText.setText(order.getOrderStatus());
            viewBinding.nameText.setText(order.getPersonName().concat(" ").concat(order.getPhone()));
            viewBinding.addressText.setText(order.getAddress());
            viewBinding.dateText.setText(order.getDate());

            viewBinding.countText.setText(String.valueOf(order.getGoodsCount()).concat("件"));
            viewBinding.totalPriceText.setText("￥".concat(String.valueOf(order.getTotalGoodsPrice())));
            viewBinding.totalCouponText.setText("￥".concat(String.valueOf(order.getDiscount())));
            viewBinding.totalWeightText.setText(String.valueOf(order.getTotalWeight()).concat("g"));
            viewBinding.totalExpressText.setText("￥".concat(String.valueOf(order.getTotalExpressPrice())));
            viewBinding.totalPayText.setText("￥".concat(String.valueOf(order.getTotalOrderPrice())));

            // Each case fills the product rows and sets option2's text and action. It then either
            // shows option1 with its own action or hides it.
            switch (order.getOrderStatus()) {
                // Awaiting payment: option1 pays and option2 cancels the order.
                case "10": {
                    fillProductList(order.getProducts(), viewBinding.goodsLayout);
                    viewBinding.statusText.setText("待付款");
                    viewBinding.option1Text.setVisibility(View.VISIBLE);
                    viewBinding.option1Text.setText("去支付");
                    viewBinding.option1Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toPay();
                        }
                    });
                    viewBinding.option2Text.setText("取消订单");
                    viewBinding.option2Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder();
                        }
                    });
                } break;
                // Awaiting shipment: the only action asks the server to push delivery.
                case "20": {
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
                } break;
                // Awaiting receipt: option1 shows logistics and option2 confirms receipt.
                case "30": {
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
                } break;
                // Awaiting review: uses the review-row variant so that items without a comment get
                // a comment button; option2 buys again.
                case "40": {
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
                } break;
                // Cancelled: only the buy-again action is offered.
                case "0": {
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
                } break;
            }

            // Clicking copies the order number to the clipboard under the label "MenyaOrderId" and
            // confirms with a toast.
            viewBinding.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("MenyaOrderId", order.getOrderNo()));
                    Toast.makeText(OrderDetailsActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Clears the container first, so a second onInitializeView after a refetch does not duplicate
     * rows. An empty list leaves the container empty. Padding is recomputed from the container's
     * context rather than taken from productViewPadding.
     */
    private void fillProductList(List<Product> data, ViewGroup container) {
        int size = data.size();
        int padding = DensityUtil.dpToPx(container.getContext(), 10);
        container.removeAllViews();
        for (int i = 0; i < size; i++) {
            container.addView(getProductView(data.get(i), padding));
        }
    }

    /**
     * Same as fillProductList, but each row comes from getProductView4DPJ, which can carry a
     * comment button.
     */
    private void fillProductList4DPJ(List<Product> data, ViewGroup container) {
        int size = data.size();
        int padding = DensityUtil.dpToPx(container.getContext(), 10);
        container.removeAllViews();
        for (int i = 0; i < size; i++) {
            container.addView(getProductView4DPJ(data.get(i), padding));
        }
    }

    /**
     * Inflates one product row showing name, count as "× n", price with a yuan sign, and subclass.
     * The preview image is tagged with the product so that detailsClickEvent can find which goods
     * to look up. The image is loaded through MenyaApi with img_placeholder as the placeholder.
     */
    private View getProductView(Product data, int padding) {
        View result = View.inflate(this, R.layout.view_lv_item_order_content, null);
        result.setPadding(padding, padding, padding, padding);

        ((TextView) result.findViewById(R.id.v_lv_item_order_tv_name)).setText(data.getName());
        ((TextView) result.findViewById(R.id.v_lv_item_order_tv_subclass_count)).setText("× ".concat(String.valueOf(data.getCount())));
        ((TextView) result.findViewById(R.id.v_lv_item_order_tv_subclass_price)).setText("￥".concat(String.valueOf(data.getPrice())));
        ((TextView) result.findViewById(R.id.v_lv_item_order_tv_subclass)).setText(String.valueOf(data.getSubClass()));
        ImageView image = (ImageView) result.findViewById(R.id.v_lv_item_order_iv_preview);
        image.setClickable(true);
        image.setTag(data);
        image.setOnClickListener(detailsClickEvent);
        MenyaApi.getInstance().getImageWithHolder(data.getImageURL(), null, image, R.drawable.img_placeholder);

        return result;
    }

    /**
     * Builds the same row as getProductView from the review layout, then sets up that layout's
     * comment button.
     */
    private View getProductView4DPJ(Product data, int padding) {
        View result = View.inflate(this, R.layout.view_lv_item_order_content_dpj, null);
        result.setPadding(padding, padding, padding, padding);

        ((TextView) result.findViewById(R.id.v_lv_item_order_tv_name)).setText(data.getName());
        ((TextView) result.findViewById(R.id.v_lv_item_order_tv_subclass_count)).setText("× ".concat(String.valueOf(data.getCount())));
        ((TextView) result.findViewById(R.id.v_lv_item_order_tv_subclass_price)).setText("￥".concat(String.valueOf(data.getPrice())));
        ((TextView) result.findViewById(R.id.v_lv_item_order_tv_subclass)).setText(String.valueOf(data.getSubClass()));
        ImageView image = (ImageView) result.findViewById(R.id.v_lv_item_order_iv_preview);
        image.setClickable(true);
        image.setTag(data);
        image.setOnClickListener(detailsClickEvent);
        MenyaApi.getInstance().getImageWithHolder(data.getImageURL(), null, image, R.drawable.img_placeholder);

        TextView commentButton = (TextView) ViewUtil.findView(result, R.id.v_lv_item_order_content_dpj_tv_comment);
        // Items that already have a comment hide the button. Others get the product as the
        // button's tag, so that commentClickEvent can pass it on to the comment editor.
        if (data.hasComment()) {
            commentButton.setVisibility(View.GONE);
        } else {
            commentButton.setVisibility(View.VISIBLE);
            commentButton.setTag(data);
            commentButton.setOnClickListener(commentClickEvent);
        }
        return result;
    }

    /**
     * Builds a full-width divider of sparatorViewHeight pixels (1dp) in the border colour, sized
     * for a LinearLayout parent.
     */
    private View getSparatorView() {
        View separator = new View(this);
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sparatorViewHeight));
        separator.setBackgroundColor(getResources().getColor(R.color.border));
        return separator;
    }

    /**
     * The editor gets the product's order-goods id from the row and the order id from the shared
     * order field.
     */
    private void showGoodsCommentLayer(Product data) {
        Intent goodsEditor = new Intent(this, GoodsCommentEditorActivity.class);
        goodsEditor.putExtra("params_order_goods_id", data.getOrderGoodsId());
        goodsEditor.putExtra("params_order_id", order.getOrderId());
        startActivity(goodsEditor);
    }

    /**
     * The product page needs a full GoodsDetail, so it is fetched by the product's common id
     * first; the page opens only on success.
     */
    private void requestGoodsDetails(Product data) {
        MenyaApi.getInstance().goodsDetail(data.getCommonId(), new BeanCallback<GoodsDetail>() {
            @Override
            protected Class<GoodsDetail> getBeanClass() {
                return GoodsDetail.class;
            }

            @Override
            public void onSuccess(GoodsDetail data) {
                showGoodsDetailsLayer(data);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(OrderDetailsActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes the fetched detail along with params_is_root set to true.
     */
    private void showGoodsDetailsLayer(GoodsDetail data) {
        Intent productDetail = new Intent(this, ProductDetailActivity.class);
        productDetail.putExtra("params_goods_detail", data);
        productDetail.putExtra("params_is_root", true);
        startActivity(productDetail);
    }

    /**
     * Reveals childContainer, then copies the order's total price, discount and id into a
     * ServerPayInfo for PaymentActivity.
     */
    private void toPay() {
        viewBinding.childContainer.setVisibility(View.VISIBLE);

        ServerPayInfo payInfo = new ServerPayInfo();
        payInfo.setNeed2Pay(order.getTotalOrderPrice());
        payInfo.setDiscount(order.getDiscount());
        payInfo.setOrderId(order.getOrderId());

        Intent paymentIntent = new Intent(this, PaymentActivity.class);
        paymentIntent.putExtra("params_pay_info", payInfo);
        startActivity(paymentIntent);

    }

    /**
     * Asks for confirmation before calling deleteOrder. Success closes this screen, since the
     * order is gone; failure keeps the screen and shows the message. The negative button only
     * dismisses the dialog.
     */
    private void cancelOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要取消这条订单吗?");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("是的", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MenyaApi.getInstance().deleteOrder(order.getOrderId(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        Toast.makeText(OrderDetailsActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(OrderDetailsActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends a push-delivery request for this order; the only feedback is a toast, either the
     * success message or the server's error.
     */
    private void urge() {
        MenyaApi.getInstance().pushDelivery(order.getOrderId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                Toast.makeText(OrderDetailsActivity.this, "ヽ(•̀ω•́ )ゝ操作成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(OrderDetailsActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logistics come back as a page whose root element is "pakeages" and whose array items are
     * "pakeage". The list is cast to ArrayList so it can be put into the intent as a serializable
     * extra.
     */
    private void requestExpress() {
        MenyaApi.getInstance().getLogistics(order.getOrderId(), new PageCallback<Logistics>() {
            @Override
            protected String getArrayElementName() {
                return "pakeage";
            }

            @Override
            protected String getRootElementName() {
                return "pakeages";
            }

            @Override
            public void onSuccess(Page<Logistics> data) {
                showExpressLayer((ArrayList) data.getList());
            }

            @Override
            protected Class<Logistics> getBeanClass() {
                return Logistics.class;
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(OrderDetailsActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hands the whole package list to LogisticActivity under params_logistic.
     */
    private void showExpressLayer(ArrayList<Logistics> logistics) {
        Intent logisticIntent = new Intent(this, LogisticActivity.class);
        logisticIntent.putExtra("params_logistic", logistics);
        startActivity(logisticIntent);
    }

    /**
     * After confirmation, calls updateOrder to mark the order received. Success only shows a toast
     * inviting the user to post a review, and the screen stays open.
     */
    private void confirmOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("亲真的收到宝贝了吗?");
        builder.setPositiveButton("是的", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MenyaApi.getInstance().updateOrder(order.getOrderId(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        Toast.makeText(OrderDetailsActivity.this, "已确认,赶紧来晒晒宝贝吧..", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(OrderDetailsActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks the server to put this order's goods back into the cart; either way the result is
     * reported by a toast and the screen stays open.
     */
    private void buyAgain() {
        MenyaApi.getInstance().buyAgain(order.getOrderId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                Toast.makeText(OrderDetailsActivity.this, "已再次加入购物车", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(OrderDetailsActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
