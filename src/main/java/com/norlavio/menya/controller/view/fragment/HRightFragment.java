/*
 * Shows the shopping cart as a paged list with per-row selection and quantity controls, a footer
 * of totals and a submit bar. Pages of CartItem come from MenyaApi.listCart: page 0 replaces the
 * list through fillData and later pages append through addData, and each non-empty load rebuilds
 * checkArr, the selection array indexed like the adapter's data source. Checkbox and quantity
 * changes are batched by two delayed Runnables posted on the fragment's view. One sends a changed
 * row's quantity; the other asks the server for the totals of the selected ids and fills the
 * footer. The list and footer are built after the first global layout, and submitting sends the
 * selected ids for a pre-order.
 */
package com.norlavio.menya.controller.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.bean.CartItem;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.PreOrder;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.binding.FragmentHomeRightBinding;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.OrderConfirmActivity;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.view.FrameAnimatorLayout;

import java.util.List;

import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.ui.Animatable;
import me.tommy.libBase.ui.BindingFragment;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.view.LoadMoreListener;
import me.tommy.libBase.view.SmoothCheckBox;

public class HRightFragment extends BindingFragment<HomeActivity2, FragmentHomeRightBinding> implements Animatable {

    /**
     * Created in onInitialize and attached to the list in initializeProductList, so onInitialize
     * must run first.
     */
    private BaseDataAdapter<CartItem> adapter;
    /**
     * Spinner inside the list footer, shown while a later page loads and hidden when it arrives or
     * there are no more pages.
     */
    private ContentLoadingProgressBar progress;
    /**
     * Guards requestProductDetails so repeated taps on a name or preview start only one detail
     * request until it answers.
     */
    private boolean isRequesting;
    /**
     * Selection per row, indexed like the adapter's data source; it is null until the first
     * non-empty page arrives and is replaced on every load, so its length follows the data.
     */
    private boolean[] checkArr;
    /**
     * Pending totals request; non-null from posting until the response arrives, which is what
     * postRequestCartItemExtrasTask uses to batch changes.
     */
    private Runnable requestCartExtraTask;
    /**
     * Set by a change made while the totals request runs; its response then asks again.
     */
    private boolean cartExtrasChanged;
    /**
     * Pending quantity update; it clears itself when it runs, so non-null means a row's update is
     * still waiting.
     */
    private Runnable updateCartItemTask;
    /**
     * The row whose quantity updateCartItemTask sends.
     */
    private int updateCartItemIndex;

    /**
     * Last page index loaded successfully, set in the list callback rather than when the request
     * is sent.
     */
    public int pageIndex;
    /**
     * Number of items in the last page received, not the requested size; nextPage compares it with
     * PAGE_SIZE to tell whether more pages exist.
     */
    public int pageSize;
    private static final int PAGE_SIZE = 10;

    private TextView footerTvCount;
    private TextView footerTvPrice;
    private TextView footerTvWeight;
    private TextView footerTvYF;
    private TextView footerTvCoupon;
    /**
     * Holds the most recent quantity chosen on any row; updateCartItem sends the item's own num.
     */
    public int newCartCount;

    @Override
    public String getPageName() {
        return "购物车";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_home_right;
    }

    @Override
    public void onInitialize() {

        // Shared by every row's checkbox; the row index comes from the checkbox tag, which each
        // bind sets.
        final SmoothCheckBox.OnCheckedChangeListener checkedEvent = new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                int position = (Integer) checkBox.getTag();
                CartItem cartItem = adapter.getItem(position);
                // Out-of-stock rows can't be selected: a check is undone at once and checkArr and
                // the totals are left untouched.
                if (cartItem.getStorage() < 1) {
                    if (isChecked) {
                        checkBox.setChecked(false);
                    }
                    return;
                }
                checkArr[position] = isChecked;
                postRequestCartItemExtrasTask();
            }
        };

        adapter = new BaseDataAdapter<CartItem>() {
            @Override
            public View getView(final int position, View contentView, ViewGroup parent) {
                final CartItem cartItem = getItem(position);
                // Listeners are attached only when a row view is first inflated, so they must read
                // everything from tags that each bind refreshes.
                if (contentView == null) {
                    contentView = View.inflate(parent.getContext(), R.layout.view_lv_item_shoppingcart, null);

                    View.OnClickListener quantityListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The minus and plus buttons carry the quantity TextView as their tag,
                            // and that TextView carries the current row index.
                            TextView tvTotal = (TextView) view.getTag();
                            int count = Integer.parseInt(tvTotal.getText().toString());
                            if (view.getId() == R.id.v_lv_item_shopping_cart_tv_lower) {
                                // Lower bound is 1: at a shown count of 1 the click returns with
                                // nothing changed or sent.
                                if (--count < 1) {
                                    return;
                                }
                                tvTotal.setText(String.valueOf(count));
                            } else {
                                // the row view is recycled, so look the item up by the current position tag
                                if (++count > adapter.getItem((Integer) tvTotal.getTag()).getStorage()) {
                                    Toast.makeText(getActivity(), "╮（￣▽￣）╭ 库存不够了..", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Upper bound is 99 besides stock; with storage 200 and a count of
                                // 99 the click does nothing.
                                if (count > 99) {
                                    return;
                                }
                                tvTotal.setText(String.valueOf(count));
                            }
                            // The task posted here runs 500 ms later and reads num at that time,
                            // so setting num on the next line still reaches the request.
                            newCartCount = count;
                            postUpdateCartItemTask((Integer) tvTotal.getTag());
                            adapter.getDataSource().get((Integer) tvTotal.getTag()).setNum(count);
                        }
                    };
                    View tvTotal = ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_tv_total);
                    tvTotal.setTag(cartItem);
                    View tvLower = ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_tv_lower);
                    tvLower.setOnClickListener(quantityListener);
                    tvLower.setTag(tvTotal);
                    View tvUpper = ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_tv_upper);
                    tvUpper.setOnClickListener(quantityListener);
                    tvUpper.setTag(tvTotal);

                    View.OnClickListener detailListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestProductDetails((String) v.getTag());
                        }
                    };
                    TextView tvName = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_tv_name);
                    tvName.setOnClickListener(detailListener);

                    ImageView ivPreview = (ImageView) ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_iv_preview);
                    ivPreview.setOnClickListener(detailListener);
                }

                // Everything below runs on every bind, for new and recycled rows alike.
                TextView tvName = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_tv_name);
                tvName.setText(cartItem.getGoodsName());
                // The goods common id on the name and preview is what detailListener sends to
                // requestProductDetails.
                tvName.setTag(cartItem.getGoodsCommonId());

                TextView tvPrice = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_tv_price);
                tvPrice.setText("￥".concat(String.valueOf(cartItem.getNewPrice())));

                TextView tvTotal = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_tv_total);
                tvTotal.setText(String.valueOf(cartItem.getNum()));
                // Rebinding overwrites the tag with the row index that the quantity listener
                // reads.
                tvTotal.setTag(position);

                TextView tvQqg = (TextView) ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_tv_qqg);
                if (cartItem.needId()) {
                    tvQqg.setVisibility(View.VISIBLE);
                } else {
                    tvQqg.setVisibility(View.GONE);
                }

                SmoothCheckBox checkBox = (SmoothCheckBox) ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_checkbox);
                checkBox.setTag(position);
                // The same listener object is attached on every bind, so a recycled row keeps a
                // listener that reads its position from the tag at event time. It is attached
                // before the state is set, so every bind, the first too, asks for the totals.
                checkBox.setOnCheckedChangeListener(checkedEvent);
                // Out-of-stock rows show the marker view and are forced unchecked whatever
                // checkArr holds.
                if(cartItem.getStorage() < 1) {
                    ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_iv_bhz).setVisibility(View.VISIBLE);
                    checkBox.setChecked(false);
                } else {
                    ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_iv_bhz).setVisibility(View.GONE);
                    checkBox.setChecked(checkArr[position], false);
                }
                ImageView ivPreview = (ImageView) ViewUtil.findView(contentView, R.id.v_lv_item_shopping_cart_iv_preview);
                ivPreview.setTag(cartItem.getGoodsCommonId());
                MenyaApi.getInstance().getImageWithHolder(cartItem.getIamgeURL(), null, ivPreview, R.drawable.img_placeholder);
                return contentView;
            }
        };
    }

    @Override
    public void onInitializeView() {

        // With a navigation bar the submit bar gets 10 dp side padding and bottom padding equal to
        // the bar's height, and its height grows by the same amount so its content keeps its size.
        if(Environment.getInstance().hasNavigationBar()) {
            int sidePadding = DensityUtil.dpToPx(getActivity(), 10.0F);
            viewBinding.submitLayout.setPadding(sidePadding, 0, sidePadding, DensityUtil.getNavigationBarHeight(getActivity()));
            ViewGroup.LayoutParams params = viewBinding.submitLayout.getLayoutParams();
            params.height += viewBinding.submitLayout.getPaddingBottom();
        }

        viewBinding.titleAnimatorLayout.setFPS(30);
        viewBinding.titleAnimatorLayout.setAdapter(new FrameAnimatorLayout.FrameAdapter() {
            @Override
            public String getFileName(int index) {
                // For example index 5 gives "animations/light/light_anim_5.png".
                return "animations/light/light_anim_".concat(String.valueOf(index).concat(".png"));
            }

            @Override
            public int getCount() {
                return 0;
            }
        });

        // The footer padding needs the submit bar's measured height, known only after layout; the
        // listener removes itself so the footer is added once.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initializeProductList();
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        viewBinding.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });

        viewBinding.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the master checkbox, then selects or clears every row.
                boolean isChecked = !viewBinding.checkBox.isChecked();
                viewBinding.checkBox.setChecked(isChecked, true);
                setAllCheckBoxes(isChecked);
            }
        });
        viewBinding.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                setAllCheckBoxes(isChecked);
            }
        });

        viewBinding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme),
                getResources().getColor(R.color.theme_blue),
                getResources().getColor(R.color.theme_green_dark),
                getResources().getColor(R.color.theme_pink));
        viewBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        viewBinding.setTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onShow() {
        // Reloads page 0 each time the page is shown, which resets selections to the in-stock
        // default.
        refresh();
    }

    @Override
    public void onHide() {

    }

    @Override
    public void playEnterAnimation() {
        playTitleAnimation();
    }

    @Override
    public void prepareEnterAnimation() {

    }

    @Override
    public void playExitAnimation() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initializeProductList() {
        // Footer holds the totals views and the paging spinner; its bottom padding equals the
        // submit bar's height.
        View footer = View.inflate(getActivity(), R.layout.view_lv_footer_shopping_cart, null);
        footerTvCount = (TextView) footer.findViewById(R.id.v_lv_footer_shopping_cart_tv_count);
        footerTvPrice = (TextView) footer.findViewById(R.id.v_lv_footer_shopping_cart_tv_price);
        footerTvWeight = (TextView) footer.findViewById(R.id.v_lv_footer_shopping_cart_tv_weight);
        footerTvYF = (TextView) footer.findViewById(R.id.v_lv_footer_shopping_cart_tv_yf);
        footerTvCoupon = (TextView) footer.findViewById(R.id.v_lv_footer_shopping_cart_tv_coupon);
        progress = (ContentLoadingProgressBar) footer.findViewById(R.id.v_lv_footer_shopping_cart_progress);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footer.setPadding(0, 0, 0, viewBinding.submitLayout.getMeasuredHeight());

        viewBinding.listView.addFooterView(footer);

        viewBinding.listView.setAdapter(adapter);

        refresh();

        viewBinding.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The footer is the row after the last item, so position equal to getCount() is
                // the footer and gets no delete dialog.
                if (position != adapter.getCount()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("您确定删除该商品吗?");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCartItem(position);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        viewBinding.listView.setLoadMoreEvent(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                nextPage();
            }
        });
    }

    private void playTitleAnimation() {
        // Starts frames 1 to 88 only when nothing is playing, so repeated enter animations don't
        // restart it.
        if(!viewBinding.titleAnimatorLayout.isPlaying()) {
            // 播放动画
            viewBinding.titleAnimatorLayout.playFrames(1, 88, null);
        }
    }

    private void showOrderConfirmLayer(PreOrder preOrder) {
        Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
        intent.putExtra("params_order", preOrder);
        startActivity(intent);
    }

    /**
     * Joins the ids of the selected rows with commas and drops the trailing comma; checked rows
     * with ids 7 and 9 give "7,9". Returns null when nothing is selected.
     */
    private String getSelectedItemIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checkArr.length; i++) {
            if (checkArr[i]) {
                sb.append(adapter.getDataSource().get(i).getId());
                sb.append(',');
            }
        }
        if (sb.length() < 1) {
            return null;
        }
        sb = sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    /**
     * Checks selection before sign-in, so an empty cart never opens the sign-in screen.
     */
    private void confirmOrder() {
        String cartIds = getSelectedItemIds();
        if (cartIds == null) {
            Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Environment.getInstance().getCurrentUser() == null) {
            // Without a user no pre-order is requested; the sign-in screen opens instead.
            startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
            return;
        }
        MenyaApi.getInstance().confirmOrder(cartIds, new BeanCallback<PreOrder>() {
            @Override
            protected Class<PreOrder> getBeanClass() {
                return PreOrder.class;
            }

            @Override
            public void onSuccess(PreOrder preOrder) {
                showOrderConfirmLayer(preOrder);
            }

            @Override
            public void onFailure(String reason) {
                Toast.makeText(getActivity(), reason.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fillData(List<CartItem> items) {
        // An empty page shows the empty view and leaves the adapter data and checkArr as they
        // were.
        if (items.size() < 1) {
            showEmptyView();
        } else {
            // Each row starts selected if it has stock, so a fresh load selects every in-stock
            // item.
            checkArr = new boolean[items.size()];
            for (int i = 0; i < checkArr.length; i++) {
                checkArr[i] = items.get(i).getStorage() > 0;
            }
            viewBinding.refreshLayout.setVisibility(View.VISIBLE);
            viewBinding.listView.setVisibility(View.VISIBLE);
            viewBinding.submitLayout.setVisibility(View.VISIBLE);
            viewBinding.titleLayout.setVisibility(View.GONE);
            adapter.setDataSource(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty later page returns before hiding the spinner.
     */
    private void addData(List<CartItem> items) {
        if (items.size() < 1) {
            return;
        }
        adapter.getDataSource().addAll(items);
        // The selection array is rebuilt for every row, so choices made on earlier pages go back
        // to the in-stock default.
        checkArr = new boolean[adapter.getCount()];
        for (int i = 0; i < checkArr.length; i++) {
            checkArr[i] = adapter.getDataSource().get(i).getStorage() > 0;
        }
        adapter.notifyDataSetChanged();
        progress.setVisibility(View.GONE);
    }

    private void setAllCheckBoxes(boolean isChecked) {
        if (checkArr == null) {
            return;
        }
        // Selecting all still skips rows with no stock; clearing sets every entry false.
        if(isChecked) {
            for (int i = 0; i < checkArr.length; i++) {
                checkArr[i] = adapter.getItem(i).getStorage() > 0;
            }
        } else {
            for (int i = 0; i < checkArr.length; i++) {
                checkArr[i] = isChecked;
            }
        }

        // Rebinding pushes the new states to the row checkboxes, and each bind asks for the totals
        // again.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the footer and submit bar from the totals response; every value is shown as the
     * server's string with a currency sign or unit added.
     */
    private void updateExtraInfo(JSONObject json) {
        footerTvCount.setText("× ".concat(json.getString("totalGoodsCount")));
        footerTvYF.setText("￥".concat(json.getString("totalGoodsFreight")));
        String discountAmount = "￥".concat(json.getString("discount_amount"));
        footerTvCoupon.setText(discountAmount);
        viewBinding.discountText.setText("已优惠: ".concat(discountAmount));
        footerTvPrice.setText("￥".concat(json.getString("totalGoodsPrice")));
        viewBinding.totalPriceText.setText("总计: ".concat("￥").concat(json.getString("totalSalePrice")));
        footerTvWeight.setText(json.getString("totalGoodsWeight").concat("g"));
    }

    /**
     * Shown when nothing is selected, in place of a server request.
     */
    private void resetExtraInfo() {
        footerTvCount.setText("× 0");
        footerTvYF.setText("￥0");
        footerTvPrice.setText("￥0");
        footerTvWeight.setText("0g");
        viewBinding.totalPriceText.setText("总计: ￥0");
        viewBinding.discountText.setText("已优惠: ￥0");
    }

    private void showEmptyView() {
        // Only acts when the empty title is not yet shown, so repeated empty loads change nothing.
        if (viewBinding.titleLayout.getVisibility() != View.VISIBLE) {
            viewBinding.titleLayout.setVisibility(View.VISIBLE);
            viewBinding.submitLayout.setVisibility(View.GONE);
            viewBinding.listView.setVisibility(View.GONE);
            viewBinding.refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The task is created only when none is pending, so several checkbox changes within 500 ms
     * give one request, and it reads checkArr only when it runs. The field is cleared only when
     * the response arrives or nothing is selected, so no second request is posted while one is
     * still running; a change made meanwhile is asked for once the response has arrived.
     */
    private void postRequestCartItemExtrasTask() {
        if (requestCartExtraTask == null) {
            requestCartExtraTask = new Runnable() {
                @Override
                public void run() {
                    // Cleared before the request starts, so only changes arriving after this point
                    // cause another request.
                    cartExtrasChanged = false;
                    requestCartExtras();
                }
            };
            getView().postDelayed(requestCartExtraTask, 500);
        } else {
            cartExtrasChanged = true;
        }
    }

    private void requestCartExtras() {
        String cartIds = getSelectedItemIds();
        // With no rows selected the totals are zeroed locally and the pending field is cleared,
        // since no response will arrive to clear it.
        if (cartIds == null) {
            resetExtraInfo();
            requestCartExtraTask = null;
            return;
        }
        MenyaApi.getInstance().getGoodsFreight(cartIds, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                updateExtraInfo(json);
                // Clearing the field before reposting lets postRequestCartItemExtrasTask create a
                // new task instead of just setting the flag again.
                requestCartExtraTask = null;
                if (cartExtrasChanged) postRequestCartItemExtrasTask();
            }

            @Override
            public void onFailure(String reason) {
                Toast.makeText(getActivity(), reason.toString(), Toast.LENGTH_SHORT).show();
                requestCartExtraTask = null;
                if (cartExtrasChanged) postRequestCartItemExtrasTask();
            }
        });
    }

    public void refresh() {
        requestCartItems(0);
    }

    public void nextPage() {
        // A page shorter than PAGE_SIZE was the last one: with 4 items the toast shows and no
        // request is made, with exactly 10 the next page is asked for.
        if (pageSize < PAGE_SIZE) {
            Toast.makeText(getActivity(), "(,,• ₃ •,,) 没有更多的商品了..", Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
            return;
        }
        progress.setVisibility(View.VISIBLE);
        requestCartItems(pageIndex + 1);
    }

    private void requestCartItems(final int pageIndex) {
        MenyaApi.getInstance().listCart(pageIndex, PAGE_SIZE, new PageCallback<CartItem>() {
            @Override
            protected Class<CartItem> getBeanClass() {
                return CartItem.class;
            }

            @Override
            protected String getArrayElementName() {
                return "CartItem";
            }

            @Override
            protected String getRootElementName() {
                return "CartItems";
            }

            @Override
            public void onSuccess(Page<CartItem> page) {
                // The parameter shadows the field; the field takes the index only once the page
                // has arrived.
                HRightFragment.this.pageIndex = pageIndex;
                HRightFragment.this.pageSize = page.getList().size();
                // Page 0 replaces the list and ends the pull-to-refresh spinner; later pages
                // append.
                if (pageIndex == 0) {
                    fillData(page.getList());
                    viewBinding.refreshLayout.setRefreshing(false);
                } else {
                    addData(page.getList());
                }
            }

            @Override
            public void onFailure(String reason) {
                Toast.makeText(getActivity(), reason.toString(), Toast.LENGTH_SHORT).show();
                viewBinding.refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only the first click on a row posts: clicks on the same row until the task runs schedule
     * nothing new. A click on another row sends the waiting row's update at once. The request
     * sends the row's num as it is at run time.
     */
    private void postUpdateCartItemTask(final int index) {
        // A pending update for a different row is sent at once rather than dropped, then the new
        // row gets its own delayed task.
        if (updateCartItemTask != null && updateCartItemIndex != index) {
            getView().removeCallbacks(updateCartItemTask);
            // Running it directly after removing the callback sends it once, and because run()
            // clears the field, the check below then posts a task for the new row.
            updateCartItemTask.run();
        }
        if (updateCartItemTask == null) {
            updateCartItemIndex = index;
            updateCartItemTask = new Runnable() {
                @Override
                public void run() {
                    // Cleared before the request, so clicks while it runs post a new update.
                    updateCartItemTask = null;
                    updateCartItem(index);
                }
            };
            getView().postDelayed(updateCartItemTask, 500);
        }
    }

    private void updateCartItem(int position) {
        final CartItem cartItem = adapter.getItem(position);
        MenyaApi.getInstance().updateCartItem(cartItem.getId(), cartItem.getSkuId(),
                cartItem.getNum(), new ResponseCallback() {

                    @Override
                    public void onSuccess(Response response) {
                        // A successful change of quantity alters the totals, so they are requested
                        // again.
                        postRequestCartItemExtrasTask();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String reason) {
                        Toast.makeText(getActivity(), "更新购物车失败..", Toast.LENGTH_SHORT).show();
                        // The row's num already holds the new count, so the rebind shows it even
                        // though the server refused it.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void deleteCartItem(int position) {
        final CartItem cartItem = adapter.getItem(position);
        MenyaApi.getInstance().updateCartItemStatus(cartItem.getId(), new ResponseCallback() {

            @Override
            public void onSuccess(Response response) {
                // After removal, fillData rebuilds checkArr from stock for the shorter list, or
                // shows the empty view if the last item went.
                adapter.removeDataItem(cartItem);
                adapter.notifyDataSetChanged();
                fillData(adapter.getDataSource());
            }

            @Override
            public void onFailure(String reason) {
                Toast.makeText(getActivity(), reason.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestProductDetails(String productId) {
        if (isRequesting) {
            return;
        }
        // Set before the request and cleared in both callbacks, so one answer always reopens the
        // guard.
        isRequesting = true;
        MenyaApi.getInstance().goodsDetail(productId, new BeanCallback<GoodsDetail>() {
            @Override
            protected Class<GoodsDetail> getBeanClass() {
                return GoodsDetail.class;
            }

            @Override
            public void onSuccess(GoodsDetail goods) {
                showProductDetails(goods);
                isRequesting = false;
            }

            @Override
            public void onFailure(String reason) {
                Toast.makeText(getActivity(), reason.toString(), Toast.LENGTH_SHORT).show();
                isRequesting = false;
            }
        });
    }

    private void showProductDetails(GoodsDetail goods) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("params_goods_detail", goods);
        intent.putExtra("params_is_root", true);
        startActivity(intent);
    }
}
