package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * Order summary for payment. Nothing reads its members yet.
 */
public class PaymentInfo implements Serializable {
}
