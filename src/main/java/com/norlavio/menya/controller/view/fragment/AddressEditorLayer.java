package com.norlavio.menya.controller.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.LayerAddressListBinding;
import com.norlavio.menya.bean.Address;
import com.norlavio.menya.bean.TestBinding;
import com.norlavio.menya.controller.view.activity.HomeActivity2;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.BindingChildLayer;

/**
 * Child layer for adding or editing one address. It is opened from AddressListLayer, which
 * restores the list when this layer goes back.
 */
public class AddressEditorLayer extends BindingChildLayer<HomeActivity2, LayerAddressListBinding> {
	public final static String PARAMS_ADDRESS	 = "params_address";
	public final static String PARAMS_DRAK_STYLE = "params_dark_style";
	
	private TestBinding.Region[] regions;
	private Address				 address			= null;
	private boolean				 isDarkStyle		= false;
	private boolean				 isNeedRefresh		= false;
	private boolean					submitLocked		= false;
	
	public AddressEditorLayer() {
		setTitle("编辑地址");
	}
	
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
	protected Command makeRightCommand() {
		return null;
	}
	
	@Override
	protected int getChildLayerContainerRID() {
		return R.id.lay_address_editor_layout_child_container;
	}
	
	@Override
	public String getPageName() {
		return "编辑地址页";
	}
	
	@Override
	public void onInitialize() {
		Bundle arguments = getArguments();
		// AddressListLayer puts an address here only when editing, so null here means a new
		// address.
		address = (Address)arguments.getSerializable(PARAMS_ADDRESS);
		// This is false when the argument is absent.
		isDarkStyle = arguments.getBoolean(PARAMS_DRAK_STYLE);
	}
	
	@Override
	public int getContentViewResourceId() {
		return R.layout.layer_address_editor;
	}
	
	@Override
	public void onInitializeView() {
	}
}
