/*
 * Requests payment data for an order id and pay type through HomeBiz and hands it to PaymentView.
 * getOrderInfo receives a structured PayInfo, which goes to the view's getOrderInfo. zhifubaoorder
 * receives a plain string, which goes to getzfOrderInfo. Both send their failures to loadFail.
 */
package com.example.sqmobile.home.ui.presenter;

import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.entity.PayInfo;
import com.example.sqmobile.home.ui.view.PaymentView;
import com.jereibaselibrary.netowrk.listen.RequestCall;

public class PaymentPresenter {
    private PaymentView paymentView;

    public PaymentPresenter(PaymentView paymentView) {
        this.paymentView = paymentView;
    }
    //微信下单
    public void getOrderInfo(String orderId, String payType) {
        HomeBiz.instance().doUnifiedorder(orderId, payType, new RequestCall<PayInfo>() {
            @Override
            public void success(PayInfo data) {
                paymentView.getOrderInfo(data);
            }

            @Override
            public void failed(String message, int code) {
                paymentView.loadFail(message);
            }
        });
    }
    /**
     * Unlike getOrderInfo, the reply here stays a raw string, so any parsing is left to the view.
     */
    public void zhifubaoorder(String orderId, String payType) {
        HomeBiz.instance().zhifubaoorder(orderId, payType, new RequestCall<String>() {
            @Override
            public void success(String data) {
                paymentView.getzfOrderInfo(data);
            }

            @Override
            public void failed(String message, int code) {
                paymentView.loadFail(message);
            }
        });
    }
}
