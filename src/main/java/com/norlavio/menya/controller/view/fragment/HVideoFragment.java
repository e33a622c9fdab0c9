/*
 * Home screen fragment that shows a paged list of video entries below a swipeable banner header,
 * and opens a video screen when a row is tapped. onInitialize inflates the header and finds its
 * views, onInitializeView sizes the header and attaches the header and adapter to the list, and
 * onShow then starts both requests, so that order must hold. List pages come back through
 * requestEvents into fillEvents, which appends to the shared list the adapter reads. A pull-down
 * clears that list and resets pageindex to 0, and a pull-up advances pageindex. Banner entries
 * come back through requestBanner into fillBanner, which rebuilds one child fragment per entry,
 * plus the cursor and page counter above the pager.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.FragmentHomeBinding;
import com.norlavio.menya.bean.Home;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.VideoActivity;
import com.norlavio.menya.controller.view.adapter.HVideoAdapter;
import com.norlavio.menya.view.MessageToast;
import com.norlavio.menya.view.pollTo.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.ui.BindingFragment;

/**
 * 首页
 */
public class HVideoFragment extends BindingFragment<HomeActivity2, FragmentHomeBinding>
        implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    
    private HVideoAdapter adapter;
    /**
     * Rows shown by the adapter, which holds this same list object; it is only cleared or appended
     * to and never reassigned, so the adapter always sees current rows after notifyDataSetChanged.
     */
    private ArrayList<Home> list = new ArrayList<Home>();
    private ArrayList<Home> bannerList;
    private Fragment videoFragment;
    /**
     * Zero-based page number of the list: refresh sets it to 0, each footer pull adds one, and a
     * failed footer page takes one back off.
     */
    private int pageindex = 0;
    private int pagesize = 10;
    /**
     * Header row inflated in onInitialize and placed above the data rows in onInitializeView; it
     * holds the banner frame, pager, cursor and page counter.
     */
    private LinearLayout hearderViewLayout;
    private FrameLayout fragment;
    private List<Fragment> fragments;
    private ViewPager vp;
    private ImageView mTabLineIv;
    //tab偏移量
    private int offset;
    //tab宽度
    private int bmpW;
    //当前fragmentid
    private int currIndex = 0;
    //屏幕宽度
    private int screenWidth;
    //手机分辨率工具类
    private DisplayMetrics dm;
    private TextView tvPageCount;
    /**
     * Recreated by each fillBanner; requestBanner calls notifyDataSetChanged on it only right
     * after fillBanner, so it is never used before the first banner reply arrives.
     */
    private MyPageAdapter myPageAdapter;

    @Override
    public String getPageName() {
        return "首页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitialize() {
        // Inflated with no parent, so the list gives it layout params when it is added as a
        // header; the cast of the frame's params in onInitializeView assumes the frame's parent is
        // a LinearLayout.
        hearderViewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.activity_home_head, null);

        fragment = (FrameLayout) hearderViewLayout.findViewById(R.id.fragment);
        tvPageCount = (TextView) hearderViewLayout.findViewById(R.id.textView1);
        mTabLineIv = (ImageView) hearderViewLayout.findViewById(R.id.cursor);
        vp = (ViewPager) hearderViewLayout.findViewById(R.id.vp);
    }

    @Override
    public void onInitializeView() {

        viewBinding.refreshView.setOnHeaderRefreshListener(this);
        viewBinding.refreshView.setOnFooterRefreshListener(this);

        //头部高度按屏幕宽度的 935/750 计算
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // For a 1080-pixel-wide display this gives 1080 * 935 / 750 = 1346 after integer division;
        // multiplying first keeps the fraction from being cut to zero.
        int height = wm.getDefaultDisplay().getWidth() * 935 / 750;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // screenWidth and dm both end up holding the display width; fillBanner uses screenWidth
        // for the cursor and counter widths and dm for the cursor offset.
        screenWidth = metrics.widthPixels;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.getLayoutParams();
        layoutParams.height = height;
        fragment.setLayoutParams(layoutParams);

        adapter = new HVideoAdapter(getContext(), list);
        // The header is added before setAdapter, which older ListView versions require. From here
        // on, list position 0 is the header and data rows start at 1; the header is no item to tap.
        viewBinding.leftEventList.addHeaderView(hearderViewLayout, null, false);
        viewBinding.leftEventList.setAdapter(adapter);
        // dm must be filled here, before onShow starts the banner request, because fillBanner
        // divides dm.widthPixels by the entry count.
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onShow() {
        // refresh sets pageindex to 0 synchronously, so the banner request that follows always
        // asks for page 0, with order "1" instead of the list's "0".
        refresh();
        adapter.notifyDataSetChanged();
        requestBanner("1",pageindex,pagesize);
    }

    @Override
    public void onHide() {

    }

    private void fillEvents(List<Home> item) {
        // An empty page shows a toast and touches neither the rows nor the listeners, so a pull-up
        // past the last page only shows this message.
        if (item.size() <= 0) {
            MessageToast.makeText(getActivity(), "╮(￣▽￣)╭\n\n暂无数据", 1500).show();
        } else {
            list.addAll(item);
            adapter.notifyDataSetChanged();
            viewBinding.leftEventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // getAdapter returns the header-wrapping adapter the ListView built, so
                    // getItem already accounts for the header: position 1 gives the first data
                    // row.
                    Home ev = ((Home) adapterView.getAdapter().getItem(position));
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("videoid", ev.getVideo_id());
                    startActivity(intent);
                }
            });

            viewBinding.leftEventList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        default:
                            break;
                    }

                }
            });
        }
    }

    /**
     * The parameters shadow the fields of the same name; only a failed footer page takes the
     * pageindex field back. Each response is parsed as an "items" root holding "item" elements.
     */
    public void requestEvents(String order,int pageindex,int pagesize) {
        MenyaApi.getInstance().indexPage(order,pageindex, pagesize, new ListCallback<Home>() {
            @Override
            protected Class<Home> getBeanClass() {
                return Home.class;
            }

            @Override
            protected String getArrayElementName() {
                return "item";
            }

            @Override
            protected String getRootElementName() {
                return "items";
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(List<Home> item) {
                fillEvents(item);
                // The same request serves pull-down and pull-up, so both spinners are ended
                // whichever one started it.
                viewBinding.refreshView.onHeaderRefreshComplete();
                viewBinding.refreshView.onFooterRefreshComplete();
            }

            @Override
            public void onFailure(String e) {
                // The page did not come: both spinners end, and a footer page's index goes back so
                // the next pull asks for that page again.
                if (pageindex > 0)
                    HVideoFragment.this.pageindex = pageindex - 1;
                viewBinding.refreshView.onHeaderRefreshComplete();
                viewBinding.refreshView.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Clearing and resetting before the request makes the new page 0 replace the old rows instead
     * of joining them; headerRefreshing shows the spinner even when no pull started the refresh,
     * as from onShow.
     */
    public void refresh() {
        list.clear();
        pageindex = 0;
        viewBinding.refreshView.headerRefreshing();
        getData();
    }

    public void getData() {
        requestEvents("0",pageindex, pagesize);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances before requesting: from page 0 the first pull-up asks for page 1 and appends
        // it, and if that fails onFailure sets the index back to 0.
        pageindex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        list.clear();
        refresh();
    }

    private void requestBanner(String order,int pageindex,int pagesize) {
        // Same endpoint and parsing as requestEvents, but with the order the caller passes; a
        // failed reply leaves the banner as it was.
        MenyaApi.getInstance().indexPage(order,pageindex, pagesize, new ListCallback<Home>() {
            @Override
            protected Class<Home> getBeanClass() {
                return Home.class;
            }

            @Override
            protected String getArrayElementName() {
                return "item";
            }

            @Override
            protected String getRootElementName() {
                return "items";
            }

            @Override
            public void onSuccess(List<Home> item) {
                // An empty list leaves the banner as it is, since fillBanner divides by the count.
                if (item.size() < 1)
                    return;
                fillBanner(item);
                myPageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    private void fillBanner(List<Home> item) {
        // Each call builds a new entry list, new child fragments and a new adapter, so the pager
        // shows only the latest reply.
        bannerList=new ArrayList<Home>();

        if(bannerList.size()>0){
            bannerList.clear();
        }

        fragments=new ArrayList<Fragment>();

        bannerList.addAll(item);

        for (int i = 0; i < bannerList.size(); i++) {
            videoFragment=new VideoFragment();
            Bundle bundle = new Bundle();
            // Each child receives its entry as a Serializable under the key "index".
            bundle.putSerializable("index", bannerList.get(i));
            videoFragment.setArguments(bundle);
            fragments.add(videoFragment);
        }

        // Natural pixel width of the cursor image, used both for the centering offset here and for
        // the per-page step in the listener.
        bmpW= BitmapFactory.decodeResource(getResources(),R.drawable.ic_blue_bg_i).getWidth();

        // Centers the cursor within one page's share of the width: with 1080 pixels, 4 entries and
        // a 60-pixel image, (1080/4 - 60)/2 = 105.
        offset=(dm.widthPixels/bannerList.size()-bmpW)/2;

        Matrix matrix=new Matrix();
        matrix.postTranslate(offset,0);

        mTabLineIv.setImageMatrix(matrix);

        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

        // The cursor and the counter are each one page's share wide, 270 pixels for 1080 pixels
        // and 4 entries; the cursor is 2 pixels tall.
        layoutParams.width=screenWidth/bannerList.size();
        layoutParams.height=2;

        LinearLayout.LayoutParams countLayoutParams= (LinearLayout.LayoutParams) tvPageCount.getLayoutParams();
        countLayoutParams.width=screenWidth/bannerList.size();

        mTabLineIv.setLayoutParams(layoutParams);
        tvPageCount.setLayoutParams(countLayoutParams);

        tvPageCount.setText("1/"+bannerList.size());

        myPageAdapter=new MyPageAdapter(getChildFragmentManager(),fragments);
        vp.setAdapter(myPageAdapter);
        // currIndex keeps the last selected page across banner reloads, so the pager returns to
        // that page and the next animation starts from it.
        vp.setCurrentItem(currIndex);
        // The step per page, offset*2+bmpW, equals one page's share of the width: 105*2+60 = 270
        // with the numbers above.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页卡1 -》 页卡2 偏移量
            //偏移量是用初始化时tab的偏移量乘2所得的偏移量
             int one=offset*2+bmpW;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves from the old page's position to the new one, for example from page 0 to
                // page 2 with a 270-pixel step, 0 to 540; currIndex is updated so the next
                // selection starts from here.
                Animation animation=new TranslateAnimation(currIndex*one,one*position, 0, 0);
                currIndex=position;
                // The animation does not move the views' layout, so setFillAfter is what keeps the
                // cursor and counter at the end position after the 200 ms run.
                animation.setFillAfter(true);

                animation.setDuration(200);

                mTabLineIv.startAnimation(animation);

                tvPageCount.startAnimation(animation);


                // The counter is one-based: position 2 of 4 entries reads "3/4".
                tvPageCount.setText((position+1)+"/"+bannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pager adapter over a prebuilt list of child fragments; getItem returns the fragment already
     * made for that page rather than creating one.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public MyPageAdapter(FragmentManager fm,List<Fragment> list) {
            super(fm);
            this.list=list;
        }

        @Override
        public Fragment getItem(int i) {

            return list.get(i);
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
