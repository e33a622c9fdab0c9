/*
 * Shows a form for creating or editing an address and submits it to MenyaApi. init reads the
 * optional Address and the dark-style flag from the launching intent, binds the views, pre-fills
 * the fields when editing and wires the clicks. Tapping the city row opens SelectAreaActivity for
 * a result that supplies the province, city and area regions. The submit icon then validates the
 * form and calls saveAddress when address is null, or updateAddress otherwise. A submitLocked flag
 * shared by the click handler and both API callbacks keeps one request in flight at a time.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Address;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.TestBinding.Region;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.api.MenyaApi;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import me.tommy.libBase.view.SmoothCheckBox;

public class AddressEditorActivity extends Activity {

    /**
     * Intent extra keys; PARAMS_DRAK_STYLE is also forwarded to SelectAreaActivity and read back
     * from its result.
     */
    public static final String PARAMS_ADDRESS = "params_address";
    public static final String PARAMS_DRAK_STYLE = "params_dark_style";
    /**
     * Null means a new address is being created; non-null makes submit update the record with this
     * id. The region selector's result can replace it.
     */
    private Address address = null;

    private boolean isDarkStyle = false;
    private TextView tvname;
    private TextView tvid;
    private TextView tvphone;
    private TextView tvcity;
    private TextView tvaddress;
    private TextView tvdefault;

    private TextView etname;
    private TextView etid;
    private TextView etphone;
    private TextView etaddress;

    private TextView citylabel;

    private LinearLayout layoutdefault;
    private LinearLayout layoutmain;

    private LinearLayout layout_common_title;
    private LinearLayout iconback;
    private TextView tv_common_title;
    private ImageView ic_submit;
    private SmoothCheckBox checkBox;

    /**
     * Province, city and area, in that order; submit reads indices 0, 1 and 2. Null means no
     * region has been chosen yet, which checkForm rejects.
     */
    private Region[] regions;

    private boolean isNeedRefresh = false;
    /**
     * Set when submit is tapped and cleared only on a validation failure or a server failure.
     * After success it stays set because the activity finishes, so a double tap cannot send two
     * requests.
     */
    private boolean submitLocked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_address_editor);
        init();
    }

    public void init() {

        this.address = (Address) getIntent().getSerializableExtra(PARAMS_ADDRESS);
        // A missing extra defaults to true, so the form is dark unless the caller passes false.
        this.isDarkStyle = getIntent().getBooleanExtra(PARAMS_DRAK_STYLE, true);

        layout_common_title = (LinearLayout) findViewById(R.id.layout_common_title);
        layout_common_title.setBackgroundResource(R.color.wodebeij);
        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("编辑地址");
        iconback = (LinearLayout) findViewById(R.id.common_back_btn);
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvname = (TextView) findViewById(R.id.lay_address_editor_tv_name);
        etname = (TextView) findViewById(R.id.lay_address_editor_et_name);
        tvid = (TextView) findViewById(R.id.lay_address_editor_tv_id);
        etid = (TextView) findViewById(R.id.lay_address_editor_et_id);
        tvphone = (TextView) findViewById(R.id.lay_address_editor_tv_phone);
        etphone = (TextView) findViewById(R.id.lay_address_editor_et_phone);
        citylabel = (TextView) findViewById(R.id.lay_address_editor_tv_city_label);
        tvcity = (TextView) findViewById(R.id.lay_address_editor_tv_city);
        tvaddress = (TextView) findViewById(R.id.lay_address_editor_tv_address);
        etaddress = (TextView) findViewById(R.id.lay_address_editor_et_address);
        checkBox = (SmoothCheckBox) findViewById(R.id.lay_address_editor_checkbox);
        tvdefault = (TextView) findViewById(R.id.lay_address_editor_tv_default);
        layoutdefault = (LinearLayout) findViewById(R.id.lay_address_editor_layout_default);
        layoutmain = (LinearLayout) findViewById(R.id.lay_address_editor_layout_main);

        ic_submit = (ImageView) findViewById(R.id.ic_submit);
        ic_submit.setVisibility(View.VISIBLE);
        ic_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a request or a validation is under way; addAddress or
                // updateAddress releases the lock.
                if (!submitLocked) {
                    submitLocked = true;
                    if (address == null)
                        addAddress();
                    else
                        updateAddress();
                }
            }
        });

        // Turns every label and field white on the dark background; otherwise the layout's own
        // colors stay.
        if (isDarkStyle) {
            int color = getResources().getColor(R.color.white);
            tvname.setTextColor(color);
            etname.setTextColor(color);
            tvid.setTextColor(color);
            etid.setTextColor(color);
            etphone.setTextColor(color);
            tvphone.setTextColor(color);
            citylabel.setTextColor(color);
            tvcity.setTextColor(color);
            etaddress.setTextColor(color);
            tvaddress.setTextColor(color);
            tvdefault.setTextColor(color);
        }

        if (address != null) {
            //需要修改原先数据
            etname.setText(address.getPersonName());
            etid.setText(address.getCardId());
            etaddress.setText(address.getAddress());
            etphone.setText(address.getPhone());
            checkBox.setChecked(address.isDefault());
            // Rebuilds the three regions from the stored ids and names, so the city row shows them
            // and checkForm accepts the form without reopening the selector.
            Region[] regions = {new Region(address.getProvinceId(), address.getProvince()),
                    new Region(address.getCityId(), address.getCity()),
                    new Region(address.getAreaId(), address.getArea())};
            updateRegion(regions);
        }

        tvcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionSelectorLayer();
            }
        });

        layoutdefault.setClickable(true);
        layoutdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });
    }

    /**
     * Null clears both the stored regions and the city text. Otherwise the names are joined with
     * no separator: for example, regions named P, C and A show as PCA.
     */
    private void updateRegion(Region regions[]) {
        if (regions == null) {
            this.regions = null;
            tvcity.setText(null);
        } else {
            this.regions = regions;
            String regionNames = "";
            for (Region reg : this.regions) {
                regionNames = regionNames.concat(reg.getName());
            }
            tvcity.setText(regionNames);
        }
    }

    private void addAddress() {
        // Region ids are read by position 0, 1 and 2 only after checkForm has confirmed that
        // regions is set.
        if (checkForm()) {

            MenyaApi.getInstance().saveAddress(etname.getText().toString(), regions[0].getId(), regions[1].getId(), regions[2].getId(),
                    etaddress.getText().toString(), etphone.getText().toString(), checkBox.isChecked(), etid.getText().toString(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Response response) {
                            // On success the server's message is shown in a toast and the screen
                            // closes, leaving submitLocked set.
                            isNeedRefresh = true;
                            Toast.makeText(AddressEditorActivity.this, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(AddressEditorActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
                            // Releasing the lock lets the user correct the form and tap submit
                            // again.
                            submitLocked = false;
                        }
                    });

        } else {
            submitLocked = false;
        }
    }

    /**
     * Checks name, phone, region and street address in that order, shaking only the first failing
     * view and returning false; the ID card field is not checked. Returns true when all four are
     * filled.
     */
    private boolean checkForm() {
        if (etname.length() < 1) {
            alert(etname);
        } else if (etphone.length() < 1) {
            alert(etphone);
        } else if (regions == null) {
            alert(tvcity);
        } else if (etaddress.length() < 1) {
            alert(etaddress);
        } else
            return true;
        return false;
    }

    private void alert(View view) {
        // A 300 ms shake animation marks the field that needs input.
        YoYo.with(Techniques.Shake).duration(300).playOn(view);
    }

    /**
     * Follows the same flow as addAddress but sends the existing address id, so the server updates
     * that record.
     */
    private void updateAddress() {
        if (checkForm()) {

            MenyaApi.getInstance().updateAddress(address.getId(), etname.getText().toString(), regions[0].getId(), regions[1].getId(), regions[2].getId(),
                    etaddress.getText().toString(), etphone.getText().toString(), checkBox.isChecked(), etid.getText().toString(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Response response) {
                            isNeedRefresh = true;
                            Toast.makeText(AddressEditorActivity.this, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(AddressEditorActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
                            submitLocked = false;
                        }

                    });
        } else {
            submitLocked = false;
        }
    }

    /**
     * Request code 1 is matched in onActivityResult; the current address and the dark-style flag
     * go along so that the selector can return them.
     */
    private void showRegionSelectorLayer() {
        Intent intent = new Intent(this, SelectAreaActivity.class);
        intent.putExtra(PARAMS_DRAK_STYLE, isDarkStyle);
        intent.putExtra("address", address);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results leave the form untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The selector's returned address replaces the current one and so decides whether the
            // next submit adds or updates; the style flag again defaults to true.
            this.address = (Address) data.getSerializableExtra("address");
            this.isDarkStyle = data.getBooleanExtra(PARAMS_DRAK_STYLE, true);
            // The regions arrive under the dizhi key and are stored directly here, not through
            // updateRegion.
            this.regions = (Region[]) data.getSerializableExtra("dizhi");


            // Reinstalls a submit listener with the same lock and the same add-or-update choice as
            // the one set in init.
            ic_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!submitLocked) {
                        submitLocked = true;
                        if (address == null)
                            addAddress();
                        else
                            updateAddress();
                    }
                }
            });

            // Joins the region names with no separator, as updateRegion does, then shows them in
            // white whatever isDarkStyle is.
            String regionNames = "";
            for (Region reg : this.regions) {
                regionNames = regionNames.concat(reg.getName());
            }
            tvcity.setText(regionNames);
            tvcity.setTextColor(getResources().getColor(R.color.white));

        }
    }
}
