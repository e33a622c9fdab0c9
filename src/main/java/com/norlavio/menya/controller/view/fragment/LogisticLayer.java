/*
 * Screen with a back button and one tab per logistics record, each tab a LogisticFragment for that
 * record. onInitialize picks the record list, taken from the arguments under PARAMS_LOGISTIC or
 * else from the static list on LogisticActivity. onInitializeView then builds one page per record
 * and ties the tab strip to the pager.
 */
package com.norlavio.menya.controller.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.norlavio.menya.R;
import com.norlavio.menya.bean.Logistics;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.norlavio.menya.controller.view.activity.LogisticActivity;

import java.util.ArrayList;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.PagerFragmentAdapter;
import me.tommy.libBase.ui.ChildLayer;

/**
 * 物流信息View
 */
public class LogisticLayer extends ChildLayer<HomeActivity> {
    /**
     * 物流信息参数key
     */
    public static final String PARAMS_LOGISTIC = "params_logistic";

    /**
     * 物流信息页标签页容器
     */
    @InjectView(R.id.lay_logistic_vp_container)
    protected ViewPager vpContainer;
    /**
     * 物流页列表标签组件
     */
    @InjectView(R.id.lay_logistic_vp_strip)
    protected PagerSlidingTabStrip strip;
    @InjectView(R.id.common_back_btn)
    protected LinearLayout iconback;

    /**
     * 物流信息参数
     */
    private ArrayList<Logistics> logisticses;

    public LogisticLayer() {
        setTitle("物流信息");
    }

    @Override
    protected Command makeLeftCommand() {
        return null;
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
        return "物流页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_logistic;
    }

    @Override
    public void onInitialize() {
        // Without arguments it falls back to the list LogisticActivity holds statically; the loop
        // in onInitializeView needs the chosen list to be non-null.
        logisticses = getArguments() == null ? LogisticActivity.logistics : (ArrayList<Logistics>) getArguments().getSerializable(PARAMS_LOGISTIC);
    }

    @Override
    public void onInitializeView() {
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBackEvent().invoke();
            }
        });

        // 通过 pagerSlidingTabStrip 显示一组标题
        // ViewPager展示不同物流公司的物流订单详细信息
        PagerFragmentAdapter<LogisticFragment> pagerAdapter = new PagerFragmentAdapter<LogisticFragment>(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return getItem(position).getLogistics().getTitle();
            }
        };
        // Pages are added between beginChangePagers and endChangePagers, in the order of the
        // records.
        pagerAdapter.beginChangePagers();
        for (Logistics logistics : logisticses) {
            pagerAdapter.addPager(new LogisticFragment().setLogistics(logistics));
        }
        pagerAdapter.endChangePagers();
        vpContainer.setAdapter(pagerAdapter);
        // setShouldExpand spreads the tabs over the strip's width; setViewPager comes last because
        // the strip reads the page count and titles from the adapter the pager already has.
        strip.setShouldExpand(true);
        strip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_title_sub));
        strip.setTextColor(getResources().getColor(R.color.theme_pink_dark));
        strip.setUnderlineHeight(3);
        strip.setIndicatorHeight(6);
        strip.setViewPager(vpContainer);
    }
}
