/*
 * Edits the profile: nickname, signature, sex, birthday and avatar, saved through updateProfile.
 * onInitialize loads the UserInfo, and onInitializeView fills the fields and wires every listener
 * only when that UserInfo exists. An avatar is picked with MultiImageSelector under request code
 * 241; its path is kept in avatarPath and compressed to a bitmap only at save time. The birthday
 * comes from a DateSelectorWidget, and the tvBirthday tag, not its text, carries the value sent.
 * Saving first checks three fields and shakes the first one that fails.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.bumptech.glide.Glide;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.LayerUserInfomationBinding;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.fragment.widget.DateSelectorWidget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import id.zelory.compressor.Compressor;
import me.nereo.multi_image_selector.MultiImageSelector;
import me.tommy.libBase.command.Command;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.util.DensityUtil;

/**
 * Profile edit layer. It reads the UserInfo from its "params_user" argument, or else from the host
 * activity's intent. On a successful save it sets need2Refresh and goes back.
 */
public class UserInfomationLayer extends BindingChildLayer<BaseContainerActivity, LayerUserInfomationBinding> {
    /**
     * Argument key under which a parent supplies the UserInfo to edit.
     */
    public static final String PARAMS_USER = "params_user";

    /**
     * Null until an image is picked; while null, the save sends no avatar bitmap.
     */
    private String avatarPath;
    /**
     * Whichever of the two sex TextViews is highlighted; its text decides the sex value sent on
     * save.
     */
    private TextView selectedSexView;
    private UserInfo userInfo;
    /**
     * Exposed through isNeed2Refresh; it becomes true only after a successful save.
     */
    private boolean need2Refresh;

    public UserInfomationLayer(){
        setTitle("我的资料");
    }

    @Override
    protected Command makeLeftCommand() {
        return new Command().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBackEvent().invoke();
            }
        });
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
        return "用户资料页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_user_infomation;
    }

    @Override
    public void onInitialize() {
        // The UserInfo comes from the argument "params_user" (a child layer) or the intent extra
        // "bundle" (UserInfomationActivity). When it is null, onInitializeView fills nothing and
        // attaches no listeners.
        userInfo = (UserInfo) (getArguments() != null ? getArguments().getSerializable(PARAMS_USER) : getActivity().getIntent().getSerializableExtra("bundle"));
    }

    @Override
    public void onInitializeView() {
        if(userInfo != null) {
            viewBinding.etNickname.setText(userInfo.getNickName());
            viewBinding.etSignature.setText(userInfo.getSignature());
            // An empty birthday is shown as "未选择", which updateUserInfo treats as not chosen. The
            // tag keeps the raw value, because the tag is what gets sent.
            viewBinding.tvBirthday.setText(userInfo.getBirthday().length() < 1 ? "未选择" : userInfo.getBirthday());
            viewBinding.tvBirthday.setTag(userInfo.getBirthday());

            MenyaApi.getInstance().getImageWithHolder(userInfo.getAvatar(),
                    null, viewBinding.ivAvatar, R.drawable.img_placeholder);

            viewBinding.setInfoClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Moves the highlight to the clicked sex view and remembers it; clicking the
                    // view that is already selected changes nothing.
                    if (v != selectedSexView) {
                        v.setBackgroundResource(R.drawable.shape_rand_theme);
                        selectedSexView.setBackgroundResource(R.drawable.shape_rand_white_stroke);
                        selectedSexView = (TextView) v;
                    }
                }
            });

            // Any sex value other than "男" selects the female view.
            if (userInfo.getSex().equals("男")) {
                selectedSexView = viewBinding.tvSexMale;
            } else {
                selectedSexView = viewBinding.tvSexFemale;
            }
            selectedSexView.setBackgroundResource(R.drawable.shape_rand_theme);

            viewBinding.setBirthdayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDateSelector();
                }
            });

            viewBinding.setAvatarClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the single-image picker with the camera allowed; the code 241 is
                    // matched in onActivityResult.
                    MultiImageSelector.create().single().showCamera(true).start(UserInfomationLayer.this, 241);
                }
            });

            viewBinding.setSaveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateUserInfo();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data is ignored; otherwise the first path in "select_result" becomes
        // the new avatar.
        if (requestCode == 241 && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            setAvatarFromLocal(list.get(0));
        }
    }

    public boolean isNeed2Refresh(){
        return need2Refresh;
    }

    private void setAvatarFromLocal(String path) {
        avatarPath = path;
        // Skips Glide's memory cache, so a file at a path that was loaded before is read again.
        Glide.with(this).load(path).skipMemoryCache(true).into(viewBinding.ivAvatar);
    }

    private void showDateSelector(){
        final DateSelectorWidget widget  = new DateSelectorWidget();
        widget.setTitle("你的生日是?");
        widget.setOnSubmitEvent(new Callback() {
            @Override
            public void invoke() {
                WheelDatePicker dataPicker = widget.getDataPicker();
                // The text shows the date with spaced long dashes, while the tag holds the value
                // sent as unpadded numbers, e.g. 1990-3-7.
                viewBinding.tvBirthday.setText(dataPicker.getCurrentYear() + " — " + dataPicker.getCurrentMonth() +" — " + dataPicker.getCurrentDay());
                viewBinding.tvBirthday.setTag(dataPicker.getCurrentYear() + "-" + dataPicker.getCurrentMonth() +"-" + dataPicker.getCurrentDay());
                widget.playExitAnimation();
            }
        });
        getRootActivity().showWidget(widget);
    }

    private void updateUserInfo(){
        // Checks the nickname, then the birthday, then the signature; only the first field that
        // fails is shaken, and nothing is sent.
        if(viewBinding.etNickname.length() < 1){
            YoYo.with(Techniques.Shake).duration(300L).playOn(viewBinding.etNickname);
            return;
        }

        if(viewBinding.tvBirthday.getText().toString().equals("未选择")){
            YoYo.with(Techniques.Shake).duration(300L).playOn(viewBinding.tvBirthday);
            return;
        }

        if(viewBinding.etSignature.length() < 1){
            YoYo.with(Techniques.Shake).duration(300L).playOn(viewBinding.etSignature);
            return;
        }

        // Compresses a picked image to a PNG within 640 x 480. On IOException the error is logged
        // and bitmap stays null, so the profile is saved without a new avatar.
        Bitmap bitmap = null;
        if(avatarPath != null){
            try {
                bitmap = new Compressor(getActivity())
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .compressToBitmap(new File(avatarPath));
            } catch (IOException e) {
                DensityUtil.printLog(e);
            }
        }

        MenyaApi.getInstance()
                .updateProfile(viewBinding.etNickname.getText().toString(),
                        selectedSexView.getText().toString().equals("男") ? "1" : "0",
                        viewBinding.tvBirthday.getTag().toString(),
                        bitmap,
                        viewBinding.etSignature.getText().toString(),
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(Response response) {
                                SnackbarHelper.currentInstance().showShort("保存成功");
                                // Set before going back so that the caller can read it through
                                // isNeed2Refresh.
                                need2Refresh = true;
                                getBackEvent().invoke();
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                SnackbarHelper.currentInstance().showShort(errorMessage);
                            }
                        });
    }
}
