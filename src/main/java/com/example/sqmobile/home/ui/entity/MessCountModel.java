/*
 * Carries two int counters, platformCount and orderCount, each defaulting to 0 and changed only
 * through its setter, with no check against negative values.
 */
package com.example.sqmobile.home.ui.entity;

public class MessCountModel {

    /**
     * platformCount : platformCount-int / 运营平台消息
     * orderCount : orderCount-int / 服务订单消息
     */

    private int platformCount;
    private int orderCount;

    public int getPlatformCount() {
        return platformCount;
    }

    public void setPlatformCount(int platformCount) {
        this.platformCount = platformCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }


}
