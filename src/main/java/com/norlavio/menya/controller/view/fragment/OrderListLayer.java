/*
 * Shows orders in a five-page ViewPager: an all-orders page plus one page per order status, each a
 * SimpleListFragment whose data provider calls requestOrderList with a status code and whose
 * adapter builds rows with that status's action buttons. onInitialize builds the pages and the
 * shared option listener, and onInitializeView then attaches them to the pager and the tab strip,
 * so pageAdapter and orderOptionsClickEvent exist before any row is drawn. Row actions either call
 * MenyaApi and report through SnackbarHelper (urge, confirm, buy again), or open a child layer
 * through showChildLayer, which fades the list out and, when the child hands control back, fades
 * it in and reloads the current page. Each successful list load also schedules a delayed summary
 * request that fills the count badges on four tabs.
 */
package com.norlavio.menya.controller.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.bean.Logistics;
import com.norlavio.menya.bean.Order;
import com.norlavio.menya.bean.OrderDetails;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.Product;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.ServerPayInfo;
import com.norlavio.menya.binding.OrderListBinding;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;
import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.adapter.PagerFragmentAdapter;
import me.tommy.libBase.app.anim.listener.EmptyAnimatorListener;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.utils.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表容器
 */
public class OrderListLayer extends BindingChildLayer<HomeActivity, OrderListBinding> {
    /**
     * Holds the five pages in the order all, dfk, dfh, dsh, dpj. A page's index is also its tab's
     * index, which onTabsClick, initializeTabs and refreshOrderList all rely on.
     */
    private PagerFragmentAdapter<SimpleListFragment> pageAdapter;
    /**
     * Argument key read by initializeTabs. Its int value is the index of the tab to open;
     * Bundle.getInt yields 0 when the key is absent, which opens the first page.
     */
    public static final String PARAM_STATUS = "status";
    /**
     * Shared by every option button on the all-orders page. It reads the Order from the clicked
     * button's tag and dispatches on the order status together with the button id.
     */
    private View.OnClickListener orderOptionsClickEvent;
    /**
     * Index of the tab whose indicator is showing. It starts at 0 to match the pager's initial
     * page and changes only in onTabsClick(int).
     */
    private int currentTabIndex = 0;
    /**
     * Attached to the comment buttons of dpj rows. It stays null until the dpj page's data
     * provider has run at least once.
     */
    private View.OnClickListener commentClickEvent;
    /**
     * The queued summary runnable. While it is non-null, postRequestOrderCountTask posts nothing,
     * so list loads that land close together share one summary request.
     */
    private Runnable countTask;

    public OrderListLayer() {
        setTitle("我的订单");
    }

    @Override
    protected Command makeLeftCommand() {
        // The left title-bar command fires the layer's back event.
        return new Command().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        return R.id.lay_order_list_layout_child;
    }

    @Override
    public String getPageName() {
        return "订单列表页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_order_list;
    }

    @Override
    public void onInitialize() {
        // Recolours the host's title bar with the pink theme colour and its dark variant whenever
        // this layer initializes.
        getRootActivity().changeTitleBarBackground(getResources().getColor(R.color.theme_pink), getResources().getColor(R.color.theme_pink_dark));

        // Pages are added between beginChangePagers and endChangePagers and must go in tab order,
        // because the pager index is reused as the tab index.
        pageAdapter = new PagerFragmentAdapter<SimpleListFragment>(getChildFragmentManager());
        pageAdapter.beginChangePagers();

        //全部
        SimpleListFragment allPager = new SimpleListFragment().setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only the all-orders row shows a status label. It is made visible once at
                // inflation, and recycled views keep that visibility.
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_all, null);
                    ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_status).setVisibility(View.VISIBLE);
                }
                // updateOrderItemView4All tags the row with the order id through
                // updateOrderNromalView; onItemClick reads that id back.
                Order item = getItem(position);
                updateOrderItemView4All(convertView, item);
                return convertView;
            }
        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's tag is the order id String set in updateOrderNromalView; the click
                // fetches the order's details and opens them in a child layer.
                requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> listFragment) {
                // The all page asks for status "99"; requestOrderList always passes the fixed
                // arguments 0 and 10 with it.
                requestOrderList("99", listFragment);
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);
        pageAdapter.addPager(allPager);

        //待付款
        final SimpleListFragment dfkPager = new SimpleListFragment().setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final Order item = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_dfk, null);
                }
                // The listener is rebound on every getView call because convert views are
                // recycled. Each closure captures this position's item, so a reused row acts on
                // its current order, not on the order it showed before.
                ViewUtil.findView(convertView, R.id.v_lv_item_order_dfk_tv_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toPay(item);
                    }
                });
                // Unpaid orders label the total with "应付" (amount due); the shipped and delivered
                // pages use "实付" (amount paid).
                updateOrderNromalView(convertView, item, "应付");
                return convertView;
            }
        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> listFragment) {
                // "10" is the same status that orderOptionsClickEvent and updateOrderItemView4All
                // treat as awaiting payment.
                requestOrderList("10", listFragment);
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);
        pageAdapter.addPager(dfkPager);

        //待发货
        SimpleListFragment dfhPager = new SimpleListFragment().setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final Order item = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_dfh, null);
                }
                // The urge button sends pushDelivery for this row's order.
                ViewUtil.findView(convertView, R.id.v_lv_item_order_dfh_urge).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        urge(item);
                    }
                });
                updateOrderNromalView(convertView, item, "实付");
                return convertView;
            }
        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> listFragment) {
                requestOrderList("20", listFragment);
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);
        pageAdapter.addPager(dfhPager);

        //待收货
        SimpleListFragment dshPager = new SimpleListFragment().setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final Order item = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_dsh, null);
                }
                // Rows awaiting receipt carry two actions: view logistics, which opens a
                // LogisticLayer, and confirm receipt, which asks before calling the server.
                ViewUtil.findView(convertView, R.id.v_lv_item_order_dsh_tv_check_express).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestExpress(item);
                    }
                });
                // confirmOrder shows a confirming snackbar first; the server update only happens
                // from its action button.
                ViewUtil.findView(convertView, R.id.v_lv_item_order_dsh_tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmOrder(item);
                    }
                });
                updateOrderNromalView(convertView, item, "实付");
                return convertView;
            }
        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> listFragment) {
                requestOrderList("30", listFragment);
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);
        pageAdapter.addPager(dshPager);

        //待评价
        SimpleListFragment dpjPager = new SimpleListFragment().setAdapter(new BaseDataAdapter<Order>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final Order item = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_order_dpj, null);
                }
                // Buy again leaves the list as it is; it only reports the server result.
                ViewUtil.findView(convertView, R.id.v_lv_item_order_dpj_buy_again).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyAgain(item);
                    }
                });
                // dpj rows build product views that carry comment buttons instead of the plain
                // product views.
                updateOrderItemView4DPJ(convertView, item);
                return convertView;
            }

        }).setOnItemClickEvent(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                requestOrderDetail((String) view.getTag());
            }
        }).setDataProvider(new SimpleListFragment.DataProvider<Order>() {
            @Override
            public void getDataSource(SimpleListFragment<Order> listFragment) {
                // The field is reassigned after the request is issued on every load.
                // getProductView4DPJ attaches whatever it holds when a row is built.
                requestOrderList("40", listFragment);
                // the order is tagged on the product view, the product on the comment button
                commentClickEvent = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This relies on the comment button being a direct child of the product
                        // view root, which is where getProductView4DPJ stores the Order.
                        showGoodsCommentLayer((Order) ((View) view.getParent()).getTag(), (Product) view.getTag());
                    }
                };
            }
        }).setContentViewResourceId(R.layout.fragment_list_order);
        pageAdapter.addPager(dpjPager);

        // Closes the batch of page additions begun above, before the adapter is handed to the
        // pager in onInitializeView.
        pageAdapter.endChangePagers();

        // Only buttons configured by updateOrderItemView4All use this listener. Those buttons
        // carry the Order itself as their tag, not the order id.
        orderOptionsClickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Order order = (Order) view.getTag();
                // Statuses outside the listed cases fall through the switch, so the click does
                // nothing.
                switch (order.getOrderStatus()) {
                    case "10":
                        //"待付款"
                        if (view.getId() == R.id.v_lv_item_order_tv_option2) {
                            toPay(order);
                        }
                        break;
                    case "20":
                        //"待发货"
                        if (view.getId() == R.id.v_lv_item_order_tv_option2) {
                            urge(order);
                        }
                        break;
                    case "30":
                        //"待收货"
                        switch (view.getId()) {
                            case R.id.v_lv_item_order_tv_option1://查看物流
                                requestExpress(order);
                                break;
                            // Any button other than option1 confirms receipt here.
                            default://确认收货 R.id.v_lv_item_order_tv_option2
                                confirmOrder(order);
                        }
                        break;
                    case "40":
                        //"待评价"
                        if (view.getId() == R.id.v_lv_item_order_tv_option2) {
                            buyAgain(order);
                        }
                        break;
                    // Cancelled orders ("0") offer buy again on option2, just like status "40".
                    case "0":
                        //已取消
                        if (view.getId() == R.id.v_lv_item_order_tv_option2) {
                            buyAgain(order);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onInitializeView() {
        // Pushes the content down by the title bar's height, so the tabs start below the bar.
        viewBinding.mainLayout.setPadding(0, (int) getRootActivity().getTitleBarHeight(), 0, 0);
        // Keeps two pages on each side of the current one alive. With five pages, nearby tabs
        // switch without recreating their fragments.
        viewBinding.viewPager.setOffscreenPageLimit(2);
        viewBinding.viewPager.setAdapter(pageAdapter);
        // Swipes and tab clicks both end here: a tab click only calls setCurrentItem, and the
        // indicator moves in onTabsClick(int).
        viewBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabsClick(position);
            }
        });
        // Runs after setAdapter because selecting the initial tab may call setCurrentItem on the
        // pager.
        initializeTabs();
    }

    /**
     * Fills a row's date, its goods count as "共N件" and its total as the prefix plus ":￥" plus the
     * price. For example, prefix "实付" and a total printed as 25.5 give "实付:￥25.5". It then
     * rebuilds the product list.
     */
    private void updateOrderNromalView(View convertView, Order order, String totalPricePrefix) {
        ((TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_date)).setText(order.getCreateTime());
        ((TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_goods_count)).setText("共".concat(String.valueOf(order.getGoodsCount())).concat("件"));
        ((TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_total_price)).setText(totalPricePrefix.concat(":￥").concat(String.valueOf(order.getTotalOrderPrice())));
        // Every page's onItemClick casts this tag back to String to request the order details.
        convertView.setTag(order.getOrderId());
        fillProductList(order.getProducts(), (ViewGroup) ViewUtil.findView(convertView, R.id.v_lv_item_order_list));
    }

    /**
     * Configures an all-orders row by status: which option buttons show, their text, the Order tag
     * read by orderOptionsClickEvent, the price prefix and the status label.
     */
    private void updateOrderItemView4All(View convertView, Order order) {
        // An unmatched status leaves this null; TextView.setText(null) shows an empty label.
        String tabName = null;
        switch (order.getOrderStatus()) {
            case "10":
                // Option1 is hidden in every case except "30". That case must set it VISIBLE again
                // because a recycled row may have hidden it.
                ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option1).setVisibility(View.GONE);
                TextView optionButton = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option2);
                optionButton.setText("去支付");
                optionButton.setTag(order);
                optionButton.setOnClickListener(orderOptionsClickEvent);
                updateOrderNromalView(convertView, order, "应付");
                tabName = "待付款";
                break;
            case "20":
                ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option1).setVisibility(View.GONE);
                optionButton = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option2);
                optionButton.setText("催发货");
                optionButton.setTag(order);
                optionButton.setOnClickListener(orderOptionsClickEvent);
                updateOrderNromalView(convertView, order, "实付");
                tabName = "待发货";
                break;
            case "30":
                // For status "30", option1 reads "查看物流" and option2 reads "确认收货"; both use the
                // shared listener, which tells them apart by view id.
                optionButton = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option1);
                optionButton.setVisibility(View.VISIBLE);
                optionButton.setText("查看物流");
                optionButton.setTag(order);
                optionButton.setOnClickListener(orderOptionsClickEvent);

                optionButton = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option2);
                optionButton.setText("确认收货");
                optionButton.setTag(order);
                optionButton.setOnClickListener(orderOptionsClickEvent);
                updateOrderNromalView(convertView, order, "实付");
                tabName = "待收货";
                break;
            case "40":
                ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option1).setVisibility(View.GONE);
                optionButton = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option2);
                optionButton.setText("再次购买");
                optionButton.setTag(order);
                optionButton.setOnClickListener(orderOptionsClickEvent);
                // A "40" order is labelled "已完成" once it has a comment, and "待评价" otherwise.
                tabName = order.hasComment() ? "已完成" : "待评价";
                updateOrderNromalView(convertView, order, "实付");
                break;
            case "0":
                //已取消
                ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option1).setVisibility(View.GONE);
                optionButton = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_option2);
                optionButton.setText("再次购买");
                optionButton.setTag(order);
                optionButton.setOnClickListener(orderOptionsClickEvent);
                // Cancelled rows use the "应付" prefix, like unpaid ones.
                updateOrderNromalView(convertView, order, "应付");
                tabName = "已取消";
                break;
        }
        ((TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_status)).setText(tabName);
    }

    /**
     * Same fields as updateOrderNromalView, with the prefix fixed to "实付", but product rows come
     * from getProductView4DPJ so each can carry a comment button.
     */
    private void updateOrderItemView4DPJ(View convertView, Order order) {
        ((TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_date)).setText(order.getCreateTime());
        ((TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_goods_count)).setText("共".concat(String.valueOf(order.getGoodsCount())).concat("件"));
        ((TextView) ViewUtil.findView(convertView, R.id.v_lv_item_order_tv_total_price)).setText("实付:￥".concat(String.valueOf(order.getTotalOrderPrice())));
        convertView.setTag(order.getOrderId());
        List<Product> products = order.getProducts();
        ViewGroup container = (ViewGroup) ViewUtil.findView(convertView, R.id.v_lv_item_order_list);
        // Separators are 1dp tall, converted to pixels. With three products the container gets
        // product, separator, product, separator, product, which is five children; an empty list
        // leaves it empty.
        int sparatorHeight = DensityUtil.dpToPx(getActivity(), 1.0F);
        int productCount = products.size();
        // The row may be recycled, so its old product views are cleared before refilling.
        container.removeAllViews();
        for (int i = 0; i < productCount; i++) {
            container.addView(getProductView4DPJ(order, products.get(i)));
            if (i != productCount - 1) {
                container.addView(getSparatorView(sparatorHeight));
            }
        }
    }

    /**
     * Posts one summary request, delayed 1000 ms, on the layer's view. The caller must have a live
     * view, which requestOrderList checks before calling.
     */
    private void postRequestOrderCountTask() {
        // The runnable is stored as it is posted, so calls made during the delay see countTask set
        // and post nothing.
        if (countTask == null) {
            getView().postDelayed(countTask = new Runnable() {
                @Override
                public void run() {
                    // onFailure is empty, so a failed summary leaves the badges unchanged and
                    // leaves countTask set.
                    MenyaApi.getInstance().memberOrdersSummary(new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject summary) {
                            updateOrderCountView(summary);
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Each of the four badges is hidden when its count is below 1, and otherwise shown with the
     * number. For example, payCounts 3 shows "3" on dfkTab, and 0 hides it.
     */
    private void updateOrderCountView(JSONObject info) {
        if (this != null && getView() != null) {
            // Each value is read as an Integer and unboxed in the comparison below, so the summary
            // is expected to contain all four keys.
            Integer dfkCount = info.getInteger("payCounts");
            if (dfkCount < 1) {
                viewBinding.dfkTab.setVisibility(View.GONE);
            } else {
                viewBinding.dfkTab.setVisibility(View.VISIBLE);
                viewBinding.dfkTab.setText(dfkCount.toString());
            }
            Integer dfhCount = info.getInteger("sendCounts");
            if (dfhCount < 1) {
                viewBinding.dfhTab.setVisibility(View.GONE);
            } else {
                viewBinding.dfhTab.setVisibility(View.VISIBLE);
                viewBinding.dfhTab.setText(dfhCount.toString());
            }
            Integer dshCount = info.getInteger("receiveCounts");
            if (dshCount < 1) {
                viewBinding.dshTab.setVisibility(View.GONE);
            } else {
                viewBinding.dshTab.setVisibility(View.VISIBLE);
                viewBinding.dshTab.setText(dshCount.toString());
            }
            Integer dpjCount = info.getInteger("commentCounts");
            if (dpjCount < 1) {
                viewBinding.dpjTab.setVisibility(View.GONE);
            } else {
                viewBinding.dpjTab.setVisibility(View.VISIBLE);
                viewBinding.dpjTab.setText(dpjCount.toString());
            }
            // countTask is cleared only here, after the counts are applied with a live view. Until
            // then, postRequestOrderCountTask schedules no new request.
            countTask = null;
        }
    }

    /**
     * Reloads only the page currently shown. Other retained pages keep their data until they are
     * refreshed.
     */
    private void refreshOrderList() {
        pageAdapter.getItem(viewBinding.viewPager.getCurrentItem()).refresh();
    }

    /**
     * Packs the order's total, discount and id into a ServerPayInfo, which reaches PaymentLayer as
     * a Serializable under "params_pay_info".
     */
    private void toPay(final Order order) {
        ServerPayInfo payInfo = new ServerPayInfo();
        payInfo.setNeed2Pay(order.getTotalOrderPrice());
        payInfo.setDiscount(order.getDiscount());
        payInfo.setOrderId(order.getOrderId());
        PaymentLayer childLayer = new PaymentLayer();
        Bundle args = new Bundle();
        args.putSerializable("params_pay_info", payInfo);
        childLayer.setArguments(args);
        // Leaving the payment layer returns to this list, reloaded.
        showChildLayer(childLayer);
    }

    /**
     * Asks the server to push delivery of the order and reports the result in a short snackbar;
     * the list is not reloaded.
     */
    private void urge(final Order order) {
        MenyaApi.getInstance().pushDelivery(order.getOrderId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                SnackbarHelper.currentInstance()
                        .showShort("\u30fd(\u2022\u0300\u03c9\u2022\u0301 )\u309d操作成功");
            }

            @Override
            public void onFailure(String msg) {
                SnackbarHelper.currentInstance().showShort(msg);
            }

            // Supplies the host activity as the ProgressDisplay for this request.
            @Override
            public ProgressDisplay handleProgressBar() {
                return getRootActivity();
            }
        });
    }

    /**
     * Confirmation takes two steps: a long snackbar asks first, and updateOrder is sent only when
     * its "是的" action is tapped.
     */
    private void confirmOrder(final Order order) {
        SnackbarHelper.currentInstance().showLong("亲真的收到宝贝了吗?", "是的", new ActionClickListener() {
            @Override
            public void onActionClicked(Snackbar snackbar) {
                // This request supplies no ProgressDisplay, unlike the other calls in this layer.
                MenyaApi.getInstance().updateOrder(order.getOrderId(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        // Reloads the visible page so it reflects the order's new status.
                        refreshOrderList();
                        SnackbarHelper.currentInstance().showShort("已确认,赶紧来晒晒宝贝吧..");
                    }

                    @Override
                    public void onFailure(String msg) {
                        SnackbarHelper.currentInstance().showShort(msg);
                    }
                });
            }
        });
    }

    /**
     * Sends the order id to the buyAgain endpoint and reports the result.
     */
    private void buyAgain(Order order) {
        MenyaApi.getInstance().buyAgain(order.getOrderId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                SnackbarHelper.currentInstance().showShort("已再次加入购物车..");
            }

            @Override
            public void onFailure(String msg) {
                SnackbarHelper.currentInstance().showShort(msg);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return getRootActivity();
            }
        });
    }

    /**
     * Rebuilds the container with one view per product and a 1dp separator between neighbours,
     * never after the last one; see the worked count in updateOrderItemView4DPJ.
     */
    private void fillProductList(List<Product> products, ViewGroup container) {
        int sparatorHeight = DensityUtil.dpToPx(getActivity(), 1.0F);
        int productCount = products.size();
        container.removeAllViews();
        for (int i = 0; i < productCount; i++) {
            container.addView(getProductView(products.get(i)));
            if (i != productCount - 1) {
                container.addView(getSparatorView(sparatorHeight));
            }
        }
    }

    /**
     * Inflates a fresh product view for every bind, since product rows inside an order are not
     * recycled.
     */
    private View getProductView(Product product) {
        // The count is shown as "× N" and the price as "￥" plus the value.
        View itemView = View.inflate(getActivity(), R.layout.view_lv_item_order_content, null);
        ((TextView) itemView.findViewById(R.id.v_lv_item_order_tv_name)).setText(product.getName());
        ((TextView) itemView.findViewById(R.id.v_lv_item_order_tv_subclass_count)).setText("× ".concat(String.valueOf(product.getCount())));
        ((TextView) itemView.findViewById(R.id.v_lv_item_order_tv_subclass_price)).setText("￥".concat(String.valueOf(product.getPrice())));
        ((TextView) itemView.findViewById(R.id.v_lv_item_order_tv_subclass)).setText(String.valueOf(product.getSubClass()));
        // Loads the product image into the preview and uses img_placeholder as the placeholder
        // image.
        MenyaApi.getInstance().getImageWithHolder(product.getImageURL(), null, (ImageView) itemView.findViewById(R.id.v_lv_item_order_iv_preview), R.drawable.img_placeholder);
        return itemView;
    }

    /**
     * Like getProductView, but with a comment button that is shown only for products not yet
     * commented.
     */
    private View getProductView4DPJ(Order order, Product product) {
        View itemView = View.inflate(getActivity(), R.layout.view_lv_item_order_content_dpj, null);
        ((TextView) itemView.findViewById(R.id.v_lv_item_order_tv_name)).setText(product.getName());
        ((TextView) itemView.findViewById(R.id.v_lv_item_order_tv_subclass_count)).setText("× ".concat(String.valueOf(product.getCount())));
        ((TextView) itemView.findViewById(R.id.v_lv_item_order_tv_subclass_price)).setText("￥".concat(String.valueOf(product.getPrice())));
        ((TextView) itemView.findViewById(R.id.v_lv_item_order_tv_subclass)).setText(String.valueOf(product.getSubClass()));
        MenyaApi.getInstance().getImageWithHolder(product.getImageURL(), null, (ImageView) itemView.findViewById(R.id.v_lv_item_order_iv_preview), R.drawable.img_placeholder);
        // The button is hidden for commented products. Otherwise it gets the product tag and the
        // current commentClickEvent, and its parent gets the order tag, which is everything that
        // listener reads.
        TextView commentBtn = (TextView) itemView.findViewById(R.id.v_lv_item_order_content_dpj_tv_comment);
        if (product.hasComment()) {
            commentBtn.setVisibility(View.GONE);
        } else {
            commentBtn.setVisibility(View.VISIBLE);
            commentBtn.setTag(product);
            commentBtn.setOnClickListener(commentClickEvent);
            // The order tag is set only when the button is shown, because the comment listener is
            // the only reader.
            itemView.setTag(order);
        }
        return itemView;
    }

    /**
     * Fetches the order's logistics as a Page of Logistics, parsed from the "pakeages" root and
     * "pakeage" elements exactly as spelled, and opens them in a LogisticLayer.
     */
    private void requestExpress(Order order) {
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
            public void onSuccess(Page<Logistics> expressPage) {
                // The cast lets the list go into the Bundle as a Serializable; it holds only while
                // the page's list is an ArrayList.
                showExpressLayer((ArrayList<Logistics>) expressPage.getList());
            }

            @Override
            protected Class<Logistics> getBeanClass() {
                return Logistics.class;
            }

            @Override
            public void onFailure(String msg) {
                SnackbarHelper.currentInstance().showShort(msg);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return getRootActivity();
            }
        });
    }

    /**
     * Passes the logistics list under "params_logistic" and opens the layer through
     * showChildLayer, so returning reloads the current page.
     */
    private void showExpressLayer(ArrayList<Logistics> expresses) {
        LogisticLayer childLayer = new LogisticLayer();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_logistic", expresses);
        childLayer.setArguments(bundle);
        showChildLayer(childLayer);
    }

    /**
     * The comment editor receives both ids: the product's order-goods id and the order id.
     */
    private void showGoodsCommentLayer(Order order, Product product) {
        GoodsCommentEditorLayer childLayer = new GoodsCommentEditorLayer();
        Bundle bundle = new Bundle();
        bundle.putString("params_order_goods_id", product.getOrderGoodsId());
        bundle.putString("params_order_id", order.getOrderId());
        childLayer.setArguments(bundle);
        showChildLayer(childLayer);
    }

    /**
     * A full-width bar of the given pixel height in the border colour. It uses LinearLayout
     * params, so the product container is expected to be a LinearLayout.
     */
    private View getSparatorView(int sparatorHeight) {
        View sparator = new View(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sparatorHeight);
        sparator.setLayoutParams(params);
        sparator.setBackgroundColor(getActivity().getResources().getColor(R.color.border));
        return sparator;
    }

    /**
     * Tags each tab with its index and binds it to onTabsClick(View). Then it selects the tab at
     * the index given in the arguments by clicking it, which goes through setCurrentItem.
     */
    private void initializeTabs() {
        Bundle params = getArguments();
        // getArguments must be non-null here; a missing status key yields 0.
        int status = params.getInt(PARAM_STATUS);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabsClick(view);
            }
        };
        ViewGroup tabLayout = viewBinding.tabLayout;
        int tabCount = tabLayout.getChildCount();
        View child;
        for (int i = 0; i < tabCount; i++) {
            child = tabLayout.getChildAt(i);
            child.setTag(i);
            child.setOnClickListener(onClickListener);
            // With status 0 the click does nothing, since currentTabIndex is already 0 and the
            // pager starts on page 0.
            if (i == status) {
                child.callOnClick();
            }
        }
    }

    /**
     * Requests orders of one status and fills the given page with them. The response is parsed
     * from the "Orders" root and "Order" elements into Order beans.
     */
    private void requestOrderList(String status, final SimpleListFragment<Order> listFragment) {
        // The arguments 0 and 10 are fixed, so every page asks for the same range and a refresh
        // repeats the same request.
        MenyaApi.getInstance().orderList(status, 0, 10, new PageCallback<Order>() {

            @Override
            protected String getRootElementName() {
                return "Orders";
            }

            @Override
            protected String getArrayElementName() {
                return "Order";
            }

            @Override
            protected Class<Order> getBeanClass() {
                return Order.class;
            }

            @Override
            public void onSuccess(Page<Order> page) {
                // A response that arrives after the layer's view is gone is dropped, because both
                // the count task and the fragment need a live view.
                if (OrderListLayer.this == null || OrderListLayer.this.getView() == null) {
                    return;
                }
                // Every successful list load also refreshes the tab badges, through the shared
                // delayed task.
                postRequestOrderCountTask();
                listFragment.fillData(page.getList());
            }

            @Override
            public void onFailure(String msg) {
                SnackbarHelper.currentInstance().showShort(msg);
            }


            @Override
            public ProgressDisplay handleProgressBar() {
                return getRootActivity();
            }
        });
    }

    /**
     * Handles taps on the tab strip. The indicator is not touched here: setCurrentItem fires
     * onPageSelected, which calls onTabsClick(int).
     */
    private void onTabsClick(View clickedTab) {
        int clickedTabIndex = (int) (clickedTab.getTag());
        // Tapping the already-selected tab does nothing.
        if (currentTabIndex == clickedTabIndex) {
            return;
        }
        // Tab indices map one-to-one to pager pages, so the tag works directly as the item index.
        viewBinding.viewPager.setCurrentItem(clickedTabIndex);
    }

    /**
     * Each tab is a ViewGroup whose third child is its selection indicator. Moving from tab 0 to
     * tab 3 hides child 2 of tab 0, shows child 2 of tab 3 and stores 3.
     */
    private void onTabsClick(int position) {
        if (currentTabIndex != position) {
            ViewGroup tab = (ViewGroup) viewBinding.tabLayout.getChildAt(currentTabIndex);
            // The indicator becomes INVISIBLE rather than GONE, so the tab keeps its size.
            tab.getChildAt(2).setVisibility(View.INVISIBLE);
            tab = (ViewGroup) viewBinding.tabLayout.getChildAt(position);
            tab.getChildAt(2).setVisibility(View.VISIBLE);
            currentTabIndex = position;
        }
    }

    /**
     * Shows the child container at once, then fades the list out over 300 ms.
     */
    private void showChildLayerContainer() {
        viewBinding.childLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeOut).duration(300L).withListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade the list is made INVISIBLE, so it stays hidden and stops drawing
                // behind the child layer.
                viewBinding.mainLayout.setVisibility(View.INVISIBLE);
            }
        }).playOn(viewBinding.mainLayout);
    }

    /**
     * The reverse of showChildLayerContainer: the list must be set VISIBLE before the fade-in
     * starts, or the animation would run on a hidden view.
     */
    private void hideChildLayerContainer() {
        viewBinding.childLayout.setVisibility(View.INVISIBLE);
        // The list was left INVISIBLE after fading out, so it is restored here.
        viewBinding.mainLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(300L).playOn(viewBinding.mainLayout);
    }

    /**
     * Fetches one order's details as an OrderDetails bean and hands them to showOrderDetail, which
     * opens them in a child layer; failures show the server message.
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
                SnackbarHelper.currentInstance().showShort(msg);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return getRootActivity();
            }
        });
    }

    /**
     * Public, so callers outside this layer can open the details view with an OrderDetails they
     * already hold; it goes under "params_order".
     */
    public void showOrderDetail(OrderDetails orderDetails) {
        OrderDetailsLayer childLayer = new OrderDetailsLayer();
        Bundle args = new Bundle();
        args.putSerializable("params_order", orderDetails);
        childLayer.setArguments(args);
        showChildLayer(childLayer);
    }

    /**
     * Every child layer opened here goes through the same sequence: fade the list out, install the
     * return callback, then have the host activity show the child.
     */
    private void showChildLayer(final ChildLayer childLayer) {
        showChildLayerContainer();
        // The callback is set before the child is shown, so the child can hand control back at any
        // point after that.
        childLayer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                getRootActivity().removeChildLayer(childLayer);
                getRootActivity().regainMainLayer(OrderListLayer.this);
                hideChildLayerContainer();
                // Every return from a child layer reloads the current page, so changes made there,
                // such as a payment or a comment, show in the list.
                refreshOrderList();
            }
        });
        getRootActivity().showChildLayer(childLayer);
    }
}
