/*
 * Binds the three view fields of ExpressPositionLayer to the views in a layout source, and clears
 * them again. inject finds each id through the ButterKnife finder and casts it to the field's
 * widget type. reset nulls the same fields so the layer holds no references to views it no longer
 * shows.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

public class ExpressPositionLayer$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent, and the quoted field name goes into that
     * failure message.
     */
    public static void inject(ButterKnife.Finder finder, final com.norlavio.menya.controller.view.fragment.ExpressPositionLayer target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lay_express_position_lv_positions, "field 'lvPosition'");
        target.lvPosition = (ListView) view;
        view = finder.findRequiredView(source, R.id.lay_express_position_tv_name, "field 'tvName'");
        target.tvName = (TextView) view;
        view = finder.findRequiredView(source, R.id.lay_express_position_tv_code, "field 'tvCode'");
        target.tvCode = (TextView) view;
    }

    public static void reset(com.norlavio.menya.controller.view.fragment.ExpressPositionLayer target) {
        target.lvPosition = null;
        target.tvName = null;
        target.tvCode = null;
    }
}
