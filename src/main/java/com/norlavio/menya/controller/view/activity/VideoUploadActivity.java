/*
 * Handles the last step of a video upload. The screen receives a video key and a list of frame
 * image paths, shows the first frame as the cover over a blurred copy of it, and lets the user
 * write a description, add topics and pick another cover. Topics and covers are chosen in child
 * screens whose answers come back through onActivityResult. Topics gather in a comma-joined buffer
 * that goes to MenyaApi on upload, together with the description, the cover bitmap and the key. A
 * successful upload starts a share to one platform chosen from the account bindings, and every
 * share outcome opens the user's home page and finishes the pages registered in
 * PhotoVideoActivity's map.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.view.BitmapBlur;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import me.tommy.libBase.ui.BaseActivity;
import me.tommy.libBase.utils.ToastUtils;

/**
 * 上传视频
 */
public class VideoUploadActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.tv_video_back)
    TextView mTvBack;
    @InjectView(R.id.tv_video_topic)
    TextView mTvTopic;
    @InjectView(R.id.layout_video_bg)
    ImageView mImageBg;
    @InjectView(R.id.iv_video_image)
    ImageView mIvImager;
    @InjectView(R.id.tv_set_cover)
    TextView mTvSetCover;
    @InjectView(R.id.et_topic_content)
    EditText mEtTopicContent;
    @InjectView(R.id.iv_video_emoji)
    ImageView mIvEmoji;
    @InjectView(R.id.iv_video_shape_wx)
    ImageView mIvShapeWx;
    @InjectView(R.id.iv_video_shape_qq)
    ImageView mIvShapeQq;
    @InjectView(R.id.iv_video_shape_wb)
    ImageView mIvShapeWb;
    @InjectView(R.id.iv_upload_video)
    ImageView mIvUploadVideo;

    /**
     * Key of the video passed in by the previous page; it is sent with the upload and appended to
     * the share link.
     */
    private String mVideoKey;
    /**
     * Topics chosen so far, joined with commas in onActivityResult and read into mVideoTopicArray
     * on upload.
     */
    private StringBuffer mTopicStr = new StringBuffer();
    /**
     * Holds the last returned topic until upload, when it is replaced by the whole joined topic
     * string, which becomes the uploaded topics and the share title.
     */
    private String mVideoTopicArray;
    /**
     * Frame image paths from the intent; index 0 is the first cover, and the position returned by
     * the cover picker indexes this list.
     */
    private ArrayList<String> mImageList;
    /**
     * Current cover, decoded from one of mImageList's paths; it is shown, uploaded and used as the
     * share image.
     */
    private Bitmap coverBitmap;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private Bitmap mBgBitmap;
    private String mVideoTitle;
    private int mImagePosition;
    private UserInfo mUserInfo;

    @Override
    public String getPageName() {
        return "上传视频";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_upload_video;
    }

    @Override
    public void onInitialize() {
        // Registers this page so that jumpToMyHomeActivity can finish it together with the rest of
        // the flow.
        PhotoVideoActivity.mMapActivity.put("VideoUploadActivity", this);
        mUserInfo = Environment.getInstance().getUserInfo();
        mVideoKey = getIntent().getStringExtra("videoKey");
        // The list must hold at least one path, because its first entry is decoded right away as
        // the default cover.
        mImageList = getIntent().getStringArrayListExtra("list");
        coverBitmap = BitmapFactory.decodeFile(mImageList.get(0));
        // The blurred copy, at radius 25, fills the background behind the sharp cover.
        mBgBitmap = BitmapBlur.blur(this, coverBitmap, 25.0F);
    }

    @Override
    public void onInitializeView() {
        // Runs before any click is possible, so the first share icon shown reflects the account
        // bindings.
        showShapeState();
        mTvTopic.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mIvEmoji.setOnClickListener(this);
        mIvShapeWx.setOnClickListener(this);
        mIvShapeQq.setOnClickListener(this);
        mIvShapeWb.setOnClickListener(this);
        mIvUploadVideo.setOnClickListener(this);
        mTvSetCover.setOnClickListener(this);
        mImageBg.setImageBitmap(mBgBitmap);
        mIvImager.setImageBitmap(coverBitmap);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_video_back:
                finish();
                break;
            case R.id.tv_set_cover:
                Intent intent = new Intent();
                intent.setClass(VideoUploadActivity.this, SetVideoCoverActivity.class);
                intent.putStringArrayListExtra("list", mImageList);
                // The picker answers with result code 3, which onActivityResult handles by
                // switching the cover.
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_video_topic:
                Intent setTopic = new Intent(this, VideoTopicActivity.class);
                startActivityForResult(setTopic, 1);
                break;
            case R.id.iv_video_emoji:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Shows the soft keyboard if it is hidden and hides it if it is shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // These three cases only swap icons, setting one platform on and the other two off;
            // the platform actually shared to is chosen in shapeVideo from the account bindings.
            case R.id.iv_video_shape_wx:
                mIvShapeWx.setImageResource(R.drawable.ugc_ico_up_fx_wx_on);
                mIvShapeQq.setImageResource(R.drawable.ugc_ico_up_fx_qq_off);
                mIvShapeWb.setImageResource(R.drawable.ugc_ico_up_fx_wb_off);
                break;
            case R.id.iv_video_shape_qq:
                mIvShapeQq.setImageResource(R.drawable.ugc_ico_up_fx_qq_on);
                mIvShapeWx.setImageResource(R.drawable.ugc_ico_up_fx_wx_off);
                mIvShapeWb.setImageResource(R.drawable.ugc_ico_up_fx_wb_off);
                break;
            case R.id.iv_video_shape_wb:
                mIvShapeWb.setImageResource(R.drawable.ugc_ico_up_fx_wb_on);
                mIvShapeWx.setImageResource(R.drawable.ugc_ico_up_fx_wx_off);
                mIvShapeQq.setImageResource(R.drawable.ugc_ico_up_fx_qq_off);
                break;
            case R.id.iv_upload_video:
                mVideoTopicArray = mTopicStr.toString();
                mVideoTitle = mEtTopicContent.getText().toString();
                // A blank description stops the upload with a toast, so topics alone are not
                // enough to upload.
                if(mVideoTitle.trim().equals("") || mVideoTitle == null)
                    ToastUtils.showToast("请添加描述", this);
                else
                    uploadVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Branches on resultCode, not requestCode: 1 appends the topic as returned, 2 wraps it in hash
     * marks, and 3 switches the cover. All three expect a non-null data intent. Example: topic x
     * returned with code 2 and then y with code 1 leave mTopicStr as "x,y" and add "#x#y" to the
     * description.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A topic coming back after the first is set off from those gathered by a comma.
        if((resultCode == 1 || resultCode == 2) && mTopicStr.length() > 0)
            mTopicStr.append(",");

        if(resultCode == 1) {
            mVideoTopicArray = data.getStringExtra("topic");
            mEtTopicContent.getText().append(mVideoTopicArray);
            mTopicStr.append(mVideoTopicArray);
        } else if (resultCode == 2) {
            mVideoTopicArray = data.getStringExtra("topic");
            mEtTopicContent.getText().append("#").append(mVideoTopicArray).append("#");
            mTopicStr.append(mVideoTopicArray);
        } else if (resultCode == 3) {
            // Position defaults to 0, the first frame, when the picker sends none; the blur is
            // redone so the background keeps matching the new cover.
            mImagePosition = data.getIntExtra("Position", 0);
            coverBitmap = BitmapFactory.decodeFile(mImageList.get(mImagePosition));
            mIvImager.setImageBitmap(coverBitmap);
            mBgBitmap = BitmapBlur.blur(this, coverBitmap, 25.0F);
            mImageBg.setImageBitmap(mBgBitmap);
        }
        // Forwarded for every result so the share library receives the results of screens it
        // opened itself.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lights the icon of the first bound platform in the order QQ, WeChat, Sina, falling back to
     * WeChat. shapeVideo uses the same order, so the icon lit at start matches where the share
     * will go.
     */
    private void showShapeState() {
        if (mUserInfo.isBindedQQ()) {
            mIvShapeQq.setImageResource(R.drawable.ugc_ico_up_fx_qq_on);
        } else if (mUserInfo.isBindedWechat()) {
            mIvShapeWx.setImageResource(R.drawable.ugc_ico_up_fx_wx_on);
        } else if (mUserInfo.isBindedSina()) {
            mIvShapeWb.setImageResource(R.drawable.ugc_ico_up_fx_wb_on);
        } else {
            mIvShapeWx.setImageResource(R.drawable.ugc_ico_up_fx_wx_on);
        }
    }


    /**
     * 上传视频
     */
    private void uploadVideo() {
        // Also sends an empty string and the cover view's current size in pixels. On success the
        // toast is followed by the share; on failure the message is shown and the page stays open
        // for another try.
        MenyaApi.getInstance().uploadVideo(mUserInfo.getId(), mVideoTopicArray, coverBitmap, mVideoKey, mVideoTitle,
                "",mIvImager.getWidth(),mIvImager.getHeight(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                ToastUtils.showToast("上传成功!!", VideoUploadActivity.this);
                shapeVideo();
            }
            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg, VideoUploadActivity.this);
            }
        });
    }

    /**
     * 第三方分享
     */
    private void shapeVideo() {
        if (mUserInfo.isBindedQQ()) {
            shareH5Video(SHARE_MEDIA.QQ);
        } else if (mUserInfo.isBindedWechat()) {
            shareH5Video(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (mUserInfo.isBindedSina()) {
            shareH5Video(SHARE_MEDIA.SINA);
        } else {
            shareH5Video(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    /**
     * H5分享
     *
     * @param shapePF 对应平台
     */
    private void shareH5Video(SHARE_MEDIA shapePF) {
        // The joined topics become the share title, the description the text, and the link ends
        // with the video key.
        UMImage image = new UMImage(this, coverBitmap);
        new ShareAction(this).setPlatform(shapePF).withTitle(mVideoTopicArray)
                .withText(mVideoTitle).withTargetUrl("http://m.share.example/video?key=" + mVideoKey)
                .withMedia(image).setCallback(umShareListener).share();
    }

    /**
     * 跳转至个人主页
     */
    private void jumpToMyHomeActivity() {
        // cust_no carries the current user's id to the home page.
        Intent intent = new Intent();
        intent.putExtra("cust_no", mUserInfo.getId());
        intent.setClass(this, MyHomePageActivity.class);
        startActivity(intent);
        // Closes every page of the upload flow registered in the map (recording, cutting, this one).
        for (Activity activity : PhotoVideoActivity.mMapActivity.values())
            activity.finish();
    }

    /**
     * Each outcome, whether success, error or cancel, shows its toast and then leaves the flow for
     * the home page, so the upload page does not stay open after a share ends.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享成功", VideoUploadActivity.this);
            jumpToMyHomeActivity();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            ToastUtils.showToast("分享失败", VideoUploadActivity.this);
            jumpToMyHomeActivity();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享取消", VideoUploadActivity.this);
            jumpToMyHomeActivity();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If a share action is held, it is closed when the configuration changes.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }
}
