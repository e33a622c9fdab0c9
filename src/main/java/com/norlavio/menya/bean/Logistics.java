/*
 * Holds one shipment record. Name, title and expressNo are plain strings, while the logistics and
 * goods keys arrive as raw text. On each call, getPositions and getGoodses pass that text to
 * AttrParser with the element keys logistic and good, producing a JSONArray and a list of
 * OrderGoods.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.norlavio.menya.controller.api.AttrParser;

import java.io.Serializable;
import java.util.List;

public class Logistics implements Serializable {
    @JSONField(name = "logisticsName")
    private String name;
    @JSONField(name = "wb_no")
    private String expressNo;
    @JSONField(name = "logistics")
    private String positions;

    /**
     * Field names differ from their keys here: title comes from pakeageName, name from
     * logisticsName and expressNo from wb_no.
     */
    @JSONField(name = "pakeageName")
    private String title;
    @JSONField(name = "goods")
    private String goodses;

    public List<OrderGoods> getGoodses() {
        return AttrParser.getInstance().parseList(this.goodses, "good", OrderGoods.class);
    }

    public void setGoodses(String goodses) {
        this.goodses = goodses;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public JSONArray getPositions() {
        return AttrParser.getInstance().parseArray(this.positions, "logistic");
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    /**
     * Prints positions as raw text and leaves the goods string out of the output.
     */
    @Override
    public String toString() {
        return "Logistics{" +
                "name='" + name + '\'' +
                ", expressNo='" + expressNo + '\'' +
                ", positions='" + positions + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
