package com.norlavio.menya.controller.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.R;
import com.norlavio.menya.a.z;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.a.a.e;
import com.norlavio.menya.controller.a.a.f;
import com.norlavio.menya.controller.a.n;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.d.a.a.b_2;
import com.d.a.a.c_2;

import java.util.List;

import me.tommy.libBase.b.a.a_2;
import me.tommy.libBase.b.d.d;
import me.tommy.libBase.b.h.a.h;
import me.tommy.libBase.b.h.a.m;
import me.tommy.libBase.b.h.a.r;
import me.tommy.libBase.view.j;

/**
 * Search layer with a hot-word panel, a history panel and a paged result grid. Picking a result
 * opens a detail layer on top.
 */
public class SearchLayer extends h {

	/**
	 * Page size for follow-up page requests. A page with fewer items than this is taken as the
	 * last one.
	 */
	private static final int PAGE_SIZE = 10;

	a_2 goodsAdapter;
	Page goodsPage;

	private String key;

	private me.xiaopan.android.widget.a_2 hotViewLP;
	private int hotViewPadding;
	private int hotViewTextColor;

	private View.OnClickListener referClickEvent;

	/**
	 * Index of the last page that loaded, and how many items that page held. nextResultPage reads
	 * both.
	 */
	int pageIndex;
	int pageSize;

	/**
	 * Zero means not measured yet. It is set from the first inflated cell to half of e's measured
	 * width, so a 720 px width gives 360 px previews.
	 */
	int previewHeight;

	public SearchLayer(){
		setTitle("搜索");
	}

	/**
	 * Appends to the current list. fillGoods replaces the list instead.
	 */
	final void addGoods(final List goods) {
		goodsAdapter.getDataSource().addAll(goods);
		goodsAdapter.notifyDataSetChanged();
	}

	final void fillGoods(final List goods) {
		goodsAdapter.setDataSource(goods).notifyDataSetChanged();
	}

	/**
	 * An empty history returns early and leaves any word views already shown.
	 */
	private void fillHistory() {

		final List<String> historyWords = Environment.c().g();
		if (historyWords.size() < 1){
			return;
		}

		((z) viewBinding).f.removeAllViews();
		for (final String word : historyWords) {
			((z) viewBinding).f.addView(getHotView(word));
		}

	}

	/**
	 * An empty array keeps the hot words already shown. Each element needs a "name" field.
	 */
	final void fillHotViews(final JSONArray array) {

		if (array.size() < 1) {
			return;
		}

		((z) viewBinding).g.removeAllViews();

		for (int i = 0; i < array.size(); i++) {
			((z) viewBinding).g.addView(getHotView(array.getJSONObject(i).getString("name")));
		}

	}

	/**
	 * The tag holds the word, so one shared click listener can tell which word was tapped. All
	 * word views share one layout-params instance.
	 */
	private View getHotView(final String word) {

		final TextView view = new TextView(getActivity());
		view.setLayoutParams(hotViewLP);
		view.setPadding(hotViewPadding, hotViewPadding, hotViewPadding, hotViewPadding);
		view.setTextColor(hotViewTextColor);
		view.setBackgroundResource(R.drawable.shape_rand_rect_gray);
		view.setText(word);
		view.setTag(word);
		view.setClickable(true);
		view.setOnClickListener(referClickEvent);

		return view;

	}

	@Override
	protected int getChildLayerContainerRID() {
		return R.id.lay_search_layout_child;
	}

	@Override
	public int getContentViewResourceId() {
		return R.layout.layer_search;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String getPageName() {
		return "搜索页";
	}

	@Override
	protected r makeBackEvent() {
		return new r() {
			@Override
			public void invoke() {
				// The keyboard is hidden before the exit animation starts, so it is not left open
				// over the previous layer.
				final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); //强制隐藏键盘
				playExitAnimation();
			}
		};
	}

	@Override
	protected me.tommy.libBase.a.a_2 makeLeftCommand() {
		return new me.tommy.libBase.a.a_2().a(Environment.i().a(R.drawable.ic_back)).a(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				getBackEvent().invoke();
			}
		});
	}

	@Override
	protected me.tommy.libBase.a.a_2 makeRightCommand() {
		return null;
	}

	/**
	 * A short page ends paging: the user gets a toast and no request is sent.
	 */
	final void nextResultPage() {

		if (pageSize < PAGE_SIZE) {
			me.tommy.libBase.b.g.a_2.a().a((Object) "(,,• ₃ •,,) 没有更多的商品了..");
			return;
		}

		this.requestGoodsList(pageIndex + 1);

	}

	@Override
	public void onInitialize() {

		hotViewLP = new me.xiaopan.android.widget.a_2(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int hotViewMargin = me.tommy.libBase.b.d.b_2.a(getActivity(), 2f);
		hotViewLP.setMargins(hotViewMargin, hotViewMargin, hotViewMargin, hotViewMargin);

		// Padding is twice the margin.
		hotViewPadding = hotViewMargin * 2;
		hotViewTextColor = getActivity().getResources().getColor(R.color.text_white);

		referClickEvent = new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				((z) viewBinding).c.setText((String) view.getTag());
				searchGoods();
			}

		};

		goodsAdapter = new a_2() {

			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {

				final Goods goods = (Goods) goodsAdapter.getItem(position);

				if (convertView == null) {
					convertView = View.inflate(parent.getContext(), R.layout.view_gv_item_goods, null);
					if (previewHeight == 0) {
						previewHeight = ((z) viewBinding).e.getMeasuredWidth() / 2;
					}
					((ImageView) d.a(convertView, R.id.v_gv_item_goods_iv_preview)).getLayoutParams().height = previewHeight;
				}

				((TextView) d.a(convertView, R.id.v_gv_item_goods_tv_name)).setText(goods.getName());
				((TextView) d.a(convertView, R.id.v_gv_item_goods_tv_price)).setText("￥" + goods.getNewPrice());

				com.norlavio.menya.controller.a.a_2.a().a(goods.getImageURL(), null, ((ImageView) d.a(convertView, R.id.v_gv_item_goods_iv_preview)), R.drawable.img_placeholder);

				return convertView;

			}

		};

	}

	@Override
	public void onInitializeView() {

		final int contentPadding = me.tommy.libBase.b.d.b_2.a(getActivity(), 10f);
		((z) viewBinding).h.setPadding(contentPadding, contentPadding + (int) (((HomeActivity) getRootActivity()).getTitleBarHeight()), contentPadding, 0);
		((z) viewBinding).c.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchGoods();
				}
				// Returning false keeps the editor's default handling after the search starts.
				return false;
			}
		});
		((z) viewBinding).a(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				searchGoods();
			}
		});
		((z) viewBinding).c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Tapping the field switches from the result grid back to the word panels, unless
				// they are already visible.
				if (((z) viewBinding).i.getVisibility() != View.VISIBLE) {
					showRefer();
				}
			}
		});

		com.norlavio.menya.controller.a.a_2.a().d(new e() {
			public void onSuccess(final JSONObject response) {
				// The "SearchItems" string is parsed into an array of "SearchItem" elements.
				fillHotViews(n.a().a(response.getString("SearchItems"), "SearchItem"));
			}

			@Override
			public void onSuccess(final Object response) {
				onSuccess((JSONObject) response);
			}

			@Override
			public void onFailure(final String msg) {
				me.tommy.libBase.b.g.a_2.a().a(msg);
			}
		});

		((z) viewBinding).d.setLoadMoreEvent(new j() {
			@Override
			public void onLoadMore() {
				nextResultPage();
			}
		});

		((z) viewBinding).d.setAdapter(goodsAdapter);
		((z) viewBinding).d.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				requestGoodsDetails(((Goods) goodsAdapter.getItem(position)).getCommonId());
			}
		});

		// History is read only when the view is initialized.
		fillHistory();

	}

	final void requestGoodsDetails(final String goodsId) {

		com.norlavio.menya.controller.a.a_2.a().e();
		com.norlavio.menya.controller.a.a_2.a().a(goodsId, new com.norlavio.menya.controller.a.a.c_2() {

			@Override
			protected java.lang.Class getBeanClass() {
				return GoodsDetail.class;
			}

			@Override
			public m handleProgressBar() {
				return ((m) getRootActivity());
			}

			@Override
			public void onFailure(final String msg) {
				me.tommy.libBase.b.g.a_2.a().a(msg);
			}

			public void onSuccess(final GoodsDetail goodsDetail) {
				showDetailsLayer(goodsDetail);
			}

			@Override
			public void onSuccess(final Object goodsDetail) {
				onSuccess((GoodsDetail) goodsDetail);
			}

		});

	}

	private void requestGoodsList(final int pageIndex) {

		com.norlavio.menya.controller.a.a_2.a().e(key, pageIndex, PAGE_SIZE, new f() {

			@Override
			protected String getArrayElementName() {
				return "Goods";
			}

			@Override
			protected java.lang.Class getBeanClass() {
				return Goods.class;
			}

			@Override
			protected String getRootElementName() {
				return "GoodsList";
			}

			@Override
			public m handleProgressBar() {
				return ((m) getRootActivity());
			}

			@Override
			public void onFailure(final String msg) {
				me.tommy.libBase.b.g.a_2.a().a(msg);
			}

			public void onSuccess(final Page goodsPage) {

				// The page state is recorded only on success, so a failed request does not advance
				// the index.
				SearchLayer.this.pageIndex = pageIndex;
				pageSize = goodsPage.getList().size();

				// Page 0 replaces the list. Later pages are appended.
				if (pageIndex == 0) {
					fillGoods(goodsPage.getList());
				} else {
					addGoods(goodsPage.getList());
				}

			}

			@Override
			public void onSuccess(final Object goodsPage) {
				onSuccess((Page) goodsPage);
			}

		});

	}

	final void searchGoods() {

		// Empty input shakes j for 300 ms and sends no request.
		if (((z) viewBinding).c.length() < 1) {
			c_2.a(b_2.Shake).a(300L).a(((z) viewBinding).j);
			return;
		}

		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); //强制隐藏键盘

		// The key is kept so later page requests reuse the same query.
		key = ((z) viewBinding).c.getText().toString();
		Environment.c().a(key);

		// The first search asks for page 0 with up to 100 items, not PAGE_SIZE.
		com.norlavio.menya.controller.a.a_2.a().e(key, 0, 100, new f() {

			@Override
			protected String getArrayElementName() {
				return "Goods";
			}

			@Override
			protected java.lang.Class getBeanClass() {
				return Goods.class;
			}

			@Override
			protected String getRootElementName() {
				return "GoodsList";
			}

			@Override
			public m handleProgressBar() {
				return ((m) getRootActivity());
			}

			@Override
			public void onFailure(final String msg) {
				me.tommy.libBase.b.g.a_2.a().a(msg);
			}

			public void onSuccess(final Page goodsPage) {
				// An empty result only shows a toast. The previous list and panel stay as they
				// were.
				if (goodsPage.getList().size() < 1) {
					me.tommy.libBase.b.g.a_2.a().a((Object) "╮(╯▽╰)╭ 没有相关的商品");
					return;
				}
				SearchLayer.this.goodsPage = goodsPage;
				showResult();
			}

			@Override
			public void onSuccess(final Object goodsPage) {
				onSuccess((Page) goodsPage);
			}

		});

	}

	final void showDetailsLayer(final GoodsDetail goodsDetail) {

		// h fades out and container e is shown before the detail layer is pushed.
		c_2.a(b_2.FadeOut).a(300L).a(((z) viewBinding).h);
		((z) viewBinding).e.setVisibility(View.VISIBLE);

		final ProductDetailLayer layer = new ProductDetailLayer();

		final Bundle params = new Bundle();
		params.putSerializable("params_goods_detail", goodsDetail);
		layer.setArguments(params);

		// The regain event undoes the steps above in reverse order, then hands the main layer back
		// to this layer.
		layer.setRegainPreviousLayerEvent(new r() {
			@Override
			public void invoke() {
				((HomeActivity) getRootActivity()).removeChildLayer(layer);
				((z) viewBinding).e.setVisibility(View.GONE);
				c_2.a(b_2.FadeIn).a(300L).a(((z) viewBinding).h);
				((HomeActivity) getRootActivity()).regainMainLayer(SearchLayer.this);
			}
		});

		((HomeActivity) getRootActivity()).showChildLayer(layer);

	}

	/**
	 * showRefer and showResult swap i and d, so only one of them is visible.
	 */
	final void showRefer() {
		((z) viewBinding).d.setVisibility(View.GONE);
		((z) viewBinding).i.setVisibility(View.VISIBLE);
	}

	final void showResult() {
		((z) viewBinding).i.setVisibility(View.GONE);
		((z) viewBinding).d.setVisibility(View.VISIBLE);
		fillGoods(goodsPage.getList());
	}

}
