/*
 * Shows the variants (SubClassDetails) of the GoodsDetail given to setGoods as coloured cards,
 * with a quantity stepper, price, preview image and a submit that adds the selected variant to the
 * cart. getContentView inflates the layout, wires the stepper and calls fillGrid, which marks the
 * first variant selected. Card clicks move the selection, clamp the quantity and refresh the
 * price, image and button through updateSubmitView. On submit, the selected variant's goods id and
 * the shown quantity go to MenyaApi. On success it refreshes the HomeActivity cart, plays the exit
 * animation and fires onAddSuccessEvent. setGoods must be called before the content view is built.
 */
package com.norlavio.menya.controller.view.fragment.widget;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.SubClassDetail;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.HomeActivity;

import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.util.DensityUtil;
import me.xiaopan.android.widget.LinearLineWrapLayout;

public class ProductSelectorWidget extends SelectorWidget {
    private LinearLineWrapLayout grid;
    /**
     * The selected card. Its inner FrameLayout (child 0) carries the border drawable.
     */
    private CardView selectedItemView;
    /**
     * Index into goods.getSubClassDetails(). It starts at 0, which matches the first card that
     * fillGrid selects.
     */
    private int selectedIndex;
    private TextView tvName, tvPrice, tvTotal;
    private ImageView ivPreview;
    private TextView tvUpper, tvLower;
    private GoodsDetail goods;
    private View contentView;

    private Callback onAddSuccessEvent;

    @Override
    public View getContentView() {
        // The callback reads selectedIndex and tvTotal when submit is pressed, so it sends
        // whatever variant and quantity are shown at that moment. Setting it here makes onSubmit
        // non-null before prepareEnterAnimation checks it, so the submit button stays visible.
        setOnSubmitEvent(new Callback() {
            @Override
            public void invoke() {
                SubClassDetail sub = goods.getSubClassDetails().get(selectedIndex);
                addProduct2Cart(sub.getGoodsId(), tvTotal.getText());
            }
        });
        contentView = View.inflate(getActivity(), R.layout.wid_selector_product, null);
        ivPreview = (ImageView) contentView.findViewById(R.id.wid_product_selector_iv_preview);
        grid = (LinearLineWrapLayout) contentView.findViewById(R.id.wid_product_selector_grid);
        tvName = (TextView) contentView.findViewById(R.id.wid_product_selector_tv_name);
        tvName.setText(goods.getName());
        tvTotal = (TextView) contentView.findViewById(R.id.wid_product_selector_tv_total);
        tvPrice = (TextView) contentView.findViewById(R.id.wid_product_selector_tv_price);
        tvUpper = (TextView) contentView.findViewById(R.id.wid_product_selector_tv_upper);
        tvLower = (TextView) contentView.findViewById(R.id.wid_product_selector_tv_lower);
        View.OnClickListener upperLowerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stepper parses the shown quantity and moves it by one.
                int total = Integer.parseInt(tvTotal.getText().toString());
                // A decrease that would fall below 1 is dropped, so 1 stays 1.
                if (v.getId() == R.id.wid_product_selector_tv_lower) {
                    total--;
                    if (total >= 1) {
                        tvTotal.setText(String.valueOf(total));
                    }
                } else {
                    // An increase beyond the selected variant's storage shows a stock-shortage
                    // snackbar and keeps the old value. Otherwise it is capped at 99: with storage
                    // 5 and 5 shown, the snackbar appears; with storage 200 and 99 shown, it
                    // silently stays at 99.
                    total++;
                    if (total > goods.getSubClassDetails().get(selectedIndex).getStorage()) {
                        SnackbarHelper.currentInstance().showShort("╮（￣▽￣）╭ 库存不够了..");
                    } else if (total <= 99) {
                        tvTotal.setText(String.valueOf(total));
                    }
                }
            }
        };
        tvUpper.setOnClickListener(upperLowerListener);
        tvLower.setOnClickListener(upperLowerListener);
        // fillGrid runs last because updateSubmitView writes to tvPrice, ivPreview and tvSubmit,
        // which must already be found.
        fillGrid();
        return contentView;
    }

    public void setGoods(GoodsDetail goods) {
        this.goods = goods;
    }

    /**
     * Builds one card per variant. The first is made apart from the loop so it can take the border
     * and the initial selection.
     */
    private void fillGrid() {
        int textColor = getActivity().getResources().getColor(R.color.text_white);
        // Sizes are converted from dp. The 6dp margin is also reused as the label padding, doubled
        // to 12dp horizontally.
        int margin = DensityUtil.dpToPx(getActivity(), 6.0F), height = DensityUtil.dpToPx(getActivity(), 30.0F);
        int count = goods.getSubClassDetails().size();
        int radius = DensityUtil.dpToPx(getActivity(), 10.0F);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGridItemClick((int) v.getTag(), (CardView) v);
            }
        };
        // With no variants, nothing is added, selectedItemView stays null and the submit area is
        // not updated.
        if (goods.getSubClassDetails().size() >= 1) {
            SubClassDetail detail = goods.getSubClassDetails().get(0);
            int colorBg = detail.getBgColor();
            CardView cardView = getGridItemView(0, detail.getName(), radius, textColor, colorBg, margin, height);
            cardView.setOnClickListener(onClick);
            grid.addView(cardView);
            // The border goes on the card's FrameLayout child, which is the drawable
            // onGridItemClick later moves between cards.
            selectedItemView = cardView;
            selectedItemView.getChildAt(0).setBackground(
                    Environment.getInstance().getDrawable(R.drawable.shape_rand_rect_black_stroke));
            updateSubmitView(detail);
            for (int i = 1; i < count; i++) {
                detail = goods.getSubClassDetails().get(i);
                colorBg = detail.getBgColor();
                cardView = getGridItemView(i, detail.getName(), radius, textColor, colorBg, margin, height);
                cardView.setOnClickListener(onClick);
                grid.addView(cardView);
            }
        }
    }

    private View getEmptyItemView(int index, int margin, String text) {
        TextView textView = new TextView(getActivity());
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT,
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, 0);
        textView.setLayoutParams(params);
        textView.setClickable(false);
        textView.setVisibility(View.INVISIBLE);
        textView.setText(text);
        return null;
    }

    /**
     * Makes a flat, rounded card tagged with its index, holding a FrameLayout around a padded
     * label. It has left, top and right margins but no bottom margin.
     */
    private CardView getGridItemView(int index, String text, int radius, int textColor, int backgroud, int margin, int
            height) {
        CardView cardView = new CardView(getActivity());
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT,
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, 0);
        cardView.setLayoutParams(params);
        cardView.setCardElevation(0);
        cardView.setRadius(radius);
        cardView.setCardBackgroundColor(backgroud);
        // The click listener reads this tag back as the variant index.
        cardView.setTag(index);
        cardView.setClickable(true);
        TextView textView = new TextView(getActivity());
        textView.setPadding(margin * 2, margin, margin * 2, margin);
        textView.setText(text);
        textView.setTextColor(textColor);
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textLayoutParams);
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                .LayoutParams.MATCH_PARENT));
        layout.addView(textView);
        cardView.addView(layout);
        return cardView;
    }

    /**
     * Moves the existing border drawable from the old card's frame to the new one, and lowers the
     * quantity to the new variant's storage. Clicking the card that is already selected does
     * nothing.
     */
    private void onGridItemClick(int index, CardView itemView) {
        if (selectedIndex != index) {
            View view = selectedItemView.getChildAt(0);
            Drawable drawable = view.getBackground();
            view.setBackground(null);
            selectedItemView = itemView;
            selectedItemView.getChildAt(0).setBackground(drawable);
            selectedIndex = index;
            // The quantity chosen stays within the new variant's storage.
            int storage = goods.getSubClassDetails().get(selectedIndex).getStorage();
            // For example, 8 shown with storage 3 becomes 3. Storage 0 gives 1, because the
            // quantity never drops below 1, and updateSubmitView then disables submit for that
            // variant.
            if (Integer.parseInt(tvTotal.getText().toString()) > storage)
                tvTotal.setText(String.valueOf(Math.max(storage, 1)));
            updateSubmitView(goods.getSubClassDetails().get(selectedIndex));
        }
    }

    /**
     * Storage below 1 disables submit with a disabled background and restocking text; otherwise
     * submit is enabled with a confirm label. The price is a yuan sign followed by
     * String.valueOf(getNewPrice()), and the preview loads with a placeholder.
     */
    public void updateSubmitView(SubClassDetail sub) {
        if (sub.getStorage() < 1) {
            tvSubmit.setEnabled(false);
            tvSubmit.setBackgroundResource(R.drawable.btn_text_disable);
            tvSubmit.setText("补货中");
        } else {
            tvSubmit.setEnabled(true);
            tvSubmit.setBackgroundResource(R.drawable.btn_text);
            tvSubmit.setText("确定");
        }
        tvPrice.setText("￥".concat(String.valueOf(sub.getNewPrice())));
        MenyaApi.getInstance().getImageWithHolder(sub.getImageURL(), null, ivPreview, R.drawable.img_placeholder);
    }

    /**
     * The host activity is cast to HomeActivity, and the quantity is passed as the CharSequence
     * from tvTotal.
     */
    private void addProduct2Cart(String goodsId, Object number) {
        final HomeActivity rootActivity = (HomeActivity) getActivity();
        MenyaApi.getInstance().addCartItem(goods.getCommonId(), goodsId, number, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                rootActivity.refreshShoppingCart();
                playExitAnimation();
                if (onAddSuccessEvent != null) {
                    onAddSuccessEvent.invoke();
                }
            }

            @Override
            public void onFailure(String msg) {
                SnackbarHelper.currentInstance().showShort(msg);
                // Clears the lock that SelectorWidget.onSubmit set, so the user can submit again.
                // On success the lock stays set while the widget exits.
                isLocked = false;
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return rootActivity;
            }
        });
    }

    public void setOnAddSuccessEvent(Callback onAddSuccessEvent) {
        this.onAddSuccessEvent = onAddSuccessEvent;
    }
}
