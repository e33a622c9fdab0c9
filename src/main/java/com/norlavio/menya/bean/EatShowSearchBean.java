package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * Hot search key of the eat-show videos. Nothing reads its members yet.
 */
public class EatShowSearchBean implements Serializable {
}
