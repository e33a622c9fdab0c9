/*
 * Holds one shipping address as fastjson maps it to and from the server. Annotated fields take the
 * server's key names; the rest are matched by their own field names. Each region level is kept
 * twice, once as a display name and once as an id.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 收货地址. The keys are the ones saveAddress and updateAddress send.
 */
public class Address implements Serializable {
    private String id;
    @JSONField(name = "link_name")
    private String personName;
    @JSONField(name = "mobile")
    private String phone;
    /**
     * Display name of the province, while provinceId holds its id; city/cityId and area/areaId
     * follow the same name and id split.
     */
    private String province;
    @JSONField(name = "province_id")
    private String provinceId;
    private String city;
    @JSONField(name = "city_id")
    private String cityId;
    private String area;
    @JSONField(name = "area_id")
    private String areaId;
    private String address;
    /**
     * 身份证号, which customs orders need; "" when none is stored.
     */
    private String cardId;
    /**
     * The explicit is_default key keeps the JSON name fixed, so the isDefault()/setIsDefault
     * accessor names do not decide which key is read or written.
     */
    @JSONField(name = "is_default")
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Named setIsDefault to pair with the is_default key; a missing key leaves the field false.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
