/*
 * Shows the comments of one goods item as five swipeable lists under a row of tabs, with summary
 * counts in the tab labels. onInitialize builds the shared styling objects and a pager of five
 * SimpleListFragment pages. The pages share one row renderer, getCommentView, and differ only in
 * the comment type string that requestComment sends to MenyaApi. onInitializeView then wires the
 * back button, the tabs and the pager, and asks for the counts, which updateTabs writes into the
 * tab labels. Tabs and pager stay in step through currentTabIndex: a tap moves the pager, and the
 * pager's page-selected event moves the tab indicator.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.GoodsCommentLayerBinding;
import com.norlavio.menya.bean.GoodsComment;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.AttrParser;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.view.activity.GoodsCommentActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.ImagePagerActivity;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.adapter.PagerFragmentAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.util.DensityUtil;

public class GoodsCommentLayer extends BindingChildLayer<HomeActivity2, GoodsCommentLayerBinding> {


    public static final String PARAMS_GOOD_ID = "params_good_id";

    /**
     * Holds the five comment list pages in pager order. It is built in onInitialize and attached
     * to the ViewPager in onInitializeView, so onInitialize must run first.
     */
    private PagerFragmentAdapter<SimpleListFragment<GoodsComment>> pagerAdapter;


    public GoodsCommentLayer() {

        setTitle("商品评论");
    }


    @Override
    public void onInitialize() {

        // Four row backgrounds, with four matching dot drawables below. getCommentView picks from
        // both by list position modulo 4, so consecutive comments cycle through them.
        itemBackgrounds = new Drawable[4];

        itemBackgrounds[0] = Environment.getInstance().getDrawable(R.drawable.shape_rand_rect_theme);
        itemBackgrounds[1] = Environment.getInstance().getDrawable(R.drawable.shape_rand_rect_theme_blue);
        itemBackgrounds[2] = Environment.getInstance().getDrawable(R.drawable.shape_rand_rect_theme_green);
        itemBackgrounds[3] = Environment.getInstance().getDrawable(R.drawable.shape_rand_rect_theme_zi);

        pointBackground = new Drawable[4];

        pointBackground[0] = Environment.getInstance().getDrawable(R.drawable.shape_rand_theme_stroke);
        pointBackground[1] = Environment.getInstance().getDrawable(R.drawable.shape_rand_blue_stroke_2);
        pointBackground[2] = Environment.getInstance().getDrawable(R.drawable.shape_rand_green_stroke);
        pointBackground[3] = Environment.getInstance().getDrawable(R.drawable.shape_rand_zi_stroke);

        // Every thumbnail shares this one LayoutParams instance: a 60 dp square with a 2 dp margin
        // on each side, converted to pixels for the activity's screen density.
        int imageSize = DensityUtil.dpToPx(getActivity(), 60.0F);

        imageViewLP = new LinearLayout.LayoutParams(imageSize, imageSize);

        int imageMargin = DensityUtil.dpToPx(getActivity(), 2.0F);

        imageViewLP.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);

        // The goods id is read from a static field on GoodsCommentActivity, so that field must be
        // set before this layer initializes. Every comment request and count request uses this id.
        goodsCommonId = GoodsCommentActivity.goodsCommonId;

        pagerAdapter = new PagerFragmentAdapter<>(getChildFragmentManager());

        // Each of the five pages is a SimpleListFragment with an identical row adapter. Their
        // DataProviders differ only in the type string passed to requestComment, and each provider
        // passes its own fragment along so the reply fills that page.
        pagerAdapter.beginChangePagers()

                .addPager(new SimpleListFragment<GoodsComment>().setAdapter(new BaseDataAdapter<GoodsComment>() {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        return getCommentView(convertView, parent, getItem(position), position);
                    }
                }).setDataProvider(new SimpleListFragment.DataProvider<GoodsComment>() {

                    @Override
                    public void getDataSource(SimpleListFragment<GoodsComment> listFragment) {

                        requestComment("0", listFragment);
                    }
                }))

                .addPager(new SimpleListFragment<GoodsComment>().setAdapter(new BaseDataAdapter<GoodsComment>() {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        return getCommentView(convertView, parent, getItem(position), position);
                    }
                }).setDataProvider(new SimpleListFragment.DataProvider<GoodsComment>() {

                    @Override
                    public void getDataSource(SimpleListFragment<GoodsComment> listFragment) {

                        requestComment("99", listFragment);
                    }
                }))

                .addPager(new SimpleListFragment<GoodsComment>().setAdapter(new BaseDataAdapter<GoodsComment>() {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        return getCommentView(convertView, parent, getItem(position), position);
                    }
                }).setDataProvider(new SimpleListFragment.DataProvider<GoodsComment>() {

                    @Override
                    public void getDataSource(SimpleListFragment<GoodsComment> listFragment) {

                        requestComment("1", listFragment);
                    }
                }))

                .addPager(new SimpleListFragment<GoodsComment>().setAdapter(new BaseDataAdapter<GoodsComment>() {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        return getCommentView(convertView, parent, getItem(position), position);
                    }
                }).setDataProvider(new SimpleListFragment.DataProvider<GoodsComment>() {

                    @Override
                    public void getDataSource(SimpleListFragment<GoodsComment> listFragment) {

                        requestComment("2", listFragment);
                    }
                }))

                .addPager(new SimpleListFragment<GoodsComment>().setAdapter(new BaseDataAdapter<GoodsComment>() {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        return getCommentView(convertView, parent, getItem(position), position);
                    }
                }).setDataProvider(new SimpleListFragment.DataProvider<GoodsComment>() {

                    @Override
                    public void getDataSource(SimpleListFragment<GoodsComment> listFragment) {

                        requestComment("3", listFragment);
                    }
                }))

                .endChangePagers();

        // Shared by every thumbnail built in getImageView. The tags it reads are set by fillImage,
        // so a thumbnail only opens the image pager once fillImage has tagged both it and its
        // parent.
        imageClickEvent = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);

                // The parent group holds all original URLs, each image its own index
                ViewGroup viewGroup = (ViewGroup) v.getParent();

                intent.putExtra("params_urls", (String[]) viewGroup.getTag());
                intent.putExtra("params_index", ((Integer) v.getTag()).intValue());

                startActivity(intent);
            }
        };
    }


    @Override
    public void onInitializeView() {

        // The back area finishes the hosting activity.
        viewBinding.backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });

        // This listener is registered before the adapter is set. Every page change, whether from a
        // swipe or a tab tap, passes through it to move the tab indicator.
        viewBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                onTabsClick(position);
            }
        });

        viewBinding.viewPager.setAdapter(pagerAdapter);

        // Runs after the adapter is attached, so a tab tap can already move the pager.
        initializeTabs();

        // Counts load separately from the list pages. When they arrive, updateTabs fills the tab
        // labels.
        requestCommentCount();
    }


    private View.OnClickListener imageClickEvent;

    private LinearLayout.LayoutParams imageViewLP;

    private String goodsCommonId;

    private JSONArray commentCounts;

    private Drawable[] itemBackgrounds;

    private Drawable[] pointBackground;

    /**
     * Index of the tab whose indicator is showing. It starts at 0, matching the pager's first
     * page, and only onTabsClick(int) changes it.
     */
    private int currentTabIndex;


    /**
     * Tags each child of tabLayout with its position and gives them all one click listener. Tab i
     * selects pager page i, so tab order in the layout must match page order in pagerAdapter.
     */
    private void initializeTabs() {

        View.OnClickListener tabClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onTabsClick(v);
            }
        };


        ViewGroup viewGroup = viewBinding.tabLayout;

        int count = viewGroup.getChildCount();

        for (int i = 0; i < count; i++) {

            View tab = viewGroup.getChildAt(i);

            tab.setTag(i);

            tab.setOnClickListener(tabClickListener);

            if (i == currentTabIndex) tab.callOnClick();
        }
    }


    /**
     * Driven by the pager's page-selected event. It hides the old tab's indicator, shows the new
     * tab's indicator and records the new index; selecting the page that is already current does
     * nothing. Each tab must be a ViewGroup with at least two children.
     */
    private void onTabsClick(int currentTabIndex) {

        if (this.currentTabIndex != currentTabIndex) {

            // The second child of each tab is its selection indicator
            ViewGroup viewGroup = (ViewGroup) viewBinding.tabLayout.getChildAt(this.currentTabIndex);

            viewGroup.getChildAt(1).setVisibility(View.INVISIBLE);

            viewGroup = (ViewGroup) viewBinding.tabLayout.getChildAt(currentTabIndex);

            viewGroup.getChildAt(1).setVisibility(View.VISIBLE);

            this.currentTabIndex = currentTabIndex;
        }
    }


    /**
     * A tab tap only moves the pager; the indicator and currentTabIndex follow when the pager
     * reports back. For example, tapping tab 3 while on tab 0 calls setCurrentItem(3), then
     * onPageSelected(3) moves the indicator through onTabsClick(int).
     */
    private void onTabsClick(View v) {

        int index = (Integer) v.getTag();

        if (currentTabIndex != index) {

            viewBinding.viewPager.setCurrentItem(index);
        }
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
     * Binds one comment row, reusing convertView when one is given. Every part of the row is set
     * on each call, because a recycled view still carries the previous comment's texts, images and
     * backgrounds.
     */
    public View getCommentView(View convertView, ViewGroup parent, GoodsComment goodsComment, int index) {

        View view = convertView;

        if (view == null) {

            view = View.inflate(parent.getContext(), R.layout.view_lv_item_goods_comment, null);
        }

        TextView nameView = (TextView) ViewUtil.findView(view, R.id.v_lv_item_goods_comment_tv_name);
        TextView contentView = (TextView) ViewUtil.findView(view, R.id.v_lv_item_goods_comment_tv_content);

        nameView.setText(goodsComment.getNickName());

        contentView.setText(goodsComment.getContent());

        String text = goodsComment.getSysReply();

        // An empty reply hides the reply block. The else branch makes it visible again, which a
        // recycled row hidden for an earlier comment needs.
        if (text.length() < 1) {

            ViewUtil.findView(view, R.id.v_lv_item_goods_comment_layout_reply).setVisibility(View.GONE);

        }
        else {

            TextView replyView = (TextView) ViewUtil.findView(view, R.id.v_lv_item_goods_comment_tv_reply);

            replyView.setText(text);

            ViewUtil.findView(view, R.id.v_lv_item_goods_comment_layout_reply).setVisibility(View.VISIBLE);
        }

        MenyaApi.getInstance().getImageWithHolder(goodsComment.getAvatarURL(), null, (ImageView) ViewUtil.findView(view, R.id.v_lv_item_goods_comment_iv_avatar), R.drawable.img_placeholder);

        // fillImage clears the image row first, so thumbnails from a recycled row never remain.
        fillImage(goodsComment.getImages(), (ViewGroup) ViewUtil.findView(view, R.id.v_lv_item_goods_comment_layout_images));

        // The position picks the colour pair modulo 4. Row 6 gives 6 % 4 = 2, so it uses
        // itemBackgrounds[2] and pointBackground[2]; rows 0, 4 and 8 all use index 0.
        index = index % 4;

        ViewUtil.findView(view, R.id.v_lv_item_goods_comment_layout_content).setBackground(itemBackgrounds[index]);

        ViewUtil.findView(view, R.id.v_lv_item_goods_comment_v_point).setBackground(pointBackground[index]);

        return view;
    }


    @Override
    protected int getChildLayerContainerRID() {

        return 0;
    }


    @Override
    public String getPageName() {

        return "商品评论页";
    }


    @Override
    public int getContentViewResourceId() {

        return R.layout.layer_goods_comment_list;
    }


    /**
     * Fills the summary labels from the count reply. probability goes to hplText as it is. The
     * Attrs string is parsed by AttrParser into an array, and entries 0 to 4, in order, become
     * name followed by value on the all, image, good, normal and bad labels, so the reply must
     * carry at least five entries.
     */
    private void updateTabs(JSONObject jsonObject) {

        viewBinding.hplText.setText(jsonObject.getString("probability"));

        JSONArray attrs = AttrParser.getInstance().parseArray(jsonObject.getString("Attrs"), "Attr");

        JSONObject attr = attrs.getJSONObject(0);
        viewBinding.allText.setText(attr.getString("name").concat(attr.getString("value")));

        attr = attrs.getJSONObject(1);
        viewBinding.imageText.setText(attr.getString("name").concat(attr.getString("value")));

        attr = attrs.getJSONObject(2);
        viewBinding.goodText.setText(attr.getString("name").concat(attr.getString("value")));

        attr = attrs.getJSONObject(3);
        viewBinding.normalText.setText(attr.getString("name").concat(attr.getString("value")));

        attr = attrs.getJSONObject(4);
        viewBinding.badText.setText(attr.getString("name").concat(attr.getString("value")));
    }


    /**
     * Rebuilds a comment's thumbnail row with one new ImageView per entry. Each view is tagged
     * with its index and loads the entry's smallUrl, while the entry's orignalUrl goes into a
     * parallel array stored as the group's tag. For two entries, the group gets the tag {url0,
     * url1} and the thumbnails get tags 0 and 1. An empty array leaves the group with no children.
     */
    private void fillImage(JSONArray jsonArray, ViewGroup viewGroup) {

        viewGroup.removeAllViews();

        if (jsonArray.size() >= 1) {

            JSONObject jsonObject;

            ImageView imageView;

            String[] imageURLs = new String[jsonArray.size()];

            for (int index = 0; index < jsonArray.size(); index++) {

                jsonObject = jsonArray.getJSONObject(index);

                imageView = getImageView();

                imageView.setTag(index);

                MenyaApi.getInstance().getImageWithHolder(jsonObject.getString("smallUrl"), null, imageView, R.drawable.img_placeholder);

                viewGroup.addView(imageView);

                imageURLs[index] = jsonObject.getString("orignalUrl");
            }

            viewGroup.setTag(imageURLs);

            // Children were just added, so a new layout pass is requested.
            viewGroup.requestLayout();
        }
    }


    /**
     * Each thumbnail gets the shared click listener and the shared 60 dp LayoutParams from
     * onInitialize, so this must not run before onInitialize.
     */
    private ImageView getImageView() {

        ImageView imageView = new ImageView(getActivity());

        imageView.setOnClickListener(imageClickEvent);

        imageView.setLayoutParams(imageViewLP);

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        return imageView;
    }


    /**
     * Asks MenyaApi for this goods' comments of one type, passing 0 and 100 as the paging
     * arguments. The PageCallback reads a Page of GoodsComment from the Comments array under the
     * CommentsList element. The result goes only to the fragment that asked, so each page shows
     * its own type.
     */
    private void requestComment(String commentType, final SimpleListFragment<GoodsComment> listFragment) {

        MenyaApi.getInstance().goodsComments(goodsCommonId, commentType, 0, 100, new PageCallback<GoodsComment>() {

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

                if (GoodsCommentLayer.this == null || GoodsCommentLayer.this.getView() == null) return;

                // Drops the reply if the requesting page's view is gone, since the reply can
                // arrive after the page is torn down.
                if (listFragment == null || listFragment.getView() == null) return;

                listFragment.fillData(commentPage.getList());
            }


            @Override
            public void onFailure(String message) {

                // A layer that has left its page has no activity to show the message on.
                if (GoodsCommentLayer.this.getActivity() == null) return;

                Toast.makeText(GoodsCommentLayer.this.getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void requestCommentCount() {

        MenyaApi.getInstance().goodsCommentCount(goodsCommonId, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject json) {

                // Counts that arrive after this layer's view is gone are dropped before updateTabs
                // touches the binding.
                if (GoodsCommentLayer.this == null || GoodsCommentLayer.this.getView() == null) return;

                updateTabs(json);
            }


            @Override
            public void onFailure(String message) {

                // A layer that has left its page has no activity to show the message on.
                if (GoodsCommentLayer.this.getActivity() == null) return;

                Toast.makeText(GoodsCommentLayer.this.getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
