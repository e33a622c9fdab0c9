/*
 * Shows orders in a five-page ViewPager. Each page is a SimpleListFragment that loads orders for
 * one status code through MenyaApi.orderList and draws its rows with its own adapter and row
 * layout. onInitialize builds the pages and the shared orderOptionsClickEvent. onInitializeView
 * then wires the pager, the tab strip and the back button, and opens the tab named by the intent.
 * Row views carry the order id as their tag, which the item click listeners turn into an
 * order-detail request, while option buttons carry the Order itself. Row actions either call the
 * server (urge, confirm, buy again) or start PaymentActivity, LogisticActivity,
 * GoodsCommentEditorActivity or OrderDetailsActivity.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Logistics;
import com.norlavio.menya.bean.Order;
import com.norlavio.menya.bean.OrderDetails;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.Product;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.ServerPayInfo;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.fragment.SimpleListFragment;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.adapter.PagerFragmentAdapter;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.BaseFragmentActivity;

public class OrderListActivity extends BaseFragmentActivity{
    private ViewPager layorderlistviewpager;
    private LinearLayout lay_order_list_layout_tab;
    private LinearLayout layout_common_title;
    private TextView tv_common_title;
    private PagerFragmentAdapter<SimpleListFragment> pageAdapter;
    /**
     * Index of the tab whose indicator is shown. It starts at 0 to match the pager's first page,
     * and both onTabsClick methods compare against it so that only a real change moves the page or
     * the indicator.
     */
    private int currentTabIndex = 0;
    private LinearLayout iconback;
    private FrameLayout layorderlistlayoutchild;
    private LinearLayout layorderlistlayoutmain;
    /**
     * Top padding applied to the pager in onInitializeView; setPadding takes pixels, so this value
     * is used as pixels without density conversion.
     */
    private int titleBarHeight = 46;

    /**
     * Tab to open on start, read from the int extra "bundle" (default 0) before initializeTabs
     * uses it.
     */
    private int selectedIndex ;

    @Override
    public String getPageName() {
        return "订单列表页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_oderlist;
    }

    @Override
    public void onInitialize() {
        // Pages are added between beginChangePagers and endChangePagers. The order of addPager
        // calls fixes each page's index, and that index is also the tab index, because
        // initializeTabs tags tab-strip children by position.
        pageAdapter = new PagerFragmentAdapter<>(getSupportFragmentManager());
        pageAdapter.beginChangePagers();
        // All-orders page. Its rows use a layout whose status label is made visible once, when the
        // row is first inflated; recycled rows keep it visible.
        SimpleListFragment pager0 = new SimpleListFragment();
        pager0.setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_all, null);
                    View tv_lv_item_order_tv_status = ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_status);
                    tv_lv_item_order_tv_status.setVisibility(View.VISIBLE);
                }
                // Runs for new and recycled rows alike, so every branch of updateOrderItemView4All
                // has to set each field it uses instead of relying on what the row showed before.
                updateOrderItemView4All(convertView, getItem(position));
                return convertView;
            }
        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is the order id set by updateOrderNromalView during getView, so
                // the String cast relies on getView having bound that row.
                OrderListActivity.this.requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> page) {
                // Loads this page with status code "99"; the other pages pass the codes that the
                // switch in updateOrderItemView4All handles.
                OrderListActivity.this.requestOrderList("99", page);
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);
        pageAdapter.addPager(pager0);

        SimpleListFragment pager1 = new SimpleListFragment();
        pager1.setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The order is captured as final and the pay listener is rebuilt on every call, so
                // a recycled row acts on the order it now shows, not the one it showed before.
                final Order order = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_dfk, null);
                }
                View tv_lv_item_order_dfk_tv_pay = ViewUtil.findView(convertView, R.id.v_lv_item_order_dfk_tv_pay);
                tv_lv_item_order_dfk_tv_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPay(order);
                    }
                });
                // Status 10 rows show the amount under the 应付 label, the same label the all-orders
                // tab uses for this status.
                updateOrderNromalView(convertView, order, "应付");
                return convertView;
            }
        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListActivity.this.requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> page) {
                OrderListActivity.this.requestOrderList("10", page);
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);
        pageAdapter.addPager(pager1);

        SimpleListFragment pager2 = new SimpleListFragment();
        pager2.setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Same pattern as the pay button: the urge listener is replaced on every bind so
                // it always holds this row's order.
                final Order order = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_dfh, null);
                }
                View tv_lv_item_order_dfh_urge = ViewUtil.findView(convertView, R.id.v_lv_item_order_dfh_urge);
                tv_lv_item_order_dfh_urge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        urge(order);
                    }
                });
                updateOrderNromalView(convertView, order, "实付");
                return convertView;

            }
        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListActivity.this.requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> page) {
                OrderListActivity.this.requestOrderList("20", page);
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);


        pageAdapter.addPager(pager2);

        SimpleListFragment<Order> pager3 = new SimpleListFragment();
        pager3.setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Both buttons on this row get fresh listeners on every bind, for the same
                // recycling reason as above.
                final Order order = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_dsh, null);
                }
                View tv_lv_item_order_dsh_tv_check_express = ViewUtil.findView(convertView, R.id.v_lv_item_order_dsh_tv_check_express);
                tv_lv_item_order_dsh_tv_check_express.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestExpress(order);
                    }
                });

                View tv_lv_item_order_dsh_tv_confirm = ViewUtil.findView(convertView, R.id.v_lv_item_order_dsh_tv_confirm);//confirm
                tv_lv_item_order_dsh_tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmOrder(order);
                    }
                });
                updateOrderNromalView(convertView, order, "实付");
                return convertView;
            }
        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListActivity.this.requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> page) {
                OrderListActivity.this.requestOrderList("30", page);
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);

        pageAdapter.addPager(pager3);

        SimpleListFragment<Order> pager4 = new SimpleListFragment();
        pager4.setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final Order order = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_dpj, null);
                }

                View tv_lv_item_order_dpj_buy_again = ViewUtil.findView(convertView, R.id.v_lv_item_order_dpj_buy_again);
                tv_lv_item_order_dpj_buy_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyAgain(order);
                    }
                });

                // Uses its own binder instead of updateOrderNromalView, because each product on
                // this page needs a comment button tied to its order.
                updateOrderItemView4DPJ(convertView, order);
                return convertView;
            }
        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListActivity.this.requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> page) {
                OrderListActivity.this.requestOrderList("40", page);
                // commentClickEvent is assigned here, when this page first asks for data. That
                // happens before the response fills the list, so product views built by
                // getProductView4DPJ get a non-null listener. The listener takes the Order from
                // the comment button's parent tag and the Product from the button's own tag.
                commentClickEvent = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGoodsCommentLayer((Order) ((View) (v.getParent())).getTag(), (Product) v.getTag());
                    }
                };
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);
        pageAdapter.addPager(pager4);
        // Closes the batch opened by beginChangePagers; the adapter now holds pages 0 to 4.
        pageAdapter.endChangePagers();
        // Shared by every option button in all-orders rows. The button's tag holds its Order, and
        // the button id picks the action. For example, on a "30" row option1 opens logistics and
        // any other button confirms receipt; on "10" and "20" rows only option2 does anything.
        orderOptionsClickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order order = (Order) v.getTag();
                switch (order.getOrderStatus()) {
                    case "10":
                        if (v.getId() == R.id.v_lv_item_order_tv_option2) {
                            OrderListActivity.this.toPay(order);
                        }
                        break;
                    case "20":
                        if (v.getId() == R.id.v_lv_item_order_tv_option2) {
                            OrderListActivity.this.urge(order);
                        }
                        break;
                    case "30": {
                        if (v.getId() == R.id.v_lv_item_order_tv_option1) {
                            OrderListActivity.this.requestExpress(order);
                        } else {
                            OrderListActivity.this.confirmOrder(order);
                        }
                    }
                    break;
                    case "40":
                        if (v.getId() == R.id.v_lv_item_order_tv_option2) {
                            OrderListActivity.this.buyAgain(order);
                        }
                        break;
                    // Cancelled orders offer buy-again, as status 40 does.
                    case "0":
                        if (v.getId() == R.id.v_lv_item_order_tv_option2) {
                            OrderListActivity.this.buyAgain(order);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onInitializeView() {
        selectedIndex = getIntent().getIntExtra("bundle", 0);
        layorderlistviewpager = (ViewPager) findViewById(R.id.lay_order_list_view_pager);
        lay_order_list_layout_tab = (LinearLayout) findViewById(R.id.lay_order_list_layout_tab);
        layout_common_title = (LinearLayout) findViewById(R.id.layout_common_title);
        // Title bar background and text are set here rather than taken from the shared layout.
        layout_common_title.setBackgroundResource(R.color.wodebeij);

        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("我的订单");
        iconback = (LinearLayout) findViewById(R.id.common_back_btn);
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this activity; no result is returned.
                OrderListActivity.this.finish();
            }
        });


        // Offsets the pager's content by titleBarHeight pixels at the top.
        layorderlistviewpager.setPadding(0, titleBarHeight, 0, 0);
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // rebuilt while swiping.
        layorderlistviewpager.setOffscreenPageLimit(2);
        // The adapter has to be in place before initializeTabs, because that may call
        // setCurrentItem.
        layorderlistviewpager.setAdapter(pageAdapter);
        layorderlistlayoutchild = (FrameLayout) findViewById(R.id.lay_order_list_layout_child);
        layorderlistlayoutmain = (LinearLayout) findViewById(R.id.lay_order_list_layout_main);


        // Every page change, from a swipe or from a tab click, reaches onTabsClick(int), which
        // moves the tab indicator.
        layorderlistviewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                OrderListActivity.this.onTabsClick(position);
            }
        });

        // Runs last so the adapter and page-change listener already exist when the chosen tab is
        // clicked. Example: a "bundle" extra of 3 clicks tab 3; onTabsClick(View) sees 3 != 0 and
        // sets page 3; onPageSelected then hides tab 0's indicator, shows tab 3's and sets
        // currentTabIndex to 3. With 0, nothing moves, since page 0 and tab 0 are already current.
        initializeTabs();
    }

    @Override
    public void onShow() {
        // Reloads only the tab at the pager's current position each time onShow runs; this needs
        // pageAdapter from onInitialize.
        refreshOrderList();
    }


    @Override
    public void onHide() {

    }

    /**
     * Fills the fields shared by status rows: date, item count, total under the given label, and
     * the product list. It also sets the row's tag to the order id, which the item click listeners
     * read back to request details.
     */
    private void updateOrderNromalView(View contentView, Order order, String priceLabel) {
        TextView tv_lv_item_order_tv_date = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_date);
        tv_lv_item_order_tv_date.setText(order.getCreateTime());

        TextView tv_lv_item_order_tv_goods_count = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_goods_count);
        // Example: a goods count of 3 shows as "共3件".
        tv_lv_item_order_tv_goods_count.setText("共" + String.valueOf(order.getGoodsCount()) + "件");

        TextView tv_lv_item_order_tv_total_price = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_total_price);
        // Example: label "实付" and a total whose string form is 59.9 show "实付:￥59.9".
        tv_lv_item_order_tv_total_price.setText(priceLabel + ":￥" + String.valueOf(order.getTotalOrderPrice()));

        contentView.setTag(order.getOrderId());
        fillProductList(order.getProducts(), (ViewGroup) ViewUtil.findView(contentView, R.id.v_lv_item_order_list));
    }

    /**
     * Binds an all-orders row by status code. Rows are recycled across statuses, so each case sets
     * option1's visibility and option2's text, tag and listener explicitly. option2's visibility
     * is never changed here, so it stays as the layout defines it.
     */
    private void updateOrderItemView4All(View contentView, Order order) {
        String statusName;
        switch (order.getOrderStatus()) {
            case "10":// 待付款
                statusName = "待付款";
                TextView tv_lv_item_order_tv_option1_remove = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option1);
                tv_lv_item_order_tv_option1_remove.setVisibility(View.GONE);
                TextView tv_lv_item_order_tv_option2_topay = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option2);
                tv_lv_item_order_tv_option2_topay.setText("去支付");
                tv_lv_item_order_tv_option2_topay.setTag(order);
                tv_lv_item_order_tv_option2_topay.setOnClickListener(orderOptionsClickEvent);
                updateOrderNromalView(contentView, order, "应付");
                break;
            case "20": // 待发货
                statusName = "待发货";
                TextView tv_lv_item_order_tv_option1_urge = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option1);
                tv_lv_item_order_tv_option1_urge.setVisibility(View.GONE);
                TextView tv_lv_item_order_tv_option2_urge = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option2);
                tv_lv_item_order_tv_option2_urge.setText("催发货");
                tv_lv_item_order_tv_option2_urge.setTag(order);
                tv_lv_item_order_tv_option2_urge.setOnClickListener(orderOptionsClickEvent);
                updateOrderNromalView(contentView, order, "实付");
                break;
            // Only status 30 shows option1, so this is the one case that sets it VISIBLE again
            // after a recycled row had hidden it.
            case "30": {// 待收货
                statusName = "待收货";
                TextView tv_lv_item_order_tv_option1 = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option1);
                tv_lv_item_order_tv_option1.setVisibility(View.VISIBLE);
                tv_lv_item_order_tv_option1.setText("查看物流");
                tv_lv_item_order_tv_option1.setTag(order);
                tv_lv_item_order_tv_option1.setOnClickListener(orderOptionsClickEvent);
                TextView tv_lv_item_order_tv_option2 = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option2);
                tv_lv_item_order_tv_option2.setText("确认收货");
                tv_lv_item_order_tv_option2.setTag(order);
                tv_lv_item_order_tv_option2.setOnClickListener(orderOptionsClickEvent);
                updateOrderNromalView(contentView, order, "实付");
            }
            break;
            // The status text depends on the order's comment flag: an order that already has a
            // comment shows as finished, otherwise as awaiting review.
            case "40": // 待评价
                TextView tv_lv_item_order_tv_option1 = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option1);
                tv_lv_item_order_tv_option1.setVisibility(View.GONE);
                TextView tv_lv_item_order_tv_option2 = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option2);
                tv_lv_item_order_tv_option2.setText("再次购买");
                tv_lv_item_order_tv_option2.setTag(order);
                tv_lv_item_order_tv_option2.setOnClickListener(orderOptionsClickEvent);
                if (order.hasComment()) {
                    statusName = "已完成";
                } else {
                    statusName = "待评价";
                }
                updateOrderNromalView(contentView, order, "实付");
                break;
            case "0": // 已取消
                TextView tv_lv_item_order_tv_option1_cancelled = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option1);
                tv_lv_item_order_tv_option1_cancelled.setVisibility(View.GONE);
                TextView tv_lv_item_order_tv_option2_cancelled = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_option2);
                tv_lv_item_order_tv_option2_cancelled.setText("再次购买");
                tv_lv_item_order_tv_option2_cancelled.setTag(order);
                tv_lv_item_order_tv_option2_cancelled.setOnClickListener(orderOptionsClickEvent);
                statusName = "已取消";
                updateOrderNromalView(contentView, order, "应付");
                break;
            // Any other code sets the status text to null, which TextView shows as empty. The
            // buttons and other fields are left as the recycled row had them.
            default:
                statusName = null;
                break;
        }
        TextView tv_lv_item_order_tv_status = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_status);
        tv_lv_item_order_tv_status.setText(statusName);
    }

    /**
     * Works like updateOrderNromalView with the 实付 label, except that each product view comes from
     * getProductView4DPJ so it can carry a comment button.
     */
    private void updateOrderItemView4DPJ(View contentView, Order order) {
        TextView tv_lv_item_order_tv_date = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_date);
        tv_lv_item_order_tv_date.setText(order.getCreateTime());

        TextView tv_lv_item_order_tv_goods_count = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_goods_count);
        tv_lv_item_order_tv_goods_count.setText("共" + String.valueOf(order.getGoodsCount()) + "件");

        TextView tv_lv_item_order_tv_total_price = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_order_tv_total_price);
        tv_lv_item_order_tv_total_price.setText("实付:￥" + String.valueOf(order.getTotalOrderPrice()));
        contentView.setTag(order.getOrderId());
        List<Product> products = order.getProducts();
        ViewGroup goods_list = (ViewGroup) ViewUtil.findView(contentView, R.id.v_lv_item_order_list);
        // One dp converted to pixels for this screen's density, used as the height of each
        // divider.
        int separatorHeight = DensityUtil.dpToPx(this, 1.0F);
        int productcount = products.size();
        // Clears the list first because a recycled row still holds the previous order's product
        // views. With three products the loop adds product, separator, product, separator,
        // product: five children, with no separator after the last.
        goods_list.removeAllViews();
        for (int i = 0; i < productcount; i++) {
            goods_list.addView(getProductView4DPJ(order, products.get(i)));
            if (i != (productcount - 1)) {
                goods_list.addView(getSparatorView(separatorHeight));
            }
        }

    }

    /**
     * Refreshes only the fragment at the pager's current position; other tabs keep their data
     * until they are refreshed themselves.
     */
    private void refreshOrderList() {
        SimpleListFragment<Order> fragment = pageAdapter.getItem(layorderlistviewpager.getCurrentItem());
        fragment.refresh();
    }

    /**
     * Packs the total price, discount and order id into a ServerPayInfo and hands it to
     * PaymentActivity under "params_pay_info". Nothing is sent to the server here.
     */
    private void toPay(Order order) {
        ServerPayInfo payInfo = new ServerPayInfo();
        payInfo.setNeed2Pay(order.getTotalOrderPrice());
        payInfo.setDiscount(order.getDiscount());
        payInfo.setOrderId(order.getOrderId());
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("params_pay_info", payInfo);
        startActivity(intent);
    }

    /**
     * Calls pushDelivery for the order. Only a toast reports the result; the list is not reloaded.
     */
    private void urge(Order order) {
        MenyaApi.getInstance().pushDelivery(order.getOrderId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                Toast.makeText(OrderListActivity.this, "\u30fd(\u2022\u0300\u03c9\u2022\u0301 )\u309d\u64cd\u4f5c\u6210\u529f", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                // message.toString() needs a non-null message. The same holds for every onFailure
                // handler in this class.
                Toast.makeText(OrderListActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for confirmation first. Only the positive button calls updateOrder, and only a
     * successful reply reloads the current tab.
     */
    private void confirmOrder(final Order order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("亲真的收到宝贝了吗?");
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MenyaApi.getInstance().updateOrder(order.getOrderId(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        refreshOrderList();
                        Toast.makeText(OrderListActivity.this, "已确认,赶紧来晒晒宝贝吧..", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(OrderListActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Calls buyAgain on the server and reports the result with a toast; the list is not reloaded.
     */
    private void buyAgain(Order order) {
        MenyaApi.getInstance().buyAgain(order.getOrderId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                Toast.makeText(OrderListActivity.this, "已再次加入购物车", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(OrderListActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same divider pattern as updateOrderItemView4DPJ. An empty list leaves goods_list empty; a
     * null list throws on size().
     */
    private void fillProductList(List<Product> products, ViewGroup goods_list) {
        int separatorHeight = DensityUtil.dpToPx(this, 1.0F);
        int productcount = products.size();
        goods_list.removeAllViews();
        for (int i = 0; i < productcount; i++) {
            goods_list.addView(getProductView(products.get(i)));
            if (i != (productcount - 1)) {
                goods_list.addView(getSparatorView(separatorHeight));
            }
        }
    }

    /**
     * Inflates a new view for each product on every bind; no product views are reused between
     * binds.
     */
    private View getProductView(Product product) {
        View view = View.inflate(this, R.layout.view_lv_item_order_content, null);

        TextView tv_lv_item_order_tv_name = (TextView) view.findViewById(R.id.v_lv_item_order_tv_name);
        tv_lv_item_order_tv_name.setText(product.getName());

        TextView tv_lv_item_order_tv_subclass_count = (TextView) view.findViewById(R.id.v_lv_item_order_tv_subclass_count);
        tv_lv_item_order_tv_subclass_count.setText("× " + String.valueOf(product.getCount()));

        TextView tv_lv_item_order_tv_subclass_price = (TextView) view.findViewById(R.id.v_lv_item_order_tv_subclass_price);
        tv_lv_item_order_tv_subclass_price.setText("￥" + String.valueOf(product.getPrice()));


        TextView tv_lv_item_order_tv_subclass = (TextView) view.findViewById(R.id.v_lv_item_order_tv_subclass);
        tv_lv_item_order_tv_subclass.setText(String.valueOf(product.getSubClass()));

        // Hands the image URL, the preview ImageView and img_placeholder to MenyaApi; the second
        // argument is passed as null.
        MenyaApi.getInstance().getImageWithHolder(product.getImageURL(), null, (ImageView) view.findViewById(R.id.v_lv_item_order_iv_preview),
                R.drawable.img_placeholder);
        return view;
    }

    /**
     * Click handler for comment buttons on the status 40 page; it stays null until that page's
     * data provider first runs.
     */
    private View.OnClickListener commentClickEvent;

    /**
     * For a product that is already commented, the button is hidden. Otherwise the button's tag is
     * the Product and the root view's tag is the Order, the two values commentClickEvent reads.
     * That lookup needs the button to be a direct child of this layout's root.
     */
    private View getProductView4DPJ(Order order, Product product) {
        View view = View.inflate(this, R.layout.view_lv_item_order_content_dpj, null);

        TextView tv_lv_item_order_tv_name = (TextView) view.findViewById(R.id.v_lv_item_order_tv_name);
        tv_lv_item_order_tv_name.setText(product.getName());

        TextView tv_lv_item_order_tv_subclass_count = (TextView) view.findViewById(R.id.v_lv_item_order_tv_subclass_count);
        tv_lv_item_order_tv_subclass_count.setText("× " + String.valueOf(product.getCount()));

        TextView tv_lv_item_order_tv_subclass_price = (TextView) view.findViewById(R.id.v_lv_item_order_tv_subclass_price);
        tv_lv_item_order_tv_subclass_price.setText("￥" + String.valueOf(product.getPrice()));


        TextView tv_lv_item_order_tv_subclass = (TextView) view.findViewById(R.id.v_lv_item_order_tv_subclass);
        tv_lv_item_order_tv_subclass.setText(String.valueOf(product.getSubClass()));

        MenyaApi.getInstance().getImageWithHolder(product.getImageURL(), null, (ImageView) view.findViewById(R.id.v_lv_item_order_iv_preview),
                R.drawable.img_placeholder);

        TextView tv_lv_item_order_content_dpj_tv_comment = (TextView) view.findViewById(R.id.v_lv_item_order_content_dpj_tv_comment);
        if (product.hasComment()) {
            tv_lv_item_order_content_dpj_tv_comment.setVisibility(View.GONE);
        } else {
            tv_lv_item_order_content_dpj_tv_comment.setVisibility(View.VISIBLE);
            tv_lv_item_order_content_dpj_tv_comment.setTag(product);
            tv_lv_item_order_content_dpj_tv_comment.setOnClickListener(commentClickEvent);
            view.setTag(order);
        }
        return view;
    }

    /**
     * Fetches the order's logistics as a page of Logistics and opens LogisticActivity with the
     * list. The cast requires getList to return an ArrayList; any other List type throws
     * ClassCastException.
     */
    private void requestExpress(Order order) {
        MenyaApi.getInstance().getLogistics(order.getOrderId(), new PageCallback<Logistics>() {
            @Override
            public void onSuccess(Page<Logistics> page) {
                showExpressLayer((ArrayList<Logistics>) page.getList());
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(OrderListActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected String getArrayElementName() {
                return "pakeage";
            }

            @Override
            protected String getRootElementName() {
                return "pakeages";
            }

            @Override
            protected Class<Logistics> getBeanClass() {
                return Logistics.class;
            }
        });
    }

    /**
     * The list goes to LogisticActivity under the "params_logistic" extra.
     */
    private void showExpressLayer(ArrayList<Logistics> logistics) {
        Intent logisticIntent = new Intent(this, LogisticActivity.class);
        logisticIntent.putExtra("params_logistic", logistics);
        startActivity(logisticIntent);
    }

    /**
     * Opens the comment editor for one product of the order, identified by its order-goods id
     * together with the order id.
     */
    private void showGoodsCommentLayer(Order order, Product product) {
        Intent intent = new Intent(this, GoodsCommentEditorActivity.class);
        intent.putExtra("params_order_goods_id", product.getOrderGoodsId());
        intent.putExtra("params_order_id", order.getOrderId());
        startActivity(intent);
    }

    /**
     * Option-button listener for the all-orders rows, built at the end of onInitialize; it is null
     * until then.
     */
    private View.OnClickListener orderOptionsClickEvent;

    /**
     * Builds a full-width divider of the given pixel height in the border color. Its LinearLayout
     * params assume the product container is a LinearLayout.
     */
    private View getSparatorView(int separatorHeight) {
        View separator = new View(this);
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, separatorHeight));
        separator.setBackgroundColor(getResources().getColor(R.color.border));
        return separator;
    }

    /**
     * Tags each tab-strip child with its index, which onTabsClick(View) reads back as a page
     * index, and clicks the child at selectedIndex. If selectedIndex is outside the strip's child
     * count, no tab is clicked and page 0 stays.
     */
    private void initializeTabs() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.this.onTabsClick(v);
            }
        };
        ViewGroup tabGroup = lay_order_list_layout_tab;
        int childcount = tabGroup.getChildCount();
        for (int i = 0; i < childcount; i++) {
            View child = tabGroup.getChildAt(i);
            child.setTag(i);
            child.setOnClickListener(onClickListener);
            if (i == selectedIndex) {
                child.callOnClick();
            }
        }
    }

    /**
     * Passes the fixed paging arguments 0 and 10 to orderList on every call. The parsed list goes
     * to the fragment through fillData.
     */
    private void requestOrderList(String status, final SimpleListFragment<Order> page) {
        MenyaApi.getInstance().orderList(status, 0, 10, new PageCallback<Order>() {
            @Override
            protected Class<Order> getBeanClass() {
                return Order.class;
            }

            @Override
            protected String getArrayElementName() {
                return "Order";
            }

            @Override
            protected String getRootElementName() {
                return "Orders";
            }

            @Override
            public void onSuccess(Page<Order> orderPage) {
                page.fillData(orderPage.getList());
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(OrderListActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tab-click path: it only changes the page, and the indicator moves later in onPageSelected.
     * Tapping the current tab does nothing.
     */
    private void onTabsClick(View view) {
        final int index = (int) view.getTag();
        if (currentTabIndex != index) {
            layorderlistviewpager.setCurrentItem(index);
        }
    }

    /**
     * Moves the indicator, which is child 2 of each tab's ViewGroup, from the old tab to the new
     * one. INVISIBLE keeps the hidden indicator's space, so tabs do not shift. Each tab must be a
     * ViewGroup with at least three children.
     */
    private void onTabsClick(int position) {
        if (currentTabIndex != position) {
            ((ViewGroup) lay_order_list_layout_tab.getChildAt(currentTabIndex)).getChildAt(2).setVisibility(View.INVISIBLE);
            ((ViewGroup) lay_order_list_layout_tab.getChildAt(position)).getChildAt(2).setVisibility(View.VISIBLE);
            currentTabIndex = position;
        }
    }

    /**
     * Fetches the full OrderDetails for the tapped row's order id and opens the detail screen only
     * on success.
     */
    private void requestOrderDetail(String orderId) {
        MenyaApi.getInstance().orderDetail(orderId, new BeanCallback<OrderDetails>() {
            @Override
            protected Class<OrderDetails> getBeanClass() {
                return OrderDetails.class;
            }

            @Override
            public void onSuccess(OrderDetails orderDetails) {
                showOrderDetail(orderDetails);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(OrderListActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes the details to OrderDetailsActivity under the "params_order" extra.
     */
    public void showOrderDetail(OrderDetails orderDetails) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("params_order", orderDetails);
        startActivity(intent);
    }
}
