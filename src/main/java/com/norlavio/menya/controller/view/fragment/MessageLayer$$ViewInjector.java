/*
 * Binds the layer's message ListView from the lay_message_list view through ButterKnife, and
 * clears that reference again on reset.
 */
package com.norlavio.menya.controller.view.fragment;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

public class MessageLayer$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, MessageLayer target, Object source) {
        target.lvMessage = (ListView) finder.findRequiredView(source, R.id.lay_message_list, "field 'lvMessage'");
    }

    /**
     * Drops the view reference held by the layer.
     */
    public static void reset(MessageLayer target){
        target.lvMessage = null;
    }
}
