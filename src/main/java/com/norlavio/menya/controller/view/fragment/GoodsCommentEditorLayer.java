/*
 * Runs a screen for writing one comment on an ordered item: a rank picked from three check boxes,
 * free text, an anonymous flag and up to six photos. The order ids come from the arguments or,
 * without arguments, from static fields of the editor activity. Photos are chosen in an image
 * selector and return through onActivityResult, which redraws the thumbnail row; submitComment
 * compresses them and posts everything with the ids. After a successful post canRefresh turns true
 * and the layer goes back.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.GoodsCommentEditorBinding;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.GoodsCommentEditorActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import id.zelory.compressor.Compressor;
import me.nereo.multi_image_selector.MultiImageSelector;
import me.tommy.libBase.command.Command;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.view.SmoothCheckBox;

public class GoodsCommentEditorLayer extends BindingChildLayer<HomeActivity2, GoodsCommentEditorBinding> {

    public static final String PARAMS_ORDER_GOODS_ID = "params_order_goods_id";
    public static final String PARAMS_ORDER_ID = "params_order_id";

    /**
     * Pixel margin around each thumbnail, 2 dp converted in onInitialize.
     */
    private int imageItemMargin;

    {
        // Runs at construction, before any lifecycle callback.
        setTitle("编辑评论");
    }

    /**
     * Set in playEnterAnimation: imageItemWidth is the usable row width, imageItemHeight the side
     * of each square thumbnail. Both are 0 until then.
     */
    private int imageItemWidth;
    private int imageItemHeight;
    /**
     * Paths from the last picker result; null until the first pick, then replaced whole by each
     * result.
     */
    private ArrayList<String> imagePaths;

    private String orderId;
    private String orderGoodsId;

    /**
     * The rank box treated as selected; its tag is sent as the rank. Starts as rankFirst.
     */
    private SmoothCheckBox selectedRank;
    /**
     * Becomes true only after a successful post; read through canRefresh().
     */
    private boolean canRefresh;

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
        return "商品评论编辑页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_goods_comment_editor;
    }

    @Override
    public void onInitialize() {
        imageItemMargin = DensityUtil.dpToPx(getActivity(), 2.0F);
        // Without arguments both ids come from the editor activity's static fields; with arguments
        // a missing key gives null.
        orderGoodsId = getArguments() == null ? GoodsCommentEditorActivity.orderGoodsId : getArguments().getString(PARAMS_ORDER_GOODS_ID);
        orderId = getArguments() == null ? GoodsCommentEditorActivity.orderId : getArguments().getString(PARAMS_ORDER_ID);
    }

    @Override
    public void playEnterAnimation() {
        int margin = DensityUtil.dpToPx(getActivity(), 2.0F);
        // Needs a measured view. Example: width 1080 and left padding 30 give a row of 1020, so
        // each side is 1020 / 6 - 2 × margin; with a 4 px margin that is 170 - 8 = 162, and the
        // row height is 162 plus imageItemMargin.
        imageItemWidth = getView().getMeasuredWidth() - getView().getPaddingLeft() * 2;
        // six thumbnails fit in one row
        imageItemHeight = imageItemWidth / 6 - margin * 2;
        viewBinding.imageRow.getLayoutParams().height = imageItemHeight + imageItemMargin;
        viewBinding.imageRow.requestLayout();
        super.playEnterAnimation();
    }

    @Override
    public void onInitializeView() {

        viewBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBackEvent().invoke();
            }
        });
        viewBinding.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
        viewBinding.setAnonymousListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBinding.anonymousCheck.toggle();
            }
        });
        viewBinding.setImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the image picker (up to 6), keeping the current selection
                MultiImageSelector.create()
                        .showCamera(true).multi()
                        .count(6).origin(imagePaths)
                        .start(GoodsCommentEditorLayer.this, 241);
            }
        });

        View.OnClickListener rankClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the box already selected does nothing; otherwise the old box is
                // unchecked and the new one checked, both animated, so this listener keeps one box
                // checked.
                if (selectedRank != v) {
                    selectedRank.setChecked(false, true);
                    selectedRank = (SmoothCheckBox) v;
                    selectedRank.setChecked(true, true);
                }
            }
        };
        viewBinding.rankFirst.setOnClickListener(rankClickListener);
        viewBinding.rankSecond.setOnClickListener(rankClickListener);
        viewBinding.rankThird.setOnClickListener(rankClickListener);
        selectedRank = viewBinding.rankFirst;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 241 must match the request code passed to the picker.
        // A cancelled picker answers no data: the selection and its thumbnails stay as they were.
        if (requestCode == 241 && data != null) {
            // The picker was seeded with imagePaths, so its result replaces the whole selection.
            ArrayList<String> selectedImagePaths = data.getStringArrayListExtra("select_result");
            fillImages(selectedImagePaths);
        }
    }

    /**
     * Clears the row and adds one cropped thumbnail per path, loaded by Glide without its memory
     * cache. Under six paths a camera icon follows as the last cell. Example: four paths give five
     * views; six give six and no icon.
     */
    private void fillImages(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        viewBinding.imageContainer.removeAllViews();

        for (String imagePath : imagePaths) {
            ImageView imageImageView = getImageImageView();
            viewBinding.imageContainer.addView(imageImageView);
            Glide.with(this).load(imagePath).skipMemoryCache(true).into(imageImageView);
        }

        if (imagePaths.size() < 6) {
            ImageView imageImageView = getImageImageView();
            imageImageView.setBackgroundResource(R.drawable.shape_rect_border_stroke);
            imageImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageImageView.setImageResource(R.drawable.ic_camera);
            viewBinding.imageContainer.addView(imageImageView);
        }
    }

    /**
     * Square of side imageItemHeight with imageItemMargin on every side, so its size depends on
     * playEnterAnimation having run.
     */
    private ImageView getImageImageView() {
        ImageView imageImageView = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageItemHeight, imageItemHeight);
        layoutParams.setMargins(imageItemMargin, imageItemMargin, imageItemMargin, imageItemMargin);
        imageImageView.setLayoutParams(layoutParams);
        imageImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageImageView;
    }

    /**
     * Without a pick the post carries an empty image array. Each image is scaled to at most 640 by
     * 480 and encoded as PNG at quality 75; the first IOException shows its message and nothing is
     * posted.
     */
    private void submitComment() {
        Bitmap[] imageBitmaps = new Bitmap[0];
        if (imagePaths != null) {
            imageBitmaps = new Bitmap[imagePaths.size()];
            try {
                for (int i = 0; i < imageBitmaps.length; i++) {
                    imageBitmaps[i] = new Compressor(getActivity()).setMaxWidth(640).setMaxHeight(480).setQuality(75).setCompressFormat(Bitmap.CompressFormat.PNG).compressToBitmap(new File(imagePaths.get(i)));
                }
            } catch (IOException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The rank is the selected box's tag, which must be a String.
        MenyaApi.getInstance().postGoodsComment(orderId, orderGoodsId, (String) selectedRank.getTag(), viewBinding.commentInput.getText().toString(), viewBinding.anonymousCheck.isChecked(), imageBitmaps, new ResponseCallback() {
            @Override
            public void onSuccess(Response data) {
                Toast.makeText(getActivity(), "发表成功", Toast.LENGTH_SHORT).show();
                // Set before going back, so it is already true when the layer closes.
                canRefresh = true;
                getBackEvent().invoke();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getActivity(), msg.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBefore() {

            }
        });
    }

    /**
     * True once a comment has been posted from this layer.
     */
    public boolean canRefresh() {
        return canRefresh;
    }
}
