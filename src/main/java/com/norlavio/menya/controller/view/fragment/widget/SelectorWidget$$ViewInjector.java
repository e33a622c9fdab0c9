/*
 * Binds SelectorWidget's four view fields by their R.id values. It routes close-icon taps to
 * onCloseClick and submit taps to onSubmit through debounced listeners. reset clears the same four
 * fields.
 */
package com.norlavio.menya.controller.view.fragment.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norlavio.menya.R;

public class SelectorWidget$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SelectorWidget target, Object source) {
        View view;
        // Each lookup is required, and the description text names the field and method so that a
        // missing view is reported by name.
        view = finder.findRequiredView(source, R.id.wid_selector_iv_close, "field 'ivClose' and method 'onCloseClick'");
        target.ivClose = view;
        // ButterKnife's DebouncingOnClickListener drops a second click posted before the first one
        // is handled.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onCloseClick();
                    }
                });
        target.layoutContent = (ViewGroup) finder.findRequiredView(source, R.id.wid_selector_layout_content, "field 'layoutContent'");
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.wid_selector_tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.wid_selector_tv_submit, "field 'tvSubmit' and method 'onSubmit'");
        target.tvSubmit = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onSubmit();
                    }
                });
    }

    /**
     * Once this has run, tvTitle is null again, so setTitle falls back to storing the title in the
     * field.
     */
    public static void reset(SelectorWidget target) {
        target.ivClose = null;
        target.layoutContent = null;
        target.tvTitle = null;
        target.tvSubmit = null;
    }
}
