/*
 * Holds one goods detail record bound from JSON, in which four keys, Attrs, Speces, SpecAttrs and
 * Pices, arrive as raw strings. Their setters store the string untouched. The matching getters
 * hand it to the AttrParser singleton with an element key (Attr, Spec, SpecAttr or Pic) to produce
 * a JSONArray or a typed list of SubClassDetail or SubClass items. Nothing is kept from a parse,
 * so every getter call goes back to AttrParser with the raw string, and callers that loop should
 * hold the returned value. toString shows the raw strings, not the parsed forms.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.norlavio.menya.controller.api.AttrParser;

import java.io.Serializable;
import java.util.List;

public class GoodsDetail implements Serializable {

    @JSONField(name = "goods_commonid")
    private String commonId;
    @JSONField(name = "goods_desc")
    private String description;
    @JSONField(name = "goods_discount_desc")
    private String discountDescription;
    @JSONField(name = "goods_name")
    private String name;
    @JSONField(name = "goods_marketprice")
    private float oldPrice;
    @JSONField(name = "goods_saleprice")
    private float newPrice;
    /**
     * Holds the origin_icon value despite its field name.
     */
    @JSONField(name = "origin_icon")
    private String flag;
    @JSONField(name = "promise_imgUrl")
    private String promiseImageURL;
    @JSONField(name = "promise_link")
    private String promiseLinkURL;
    @JSONField(name = "promise_name")
    private String promiseName;
    /**
     * promptName and prompt come from prompt_name and prompt_value, a name and value pair kept as
     * two separate strings.
     */
    @JSONField(name = "prompt_name")
    private String promptName;
    @JSONField(name = "prompt_value")
    private String prompt;
    @JSONField(name = "video_url")
    private String videoURL;
    @JSONField(name = "video_imgUrl1")
    private String videoImage1;
    @JSONField(name = "video_imgUrl2")
    private String videoImage2;
    /**
     * Raw Attrs text. Read it through getAttrs, which returns a parsed JSONArray rather than a
     * String.
     */
    @JSONField(name = "Attrs")
    private String attrs;
    /**
     * Speces feeds SubClassDetail items and SpecAttrs below feeds SubClass items. The field names
     * do not follow the key names, so keep each pair matched when editing.
     */
    @JSONField(name = "Speces")
    private String subClassDetails;
    @JSONField(name = "SpecAttrs")
    private String subClasses;
    @JSONField(name = "Pices")
    private String images;

    /**
     * These accessors sit above their field, which is an int bound from video_id and is 0 when the
     * key is absent.
     */
    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    @JSONField(name = "video_id")
    private int  videoid;
    /**
     * From is_buynow; it is read through isBuyNow() and written through setIsBuyNow.
     */
    @JSONField(name = "is_buynow")
    private boolean isBuyNow;
    /**
     * The goods_details string, stored and returned unchanged.
     */
    @JSONField(name = "goods_details")
    private String detailsH5;

    public String getDetailsH5() {
        return detailsH5;
    }

    public void setDetailsH5(String detailsH5) {
        this.detailsH5 = detailsH5;
    }

    public boolean isBuyNow() {
        return isBuyNow;
    }

    public void setIsBuyNow(boolean isBuyNow) {
        this.isBuyNow = isBuyNow;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public void setDiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPromiseImageURL() {
        return promiseImageURL;
    }

    public void setPromiseImageURL(String promiseImageURL) {
        this.promiseImageURL = promiseImageURL;
    }

    public String getPromiseLinkURL() {
        return promiseLinkURL;
    }

    public void setPromiseLinkURL(String promiseLinkURL) {
        this.promiseLinkURL = promiseLinkURL;
    }

    public String getPromiseName() {
        return promiseName;
    }

    public void setPromiseName(String promiseName) {
        this.promiseName = promiseName;
    }

    public String getPromptName() {
        return promptName;
    }

    public void setPromptName(String promptName) {
        this.promptName = promptName;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    /**
     * Returns whatever AttrParser.parseArray yields for the stored text with element key Attr; the
     * stored string itself is not changed.
     */
    public JSONArray getAttrs() {
        return AttrParser.getInstance().parseArray(this.attrs, "Attr");
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    /**
     * Parses the Speces text with element key Spec into SubClassDetail objects. Edits to the
     * returned list do not reach the stored string, so changes must go through setSubClassDetails.
     */
    public List<SubClassDetail> getSubClassDetails() {
        return AttrParser.getInstance().parseList(this.subClassDetails, "Spec", SubClassDetail.class);
    }

    public void setSubClassDetails(String subClassDetails) {
        this.subClassDetails = subClassDetails;
    }

    /**
     * Same pattern as getSubClassDetails, using the SpecAttrs text, element key SpecAttr and
     * SubClass items.
     */
    public List<SubClass> getSubClasses() {
        return AttrParser.getInstance().parseList(this.subClasses, "SpecAttr", SubClass.class);
    }

    public void setSubClasses(String subClasses) {
        this.subClasses = subClasses;
    }

    /**
     * Image list from Pices, parsed with element key Pic into a JSONArray.
     */
    public JSONArray getImages() {
        return AttrParser.getInstance().parseArray(this.images, "Pic");
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideoImage1() {
        return videoImage1;
    }

    public void setVideoImage1(String videoImage1) {
        this.videoImage1 = videoImage1;
    }

    public String getVideoImage2() {
        return videoImage2;
    }

    public void setVideoImage2(String videoImage2) {
        this.videoImage2 = videoImage2;
    }

    /**
     * Prints attrs, subClassDetails, subClasses and images as their raw strings; videoid is not
     * included in the output.
     */
    @Override
    public String toString() {
        return "GoodsDetail{" +
                "commonId='" + commonId + '\'' +
                ", description='" + description + '\'' +
                ", discountDescription='" + discountDescription + '\'' +
                ", name='" + name + '\'' +
                ", oldPrice=" + oldPrice +
                ", newPrice=" + newPrice +
                ", flag='" + flag + '\'' +
                ", promiseImageURL='" + promiseImageURL + '\'' +
                ", promiseLinkURL='" + promiseLinkURL + '\'' +
                ", promiseName='" + promiseName + '\'' +
                ", promptName='" + promptName + '\'' +
                ", prompt='" + prompt + '\'' +
                ", videoURL='" + videoURL + '\'' +
                ", videoImage1='" + videoImage1 + '\'' +
                ", videoImage2='" + videoImage2 + '\'' +
                ", attrs='" + attrs + '\'' +
                ", subClassDetails='" + subClassDetails + '\'' +
                ", subClasses='" + subClasses + '\'' +
                ", images='" + images + '\'' +
                ", isBuyNow=" + isBuyNow +
                ", detailsH5='" + detailsH5 + '\'' +
                '}';
    }
}
