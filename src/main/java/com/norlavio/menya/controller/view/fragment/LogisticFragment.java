/*
 * Shows one shipment: its waybill number and carrier, its tracking entries and the goods sent in
 * it. setLogistics must be called before the view is built, because onInitializeView reads that
 * record to fill the two labels and both containers. Each tracking entry and each goods item
 * becomes one inflated row, added to its container in list order.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.bean.Logistics;
import com.norlavio.menya.bean.OrderGoods;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.view.activity.HomeActivity;

import java.util.List;

import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.BaseFragment;

/**
 * 物流查询子页
 */
public class LogisticFragment extends BaseFragment<HomeActivity> {
    /**
     * 物流轨迹容器
     */
    @InjectView(R.id.frg_express_position_layout_positions)
    protected ViewGroup layoutPosition;
    /**
     * 快递公司名
     */
    @InjectView(R.id.frg_express_position_tv_name)
    protected TextView tvName;
    /**
     * 快递编号
     */
    @InjectView(R.id.frg_express_position_tv_code)
    protected TextView tvCode;
    @InjectView(R.id.frg_express_position_layout_goods_container)
    protected ViewGroup layoutGoodsContainer;
    /**
     * Set only through setLogistics by the code that creates the fragment; it is not read from the
     * fragment's arguments, so it must be set before onInitializeView runs.
     */
    public Logistics logistics;

    /**
     * One dp converted to pixels in onInitialize, used as the height of a separator view.
     */
    private int sparatorViewHeight;

    /**
     * Returns this so a fragment can be created and given its record in a single expression.
     */
    public LogisticFragment setLogistics(Logistics logistics) {
        this.logistics = logistics;
        return this;
    }

    public Logistics getLogistics() {
        return logistics;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public String getPageName() {
        return "物流查询页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_express_position;
    }

    @Override
    public void onInitialize() {
        sparatorViewHeight = DensityUtil.dpToPx(getActivity(), 1);
    }

    @Override
    public void onInitializeView() {
        // String.concat throws on a null argument, so the record must carry both the express
        // number and the carrier name.
        tvCode.setText("运单编号: ".concat(logistics.getExpressNo()));
        tvName.setText("快递公司:".concat(logistics.getName()));
        // With a navigation bar present, the tracking container gets a bottom margin equal to the
        // bar's height so its last rows can sit above the bar; the cast needs the container's
        // params to support margins.
        if (Environment.getInstance().hasNavigationBar()) {
            ((ViewGroup.MarginLayoutParams) layoutPosition.getLayoutParams()).bottomMargin = Environment.getInstance().getNavigationBarHeight();
        }
        fillPositionList();
        fillProductList(logistics.getGoodses(), layoutGoodsContainer);
    }

    /**
     * 物流信息
     */
    private void fillPositionList() {
        // Entries are appended one row each, in array order.
        JSONArray positions = logistics.getPositions();
        for (int i = 0; i < positions.size(); i++) {
            layoutPosition.addView(getPositionView(positions.getJSONObject(i)));
        }
    }

    // 加载单条物流信息
    private View getPositionView(JSONObject position) {
        // Each entry object fills the row's two labels from its "date" and "text" strings.
        View v = View.inflate(getActivity(), R.layout.view_lv_item_express, null);
        ((TextView) ViewUtil.findView(v, R.id.v_lv_item_express_tv_date)).setText(position.getString("date"));
        ((TextView) ViewUtil.findView(v, R.id.v_lv_item_express_tv_position)).setText(position.getString("text"));
        return v;
    }

    // 加载某物流公司商品订单列表信息
    private void fillProductList(List<OrderGoods> products, ViewGroup layoutProductContainer) {
        int len = products.size();
        // Ten dp in pixels, computed once and applied as padding on all four sides of every goods
        // row.
        int padding = DensityUtil.dpToPx(layoutProductContainer.getContext(), 10);
        // Clearing first makes a repeated call replace the goods rows instead of stacking a second
        // set.
        layoutProductContainer.removeAllViews();
        for (int i = 0; i < len; i++) {
            layoutProductContainer.addView(getProductView(products.get(i), padding));
        }
    }

    //加载某物流公司订单中的一个商品信息
    private View getProductView(OrderGoods goods, int padding) {
        View view = View.inflate(this.getActivity(), R.layout.view_lv_item_order_content, null);
        view.setPadding(padding, padding, padding, padding);
        ((TextView) view.findViewById(R.id.v_lv_item_order_tv_name)).setText(goods.getName());
        ((TextView) view.findViewById(R.id.v_lv_item_order_tv_subclass_count)).setText("× ".concat(String.valueOf(goods.getTotal())));
        ((TextView) view.findViewById(R.id.v_lv_item_order_tv_subclass_price)).setText("￥".concat(String.valueOf(goods.getPrice())));
        ((TextView) view.findViewById(R.id.v_lv_item_order_tv_subclass)).setText(String.valueOf(goods.getSpec()));

        ImageView iv = (ImageView) view.findViewById(R.id.v_lv_item_order_iv_preview);
        iv.setClickable(true);
        iv.setTag(goods);
        iv.setOnClickListener(detailsClickEvent);
        MenyaApi.getInstance().getImageWithHolder(goods.getImageURL(), null, iv, R.drawable.img_placeholder);
        return view;
    }

    private View.OnClickListener detailsClickEvent;

    private View getSparatorView() {
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sparatorViewHeight));
        view.setBackgroundColor(getActivity().getResources().getColor(R.color.border));
        return view;
    }
}
