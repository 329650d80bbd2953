/*
 * Callbacks a payment screen implements to receive order data or a load-failure message.
 */
package com.example.sqmobile.home.ui.view;

import com.example.sqmobile.home.ui.entity.PayInfo;
import com.jrfunclibrary.base.view.BaseView;

public interface PaymentView extends BaseView {
    void getzfOrderInfo(String needPayOrder);

    void getOrderInfo(PayInfo info);

    void loadFail(String message);
}
