/*
 * Shows a goods browsing screen with a horizontal strip of goods classes above a load-more grid of
 * goods. onInitialize builds one shared page callback and two adapters. onInitializeView then
 * wires the clicks, requests the class list and loads the first goods page: from hot-sale when the
 * class id is "0", otherwise from the class goods list. Every goods response goes through the
 * shared callback, which uses pageIndex to decide whether to replace or append the grid and
 * records pageSize so load-more knows when to stop. Tapping a goods item fetches its detail and
 * then opens ProductDetailActivity.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.GoodsClass;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.activity.SearchActivity;
import com.norlavio.menya.controller.view.activity.TypeGoodsListActivity;

import java.util.List;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.view.HorizontalListView;
import me.tommy.libBase.view.LoadMoreGridView;
import me.tommy.libBase.view.LoadMoreListener;

public class TypeGoodsListLayer extends ChildLayer<HomeActivity2>{

    /**
     * Number of items asked for per request. A response holding fewer items than this is treated
     * as the last page.
     */
    private static final int PAGE_SIZE = 10;

    @InjectView(R.id.common_back_btn) protected LinearLayout icback;
    @InjectView(R.id.ic_search) protected ImageView icsearch;
    @InjectView(R.id.layout_common_title) protected LinearLayout layout_common_title;
    @InjectView(R.id.tv_common_title) protected TextView tv_common_title;

    @InjectView(R.id.lay_goods_list_layout_child) protected View layoutChild;
    @InjectView(R.id.lay_goods_list_layout_main) protected View layoutMain;
    @InjectView(R.id.lay_goods_list_gv_goods) protected LoadMoreGridView gvGoods;
    @InjectView(R.id.lay_goods_list_lv_class) protected HorizontalListView lvClass;

    public static final String PARAMS_CLASS_ID = "params_class_id";

    /**
     * Item count of the most recent goods response, not the requested size. It starts at 0, so
     * load-more before the first response only shows the no-more toast.
     */
    private int pageSize;
    /**
     * Index of the next page to request. It is reset to 0 on a class change and advanced by every
     * successful response; a value of 0 at success time means the grid is replaced rather than
     * appended.
     */
    private int pageIndex;

    /**
     * Preview image height in pixels, computed once as half the grid's measured width, e.g. a 720
     * px grid gives 360. It stays 0, and is recomputed on the next inflate, while the grid is
     * still unmeasured.
     */
    private int previewHeight;

    private GoodsClass selectedClass;
    private BaseDataAdapter<GoodsClass> classesAdapter;
    private BaseDataAdapter<Goods> goodsAdapter;

    /**
     * One callback instance serves both hot-sale and class-list requests, so the pageIndex and
     * pageSize bookkeeping is shared across both sources.
     */
    private PageCallback<Goods> goodsListCallback;
    public TypeGoodsListLayer() {
        setTitle("商品列表");
    }

    @Override
    protected Command makeLeftCommand() {
        return null;
    }

    @Override
    protected Command makeRightCommand() {
        return null;
    }

    /**
     * The child layer container is the same view that is injected as layoutChild.
     */
    @Override
    protected int getChildLayerContainerRID() {
        return R.id.lay_goods_list_layout_child;
    }

    @Override
    public String getPageName() {
        return "商品列表页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_type_goods_list;
    }

    @Override
    public void onInitialize() {
        goodsListCallback = new PageCallback<Goods>() {

            @Override
            protected Class<Goods> getBeanClass() {
                return Goods.class;
            }

            @Override
            protected String getArrayElementName() {
                return "Goods";
            }

            @Override
            protected String getRootElementName() {
                return "GoodsList";
            }

            @Override
            public void onSuccess(Page<Goods> page) {
                // Trace: with pageIndex 0, a response of 10 items sets pageSize to 10, replaces
                // the grid and sets pageIndex to 1. The next load-more then asks for page 1, whose
                // result is appended.
                pageSize = page.getList().size();
                if(pageIndex == 0){
                    ++pageIndex;
                    fillGoods(page);
                }
                else{
                    ++pageIndex;
                    addGoods(page);
                }
            }

            @Override
            public void onFailure(String msg) {
                // pageIndex is left unchanged on failure, so the next load-more asks for the same
                // page again.
                SnackbarHelper.currentInstance().showShort(msg);
            }
        };

        selectedClass = new GoodsClass();
        // The starting class id must be non-null, since equals is called on it. "0" selects
        // hotSaleGoods instead of a class query.
        selectedClass.setCid(TypeGoodsListActivity.classId);
        // The selected class gets a gradient built from the item's two colours, with the
        // orientation switched from left-right to top-bottom. Every other class gets a flat hint
        // colour. Each row's tag holds its GoodsClass for the click handler.
        classesAdapter = new BaseDataAdapter<GoodsClass>(){

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                GoodsClass item = classesAdapter.getItem(position);

                if(convertView == null){
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_goods_class_hor, null);
                }

                TextView tvName = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_goods_class_hor_tv_name);
                tvName.setText(item.getName());

                ImageView ivBg = (ImageView) ViewUtil.findView(convertView, R.id.v_lv_item_goods_class_hor_iv_bg);
                if(selectedClass.getCid().equals(item.getCid())){
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {item.getBgColor1(), item.getBgColor2()});
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    ivBg.setImageDrawable(gradientDrawable);
                } else{
                    ivBg.setImageDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.text_hint)));
                }

                convertView.setTag(item);
                return convertView;
            }
        };
        goodsAdapter = new BaseDataAdapter<Goods>(){

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                Goods item = goodsAdapter.getItem(position);

                if(convertView == null){
                    convertView = View.inflate(parent.getContext(), R.layout.view_gv_item_goods, null);
                    // The height is measured only when a new row is inflated. Recycled rows keep
                    // the height they were given when first inflated.
                    if(previewHeight == 0) previewHeight = gvGoods.getMeasuredWidth() / 2;

                    ImageView ivPreview = (ImageView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_iv_preview);
                    ivPreview.getLayoutParams().height = previewHeight;
                }

                TextView tvName = (TextView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_tv_name);
                tvName.setText(item.getName());

                TextView tvPrice = (TextView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_tv_price);
                // The price is shown with a yuan sign prefix.
                tvPrice.setText("￥" + item.getNewPrice());

                // The preview shows img_placeholder until the image for item's URL is loaded into
                // it.
                MenyaApi.getInstance().getImageWithHolder(item.getImageURL(),
                        null, (ImageView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_iv_preview), R.drawable.img_placeholder);
                return convertView;
            }
        };
    }

    @Override
    public void onInitializeView() {
        tv_common_title.setText("搜索");
        layout_common_title.setBackgroundResource(R.color.wodebeij);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than only this layer.
                getActivity().finish();
            }
        });
        icsearch.setVisibility(View.VISIBLE);
        icsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads the GoodsClass that getView stored as the row tag, not the adapter item at
                // the given position.
                GoodsClass goodsClass = (GoodsClass) view.getTag();
                // Tapping the already selected class does nothing, so the grid is not reloaded.
                if(!selectedClass.getCid().equals(goodsClass.getCid())){
                    selectedClass = goodsClass;
                    // Resetting pageIndex to 0 makes the callback replace the grid, and notifying
                    // the adapter redraws the highlight onto the new selection.
                    pageIndex = 0;
                    classesAdapter.notifyDataSetChanged();

                    // Position 0 loads through hotSaleGoods, which, unlike requestGoodsList, does
                    // not call reset on the shared callback.
                    if(position == 0){
                        MenyaApi.getInstance().hotSaleGoods(pageIndex, PAGE_SIZE, goodsListCallback);
                    } else{
                        requestGoodsList(goodsClass.getCid(), pageIndex);
                    }
                }
            }
        });
        lvClass.setAdapter(classesAdapter);

        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The detail request is keyed by the item's commonId.
                String commonId = goodsAdapter.getItem(position).getCommonId();
                requestGoodsDetails(commonId);
            }
        });
        gvGoods.setLoadMoreEvent(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                nextGoodsPage();
            }
        });
        gvGoods.setAdapter(goodsAdapter);

        // The class request and the first goods request are sent one after the other without
        // waiting, so their responses may arrive in either order.
        requestGoodsClasses();

        // A starting class id of "0" loads hot-sale goods; any other id loads that class from page
        // 0.
        if(selectedClass.getCid().equals("0")){
            MenyaApi.getInstance().hotSaleGoods(pageIndex, PAGE_SIZE, goodsListCallback);
        } else{
            requestGoodsList(selectedClass.getCid(), 0);
        }
    }

    // 抓取商品类
    private void requestGoodsClasses(){
        // Each successful response replaces the whole class strip; a failure only shows a toast.
        MenyaApi.getInstance().goodsCategories(new PageCallback<GoodsClass>(){

            @Override
            protected Class<GoodsClass> getBeanClass() {
                return GoodsClass.class;
            }

            @Override
            protected String getArrayElementName() {
                return "CategoryList";
            }

            @Override
            protected String getRootElementName() {
                return "CategoryLists";
            }

            @Override
            public void onSuccess(Page<GoodsClass> page) {
                List<GoodsClass> classes = page.getList();
                fillClasses(classes);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getActivity(),msg.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 抓取商品列表
    private void requestGoodsList(String classId, int pageIndex){
        // Calls reset on the shared callback before each class-list request; hot-sale requests
        // skip this step.
        goodsListCallback.reset();
        MenyaApi.getInstance().goodsList(classId, pageIndex, PAGE_SIZE, goodsListCallback);
    }

    // 下一页商品
    private void nextGoodsPage(){
        // Example: a last response of 7 items stops here with the toast. A full page of 10
        // triggers another request even if it comes back empty, and that empty result sets
        // pageSize to 0 so the next call stops.
        if(pageSize  < PAGE_SIZE){
            Toast.makeText(getActivity(),"(,,• ₃ •,,) 没有更多的商品了.",Toast.LENGTH_SHORT).show();
            return;
        }

        // The data source is chosen by the selected class id, whereas the strip click handler
        // chooses it by position.
        if(selectedClass.getCid().equals("0")){
            MenyaApi.getInstance().hotSaleGoods(pageIndex, PAGE_SIZE, goodsListCallback);
        } else{
            requestGoodsList(selectedClass.getCid(), pageIndex);
        }
    }

    // 抓取商品详情
    private void requestGoodsDetails(String commonId){
        // cancel is called on the same MenyaApi singleton that serves the goods and class
        // requests, before the detail request starts.
        MenyaApi.getInstance().cancel();
        MenyaApi.getInstance().goodsDetail(commonId, new BeanCallback<GoodsDetail>() {

            @Override
            protected Class<GoodsDetail> getBeanClass() {
                return GoodsDetail.class;
            }

            @Override
            public void onSuccess(GoodsDetail goodsDetail) {
                showDetailsLayer(goodsDetail);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getActivity(),msg.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }



    // 显示商品详情页面
    private void showDetailsLayer(GoodsDetail goodsDetail){
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        // The detail is passed under the literal key params_goods_detail, not under
        // PARAMS_CLASS_ID.
        intent.putExtra("params_goods_detail", goodsDetail);
        startActivity(intent);
    }

    // 填充分类列表
    private void fillClasses(List<GoodsClass> classesList){
        classesAdapter.setDataSource(classesList).notifyDataSetChanged();
    }

    // 填充商品列表
    private void fillGoods(Page<Goods> page){
        goodsAdapter.setDataSource(page.getList()).notifyDataSetChanged();
        // After the list is replaced, the grid scrolls back to the top so the new class or first
        // page starts at its first item.
        gvGoods.smoothScrollToPosition(0);
    }

    // 添加商品列表
    private void addGoods(Page<Goods> page){
        // Appends in place to the adapter's current list, so the scroll position is kept, unlike
        // fillGoods.
        goodsAdapter.getDataSource().addAll(page.getList());
        goodsAdapter.notifyDataSetChanged();
    }
}
