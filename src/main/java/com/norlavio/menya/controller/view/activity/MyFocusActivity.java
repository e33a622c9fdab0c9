/*
 * Lists the members the user follows and lets any row be unfollowed after a confirmation dialog.
 * The list is loaded with a single memberFansList request for page 0 with room for up to 1000
 * entries. Each successful load replaces followedMembers and installs a new MyFocusAdapter,
 * switching between the list and an empty-view text. Swipe-to-refresh repeats the same request,
 * and a confirmed unfollow calls unfollowMember and then reloads the list the same way. The
 * SwipeRefreshLayout spinner is turned on in onBefore and off in fillList or onFailure.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.MemberFans;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 我的关注
 */
public class MyFocusActivity extends Activity{

    private LinearLayout layout_common_title;
    private TextView tv_common_title;
    private LinearLayout iconback;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private TextView view_empty;
    private MyFocusAdapter myFocusAdapter;
    /**
     * Never changed in this class, so every load asks for page 0, including swipe refresh and the
     * reload after unfollowing.
     */
    private int pageindex = 0;
    /**
     * One request covers up to 1000 followed members, and nothing here ever asks for a later page.
     */
    private int pagesize = 1000;

    /**
     * Latest list from the server. Each successful load replaces it rather than appending to it.
     */
    private List<MemberFans> followedMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);
        init();
    }

    public void init() {

        layout_common_title = (LinearLayout) findViewById(R.id.layout_common_title);
        layout_common_title.setBackgroundResource(R.color.top_bg);

        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("我的关注");

        iconback = (LinearLayout) findViewById(R.id.common_back_btn);
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.frg_home_left_lv_event);

        getMemberFans(pageindex,pagesize);
        view_empty = (TextView) findViewById(R.id.view_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.frg_home_left_refresh);
        // Pull-down reruns the same page-0 request. No clearing is needed, because fillList
        // replaces the data instead of adding to it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMemberFans(pageindex,pagesize);
            }
        });

    }

    /**
     * 我的关注集合
     *
     * @param pageIndex
     * @param pageSize
     */
    public void getMemberFans(int pageIndex, int pageSize) {
        MenyaApi.getInstance().memberFansList(pageIndex, pageSize,
                new ListCallback<MemberFans>() {
                    @Override
                    protected Class<MemberFans> getBeanClass() {
                        return MemberFans.class;
                    }

                    @Override
                    protected String getArrayElementName() {
                        return "fansItem";
                    }

                    @Override
                    protected String getRootElementName() {
                        return "fansItems";
                    }

                    @Override
                    public void onSuccess(List<MemberFans> list) {
                        fillList(list);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed load only stops the spinner. The previous list and view
                        // visibility stay as they were, and no message is shown.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onBefore() {
                        // Turns the spinner on when the request starts. fillList or onFailure
                        // turns it off.
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
    }

    private void fillList(List<MemberFans> members) {
        followedMembers = members;
        swipeRefreshLayout.setRefreshing(false);
        // With zero members the list container is hidden and the empty-view text is shown. With
        // one or more members the reverse happens.
        if (followedMembers.size() <= 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            view_empty.setVisibility(View.VISIBLE);
        } else {
            view_empty.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // A new adapter is built for every load so the ListView shows the newly returned list.
            myFocusAdapter = new MyFocusAdapter(this,followedMembers);
            listView.setAdapter(myFocusAdapter);
            myFocusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消关注
     *
     * @param custNo
     */
    public void deletememberfans(String custNo) {
        MenyaApi.getInstance().unfollowMember( custNo, new ResponseCallback(){
            @Override
            public void onSuccess(Response response) {
                // Shows the server's message, then requests the list again so the rows match the
                // server's state after the unfollow.
                Toast.makeText(MyFocusActivity.this, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                getMemberFans(pageindex,pagesize);
            }
            @Override
            public void onFailure(String error) {
                // On failure only the error is shown, and the list is not reloaded.
                Toast.makeText(MyFocusActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    class MyFocusAdapter extends BaseAdapter{

        private List<MemberFans> list;
        private Context context;

        public MyFocusAdapter(Context context,List<MemberFans> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        /**
         * Holds the four row views in the row's tag so that reused rows skip findViewById.
         */
        public class ViewHolder{
            RoundedImageView img;
            TextView name;
            ImageView sex;
            ImageView image_qxgz;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means no row is being reused, so one is inflated and its holder
            // stored. Otherwise the holder comes from the tag.
            if (convertView==null){
                viewHolder = new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.myfocus_item,null);
                viewHolder.img= (RoundedImageView) convertView.findViewById(R.id.myportrait);
                viewHolder.name= (TextView)convertView.findViewById(R.id.text_name);
                viewHolder.sex= (ImageView) convertView.findViewById(R.id.sex);
                viewHolder.image_qxgz= (ImageView) convertView.findViewById(R.id.image_qxgz);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            // Declared final so the dialog callback below can use this row's member when
            // unfollowing.
            final MemberFans memberFans = list.get(position);
            viewHolder.name.setText(memberFans.nick_name);
            // A sex value of "0" selects the girl icon, and any other value selects the boy icon.
            if (memberFans.sex.equals("0")){
                viewHolder.sex.setBackgroundResource(R.drawable.icon_ugc_girl);
            }else {
                viewHolder.sex.setBackgroundResource(R.drawable.icon_ugc_boy);
            }
            // Hands icon_path, the avatar view and a drawable resource to getImageWithHolder to
            // fill the avatar.
            MenyaApi.getInstance().getImageWithHolder(memberFans.icon_path, null,viewHolder.img, R.drawable.ic_product_detail_yys);

            // The listener is set on every bind, so a reused row's button acts on the member now
            // shown rather than the one the row was first built for.
            viewHolder.image_qxgz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyFocusActivity.this);
                    builder.setMessage("确定取消关注吗?");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming unfollows by be_cust_no. The list reloads only after the
                            // server replies successfully.
                            deletememberfans(memberFans.be_cust_no);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog.
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
            return convertView;
        }
    }

}
