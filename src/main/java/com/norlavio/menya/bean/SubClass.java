package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * Spec attribute of GoodsDetail (SpecAttr). Nothing reads its members yet.
 */
public class SubClass implements Serializable {
}
