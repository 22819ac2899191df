/*
 * Callback contract the host game implements: each of the four operations reports a success or
 * failure constant with a message, login adding the user and payment adding an order id.
 */
package com.jalralio.sdk.common;

import com.jalralio.sdk.model.UserEntity;

public interface Play800CallBackListener {
	enum Play800CallBackEnum {
		WX_INITIALIZE_SUCCESS,WX_INITIALIZE_FAILURE,
		WX_LOGIN_SUCCESS,WX_LOGIN_FAILURE,
		WX_PAY_SUCCESS,WX_PAY_FAILURE,
		WX_LOGOUT_SUCCESS,WX_LOGOUT_FAILURE
	}
	void InitListener(Play800CallBackEnum callbackEnum, String message);
	void LoginListener(Play800CallBackEnum callbackEnum, String message, UserEntity usermodel);
	void PayListener(Play800CallBackEnum callbackEnum, String message, String orderId);
	void LogoutListener(Play800CallBackEnum callbackEnum, String message);
}
