/*
 * Shows a web page inside a child layer. onInitializeView wires the back button, adds a hidden
 * loading spinner, enables JavaScript on the WebView, registers the JsHandler bridge and then
 * loads H5Activity.url. Page script calls JsHandler off the main thread, and every handler method
 * posts its work to the view's UI thread. That work toggles the spinner, shows a snackbar, sets
 * the title or requests a goods detail. A successful detail request opens ProductDetailActivity
 * with the fetched GoodsDetail, and a failure shows its description in a snackbar.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.view.activity.H5Activity;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.ui.ChildLayer;

public class H5Layer extends ChildLayer {

    /**
     * These fields are filled by H5Layer$$ViewInjector from the same ids, which is why they are
     * not private.
     */
    @InjectView(R.id.common_back_btn) protected LinearLayout common_back_btn;
    @InjectView(R.id.tv_common_title) protected TextView common_title;
    @InjectView(R.id.lay_h5_layout_main) protected WebView wbContainer;
    @InjectView(R.id.lay_h5_layout_child) protected FrameLayout layoutChild;
    /**
     * The spinner is created in onInitializeView and added to the layer's root view; only
     * JsHandler changes its visibility.
     */
    private CircularProgressBar vLoading;

    public H5Layer() {
        // This is the default title; page script can later replace the shown text through
        // JsHandler.setTitle.
        setTitle("一大波美味来袭");
    }

    /**
     * Neither side command is provided; going back is handled by the click listener set in
     * onInitializeView.
     */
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
        // Nested layers go into the same FrameLayout that is injected as layoutChild.
        return R.id.lay_h5_layout_child;
    }

    @Override
    public String getPageName() {
        return "H5展示页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_h5;
    }

    @Override
    public void onInitialize() {
    }

    @Override
    public void onInitializeView() {

        // Back finishes the whole hosting activity rather than removing a single layer.
        common_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // getView() is cast to ViewGroup, so the layer's root view must be a ViewGroup for the
        // spinner to be added.
        vLoading = new CircularProgressBar(getActivity());
        int size = DensityUtil.dpToPx(getActivity(), 0);
        FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(size, size);
        vParams.gravity = Gravity.CENTER;
        vLoading.setLayoutParams(vParams);
        vLoading.setVisibility(View.INVISIBLE);
        ((ViewGroup) getView()).addView(vLoading);

        // 对齐
        if (Environment.getInstance().hasNavigationBar()) {
            // The layout params are changed in place so that the page's bottom edge sits above the
            // navigation bar.
            ViewGroup.MarginLayoutParams wbParams = (ViewGroup.MarginLayoutParams) wbContainer.getLayoutParams();
            wbParams.bottomMargin = Environment.getInstance().getNavigationBarHeight();
        }
        WebSettings webSettings = wbContainer.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches the @JavascriptInterface methods of JsHandler under the name
        // "testobject".
        wbContainer.addJavascriptInterface(new JsHandler(), "testobject");
        wbContainer.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links return false, so the WebView loads them itself. mqqapi
                // links are handed to an ACTION_VIEW intent. Any other scheme returns true and is
                // neither loaded nor opened; for example, "tel:123" is dropped.
                boolean overridden = true;
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    overridden = false;
                } else if (url.indexOf("mqqapi://") == 0) { // 表明是QQ的链接
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return overridden;
            }
        });
        // The page is loaded last, so the client and the JS bridge are already in place for the
        // first page.
        wbContainer.loadUrl(H5Activity.url);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the WebView's resources, and clearing the field stops the layer from holding
        // the destroyed view.
        wbContainer.destroy();
        wbContainer = null;

    }

    private void showDetail(GoodsDetail detail) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("params_goods_detail", detail);
        intent.putExtra("params_is_root", true);
        startActivity(intent);
    }

    /**
     * Called on the UI thread from didClickGoods with the id the page passed.
     */
    private void requestDetails(String goodsId) {
        // Any earlier call on the shared API instance is cancelled before the new goodsDetail
        // request starts.
        MenyaApi.getInstance().cancel();
        MenyaApi.getInstance().goodsDetail(goodsId, new BeanCallback<GoodsDetail>() {
            @Override
            protected Class<GoodsDetail> getBeanClass() {
                return GoodsDetail.class;
            }

            @Override
            public void onSuccess(GoodsDetail bean) {
                showDetail(bean);
            }

            @Override
            public void onFailure(String desc) {
                SnackbarHelper.currentInstance().showShort(desc);
            }
        });
    }

    /**
     * This is an inner class, so its callbacks can reach the layer's views and requestDetails
     * directly.
     */
    public class JsHandler {
        public static final int FLAG_LOADING = 1; // loading
        public static final int FLAG_ALERT = 2; // toast

        /*
             flag的数值描述如下
             flag = 1 正在loading...
             flag = 2 toast
         */
        @JavascriptInterface
        public void showInfoWithTextStatus(final String content, final int flag) {
            // Flag 1 chooses a task that shows the spinner, and flag 2 chooses one that shows
            // content in a snackbar; for example, flag 2 with "saved" shows "saved". Any other
            // flag chooses no task.
            Runnable task = null;
            switch (flag) {
                case FLAG_LOADING: {
                    task = new Runnable() {
                        @Override
                        public void run() {
                            vLoading.setVisibility(View.VISIBLE);
                        }
                    };
                    break;
                }
                case FLAG_ALERT: {
                    task = new Runnable() {
                        @Override
                        public void run() {
                            SnackbarHelper.currentInstance().showShort((Object) content);
                        }
                    };
                    break;
                }
                default:
                    break;
            }
            // Bridge calls arrive off the main thread, so view changes are posted to the UI
            // thread.
            getView().post(task);
        }

        @JavascriptInterface
        public void dismiss() {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    vLoading.setVisibility(View.INVISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void didClickGoods(final String id) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    requestDetails(id);
                }
            });
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    common_title.setText(title);
                }
            });
        }
    }
}
