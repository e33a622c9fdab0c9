/*
 * Shows one goods item and lets the user add a chosen sub-class of it to the cart.
 * onInitializeView fills the fixed parts from goodsDetail and wires the buttons and the WebView,
 * whose HTML loads on the first slide-open. onShow fills the banner, picks a particle image and
 * requests the cart count and the first comments. The main button opens AddShopPopwind, which
 * fetches the goods again, lists its sub-classes in a grid and keeps the quantity within stock and
 * 99. On submit it adds the item and then refreshes the outer layer's cart count.
 */
package com.norlavio.menya.controller.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.ProductDetailBinding;
import com.norlavio.menya.bean.GoodsComment;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.SubClassDetail;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.GoodsCommentActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.activity.ShoppingActivity;
import com.norlavio.menya.controller.view.activity.VideoActivity;
import com.norlavio.menya.view.SlideDetailsLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yyydjk.library.BannerLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.anim.AnimatorUtils;
import me.tommy.libBase.app.anim.listener.FloatUpdateListener;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.utils.SnackbarHelper;
import me.xiaopan.android.widget.LinearLineWrapLayout;

/**
 * Child layer that shows one goods item. A layer opened by another layer gets the goods under
 * PARAMS_GOODS_DETAIL in its arguments; the one ProductDetailActivity hosts reads the activity's
 * static fields, which the activity sets before this layer is initialized.
 */
public class ProductDetailLayer extends BindingChildLayer<HomeActivity2, ProductDetailBinding> {

    /**
     * Argument key for the GoodsDetail to show; when the layer has arguments, onInitialize casts
     * whatever Serializable is stored under it.
     */
    public static final String PARAMS_GOODS_DETAIL = "params_goods_detail";

    public static final String PARAMS_IS_ROOT = "params_is_root";
    /**
     * Goods shown by the layer, set in onInitialize. onInitializeView and the onShow steps read it
     * without a null check, so it has to be set before them.
     */
    private GoodsDetail goodsDetail;

    /**
     * 商品视频播放器
     */
    private ProductVideoFragment playerFragment;
    /**
     * 是否立即跳转到购物车
     */
    private boolean isToShoppingCart = false;
    /**
     * 添加产品到购物车的窗口
     */
    private AddShopPopwind addShopPopwind;

    /**
     * 是否已经加载商品详情
     */
    private boolean isLoadedDetails = false;


    /**
     * Copied from ProductDetailActivity.isRoot in onInitialize; when true, onInitializeView asks
     * topMarginView for a new layout pass.
     */
    private boolean isRoot = true;
    private boolean isPlaying = false;

    public ProductDetailLayer() {
        setTitle("商品详情");
    }

    /**
     * No left or right toolbar command and no back callback are supplied; leaving goes through
     * backButton, which calls the activity's onBackPressed.
     */
    @Override
    public Command makeRightCommand() {
        return null;
    }

    @Override
    public Command makeLeftCommand() {
        return null;
    }

    @Override
    protected Callback makeBackEvent() {
        return null;
    }

    /**
     * Empty and without a super call, so no exit animation runs.
     */
    @Override
    public void playExitAnimation() {
    }

    @Override
    protected int getChildLayerContainerRID() {
        return R.id.lay_product_detail_layout_child;
    }

    @Override
    public String getPageName() {
        return "商品详情页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_product_detail;
    }

    @Override
    public void onInitialize() {
        isRoot = ProductDetailActivity.isRoot;
        goodsDetail = getArguments() != null ? (GoodsDetail) getArguments().getSerializable(PARAMS_GOODS_DETAIL) : ProductDetailActivity.goodsDetail;
    }

    /**
     * The blur view's height is fixed at the root's measured height minus its bottom padding,
     * which is the navigation bar height when onInitializeView added it. requestLayout applies the
     * new height before the base enter animation starts.
     */
    @Override
    public void playEnterAnimation() {
        //锁定高度与更改高度之前一致
        viewBinding.blur.getLayoutParams().height = viewBinding.getRoot().getMeasuredHeight() - viewBinding.getRoot().getPaddingBottom();
        viewBinding.blur.requestLayout();
        super.playEnterAnimation();
    }


    @Override
    public void onInitializeView() {

        viewBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        viewBinding.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        viewBinding.nameText.setText(goodsDetail.getName());
        // Prices are the ￥ sign followed by String.valueOf of the number, so a newPrice of 19.9
        // shows as ￥19.9.
        viewBinding.newPriceText.setText("￥".concat(String.valueOf(goodsDetail.getNewPrice())));
        viewBinding.oldPriceText.setText("￥".concat(String.valueOf(goodsDetail.getOldPrice())));
        viewBinding.promiseTitleText.setText(goodsDetail.getPromiseName());
        viewBinding.promptTitleText.setText(goodsDetail.getPromptName());
        viewBinding.promptText.setText(goodsDetail.getPrompt());
        // The flag and promise images are loaded by MenyaApi into their views, with
        // img_placeholder as the holder image.
        MenyaApi.getInstance().getImageWithHolder(goodsDetail.getFlag(), null, viewBinding.flagImage, R.drawable.img_placeholder);
        MenyaApi.getInstance().getImageWithHolder(goodsDetail.getPromiseImageURL(), null, viewBinding.promiseImage, R.drawable.img_placeholder);
        String description = goodsDetail.getDescription();
        // Everything up to and including the first full-width colon is wrapped in a red font tag
        // before Html.fromHtml renders it. For example, "Origin：Yunnan" becomes a red "Origin："
        // followed by a plain "Yunnan". A colon at index 0, or no colon at all (index -1), leaves
        // the text unformatted.
        int index = description.indexOf('：');
        if (index > 0) {
            description = String.format("<font color='#FF0000'>%s</font>%s", description.substring(0, index + 1), description.substring(index + 1, description.length()));
        }
        viewBinding.descriptionText.setText(Html.fromHtml(description));
        fillTable();


        // Without buy-now, the shadow layout, whose click opens ShoppingActivity, is hidden.
        if (!goodsDetail.isBuyNow()) {
            viewBinding.shadowLayout.setVisibility(View.GONE);
        }

        // A video id above zero turns the blur area into a button that opens VideoActivity and
        // shows the player layout; otherwise neither is set up here.
        if (goodsDetail.getVideoid() > 0) {
            viewBinding.setBlurClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPlayer();
                }
            });
            viewBinding.playerLayout.setVisibility(View.VISIBLE);
        }


        //加入购物车
        viewBinding.setMainClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback scrollPageCallback = new Callback() {
                    @Override
                    public void invoke() {
                        // Adds one to the shown cart count. The "..." failure placeholder counts
                        // as zero, so it becomes "1", and "3" becomes "4"; any other non-number
                        // makes parseInt throw.
                        String shoppingCartItemCount = viewBinding.cartItemCountText.getText().toString();
                        viewBinding.cartItemCountText.setText(shoppingCartItemCount.equals("...") ? "1" : (String.valueOf((Integer.parseInt(shoppingCartItemCount) + 1))));
                    }
                };

                // A new popup is built on each tap, and each one fetches the goods detail again by
                // commonId. addShopPopwind keeps only the latest, which is the one itemsOnClick
                // dismisses. It is shown at the bottom, centred horizontally, in the window of the
                // lay_product_detail_blur view.
                addShopPopwind = new AddShopPopwind(getActivity(), itemsOnClick, goodsDetail.getCommonId());
                //显示窗口
                addShopPopwind.showAtLocation((View) getActivity().findViewById(R.id.lay_product_detail_blur), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });

        // With a navigation bar, the root gets a bottom padding of the bar's height so content
        // sits above the bar; playEnterAnimation later subtracts this padding from the blur
        // height.
        if (Environment.getInstance().hasNavigationBar()) {
            viewBinding.getRoot().setPadding(0, 0, 0, Environment.getInstance().getNavigationBarHeight());
        }

        if (isRoot) {
            viewBinding.topMarginView.requestLayout();
        }


        //前往购物车
        viewBinding.setShadowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShoppingActivity.class);
                startActivity(intent);
            }
        });

        //查看全部评论
        viewBinding.setListClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentLayer();
            }
        });

        // Pressing the shadow lifts the particle image and releasing drops it back; returning
        // false leaves the event to the view's other handling.
        viewBinding.particalShadow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        floatParticle(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        floatParticle(false);
                        break;
                }
                return false;
            }
        });


        // The HTML details are loaded into the WebView only on the first OPEN status.
        // isLoadedDetails keeps later opens from reloading it, and other statuses are ignored.
        viewBinding.contentContainer.setOnSlideDetailsListener(new SlideDetailsLayout.SlideStatusListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.SlideStatus status) {
                if (status == SlideDetailsLayout.SlideStatus.OPEN) {
                    if (!isLoadedDetails) {
                        viewBinding.webView.loadData(goodsDetail.getDetailsH5(), "text/html", "UTF-8");
                        isLoadedDetails = true;
                    }
                }
            }
        });

        //配置图文详情WebView
        WebSettings webSettings = viewBinding.webView.getSettings();
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片

        // Links clicked inside the details open in the same WebView, because the override loads
        // the URL itself and returns true. The progress bar is visible from each page start until
        // that page finishes.
        WebViewClient client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                viewBinding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                viewBinding.progressBar.setVisibility(View.GONE);
            }
        };


        viewBinding.webView.setWebViewClient(client);
    }

    /**
     * Runs the banner setup, the particle image choice, the cart count request and the comments
     * request in this order, each time the base class calls onShow.
     */
    @Override
    public void onShow() {
        initializeBanner();
        initializeParticalImage();
        requestCartItemCount();
        requestComments();
    }

    /**
     * Builds the banner from the "Url" field of each goods image, in array order, with auto-play
     * stopped. Tapping a banner item only re-requests the cart count.
     */
    private void initializeBanner() {
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < goodsDetail.getImages().size(); i++) {
            urlList.add(goodsDetail.getImages().getJSONObject(i).getString("Url"));
        }
        viewBinding.banner.setViewUrls(urlList);
        viewBinding.banner.stopAutoPlay();
        viewBinding.banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                requestCartItemCount();
            }
        });
    }

    /**
     * Adds one row per attribute to tableLayout, with a 1dp line in theme_green_dark between rows.
     * size holds the last index, so no line follows the final row. Three attributes give rows 0, 1
     * and 2 with lines after 0 and 1, and an empty array (size -1) adds nothing.
     */
    private void fillTable() {
        JSONArray array = goodsDetail.getAttrs();

        // Both values are computed once and reused for every row and for the divider inside each
        // row.
        int dividerWidth = DensityUtil.dpToPx(getActivity(), 1.0F);
        int dividerColor = getActivity().getResources().getColor(R.color.theme_green_dark);

        for (int i = 0, size = array.size() - 1; i <= size; i++) {
            JSONObject object = array.getJSONObject(i);
            viewBinding.tableLayout.addView(getTableItmeView(object.getString("Name"), object.getString("Value"), dividerWidth, dividerColor));
            if (i != size) {
                View view = new View(getActivity());
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerWidth));
                view.setBackgroundColor(dividerColor);
                viewBinding.tableLayout.addView(view);
            }
        }
    }

    /**
     * Builds one horizontal row: the name in a column at least six ems wide, a vertical divider of
     * the given width and colour, then the value filling the rest on a single line cut with an
     * ellipsis at the end. Both text cells get 10dp padding on every side.
     */
    private View getTableItmeView(String name, String value, int dividerWidth, int dividerColor) {
        int textColor = getActivity().getResources().getColor(R.color.text);
        int padding = DensityUtil.dpToPx(getActivity(), 10.0F);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView tv_name = new TextView(getActivity());
        tv_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tv_name.setPadding(padding, padding, padding, padding);
        tv_name.setMinEms(6);
        tv_name.setText(name);
        tv_name.setTextColor(textColor);
        layout.addView(tv_name);

        View dividerView = new View(getActivity());
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        dividerView.setBackgroundColor(dividerColor);
        layout.addView(dividerView);

        TextView tv_value = new TextView(getActivity());
        tv_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tv_value.setPadding(padding, padding, padding, padding);
        tv_value.setLines(1);
        tv_value.setEllipsize(TextUtils.TruncateAt.END);
        tv_value.setText(value);
        tv_value.setTextColor(textColor);
        layout.addView(tv_value);

        return layout;
    }

    /**
     * Starts VideoActivity with the video id as a string extra named videoid, so 42 is sent as
     * "42".
     */
    private void showPlayer() {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("videoid", goodsDetail.getVideoid() + "");
        startActivity(intent);
    }


    /**
     * Picks a number from 1 to 3 (nextInt(3) gives 0 to 2, plus one) and loads the particle image
     * and its shadow with that same number from the assets, so the two match. If an asset can't be
     * opened, the stack trace is printed and each view keeps whatever it already held.
     */
    private void initializeParticalImage() {
        int index = new Random(System.currentTimeMillis()).nextInt(3) + 1;
        try {
            InputStream is = getActivity().getResources().getAssets().open("images/product_details_partical_".concat(String.valueOf(index)).concat(".png"));
            viewBinding.particalImage.setImageDrawable(new BitmapDrawable(getActivity().getResources(), BitmapFactory.decodeStream(is)));
            is.close();

            is = getActivity().getResources().getAssets().open("images/product_details_partical_shadow_".concat(String.valueOf(index)).concat(".png"));
            viewBinding.particalShadow.setImageDrawable(new BitmapDrawable(getActivity().getResources(), BitmapFactory.decodeStream(is)));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the particle over 500 ms from its current Y offset: pressing moves it to -10dp, and
     * releasing moves it back to 0. X is set to 1.5 times Y on each frame, so it moves diagonally;
     * at -10dp in Y it sits at -15dp in X, up and to the left. Because it starts from the current
     * offset, a release during a rise returns from wherever the image is.
     */
    private void floatParticle(boolean press) {
        float from, to;
        if (press) {
            to = -DensityUtil.dpToPx(getActivity(), 10.0F);
            from = viewBinding.particalImage.getTranslationY();
        } else {
            from = viewBinding.particalImage.getTranslationY();
            to = 0;
        }

        AnimatorUtils.animateFloat(from, to, 500, new FloatUpdateListener() {
            @Override
            public void onUpdate(float value) {
                viewBinding.particalImage.setTranslationY(value);
                viewBinding.particalImage.setTranslationX(value * 1.5f);
            }
        });
    }

    /**
     * Shows the server's "count" string in the cart badge; on failure the badge shows "..."
     * instead.
     */
    private void requestCartItemCount() {
        MenyaApi.getInstance().getExCart(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                viewBinding.cartItemCountText.setText(json.getString("count"));
            }

            @Override
            public void onFailure(String error) {
                viewBinding.cartItemCountText.setText("...");
            }
        });
    }

    /**
     * Sets an adapter and makes the list visible only when at least one comment came back; with
     * none, listLayout and the list are left as they were.
     */
    private void initializeCommentList(List<GoodsComment> goodsComments) {
        if (goodsComments.size() >= 1) {
            viewBinding.listLayout.setVisibility(View.VISIBLE);
            viewBinding.commentsList.setAdapter(new BaseDataAdapter<GoodsComment>(goodsComments) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses convertView when the list recycles a row and inflates the comment
                    // layout only when there is none, so every field below is overwritten for each
                    // position.
                    View itemView = convertView;
                    if (itemView == null) {
                        itemView = View.inflate(parent.getContext(), R.layout.view_lv_item_goods_comment, null);
                    }
                    GoodsComment goodsComment = getItem(position);
                    ((TextView) ViewUtil.findView(itemView, R.id.v_lv_item_goods_comment_tv_name)).setText(goodsComment.getNickName());
                    ((TextView) ViewUtil.findView(itemView, R.id.v_lv_item_goods_comment_tv_content)).setText(goodsComment.getContent());
                    MenyaApi.getInstance().getImageWithHolder(goodsComment.getAvatarURL(), null, (ImageView) ViewUtil.findView(itemView, R.id.v_lv_item_goods_comment_iv_avatar), R.drawable.img_placeholder);
                    fillImage(goodsComment.getImages(), (ViewGroup) ViewUtil.findView(itemView, R.id.v_lv_item_goods_comment_layout_images));
                    return itemView;
                }
            });
        }
    }

    /**
     * Opens GoodsCommentActivity with the goods commonId under params_good_id.
     */
    private void showCommentLayer() {
        Intent intent = new Intent(getActivity(), GoodsCommentActivity.class);
        intent.putExtra("params_good_id", goodsDetail.getCommonId());
        startActivity(intent);
    }

    /**
     * Shows each comment image as a 60dp square thumbnail with 2dp margins, loading smallUrl and
     * keeping orignalUrl in the view's tag. An empty array hides the container and returns before
     * any old views are removed. All thumbnails share one LayoutParams object.
     */
    private void fillImage(JSONArray array, ViewGroup layout) {
        if (array.size() < 1) {
            layout.setVisibility(View.GONE);
            return;
        }
        int size = DensityUtil.dpToPx(getActivity(), 60.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        int margin = DensityUtil.dpToPx(getActivity(), 2.0F);
        params.setMargins(margin, margin, margin, margin);

        // Clearing is needed because the container may belong to a recycled row that still holds
        // another comment's images.
        layout.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            final ImageView imageView = getImageView(params);
            imageView.setTag(object.getString("orignalUrl"));
            MenyaApi.getInstance().getImageWithHolder(object.getString("smallUrl"), null, imageView, R.drawable.img_placeholder);
            layout.addView(imageView);
        }
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * CENTER_INSIDE scales the image down to fit the given size without cropping and never scales
     * it up.
     */
    private ImageView getImageView(ViewGroup.LayoutParams params) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    /**
     * Requests comments for this goods commonId with the arguments "0", 0 and 2. "CommentsList" is
     * named as the root element and "Comments" as the array element for the page callback to read
     * into GoodsComment beans. A failure shows the error in a short snackbar.
     */
    private void requestComments() {
        MenyaApi.getInstance().goodsComments(goodsDetail.getCommonId(), "0", 0, 2, new PageCallback<GoodsComment>() {

            @Override
            protected Class<GoodsComment> getBeanClass() {
                return GoodsComment.class;
            }

            @Override
            protected String getArrayElementName() {
                return "Comments";
            }

            @Override
            protected String getRootElementName() {
                return "CommentsList";
            }

            @Override
            public void onSuccess(Page<GoodsComment> commentPage) {
                initializeCommentList(commentPage.getList());
            }

            @Override
            public void onFailure(String error) {
                SnackbarHelper.currentInstance().showShort(error);
            }
        });
    }

    /**
     * Shared by every popup for its close button. Only the wid_selector_iv_close id dismisses the
     * popup held in addShopPopwind at click time, and other ids do nothing.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wid_selector_iv_close:
                    addShopPopwind.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bottom popup for choosing a sub-class and a quantity and adding them to the cart. It shows
     * its layout at once, then fills the name and the sub-class grid and gives tvSubmit a listener
     * only when its own goods request succeeds. Until then, raising the quantity does nothing.
     */
    class AddShopPopwind extends PopupWindow {
        /**
         * Detail fetched by this popup, null until the request succeeds; the raise branch of the
         * quantity stepper checks it.
         */
        private GoodsDetail goods;
        private View mMenuView;
        private Context context;
        private RoundedImageView ivPreview;
        private TextView tvPrice;
        private TextView tvTotal;
        private TextView tvUpper;
        private TextView tvLower;
        private LinearLineWrapLayout grid;
        private TextView tvName;
        @InjectView(R.id.wid_selector_tv_submit)
        TextView tvSubmit;
        private ImageView back;

        /**
         * CardView currently marked as selected and the index of its sub-class. selectedIndex
         * starts at 0, matching the first grid item that fillGrid marks.
         */
        private CardView selectedItemView;
        private int selectedIndex;

        /**
         * Starts the goods request, then inflates popupwind_item, looks up its widgets and sets
         * the popup to full width, content height and a fully transparent background. itemsOnClick
         * is attached to the close button.
         */
        public AddShopPopwind(Activity context, View.OnClickListener itemsOnClick, String commonId) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //拉取productDetail, 初始化产品销售规格
            requestGoodsDetail(commonId);
            mMenuView = inflater.inflate(R.layout.popupwind_item, null);
            this.context = context;

            //找到rootView内的widget
            ivPreview = (RoundedImageView) mMenuView.findViewById(R.id.wid_product_selector_iv_preview);
            tvPrice = (TextView) mMenuView.findViewById(R.id.wid_product_selector_tv_price);
            tvTotal = (TextView) mMenuView.findViewById(R.id.wid_product_selector_tv_total);
            tvUpper = (TextView) mMenuView.findViewById(R.id.wid_product_selector_tv_upper);
            tvLower = (TextView) mMenuView.findViewById(R.id.wid_product_selector_tv_lower);
            grid = (LinearLineWrapLayout) mMenuView.findViewById(R.id.wid_product_selector_grid);

            tvName = (TextView) mMenuView.findViewById(R.id.wid_product_selector_tv_name);
            tvSubmit = (TextView) mMenuView.findViewById(R.id.wid_selector_tv_submit);
            back = (ImageView) mMenuView.findViewById(R.id.wid_selector_iv_close);

            //取消按钮
            back.setOnClickListener(itemsOnClick);
            //设置弹出窗体的View
            this.setContentView(mMenuView);
            //设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            //实例化一个全透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);

            // Quantity stepper. tvTotal must hold an integer or parseInt throws. Raising waits for
            // the detail, whose stock it checks.
            View.OnClickListener quantityListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = tvTotal.getText().toString();
                    int total = Integer.parseInt(text);
                    // Lowering stops at 1: from "1" the new total of 0 is not written, so the text
                    // stays "1".
                    if (view.getId() == R.id.wid_product_selector_tv_lower) {
                        total -= 1;
                        if (total >= 1) {
                            tvTotal.setText(String.valueOf(total));
                        }

                    } else if (view.getId() == R.id.wid_product_selector_tv_upper && goods != null) {
                        // Raising is checked against the stock of the selected sub-class and then
                        // capped at 99. With a stock of 5 and "5" shown, 6 exceeds the stock and a
                        // toast appears. With a stock of 200 and "99" shown, 100 passes the stock
                        // check but is not written.
                        total += 1;
                        //当前选中的goodsDetail库存不能小于total,购买数量不超过99件

                        int selectedStorage = goods.getSubClassDetails().get(selectedIndex).getStorage();
                        if (total > selectedStorage) {
                            Toast.makeText(context, "╮（￣▽￣）╭ 库存不够了..", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (total <= 99) {
                            tvTotal.setText(String.valueOf(total));
                        }
                    }
                }
            };
            tvUpper.setOnClickListener(quantityListener);
            tvLower.setOnClickListener(quantityListener);
        }

        /**
         * Fetches the goods by commonId into goods. On success it sets the name, builds the grid
         * and only then gives tvSubmit its click listener; on failure the error text is shown as a
         * toast.
         */
        private void requestGoodsDetail(String commonId) {
            MenyaApi.getInstance().goodsDetail(commonId, new BeanCallback<GoodsDetail>() {

                @Override
                protected Class<GoodsDetail> getBeanClass() {
                    return GoodsDetail.class;
                }

                @Override
                public void onSuccess(GoodsDetail goodsDetail) {
                    goods = goodsDetail;
                    tvName.setText(goods.getName());
                    fillGrid();

                    //提交按钮：将选中规格加入购物车
                    tvSubmit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Submitting sends the goodsId of the sub-class at selectedIndex
                            // together with the quantity text exactly as tvTotal shows it.
                            SubClassDetail current = goods.getSubClassDetails().get(selectedIndex);
                            addProduct2Cart(current.getGoodsId(), tvTotal.getText());
                        }
                    });
                }

                @Override
                public void onFailure(String error) {
                    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Adds one CardView per sub-class, tagged with its index, in list order. The first is
         * built before the loop because it starts selected: its inner frame gets the black stroke
         * background and updateSubmitView runs for it. With no sub-classes the method returns and
         * the grid stays empty.
         */
        private void fillGrid() {
            int textColor = context.getResources().getColor(R.color.text_white);
            int margin = DensityUtil.dpToPx(context, 6.0F);
            int pbHeight = DensityUtil.dpToPx(context, 30.0F);
            int size = goods.getSubClassDetails().size();
            int itemRadius = DensityUtil.dpToPx(context, 10.0F);

            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag set in getGridItemView is the item's index into getSubClassDetails.
                    int selectedIndex = (Integer) view.getTag();
                    onGridItemClick(selectedIndex, (CardView) view);
                }
            };

            if (goods.getSubClassDetails().size() < 1) return;

            SubClassDetail item = goods.getSubClassDetails().get(0);
            int color = item.getBgColor();

            CardView view = getGridItemView(0, item.getName(), itemRadius, textColor, color, margin, pbHeight);
            view.setOnClickListener(itemClickListener);
            grid.addView(view);
            selectedItemView = view;
            selectedItemView.getChildAt(0).setBackground(Environment.getInstance().getDrawable(R.drawable.shape_rand_rect_black_stroke));
            updateSubmitView(item);

            for (int i = 1; i <= size - 1; i++) {
                item = goods.getSubClassDetails().get(i);
                color = item.getBgColor();
                view = getGridItemView(i, item.getName(), itemRadius, textColor, color, margin, pbHeight);
                view.setOnClickListener(itemClickListener);
                grid.addView(view);
            }
        }

        /**
         * Ignores a tap on the already selected index. Otherwise it moves the stroke drawable from
         * the old item's inner frame to the new one, so only one item carries it, then updates
         * selectedIndex, the quantity and the submit view.
         */
        private void onGridItemClick(int newSelectedIndex, CardView view) {
            if (selectedIndex != newSelectedIndex) {
                View oldFrame = selectedItemView.getChildAt(0);
                Drawable drawable = oldFrame.getBackground();
                oldFrame.setBackground(null);

                selectedItemView = view;
                View newFrame = view.getChildAt(0);
                newFrame.setBackground(drawable);

                selectedIndex = newSelectedIndex;
                // Clamping example: with "8" shown and a new stock of 3, the text becomes "3";
                // with a stock of 0 it becomes "1", since Math.max keeps at least one.
                SubClassDetail item = goods.getSubClassDetails().get(selectedIndex);
                // The quantity chosen stays within the new sub-class's stock.
                if (Integer.parseInt(tvTotal.getText().toString()) > item.getStorage())
                    tvTotal.setText(String.valueOf(Math.max(item.getStorage(), 1)));

                updateSubmitView(item);
            }
        }

        /**
         * Called for the first item by fillGrid and on each selection change. A stock below 1
         * disables submit with the restock background and label; otherwise submit is enabled. The
         * price and preview image then follow the given sub-class.
         */
        public void updateSubmitView(SubClassDetail item) {
            //更改提交按钮状态
            if (item.getStorage() < 1) {
                tvSubmit.setEnabled(false);
                tvSubmit.setBackgroundResource(R.drawable.btn_text_disable);
                tvSubmit.setText("补货中");
            } else {
                tvSubmit.setEnabled(true);
                tvSubmit.setBackgroundResource(R.drawable.btn_text);
                tvSubmit.setText("确定");
            }

            //产品当前价格与预览图
            tvPrice.setText("￥".concat(String.valueOf(item.getNewPrice())));
            MenyaApi.getInstance().getImageWithHolder(item.getImageURL(), null, ivPreview, R.drawable.img_placeholder);
        }

        /**
         * Builds a flat, rounded CardView in the sub-class's background colour, with margins on
         * the left, top and right only. It holds a FrameLayout that wraps the name text. The
         * FrameLayout is child 0, the frame whose background shows the selection stroke. With a
         * 6dp margin, the text padding is 12dp across and 6dp up and down.
         */
        private CardView getGridItemView(int tag, String text, int radius, int textColor, int bgColor, int margin, int pbHeight) {
            CardView view = new CardView(context);

            LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, 0);
            view.setLayoutParams(params);
            view.setCardElevation(0);

            view.setRadius(radius);
            view.setCardBackgroundColor(bgColor);

            view.setTag(tag);
            view.setClickable(true);

            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            TextView tv = new TextView(context);
            tv.setPadding(2 * margin, margin, 2 * margin, margin);
            tv.setText(text);
            tv.setTextColor(textColor);
            tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(tv);

            view.addView(layout);

            return view;
        }

        /**
         * 将选中规格按数量加入购物车
         */
        private void addProduct2Cart(String skuId, Object num) {
            // On success the popup closes and the outer layer's cart badge is requested again; on
            // failure the error is shown as a toast and the popup stays open.
            MenyaApi.getInstance().addCartItem(goods.getCommonId(), skuId, num, new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    AddShopPopwind.this.dismiss();
                    requestCartItemCount();
                }

                @Override
                public void onFailure(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
