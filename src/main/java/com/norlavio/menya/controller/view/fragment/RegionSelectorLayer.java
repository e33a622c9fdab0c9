/*
 * Drives a three-level region picker. It loads the top-level list, and each tap stores the picked
 * region in `regions` at the current level, then requests that region's children by `parentId`.
 * The third pick closes the layer, and `getRegions()` then exposes the chosen regions.
 * `currentLevel` changes only when a request succeeds, so the back handler and the tap handler
 * both act on the level of the list actually shown. Backing out from the top level sets `regions`
 * to null before closing.
 */
package com.norlavio.menya.controller.view.fragment;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.RegionSelectorBinding;
import com.norlavio.menya.bean.TestBinding;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ListCallback;

import java.util.List;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.utils.SnackbarHelper;
import me.xiaopan.android.widget.LinearLineWrapLayout;

public class RegionSelectorLayer extends BindingChildLayer<BaseContainerActivity, RegionSelectorBinding> {
    public RegionSelectorLayer() {
        setTitle("选择地区");
    }

    /**
     * Argument key read in `onInitialize`. When true, the layer uses white text and the
     * white-stroke item background; otherwise it uses the normal text colour and the gray-stroke
     * background.
     */
    public static final String PARAMS_DARK_STYLE = "params_dark_style";
    private boolean isDarkStyle;
    private int textColor;
    private Drawable itemBackground;

    /**
     * One slot per level, 0 to 2. Each slot is written when a region is tapped at that level, and
     * slots 0 and 1 supply the `parentId` for the next request.
     */
    private TestBinding.Region[] regions;

    private BaseDataAdapter<TestBinding.Region> adapter;

    /**
     * Routes the toolbar's left button through the same back event, so it steps up a level instead
     * of closing the layer outright.
     */
    @Override
    protected Command makeLeftCommand() {
        return new Command().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBackEvent().invoke();
            }
        });
    }

    @Override
    protected Callback makeBackEvent() {
        // Steps up one level by reloading the parent list, or closes the layer at the top level.
        // Before the first list arrives, `currentLevel` is still 0, so back closes the layer.
        return new Callback() {
            @Override
            public void invoke() {
                switch (currentLevel) {
                    case 2:
                        // currentLevel moves down only in onSuccess, so a failed reload leaves the
                        // level of the list still shown.
                        requestRegion(currentLevel - 1);
                        // The label is rebuilt rather than trimmed, because the deeper levels
                        // append their names to it: it holds the names above the list shown.
                        viewBinding.regionTextView.setText(regions[0].getName());
                        break;
                    case 1:
                        // At level 1 this reloads the top-level list, while the label keeps the
                        // first pick's name.
                        requestRegion(currentLevel - 1);
                        viewBinding.regionTextView.setText(regions[0].getName());
                        break;
                    case 0:
                        // Nulling the array lets callers of `getRegions` tell a cancelled pick
                        // from a finished one.
                        regions = null;
                        playExitAnimation();
                        break;
                }
            }
        };
    }

    /**
     * Level of the list currently shown. It is set only inside `requestRegion`'s success callbacks
     * and starts at 0.
     */
    private int currentLevel;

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
        return "地区选择页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_region_selector;
    }

    @Override
    public void onInitialize() {
        // `Bundle.getBoolean` returns false when the key is absent, so the light style is the
        // default.
        isDarkStyle = getArguments().getBoolean(PARAMS_DARK_STYLE);
        if (isDarkStyle) {
            textColor = getActivity().getResources().getColor(R.color.text_white);
            itemBackground = Environment.getInstance().getDrawable(R.drawable.shape_rand_rect_withe_stroke);
        } else {
            textColor = getActivity().getResources().getColor(R.color.text);
            itemBackground = Environment.getInstance().getDrawable(R.drawable.shape_rand_rect_gray_stroke);
        }
        // Created here rather than at the field so each initialization starts with empty slots.
        regions = new TestBinding.Region[3];
        // The sizes are converted from dp to pixels once and reused for every view `getItemView`
        // builds; for example, 5 dp becomes 10 px at density 2.0.
        itemMargin = DensityUtil.dpToPx(getActivity(), 5.0F);
        itemPaddingTop = DensityUtil.dpToPx(getActivity(), 6.0F);
        itemPaddingLeft = DensityUtil.dpToPx(getActivity(), 10.0F);
    }

    @Override
    public void onInitializeView() {
        viewBinding.regionTextView.setTextColor(textColor);
        // A tap records the region at the shown level and requests the next level; a tap at level
        // 2 completes the selection instead. `currentLevel` is not changed here, so a slow request
        // leaves taps acting on the old level until it succeeds.
        viewBinding.regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TestBinding.Region region = adapter.getItem(position);
                switch (currentLevel) {
                    case 0:
                        regions[0] = region;
                        // The top-level pick replaces the label, while deeper picks append to it;
                        // the label therefore accumulates names such as "A" then "AB" then "ABC".
                        viewBinding.regionTextView.setText(region.getName());
                        requestRegion(1);
                        break;
                    case 1:
                        regions[1] = region;
                        viewBinding.regionTextView.append(region.getName());
                        requestRegion(2);
                        break;
                    case 2:
                        regions[2] = region;
                        viewBinding.regionTextView.append(region.getName());
                        // All three slots are filled at this point, and `regions` is kept so
                        // `getRegions` can return the full path after the layer closes.
                        playExitAnimation();
                        break;
                }
            }
        });
        // Starts at the top level; the grid stays empty until this request succeeds.
        requestRegion(0);
    }

    public TestBinding.Region[] getRegions() {
        return regions;
    }

    /**
     * Level 0 fetches the root list with no parameters. Levels 1 and 2 fetch children of
     * `regions[level - 1]`, so that slot must already hold a region or `getId()` throws a
     * `NullPointerException`. Each callback parses an `AddressCodeResults` root with
     * `AddressCodeResult` elements into `Region` beans, and on failure only shows the message,
     * leaving level and list unchanged.
     */
    private void requestRegion(final int level) {
        switch (level) {
            case 0:
                MenyaApi.getInstance().get(MenyaApi.host("http://api.store.example:9081/restful/1.0/" + "ex.address"), null, new ListCallback<TestBinding.Region>() {
                    @Override
                    protected Class<TestBinding.Region> getBeanClass() {
                        return TestBinding.Region.class;
                    }

                    @Override
                    protected String getArrayElementName() {
                        return "AddressCodeResult";
                    }

                    @Override
                    protected String getRootElementName() {
                        return "AddressCodeResults";
                    }

                    @Override
                    public void onSuccess(List<TestBinding.Region> datas) {
                        // The level is fixed to the one requested here rather than incremented, so
                        // a repeated or back-driven reload cannot push it past 2 or below 0.
                        currentLevel = 0;
                        fillGrid(datas);
                    }

                    @Override
                    public void onFailure(String message) {
                        SnackbarHelper.currentInstance().showShort(message);
                    }
                });
                break;
            case 1:
                // `regions[0]` is the top-level pick, whose children make up the second level.
                MenyaApi.getInstance().get(MenyaApi.host("http://api.store.example:9081/restful/1.0/" + "addressCode"), MenyaApi.getInstance().resetParams()
                        .put("parentId", regions[0].getId())
                        .getParams(), new ListCallback<TestBinding.Region>() {
                    @Override
                    protected Class<TestBinding.Region> getBeanClass() {
                        return TestBinding.Region.class;
                    }

                    @Override
                    protected String getArrayElementName() {
                        return "AddressCodeResult";
                    }

                    @Override
                    protected String getRootElementName() {
                        return "AddressCodeResults";
                    }

                    @Override
                    public void onSuccess(List<TestBinding.Region> datas) {
                        currentLevel = 1;
                        fillGrid(datas);
                    }

                    @Override
                    public void onFailure(String message) {
                        SnackbarHelper.currentInstance().showShort(message);
                    }
                });
                break;
            case 2:
                // `regions[1]` is the second-level pick, whose children make up the third level.
                MenyaApi.getInstance().get(MenyaApi.host("http://api.store.example:9081/restful/1.0/" + "addressCode"), MenyaApi.getInstance().resetParams()
                        .put("parentId", regions[1].getId())
                        .getParams(), new ListCallback<TestBinding.Region>() {
                    @Override
                    protected Class<TestBinding.Region> getBeanClass() {
                        return TestBinding.Region.class;
                    }

                    @Override
                    protected String getArrayElementName() {
                        return "AddressCodeResult";
                    }

                    @Override
                    protected String getRootElementName() {
                        return "AddressCodeResults";
                    }

                    @Override
                    public void onSuccess(List<TestBinding.Region> datas) {
                        currentLevel = 2;
                        fillGrid(datas);
                    }

                    @Override
                    public void onFailure(String message) {
                        SnackbarHelper.currentInstance().showShort(message);
                    }
                });
                break;
        }
    }

    /**
     * Creates and attaches the adapter on the first call only; later calls just swap its data, so
     * the list keeps the same adapter across levels.
     */
    private void fillGrid(List<TestBinding.Region> datas) {
        if (adapter == null) {
            adapter = new BaseDataAdapter<TestBinding.Region>() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A new row gets the text colour once; recycled rows already carry it, so only
                    // their text is rebound.
                    if (convertView == null) {
                        convertView = View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
                        TextView tv = (TextView) convertView;
                        tv.setTextColor(textColor);
                        tv.setText(getItem(position).getName());
                    } else {
                        ((TextView) convertView).setText(getItem(position).getName());
                    }
                    return convertView;
                }
            };
            viewBinding.regionList.setAdapter(adapter);
        }
        adapter.setDataSource(datas);
        adapter.notifyDataSetChanged();
    }

    private int itemMargin;
    private int itemPaddingLeft;
    private int itemPaddingTop;

    /**
     * Builds a wrap-layout cell with the style chosen in `onInitialize` and the dp sizes computed
     * there. The region is stored as the tag so a click handler can read it back from the view.
     */
    private View getItemView(TestBinding.Region region) {
        TextView view = new TextView(getActivity());
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        view.setLayoutParams(layoutParams);
        view.setBackground(itemBackground);
        view.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingLeft, itemPaddingTop);
        view.setText(region.getName());
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTag(region);
        view.setTextColor(textColor);
        return view;
    }
}
