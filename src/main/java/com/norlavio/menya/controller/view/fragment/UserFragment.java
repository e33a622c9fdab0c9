/*
 * Runs the user-centre page. When a current user exists, onShow fires four separate API requests:
 * own stats, member info, the first fans page and the order summary. Their callbacks fill the
 * views, and a failed request never blocks the others. With no user, onShow shows the login prompt
 * and hides the order badges. The stats callback starts a Task that downloads the icon into the
 * shared field bitmap and then posts 0x123 to handler, which shows a blurred copy as the header
 * background. The expandable section is tracked by isCollapsed and is reset to collapsed on each
 * logged-in onShow.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.UserFragmentBinding;
import com.norlavio.menya.bean.MemberFans;
import com.norlavio.menya.bean.MySelf;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.MessageActivity;
import com.norlavio.menya.controller.view.activity.MyBeiZanActivity;
import com.norlavio.menya.controller.view.activity.MyCommentActivity;
import com.norlavio.menya.controller.view.activity.MyFocusActivity;
import com.norlavio.menya.controller.view.activity.MyHomePageActivity;
import com.norlavio.menya.controller.view.activity.MyServiceActivity;
import com.norlavio.menya.controller.view.activity.MySetActivity;
import com.norlavio.menya.controller.view.activity.OrderListActivity;
import com.norlavio.menya.view.BitmapBlur;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import me.tommy.libBase.ui.BindingFragment;

public class UserFragment extends BindingFragment<HomeActivity2, UserFragmentBinding> {

    /**
     * True while layoutExpanded is hidden; the expand click flips it, and each logged-in onShow
     * sets it back to true.
     */
    private boolean isCollapsed = true;
    /**
     * Last member info received by updateUserInfoViews.
     */
    private UserInfo userInfo;
    /**
     * Written by Task on its background thread and read by handler only after the 0x123 message;
     * null when the download or decode failed.
     */
    private Bitmap bitmap;
    /**
     * The last fan list handed to fillFans.
     */
    private List<MemberFans> fans;

    @Override
    public String getPageName() {
        return "个人中心";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onInitialize() {
    }

    @Override
    public void onInitializeView() {
        // Each click flips isCollapsed and changes the arrow icon and the visibility of
        // layoutExpanded together, so the three stay in step.
        viewBinding.setExpandClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollapsed == true) {
                    isCollapsed = false;
                    viewBinding.ivArrow.setBackgroundResource(R.drawable.icon_up);  //向上箭头
                    viewBinding.layoutExpanded.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.layoutExpanded.setVisibility(View.GONE);
                    viewBinding.ivArrow.setBackgroundResource(R.drawable.icon_xiala); //向下箭头
                    isCollapsed = true;
                }
            }
        });

        // All five order entries work the same way: the clicked view's tag must hold an integer as
        // text, which becomes the order state; e.g. a tag of "2" opens the order list with state
        // 2.
        viewBinding.setPendingPayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderListLayer(Integer.parseInt(view.getTag().toString()));
            }
        });

        viewBinding.setPendingSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderListLayer(Integer.parseInt(view.getTag().toString()));
            }
        });

        viewBinding.setPendingReceiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderListLayer(Integer.parseInt(view.getTag().toString()));
            }
        });

        viewBinding.setPendingCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderListLayer(Integer.parseInt(view.getTag().toString()));
            }
        });

        viewBinding.setAllOrdersClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderListLayer(Integer.parseInt(view.getTag().toString()));
            }
        });

        viewBinding.setMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login gate shared by most entries: with no current user it opens
                // AuthorizeActivity and does not continue.
                if (Environment.getInstance().getCurrentUser() == null) {
                    startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
                    return;
                }

                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });

        viewBinding.setServiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Environment.getInstance().getCurrentUser() == null) {
                    startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
                    return;
                }

                Intent intent = new Intent(getActivity(), MyServiceActivity.class);
                startActivity(intent);
            }
        });

        viewBinding.setSettingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Environment.getInstance().getCurrentUser() == null) {
                    startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
                    return;
                }

                Intent intent = new Intent(getActivity(), MySetActivity.class);
                startActivity(intent);
            }
        });

        viewBinding.setFocusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Environment.getInstance().getCurrentUser() == null) {
                    startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
                    return;
                }

                Intent intent = new Intent(getActivity(), MyFocusActivity.class);
                // Starts the activity through the host activity rather than through the fragment;
                // the login gate is the same as the other entries.
                getActivity().startActivity(intent);
            }
        });

        viewBinding.setHomePageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Environment.getInstance().getCurrentUser() == null) {
                    startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
                    return;
                }

                Intent intent = new Intent(getActivity(), MyHomePageActivity.class);
                // The current user's own id is sent under the extra "cust_no".
                intent.putExtra("cust_no", Environment.getInstance().getCurrentUser().getId());
                startActivity(intent);
            }
        });

        viewBinding.setLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AuthorizeActivity with no login check, even when a user is already signed
                // in.
                startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
            }
        });

        viewBinding.setBeiZanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The BeiZan and comment entries have no login gate and open directly.
                Intent intent = new Intent(getActivity(), MyBeiZanActivity.class);
                startActivity(intent);
            }
        });

        viewBinding.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyCommentActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Applies the same login gate as the click listeners, then passes the order state as the int
     * extra "bundle".
     */
    private void showOrderListLayer(int orderState) {
        if (Environment.getInstance().getCurrentUser() == null) {
            startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
            return;
        }

        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("bundle", orderState);
        startActivity(intent);
    }

    @Override
    public void onShow() {
        if (Environment.getInstance().getCurrentUser() == null) {
            viewBinding.layoutLoggedIn.setVisibility(View.GONE);
            viewBinding.ivLoginBg.setBackgroundResource(R.drawable.icon_ugc_wdl);
            viewBinding.tvLoginHint.setVisibility(View.VISIBLE);
            // no member, no order counts
            viewBinding.tvPayCount.setVisibility(View.INVISIBLE);
            viewBinding.tvSendCount.setVisibility(View.INVISIBLE);
            viewBinding.tvReceiveCount.setVisibility(View.INVISIBLE);
            viewBinding.tvCommentCount.setVisibility(View.INVISIBLE);
        } else {
            viewBinding.layoutHeader.setBackground(null);
            viewBinding.tvLoginHint.setVisibility(View.GONE);
            viewBinding.layoutLoggedIn.setVisibility(View.VISIBLE);
            // fillFans only appends, so the fan row must be emptied first or each onShow would
            // add the icons again.
            viewBinding.layoutFans.removeAllViews();
            // The same id is passed as both cust_no and friend_userno, so the stats requested are
            // the user's own.
            getMyself(Environment.getInstance().getCurrentUser().getId(), Environment.getInstance().getCurrentUser().getId());
            requestUserInfo();
            // Requests page 0 with at most 5 fans, which is the row that fillFans draws.
            getMemberFans(0, 5);
            getOrderCount();

            //Make the expanded layout visibility gone
            viewBinding.layoutExpanded.setVisibility(View.GONE);  //收缩布局
            viewBinding.ivArrow.setBackgroundResource(R.drawable.icon_xiala); //向下箭头
            isCollapsed = true;
        }

    }

    @Override
    public void onHide() {

    }

    /**
     * On success fills the stats counters and starts the icon download; on failure shows the
     * server message as a toast.
     */
    private void getMyself(String cust_no, String friend_userno) {
        MenyaApi.getInstance().mySelf(cust_no, friend_userno, new BeanCallback<MySelf>() {
            @Override
            protected Class<MySelf> getBeanClass() {
                return MySelf.class;
            }

            @Override
            public void onSuccess(MySelf response) {
                showMyself(response);
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(getActivity(), errorMessage.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getOrderCount() {
        // A failure is ignored, so the badges keep whatever state they were last given.
        MenyaApi.getInstance().memberOrdersSummary(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                updateOrderCountView(response);
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    /**
     * Handles four counts the same way: a value below 1 hides the badge with INVISIBLE, which
     * keeps its layout space; otherwise the number is shown. For example, payCounts 3 shows "3"
     * and payCounts 0 hides the badge. Each key is unboxed to an int.
     */
    private void updateOrderCountView(JSONObject response){
        int payCount = response.getInteger("payCounts");
        if(payCount < 1){
            viewBinding.tvPayCount.setVisibility(View.INVISIBLE);
        }else {
            viewBinding.tvPayCount.setText(payCount + "");
            viewBinding.tvPayCount.setVisibility(View.VISIBLE);
        }

        int sendCount = response.getInteger("sendCounts");
        if(sendCount < 1){
            viewBinding.tvSendCount.setVisibility(View.INVISIBLE);
        }else {
            viewBinding.tvSendCount.setText(sendCount + "");
            viewBinding.tvSendCount.setVisibility(View.VISIBLE);
        }

        int receiveCount = response.getInteger("receiveCounts");
        if(receiveCount < 1){
            viewBinding.tvReceiveCount.setVisibility(View.INVISIBLE);
        }else {
            viewBinding.tvReceiveCount.setText(receiveCount + "");
            viewBinding.tvReceiveCount.setVisibility(View.VISIBLE);
        }

        int commentCount = response.getInteger("commentCounts");
        if(commentCount < 1){
            viewBinding.tvCommentCount.setVisibility(View.INVISIBLE);
        }else {
            viewBinding.tvCommentCount.setText(commentCount + "");
            viewBinding.tvCommentCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the stats callback on every onShow, so every showing starts one more Task
     * download of icon_path.
     */
    public void showMyself(MySelf myself) {
        viewBinding.tvHotVideoCount.setText(myself.hot_video_count);    //热门视频数量
        viewBinding.tvFansCount.setText(myself.fans_num);              //粉丝数量
        viewBinding.tvEnjoyCount.setText(myself.enjoy_video_num);          //辣够视频数量
        viewBinding.tvVideoCommentCount.setText(myself.video_comment_count); //评论数量
        // The download runs through an AsyncTask so the network work stays off the main thread.
        Task myTask = new Task();
        myTask.execute(myself.icon_path);
    }

    /**
     * Created on the thread that builds the fragment, so its messages are handled there. It only
     * reacts to 0x123, which Task sends after the download, and only while the fragment is still
     * in its activity.
     */
    Handler handler = new Handler() {
        // Sets the raw image first, which clears the view when bitmap is null. It then replaces it
        // with a BitmapBlur result at 30, taken from the download or, when that failed, from the
        // placeholder drawable.
        public void handleMessage(Message msg) {
            if (msg.what == 0x123 && isAdded()) {
                viewBinding.ivBackground.setImageBitmap(bitmap);
                if (bitmap != null) {
                    viewBinding.ivBackground.setImageBitmap(BitmapBlur.blur(getActivity(), bitmap, 30));
                } else {
                    Bitmap bitmapEmpty = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_product_detail_yys);
                    viewBinding.ivBackground.setImageBitmap(BitmapBlur.blur(getActivity(), bitmapEmpty, 30));
                }
            }
        }

    };

    /**
     * Does not return the bitmap. doInBackground stores it in the fragment's field, and
     * onPostExecute, on the main thread, only forwards 0x123 to handler, which reads that field.
     */
    class Task extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            bitmap = GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //在方法中更新UI
            Message msg = new Message();
            msg.what = 0x123;
            handler.sendMessage(msg);
        }

    }

    /**
     * Opens an HTTP connection with a 6000 ms connect timeout and caching off, then decodes the
     * response body into a Bitmap. Any exception, such as a malformed or null URL or a network
     * error, is printed and yields null. The local bitmap hides the field of the same name; Task
     * does the assignment to the field.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Tells ListCallback that the list sits under "fansItems" with one "fansItem" per fan.
     * Failures are ignored, so the fan row stays empty.
     */
    public void getMemberFans(int pageNum, int numPerPage) {
        MenyaApi.getInstance().memberFansList(pageNum, numPerPage, new ListCallback<MemberFans>() {
            @Override
            protected Class<MemberFans> getBeanClass() {
                return MemberFans.class;
            }

            @Override
            protected String getRootElementName() {
                return "fansItems";
            }

            @Override
            protected String getArrayElementName() {
                return "fansItem";
            }

            @Override
            public void onSuccess(List<MemberFans> response) {
                fillFans(response);
            }

            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onBefore() {
            }
        });
    }

    /**
     * Adds one oval 60 x 60 pixel view per fan; an empty list adds nothing. The list is kept in
     * fans.
     */
    private void fillFans(List<MemberFans> items) {
        fans = items;
        for (int i = 0; i < items.size(); i++) {
            RoundedImageView roundedImageView = new RoundedImageView(getActivity());
            // Each icon loads asynchronously, and the placeholder drawable shows until it arrives
            // or if it fails.
            MenyaApi.getInstance().getImageWithHolder(items.get(i).icon_path, null, roundedImageView, R.drawable.ic_product_detail_yys);
            roundedImageView.setOval(true);
            viewBinding.layoutFans.addView(roundedImageView);

            // The 60 x 60 size is in raw pixels, not dp; setting the params after addView still
            // takes effect.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60, 60);
            roundedImageView.setLayoutParams(layoutParams);
        }
    }

    private void requestUserInfo() {
        // On success shows the avatar and nickname; on failure shows the server message as a
        // toast.
        MenyaApi.getInstance().memberCenter(new BeanCallback<UserInfo>() {
            @Override
            protected Class<UserInfo> getBeanClass() {
                return UserInfo.class;
            }

            @Override
            public void onSuccess(final UserInfo response) {
                updateUserInfoViews(response);
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(getActivity(), errorMessage.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateUserInfoViews(UserInfo userInfo) {
        this.userInfo = userInfo;
        // The placeholder drawable stays when the avatar URL cannot be loaded.
        MenyaApi.getInstance().getImageWithHolder(userInfo.getAvatar(),
                null, viewBinding.ivUserAvatar, R.drawable.ic_product_detail_yys);

        viewBinding.tvNickname.setText(userInfo.getNickName());

    }
}
