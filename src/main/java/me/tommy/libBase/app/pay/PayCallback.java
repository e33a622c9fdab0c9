/*
 * Three exclusive outcomes of a payment, reported through one object.
 */
package me.tommy.libBase.app.pay;

/**
 * 支付结果回调: 支付成功, 失败(附原因) 或用户取消
 */
public interface PayCallback {
	void onSuccess(Object result);

	void onFailure(String message);

	void onCancel();
}
