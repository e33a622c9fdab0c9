/*
 * Builds the form for one address, filled from the Address passed in the arguments or left empty
 * for a new one. onInitialize reads the arguments first. onInitializeView then binds the fields,
 * applies the dark or light colouring and wires the region picker, the default row and the submit
 * icon. A picked region comes back through onActivityResult into updateRegion, which keeps the
 * regions array that checkForm and submit read. submit checks the form, locks itself while the
 * request is pending and calls the API; success goes back, and failure shows the message and
 * unlocks.
 */
package com.norlavio.menya.controller.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norlavio.menya.R;
import com.norlavio.menya.bean.Address;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.TestBinding;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.SelectAreaActivity;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.view.SmoothCheckBox;

/**
 * Child layer for adding or editing one address. It is opened from AddressListLayer, which
 * restores the list when this layer goes back. Its form is the one of AddressEditorActivity: the
 * same layout, the region picked in SelectAreaActivity, the first empty field shaken on submit.
 */
public class AddressEditorLayer extends ChildLayer<BaseContainerActivity> {
	public final static String PARAMS_ADDRESS	 = "params_address";
	public final static String PARAMS_DRAK_STYLE = "params_dark_style";
	
	/**
	 * Province, city and area, read at indexes 0, 1 and 2. It stays null until a region is loaded
	 * from the address or picked, and checkForm treats null as an empty region field.
	 */
	private TestBinding.Region[] regions;
	/**
	 * Null means a new address, so submit calls saveAddress; otherwise submit calls updateAddress
	 * with this address's id.
	 */
	private Address				 address			= null;
	private boolean				 isDarkStyle		= false;
	private boolean				 isNeedRefresh		= false;
	/**
	 * Set while a request is pending, so further taps on submit send nothing. Only onFailure
	 * clears it, because on success the layer goes back.
	 */
	private boolean					submitLocked		= false;
	private TextView etName;
	private TextView etId;
	private TextView etPhone;
	private TextView etAddress;
	private TextView tvCity;
	private SmoothCheckBox checkBox;
	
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
		// PARAMS_ADDRESS is optional; when the caller leaves it out, address stays null and the
		// form opens empty.
		address = (Address)arguments.getSerializable(PARAMS_ADDRESS);
		isDarkStyle = arguments.getBoolean(PARAMS_DRAK_STYLE);
	}
	
	@Override
	public int getContentViewResourceId() {
		return R.layout.layer_address_editor;
	}
	
	@Override
	public void onInitializeView() {
		View view = getView();
		((TextView)view.findViewById(R.id.tv_common_title)).setText(getTitle());
		view.findViewById(R.id.common_back_btn).setOnClickListener(getLeftCommand().getClickListener());
		etName = (TextView)view.findViewById(R.id.lay_address_editor_et_name);
		etId = (TextView)view.findViewById(R.id.lay_address_editor_et_id);
		etPhone = (TextView)view.findViewById(R.id.lay_address_editor_et_phone);
		etAddress = (TextView)view.findViewById(R.id.lay_address_editor_et_address);
		tvCity = (TextView)view.findViewById(R.id.lay_address_editor_tv_city);
		checkBox = (SmoothCheckBox)view.findViewById(R.id.lay_address_editor_checkbox);
		// The layout is dark, as AddressEditorActivity shows it; the light style has dark text on white.
		if(isDarkStyle) {
			int[] ids = {R.id.lay_address_editor_tv_name, R.id.lay_address_editor_tv_id, R.id.lay_address_editor_tv_phone,
					R.id.lay_address_editor_tv_city_label, R.id.lay_address_editor_tv_address, R.id.lay_address_editor_tv_default};
			for(int id : ids) {
				((TextView)view.findViewById(id)).setTextColor(getResources().getColor(R.color.white));
			}
			// The input fields and the region text get the same white text as the labels.
			for(TextView field : new TextView[]{etName, etId, etPhone, etAddress, tvCity}) {
				field.setTextColor(getResources().getColor(R.color.white));
			}
		}
		else {
			view.findViewById(R.id.lay_address_editor_layout_main).setBackgroundResource(R.color.white);
		}
		if(address != null) {
			etName.setText(address.getPersonName());
			etId.setText(address.getCardId());
			etAddress.setText(address.getAddress());
			etPhone.setText(address.getPhone());
			checkBox.setChecked(address.isDefault());
			// Rebuilds the three Region entries from the saved ids and names, so an unchanged
			// region can be submitted without opening the picker.
			updateRegion(new TestBinding.Region[]{new TestBinding.Region(address.getProvinceId(), address.getProvince()),
					new TestBinding.Region(address.getCityId(), address.getCity()),
					new TestBinding.Region(address.getAreaId(), address.getArea())});
		}
		tvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
				// The picker gets the same style flag and the current address under the key
				// "address". Request code 1 is the only one onActivityResult accepts.
				intent.putExtra(PARAMS_DRAK_STYLE, isDarkStyle);
				intent.putExtra("address", address);
				startActivityForResult(intent, 1);
			}
		});
		// The whole default row toggles the checkbox, not only the box itself.
		view.findViewById(R.id.lay_address_editor_layout_default).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBox.toggle();
			}
		});
		View submit = view.findViewById(R.id.ic_submit);
		// The submit icon is made visible and wired here, and it is the only way this layer sends
		// the form.
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or any other request code leaves the current region unchanged; the
		// picked array arrives under the "dizhi" extra.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
			updateRegion((TestBinding.Region[])data.getSerializableExtra("dizhi"));
		}
	}

	private void updateRegion(TestBinding.Region[] regions) {
		this.regions = regions;
		// Reads indexes 0 to 2, so the array needs at least three entries. The shown text is the
		// three names joined with no separator.
		tvCity.setText(regions[0].getName() + regions[1].getName() + regions[2].getName());
	}

	/**
	 * Sends the form once: saveAddress for a new address, updateAddress for the one being edited;
	 * on success the layer goes back to the list.
	 */
	private void submit() {
		// The lock is checked first, so a tap during a pending request neither shakes a field nor
		// sends again.
		if(submitLocked || !checkForm()) {
			return;
		}
		submitLocked = true;
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Response response) {
				Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
				// Going back runs the regain callback set by AddressListLayer, which removes this
				// layer and reloads the list.
				getBackEvent().invoke();
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				submitLocked = false;
			}
		};
		// Field texts are read at the time of the call, and the ID card text is sent even when it
		// is empty.
		if(address == null) {
			MenyaApi.getInstance().saveAddress(etName.getText().toString(), regions[0].getId(), regions[1].getId(), regions[2].getId(),
					etAddress.getText().toString(), etPhone.getText().toString(), checkBox.isChecked(), etId.getText().toString(), callback);
		}
		else {
			MenyaApi.getInstance().updateAddress(address.getId(), etName.getText().toString(), regions[0].getId(), regions[1].getId(), regions[2].getId(),
					etAddress.getText().toString(), etPhone.getText().toString(), checkBox.isChecked(), etId.getText().toString(), callback);
		}
	}

	/**
	 * Shakes the first empty one of name, phone, region and street; the ID card may stay empty.
	 */
	private boolean checkForm() {
		// Picks the first empty field in the order name, phone, region, street. For example, with
		// the name filled, the phone empty and no region, only the phone field is shaken.
		TextView empty = etName.length() < 1 ? etName : etPhone.length() < 1 ? etPhone
				: regions == null ? tvCity : etAddress.length() < 1 ? etAddress : null;
		if(empty != null) {
			YoYo.with(Techniques.Shake).duration(300).playOn(empty);
		}
		return empty == null;
	}
}
