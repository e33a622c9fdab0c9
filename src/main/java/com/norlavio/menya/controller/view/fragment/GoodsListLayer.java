/*
 * Shows a page of goods in a grid and opens a chosen goods' detail inside this layer's child
 * container. A tap asks MenyaApi for that goods' GoodsDetail. On success, showDetailsLayer fades
 * the grid out, reveals layoutChild and has the root activity show a ProductDetailLayer there.
 * When that layer fires its regain event, the steps run in reverse and the root activity makes
 * this layer the main one again.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.view.activity.SearchActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.utils.SnackbarHelper;

public class GoodsListLayer extends ChildLayer<BaseContainerActivity> {


    /**
     * Set by GoodsListLayer$$ViewInjector.inject and cleared by its reset, as is layoutChild
     * below.
     */
    @InjectView(R.id.lay_goods_list_gv_goods)
    protected GridView gvGoods;

    @InjectView(R.id.lay_goods_list_layout_child)
    protected View layoutChild;


    private BaseDataAdapter<Goods> goodsAdapter;

    /**
     * Pixel height for preview images. It is 0 until the first row is inflated, then half the
     * grid's measured width.
     */
    private int previewHeight;


    public static final String PARAMS_GOODS = "params_goods";


    public GoodsListLayer() {

        setTitle("商品列表");
    }


    /**
     * Child layers are placed in layoutChild, the same view that showDetailsLayer reveals.
     */
    @Override
    protected int getChildLayerContainerRID() {

        return R.id.lay_goods_list_layout_child;
    }


    @Override
    public void onInitialize() {

        goodsAdapter = new BaseDataAdapter<Goods>() {

            @Override
            public View getView(int positon, View convertView, ViewGroup parent) {

                View view = convertView;

                Goods goods = goodsAdapter.getItem(positon);

                if (view == null) {

                    // Only newly inflated rows get the preview height; recycled rows keep the
                    // height they were given.
                    view = View.inflate(parent.getContext(), R.layout.view_gv_item_goods, null);

                    // Square previews in a two-column grid
                    if (previewHeight < 1) {

                        // Computed once from the grid's width: a 1080 px wide grid gives 540 px.
                        // If the grid has not been measured yet, the width is 0, the value stays
                        // below 1 and the next inflated row tries again.
                        previewHeight = gvGoods.getMeasuredWidth() / 2;
                    }

                    ((ImageView) ViewUtil.findView(view, R.id.v_gv_item_goods_iv_preview)).getLayoutParams().height = previewHeight;
                }

                TextView nameView = (TextView) ViewUtil.findView(view, R.id.v_gv_item_goods_tv_name);

                nameView.setText(goods.getName());

                TextView priceView = (TextView) ViewUtil.findView(view, R.id.v_gv_item_goods_tv_price);

                // The price is the new price prefixed by the ￥ sign, so a new price of 12.5 shows
                // as ￥12.5.
                priceView.setText("￥".concat(String.valueOf(goods.getNewPrice())));

                MenyaApi.getInstance().getImageWithHolder(goods.getImageURL(), null, (ImageView) ViewUtil.findView(view, R.id.v_gv_item_goods_iv_preview), R.drawable.img_placeholder);

                return view;
            }
        };
    }


    /**
     * The grid shows the page of goods handed over under PARAMS_GOODS; a tap opens that goods'
     * detail.
     */
    @Override
    public void onInitializeView() {
        // The arguments must hold a Page of Goods under PARAMS_GOODS before the view is set up.
        goodsAdapter.setDataSource(((Page<Goods>) getArguments().getSerializable(PARAMS_GOODS)).getList());
        gvGoods.setAdapter(goodsAdapter);
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail is looked up by the goods' common id taken from the tapped item.
                requestGoodsDetails(goodsAdapter.getItem(position).getCommonId());
            }
        });
    }


    @Override
    protected Command makeLeftCommand() {

        return new Command().setIcon(Environment.getInstance().getDrawable(R.drawable.ic_back)).setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Back goes through the layer's back event instead of finishing the activity.
                getBackEvent().invoke();
            }
        });
    }


    @Override
    protected Command makeRightCommand() {

        return new Command().setIcon(Environment.getInstance().getDrawable(R.drawable.ic_search)).setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showSearchLayer();
            }
        });
    }


    @Override
    public String getPageName() {

        return "商品列表页";
    }


    @Override
    public int getContentViewResourceId() {

        return R.layout.layer_goods_list;
    }


    /**
     * A failed lookup only shows the error in a snackbar, and the grid stays as it is.
     */
    private void requestGoodsDetails(String goodsId) {

        MenyaApi.getInstance().goodsDetail(goodsId, new BeanCallback<GoodsDetail>() {

            @Override
            protected Class<GoodsDetail> getBeanClass() {

                return GoodsDetail.class;
            }


            @Override
            public void onSuccess(GoodsDetail goodsDetail) {

                showDetailsLayer(goodsDetail);
            }


            @Override
            public void onFailure(String errorMessage) {

                SnackbarHelper.currentInstance().showShort(errorMessage);
            }
        });
    }

    private void showDetailsLayer(GoodsDetail goodsDetail) {

        // The grid fades out over 300 ms while the child container becomes visible to host the
        // detail layer.
        YoYo.with(Techniques.FadeOut).duration(300L).playOn(gvGoods);

        layoutChild.setVisibility(View.VISIBLE);

        final ProductDetailLayer layer = new ProductDetailLayer();

        Bundle bundle = new Bundle();

        // ProductDetailLayer receives the detail under params_goods_detail.
        bundle.putSerializable("params_goods_detail", goodsDetail);

        layer.setArguments(bundle);

        // On regain, the steps run in this order: remove the detail layer, hide the container,
        // fade the grid back in over 300 ms, and let the root activity make this layer the main
        // one again.
        layer.setRegainPreviousLayerEvent(new Callback() {

            @Override
            public void invoke() {

                getRootActivity().removeChildLayer(layer);

                layoutChild.setVisibility(View.GONE);

                YoYo.with(Techniques.FadeIn).duration(300L).playOn(gvGoods);

                getRootActivity().regainMainLayer(GoodsListLayer.this);
            }
        });

        getRootActivity().showChildLayer(layer);
    }


    /**
     * Search opens as a separate activity, not as a child layer.
     */
    private void showSearchLayer() {

        Intent intent = new Intent(getActivity(), SearchActivity.class);

        startActivity(intent);
    }
}
