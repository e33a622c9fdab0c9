/*
 * Carries one cart entry between JSON and Java. The fastjson @JSONField annotations bind each
 * server key, such as goods_price or customs, to a field whose Java name often differs. Changing
 * an annotation's name string changes which JSON key feeds the field. Apart from toString, the
 * class has only getters and setters with no checks, so prices, stock and quantity hold whatever
 * the JSON carried.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 购物车
 */

public class CartItem implements Serializable {
    @JSONField(name = "custNo")
    private String custNo;
    /**
     * Holds the goods_image value; the field and its accessors keep this spelling, so callers must
     * use getIamgeURL and setIamgeURL.
     */
    @JSONField(name = "goods_image")
    private String iamgeURL;
    /**
     * Mapped from goods_marketprice; newPrice below comes from goods_price, not the
     * goods_saleprice key that Goods and GoodsDetail read.
     */
    @JSONField(name = "goods_marketprice")
    private float oldPrice;
    @JSONField(name = "goods_name")
    private String goodsName;
    @JSONField(name = "goods_price")
    private float newPrice;
    @JSONField(name = "goods_storage")
    private int storage;
    @JSONField(name = "goods_weight")
    private int weight;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "goods_commonid")
    private String goodsCommonId;
    /**
     * Quantity from the num key, 0 when the key is absent; setNum stores any value, including zero
     * or a negative number, unchecked.
     */
    @JSONField(name = "num")
    private int num;
    @JSONField(name = "skuId")
    private String skuId;
    /**
     * Bound to the JSON key customs; it is read through needId() rather than an is- or
     * get-prefixed accessor.
     */
    @JSONField(name = "customs")
    private boolean needId;

    /**
     * Holds spec_name, not goods_name, which is stored in goodsName.
     */
    @JSONField(name = "spec_name")
    private String name;

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getIamgeURL() {
        return iamgeURL;
    }

    public void setIamgeURL(String iamgeURL) {
        this.iamgeURL = iamgeURL;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public String getGoodsCommonId() {
        return goodsCommonId;
    }

    public void setGoodsCommonId(String goodsCommonId) {
        this.goodsCommonId = goodsCommonId;
    }

    public boolean needId() {
        return needId;
    }

    public void setNeedId(boolean needId) {
        this.needId = needId;
    }

    /**
     * Lists every field. The int storage and the boolean needId are wrapped in quotes like the
     * strings, so the output is for reading rather than for parsing back.
     */
    @Override
    public String toString() {
        return "CartItem{" +
                "custNo='" + custNo + '\'' +
                ", iamgeURL='" + iamgeURL + '\'' +
                ", oldPrice=" + oldPrice +
                ", goodsName='" + goodsName + '\'' +
                ", newPrice=" + newPrice +
                ", weight=" + weight +
                ", id='" + id + '\'' +
                ", num=" + num +
                ", skuId='" + skuId + '\'' +
                ", name='" + name + '\'' +
                ", storage='" + storage + '\'' +
                ", needId='" + needId + '\'' +
                ", goodsCommonId='" + goodsCommonId + '\'' +
                '}';
    }
}
