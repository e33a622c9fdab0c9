/*
 * Implements a search screen that shows tag views for hot searches and saved history, then swaps
 * them for a paged grid of goods results. onInitialize builds the shared tag styling, the shared
 * tag click listener and the grid adapter, and onInitializeView relies on them when it wires the
 * keyword field, the grid and the hot-search request. Submitting a keyword validates it, hides the
 * keyboard, records it in history and requests page 0. Load-more scrolling requests later pages
 * for the same stored key and appends them. Tapping a result fetches its detail and pushes a
 * ProductDetailLayer whose return callback restores this screen.
 */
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
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.binding.LayerSearchBinding;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.AttrParser;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.view.LoadMoreListener;
import me.xiaopan.android.widget.LinearLineWrapLayout;

public class SearchLayer extends BindingChildLayer {

	/**
	 * Sent as the page size on every search request, and compared with the size of the last
	 * returned page to decide whether another page may exist.
	 */
	private static final int PAGE_SIZE = 10;

	BaseDataAdapter goodsAdapter;
	/**
	 * Holds only the first page from searchGoods; later pages go straight into the adapter and are
	 * not kept here.
	 */
	Page goodsPage;

	/**
	 * Keyword of the latest submitted search; requestGoodsList reuses it, so later pages match the
	 * first query even if the text field was edited since.
	 */
	private String key;

	private LinearLineWrapLayout.LayoutParams hotViewLP;
	private int hotViewPadding;
	private int hotViewTextColor;

	/**
	 * One listener shared by every hot and history tag; it reads the word back from the tapped
	 * view's tag.
	 */
	private View.OnClickListener referClickEvent;

	/**
	 * Index of the last page loaded and the item count it returned; both are written only when a
	 * request succeeds.
	 */
	int pageIndex;
	int pageSize;

	/**
	 * Zero means not measured yet. It is set from the first inflated cell to half of gvResult's
	 * measured width, so a 720 px width gives 360 px previews.
	 */
	int previewHeight;

	public SearchLayer(){
		setTitle("搜索");
	}

	/**
	 * Appends to the adapter's current data source, while fillGoods below replaces it.
	 */
	final void addGoods(final List goods) {
		goodsAdapter.getDataSource().addAll(goods);
		goodsAdapter.notifyDataSetChanged();
	}

	final void fillGoods(final List goods) {
		goodsAdapter.setDataSource(goods).notifyDataSetChanged();
	}

	/**
	 * An empty history returns early and leaves any existing tag views in place; otherwise the
	 * layout is cleared and rebuilt with one tag per word, in the stored order.
	 */
	private void fillHistory() {

		final List<String> historyWords = Environment.getInstance().getSearchHistory();
		if (historyWords.size() < 1){
			return;
		}

		((LayerSearchBinding) viewBinding).layoutHistory.removeAllViews();
		for (final String word : historyWords) {
			((LayerSearchBinding) viewBinding).layoutHistory.addView(getHotView(word));
		}

	}

	/**
	 * Each element contributes its "name" string as one tag; an empty array keeps the previous
	 * tags.
	 */
	final void fillHotViews(final JSONArray array) {

		if (array.size() < 1) {
			return;
		}

		((LayerSearchBinding) viewBinding).layoutHot.removeAllViews();

		for (int i = 0; i < array.size(); i++) {
			((LayerSearchBinding) viewBinding).layoutHot.addView(getHotView(array.getJSONObject(i).getString("name")));
		}

	}

	/**
	 * All tags share the same hotViewLP instance and click listener, so onInitialize must have run
	 * first; the word is stored as the tag so the listener can recover it.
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
	protected Callback makeBackEvent() {
		// The keyboard is hidden before the exit animation plays.
		return new Callback() {
			@Override
			public void invoke() {
				final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); //强制隐藏键盘
				playExitAnimation();
			}
		};
	}

	@Override
	protected Command makeLeftCommand() {
		// The back icon runs the same back event as the system back action.
		return new Command().setIcon(Environment.getInstance().getDrawable(R.drawable.ic_back)).setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				getBackEvent().invoke();
			}
		});
	}

	@Override
	protected Command makeRightCommand() {
		return null;
	}

	/**
	 * With PAGE_SIZE 10, a last page of 7 items gives pageSize 7, so the snackbar shows and
	 * nothing is sent; a full page of 10 requests pageIndex + 1, and if that page comes back empty
	 * pageSize becomes 0 and the next call stops.
	 */
	final void nextResultPage() {

		if (pageSize < PAGE_SIZE) {
			SnackbarHelper.currentInstance().showShort((Object) "(,,• ₃ •,,) 没有更多的商品了..");
			return;
		}

		this.requestGoodsList(pageIndex + 1);

	}

	@Override
	public void onInitialize() {

		hotViewLP = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margin is 2 dp converted to pixels, and the inner padding is twice that.
		final int hotViewMargin = DensityUtil.dpToPx(getActivity(), 2f);
		hotViewLP.setMargins(hotViewMargin, hotViewMargin, hotViewMargin, hotViewMargin);

		hotViewPadding = hotViewMargin * 2;
		hotViewTextColor = getActivity().getResources().getColor(R.color.text_white);

		referClickEvent = new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				((LayerSearchBinding) viewBinding).etKeyword.setText((String) view.getTag());
				searchGoods();
			}

		};

		goodsAdapter = new BaseDataAdapter() {

			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {

				final Goods goods = (Goods) goodsAdapter.getItem(position);

				// Only newly inflated cells get the preview height; recycled cells keep the height
				// set on them at inflation.
				if (convertView == null) {
					convertView = View.inflate(parent.getContext(), R.layout.view_gv_item_goods, null);
					// previewHeight is read lazily here because gvResult only has a measured width
					// after layout; once non-zero it is never recomputed.
					if (previewHeight == 0) {
						previewHeight = ((LayerSearchBinding) viewBinding).gvResult.getMeasuredWidth() / 2;
					}
					((ImageView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_iv_preview)).getLayoutParams().height = previewHeight;
				}

				((TextView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_tv_name)).setText(goods.getName());
				((TextView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_tv_price)).setText("￥" + goods.getNewPrice());

				// The image is requested on every bind, with the placeholder drawable passed in
				// the same call.
				MenyaApi.getInstance().getImageWithHolder(goods.getImageURL(), null, ((ImageView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_iv_preview)), R.drawable.img_placeholder);

				return convertView;

			}

		};

	}

	@Override
	public void onInitializeView() {

		// Top padding adds the title bar height only when the root activity is a HomeActivity, so
		// with a 10 dp padding the content starts 10 dp below that bar; otherwise it is plain 10
		// dp.
		final int contentPadding = DensityUtil.dpToPx(getActivity(), 10f);
		((LayerSearchBinding) viewBinding).layoutMain.setPadding(contentPadding, contentPadding + (int) ((getRootActivity() instanceof HomeActivity ? ((HomeActivity) getRootActivity()).getTitleBarHeight() : 0)), contentPadding, 0);
		((LayerSearchBinding) viewBinding).etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				// Only the search action triggers a search; returning false leaves the event
				// unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchGoods();
				}
				return false;
			}
		});
		((LayerSearchBinding) viewBinding).setOverlayClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				searchGoods();
			}
		});
		((LayerSearchBinding) viewBinding).etKeyword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Tapping the field switches from results back to the tags, but only when the tag
				// panel is hidden.
				if (((LayerSearchBinding) viewBinding).layoutRefer.getVisibility() != View.VISIBLE) {
					showRefer();
				}
			}
		});

		MenyaApi.getInstance().hotSearch(new JsonCallback() {
			@Override
			public void onSuccess(final JSONObject response) {
				// The "SearchItems" string is parsed into an array of "SearchItem" elements, each
				// carrying the name shown as a tag.
				fillHotViews(AttrParser.getInstance().parseArray(response.getString("SearchItems"), "SearchItem"));
			}

			@Override
			public void onFailure(final String msg) {
				SnackbarHelper.currentInstance().showShort(msg);
			}
		});

		((LayerSearchBinding) viewBinding).gvResult.setLoadMoreEvent(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				nextResultPage();
			}
		});

		((LayerSearchBinding) viewBinding).gvResult.setAdapter(goodsAdapter);
		((LayerSearchBinding) viewBinding).gvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The detail request uses the item's common id, not its list position.
				requestGoodsDetails(((Goods) goodsAdapter.getItem(position)).getCommonId());
			}
		});

		fillHistory();

	}

	final void requestGoodsDetails(final String goodsId) {

		MenyaApi.getInstance().cancel();
		MenyaApi.getInstance().goodsDetail(goodsId, new BeanCallback<GoodsDetail>() {

			@Override
			protected Class<GoodsDetail> getBeanClass() {
				return GoodsDetail.class;
			}

			@Override
			public ProgressDisplay handleProgressBar() {
				return ((ProgressDisplay) getRootActivity());
			}

			@Override
			public void onFailure(final String msg) {
				SnackbarHelper.currentInstance().showShort(msg);
			}

			@Override
			public void onSuccess(final GoodsDetail goodsDetail) {
				showDetailsLayer(goodsDetail);
			}

		});

	}

	/**
	 * The parameter shadows the field; the field is updated only on success, so a failed request
	 * leaves pageIndex unchanged and the next load-more asks for the same page again.
	 */
	private void requestGoodsList(final int pageIndex) {

		MenyaApi.getInstance().searchGoods(key, pageIndex, PAGE_SIZE, new PageCallback<Goods>() {

			@Override
			protected String getArrayElementName() {
				return "Goods";
			}

			@Override
			protected Class<Goods> getBeanClass() {
				return Goods.class;
			}

			@Override
			protected String getRootElementName() {
				return "GoodsList";
			}

			@Override
			public ProgressDisplay handleProgressBar() {
				return ((ProgressDisplay) getRootActivity());
			}

			@Override
			public void onFailure(final String msg) {
				SnackbarHelper.currentInstance().showShort(msg);
			}

			@Override
			public void onSuccess(final Page<Goods> goodsPage) {

				SearchLayer.this.pageIndex = pageIndex;
				pageSize = goodsPage.getList().size();

				// Page 0 replaces the grid contents, and any later page is appended after them.
				if (pageIndex == 0) {
					fillGoods(goodsPage.getList());
				} else {
					addGoods(goodsPage.getList());
				}

			}

		});

	}

	final void searchGoods() {

		// Empty input shakes layoutSearch for 300 ms and sends no request.
		if (((LayerSearchBinding) viewBinding).etKeyword.length() < 1) {
			YoYo.with(Techniques.Shake).duration(300L).playOn(((LayerSearchBinding) viewBinding).layoutSearch);
			return;
		}

		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); //强制隐藏键盘

		// key and history are updated before the request, whatever it returns.
		key = ((LayerSearchBinding) viewBinding).etKeyword.getText().toString();
		Environment.getInstance().addSearchHistory(key);

		// The first search asks for page 0; later pages come from nextResultPage.
		MenyaApi.getInstance().searchGoods(key, 0, PAGE_SIZE, new PageCallback<Goods>() {

			@Override
			protected String getArrayElementName() {
				return "Goods";
			}

			@Override
			protected Class<Goods> getBeanClass() {
				return Goods.class;
			}

			@Override
			protected String getRootElementName() {
				return "GoodsList";
			}

			@Override
			public ProgressDisplay handleProgressBar() {
				return ((ProgressDisplay) getRootActivity());
			}

			@Override
			public void onFailure(final String msg) {
				SnackbarHelper.currentInstance().showShort(msg);
			}

			@Override
			public void onSuccess(final Page<Goods> goodsPage) {
				// An empty first page shows the message and returns before any field or view
				// changes, so the previous results stay on screen.
				if (goodsPage.getList().size() < 1) {
					SnackbarHelper.currentInstance().showShort((Object) "╮(╯▽╰)╭ 没有相关的商品");
					return;
				}
				// pageIndex and pageSize are reset here so nextResultPage continues from page 0 of
				// this new query.
				SearchLayer.this.goodsPage = goodsPage;
				SearchLayer.this.pageIndex = 0;
				pageSize = goodsPage.getList().size();
				showResult();
			}

		});

	}

	final void showDetailsLayer(final GoodsDetail goodsDetail) {

		// layoutMain fades out and the layoutChild container is shown before the detail layer is
		// pushed.
		YoYo.with(Techniques.FadeOut).duration(300L).playOn(((LayerSearchBinding) viewBinding).layoutMain);
		((LayerSearchBinding) viewBinding).layoutChild.setVisibility(View.VISIBLE);

		// The detail is passed as a serializable argument under "params_goods_detail".
		final ProductDetailLayer layer = new ProductDetailLayer();

		final Bundle params = new Bundle();
		params.putSerializable("params_goods_detail", goodsDetail);
		layer.setArguments(params);

		layer.setRegainPreviousLayerEvent(new Callback() {
			@Override
			public void invoke() {
				// The callback reverses showDetailsLayer: it removes the detail layer, hides the
				// container, fades layoutMain back in and hands the main layer back to this
				// screen.
				getRootActivity().removeChildLayer(layer);
				((LayerSearchBinding) viewBinding).layoutChild.setVisibility(View.GONE);
				YoYo.with(Techniques.FadeIn).duration(300L).playOn(((LayerSearchBinding) viewBinding).layoutMain);
				getRootActivity().regainMainLayer(SearchLayer.this);
			}
		});

		getRootActivity().showChildLayer(layer);

	}

	/**
	 * showRefer and showResult swap layoutRefer and gvResult, so only one of them is visible.
	 */
	final void showRefer() {
		((LayerSearchBinding) viewBinding).gvResult.setVisibility(View.GONE);
		((LayerSearchBinding) viewBinding).layoutRefer.setVisibility(View.VISIBLE);
	}

	/**
	 * Refills the grid from goodsPage, so any appended later pages are replaced by the first page.
	 */
	final void showResult() {
		((LayerSearchBinding) viewBinding).layoutRefer.setVisibility(View.GONE);
		((LayerSearchBinding) viewBinding).gvResult.setVisibility(View.VISIBLE);
		fillGoods(goodsPage.getList());
	}

}
