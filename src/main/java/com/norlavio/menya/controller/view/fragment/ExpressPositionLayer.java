/*
 * Shows one shipment's tracking record: the waybill number, the carrier name and a list of dated
 * position entries. The host puts a Logistics object in the arguments under PARAMS_EXPRESS, and
 * onInitialize reads it. onInitializeView then fills the two text views, may add a spacer footer,
 * and builds a list adapter from the record's JSON position array. The left command returns
 * through the layer's back event, and the layer supplies no right command.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.bean.Logistics;
import com.norlavio.menya.controller.Environment;

import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.ChildLayer;

public class ExpressPositionLayer extends ChildLayer<BaseContainerActivity> {

    public final static  String PARAMS_EXPRESS = "params_express";

    @InjectView(R.id.lay_express_position_lv_positions)
    protected ListView lvPosition;
    @InjectView(R.id.lay_express_position_tv_name)
    protected TextView tvName;
    @InjectView(R.id.lay_express_position_tv_code)
    protected TextView tvCode;

    public Logistics logistics;

    public ExpressPositionLayer() {
        setTitle("物流信息");
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_express_position;
    }


    @Override
    public String getPageName() {
        return "物流查询页";
    }

    @Override
    protected int getChildLayerContainerRID() {
        return 0;
    }

    @Override
    protected Command makeLeftCommand() {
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
    public void onInitialize() {
        // The argument must be stored under PARAMS_EXPRESS before this runs; onInitializeView uses
        // logistics with no null check.
        logistics = (Logistics) getArguments().getSerializable(PARAMS_EXPRESS);
    }

    @Override
    public void onInitializeView() {
        // String.concat throws on a null argument, so both the express number and the carrier name
        // must be non-null here.
        tvCode.setText("运单编号: ".concat(logistics.getExpressNo()));
        tvName.setText("快递公司:".concat(logistics.getName()));
        // Empty footer whose height comes from the environment settings
        if(Environment.getInstance().hasNavigationBar()){
            View footer = new View(getActivity());
            // The footer is added only when a navigation bar is present, and its height equals
            // that bar's height. For example, a 48-pixel bar adds 48 pixels of blank space after
            // the last entry.
            footer.setLayoutParams(new AbsListView.LayoutParams(0, Environment.getInstance().getNavigationBarHeight()));
            lvPosition.addFooterView(footer);
        }

        // Rows reuse convertView when the list passes one and inflate the item layout only for new
        // rows. Each row then shows the date and text strings of the JSON object at its position.
        BaseDataAdapter adapter = new BaseDataAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_express, null);
                }
                JSONObject jsonObject = (JSONObject) getItem(position);
                TextView dateView = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_express_tv_date);
                dateView.setText(jsonObject.getString("date"));
                TextView positionView = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_express_tv_position);
                positionView.setText(jsonObject.getString("text"));
                return convertView;
            }
        };
        JSONArray positions = logistics.getPositions();
        // Entries are appended in array order, so the list follows the order of the data. An empty
        // array leaves only the footer, if there is one.
        for (int i = 0; i < positions.size(); i++) {
            adapter.addDataItem(positions.getJSONObject(i));
        }
        // The footer is added before the adapter is set, an order that ListView requires on older
        // Android releases.
        lvPosition.setAdapter(adapter);
    }
}
