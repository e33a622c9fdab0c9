/*
 * Shows the user's addresses in a swipe-menu list. Each row can be set as default, edited or
 * deleted; new addresses can be added; and in select mode a row can be picked. onInitialize reads
 * the style and ID flags, and onInitializeView builds the list for that style before requesting
 * the addresses. Adding and editing open an AddressEditorLayer as a child layer while the list
 * fades out. When the editor goes back, its regain callback removes it, restores the list and
 * reloads it. A picked address is kept in selectedAddress for getSelectedAddress, and the layer
 * then plays its exit animation.
 */
package com.norlavio.menya.controller.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.LayerAddressListBinding;
import com.norlavio.menya.bean.Address;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.anim.listener.EmptyAnimatorListener;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.utils.SnackbarHelper;

public class AddressListLayer extends BindingChildLayer<BaseContainerActivity, LayerAddressListBinding> {
	public final static String PARAMS_SELECT_MODE = "params_select_mode";
	public final static String PARAMS_STYLE_DARK = "params_style_dark";
	public final static String PARAMS_NEED_ID = "params_need_id";
	
	private BaseDataAdapter<Address> adapter;
	private boolean isDarkStyle = false;
	/**
	 * Applies only in select mode: an address with an empty card id cannot be picked while this is
	 * set.
	 */
	private boolean needId = false;
	/**
	 * Null until an address is picked in select mode.
	 */
	private Address selectedAddress;
	
	public AddressListLayer() {
		setTitle("收货地址");
	}

	@Override
	public Callback getBackEvent() {
		// Every back event, whether from a pick or from the editor's success, plays the exit
		// animation.
		return new Callback() {
			@Override
			public void invoke() {
				playExitAnimation();
			}
		};
	}

	@Override
	protected int getChildLayerContainerRID() {
		return R.id.lay_address_list_layout_child_container;
	}

	@Override
	public String getPageName() {
		return "收货地址页";
	}

	@Override
	public int getContentViewResourceId() {
		return R.layout.layer_address_list;
	}

	@Override
	public void onInitialize() {
		isDarkStyle = getArguments().getBoolean(PARAMS_STYLE_DARK);
		needId = getArguments().getBoolean(PARAMS_NEED_ID);
	}
	
	@Override
	public void onInitializeView() {
		initializeAddressList();
		requestAddresses();
	}
	
	@Override
	public Command makeLeftCommand() {
		return new Command().setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playExitAnimation();
			}
		});
	}
	
	@Override
	public Command makeRightCommand() {
		// The add icon opens an empty editor, which saves a new address.
		return new Command().setIcon(Environment.getInstance().getDrawable(R.drawable.ic_add)).setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddressEditor(null);
			}
		});
	}
	
	private void initializeAddressList() {
		if(Environment.getInstance().hasNavigationBar()) {
			// Bottom padding keeps the last rows clear of the navigation bar.
			viewBinding.addressList.setPadding(0, 0, 0, Environment.getInstance().getNavigationBarHeight());
		}
		
		// Each of the three swipe buttons is 60dp wide, converted to pixels for the screen
		// density.
		final int width = DensityUtil.dpToPx(getActivity(), 60);
		SwipeMenuCreator menuCreator = null;
		// The two styles differ in button alpha (0x66 versus 0xDD), the delete title colour and
		// the row layout. The button order, and so the meaning of each index in the click
		// listener, is the same.
		if(isDarkStyle) {
			menuCreator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
					item1.setBackground(new ColorDrawable(0x6656BB99));
					item1.setWidth(width);
					item1.setTitle("默认");
					item1.setTitleSize(14);
					item1.setTitleColor(Color.WHITE);
					menu.addMenuItem(item1);

					SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
					item2.setBackground(new ColorDrawable(0x663696F9));
					item2.setWidth(width);
					item2.setTitle("编辑");
					item2.setTitleSize(14);
					item2.setTitleColor(Color.WHITE);
					menu.addMenuItem(item2);

					SwipeMenuItem item3 = new SwipeMenuItem(getActivity());
					item3.setBackground(R.color.border);
					item3.setWidth(width);
					item3.setTitle("删除");
					item3.setTitleSize(14);
					item3.setTitleColor(Color.WHITE);
					menu.addMenuItem(item3);
				}
			};
			
			// The adapter is kept in a field because the menu and row listeners, fillData and
			// deleteAddress all reach rows through it.
			viewBinding.addressList.setAdapter(adapter = new BaseDataAdapter<Address>() {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if(convertView == null) {
						convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_address_dark, null);
					}

					// The content line joins province, city, area and street with no separator.
					Address address = getItem(position);
					((TextView)ViewUtil.findView(convertView, R.id.v_lv_item_address_tv_name)).setText(address.getPersonName());
					((TextView)ViewUtil.findView(convertView, R.id.v_lv_item_address_tv_phone)).setText(address.getPhone());
					((TextView)ViewUtil.findView(convertView, R.id.v_lv_item_address_tv_content)).setText(address.getProvince()
							.concat(address.getCity())
							.concat(address.getArea())
							.concat(address.getAddress()));
					return convertView;
				}
			});
		}
		else {
			menuCreator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
					item1.setBackground(new ColorDrawable(0xDD56BB99));
					item1.setWidth(width);
					item1.setTitle("默认");
					item1.setTitleSize(14);
					item1.setTitleColor(Color.WHITE);
					menu.addMenuItem(item1);

					SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
					item2.setBackground(new ColorDrawable(0xDD3696F9));
					item2.setWidth(width);
					item2.setTitle("编辑");
					item2.setTitleSize(14);
					item2.setTitleColor(Color.WHITE);
					menu.addMenuItem(item2);

					SwipeMenuItem item3 = new SwipeMenuItem(getActivity());
					item3.setBackground(R.color.border);
					item3.setWidth(width);
					item3.setTitle("删除");
					item3.setTitleSize(14);
					item3.setTitleColor(Color.GRAY);
					menu.addMenuItem(item3);
				}
			};
			
			viewBinding.addressList.setAdapter(adapter = new BaseDataAdapter<Address>() {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if(convertView == null) {
						convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_address, null);
					}

					Address address = getItem(position);
					((TextView)ViewUtil.findView(convertView, R.id.v_lv_item_address_tv_name)).setText(address.getPersonName());
					((TextView)ViewUtil.findView(convertView, R.id.v_lv_item_address_tv_phone)).setText(address.getPhone());
					((TextView)ViewUtil.findView(convertView, R.id.v_lv_item_address_tv_content)).setText(address.getProvince()
						.concat(address.getCity())
						.concat(address.getArea())
						.concat(address.getAddress()));
					return convertView;
				}
			});
		}
		viewBinding.addressList.setMenuCreator(menuCreator);
		viewBinding.addressList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// 0: set as default, 1: edit, 2: delete
				switch(index) {
					case 0: 
						// Sets this row as the default by its id; a failure only shows the
						// message.
						MenyaApi.getInstance().setDefaultAddress(adapter.getItem(position).getId(), new ResponseCallback() {
							@Override
							public void onSuccess(Response response) {
								SnackbarHelper.currentInstance().showShort("已设置为默认地址");	
								// The server lists the default address first.
								requestAddresses();
							}
							
							@Override
							public void onFailure(String message) {
								SnackbarHelper.currentInstance().showShort(message);
							}
						});
						break;
						
					case 1: 
						showAddressEditor(adapter.getItem(position));
						break;
						
					case 2: 
						deleteAddress(adapter.getItem(position));
						break;
				}
				// Returning false lets the list close the swipe menu after the click.
				return false;
			}
			
		});
		
		// Rows respond to taps only in select mode; otherwise only the swipe menu acts on them.
		if(getArguments().getBoolean(PARAMS_SELECT_MODE)) {
			viewBinding.addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final Address selected = adapter.getItem(position);
					// When an ID is needed, an address with an empty card id is not picked.
					// Instead, the snackbar action opens that address in the editor so the id can
					// be added.
					if(needId && selected.getCardId().length() < 1) {
						SnackbarHelper.currentInstance().showLong("该订单需要一个具有身份信息的地址", "去补充", new ActionClickListener() {
							@Override
							public void onActionClicked(Snackbar snackbar) {
								showAddressEditor(selected);
							}
						});
					}
					else {
						selectedAddress = selected;
						getBackEvent().invoke();
					}
				}
			});
		}
	}

	public Address getSelectedAddress() {
		return selectedAddress;
	}

	/**
	 * The child container is shown before the 300 ms fade starts, and the list is hidden only when
	 * the fade ends.
	 */
	private void showChildLayerContainer() {
		viewBinding.childContainer.setVisibility(View.VISIBLE);
		YoYo.with(Techniques.FadeOut).duration(300).withListener(new EmptyAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				viewBinding.addressList.setVisibility(View.INVISIBLE);
			}
		}).playOn(viewBinding.mainLayout);
	}
	
	/**
	 * Reverses showChildLayerContainer: the list is made visible before mainLayout fades back in.
	 */
	private void hideChildLayerContainer() {
		viewBinding.childContainer.setVisibility(View.INVISIBLE);
		viewBinding.addressList.setVisibility(View.VISIBLE);
		YoYo.with(Techniques.FadeIn).duration(300).playOn(viewBinding.mainLayout);
	}
	
	private void showAddressEditor(Address address) {
		final AddressEditorLayer layer = new AddressEditorLayer();
		Bundle bundle = new Bundle();
		// Without an address, the editor gets no PARAMS_ADDRESS, opens empty and saves a new one.
		if(address != null) {
			bundle.putSerializable(AddressEditorLayer.PARAMS_ADDRESS, address);
		}
		// The editor uses the same dark or light style as this list.
		bundle.putBoolean(AddressEditorLayer.PARAMS_DRAK_STYLE, isDarkStyle);
		layer.setArguments(bundle);
		// When the editor goes back, it is removed, this list becomes the main layer again, and
		// the list view is restored and reloaded, so that it shows what the editor saved.
		layer.setRegainPreviousLayerEvent(new Callback() {
			@Override
			public void invoke() {
				getRootActivity().removeChildLayer(layer);
				getRootActivity().regainMainLayer(AddressListLayer.this);
				hideChildLayerContainer();
				requestAddresses();
			}
		});
		
		showChildLayerContainer();
		getRootActivity().showChildLayer(layer);
	}
	
	/**
	 * Handles a child layer like the editor, but its regain callback does not reload the list.
	 */
	private void showChildLayer(final ChildLayer layer) {
		showChildLayerContainer();
		layer.setRegainPreviousLayerEvent(new Callback() {
			@Override
			public void invoke() {
				getRootActivity().removeChildLayer(layer);
				getRootActivity().regainMainLayer(AddressListLayer.this);
				hideChildLayerContainer();
			}
		});
		getRootActivity().showChildLayer(layer);
	}
	
	/**
	 * An empty page swaps the list for the add layout, whose click opens an empty editor.
	 * Otherwise the page's list replaces all adapter data.
	 */
	private void fillData(Page<Address> page) {
		if(page.getList().size() < 1) {
			viewBinding.addressList.setVisibility(View.GONE);
			viewBinding.addLayout.setVisibility(View.VISIBLE);
			viewBinding.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddressEditor(null);
				}
			});
		}
		else {
			viewBinding.addLayout.setVisibility(View.GONE);
			viewBinding.addressList.setVisibility(View.VISIBLE);
			adapter.setDataSource(page.getList());
			adapter.notifyDataSetChanged();
		}
	}

	private void requestAddresses() {
		// Every reload sends the same arguments, 0 and 10. The root and element names below tell
		// the callback where the Address entries sit in the response.
		MenyaApi.getInstance().listAddresses(0, 10, new PageCallback<Address>() {
			@Override
			protected Class<Address> getBeanClass() {
				return Address.class;
			}

			@Override
			protected String getArrayElementName() {
				return "AddressResult";
			}

			@Override
			protected String getRootElementName() {
				return "AddressResults";
			}

			@Override
			public void onSuccess(Page<Address> page) {
				fillData(page);
			}

			@Override
			public void onFailure(String message) {
				SnackbarHelper.currentInstance().showShort(message);
			}
		});
	}
	
	private void deleteAddress(final Address address) {
		MenyaApi.getInstance().deleteExAddress(address.getId(), new ResponseCallback() {
			@Override
			public void onSuccess(Response response) {
				// On success the row is removed locally instead of reloading. Removing the last
				// row switches to the same empty state that fillData shows.
				adapter.removeDataItem(address);
				adapter.notifyDataSetChanged();
				if(adapter.getCount() < 1) {
					viewBinding.addressList.setVisibility(View.GONE);
					viewBinding.addLayout.setVisibility(View.VISIBLE);
					viewBinding.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showAddressEditor(null);
						}
					});
				}
			}
			
			@Override
			public void onFailure(String message) {
				// On failure the row stays and only the message is shown.
				SnackbarHelper.currentInstance().showShort(message);
			}
		});
	}
}
