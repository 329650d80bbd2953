/*
 * Holds the values for one gift: stock, needed points, market price, limit and lottery settings,
 * sale and popularity counts, a rank and an icon URL. Every member is a private field with a plain
 * getter and setter; no method checks a range or relates one field to another. Rules such as stock
 * against limits are therefore left to callers.
 */
package com.example.sqmobile.home.ui.entity;

public class IntegralMode {

    private int stSaleCnt;
    private int stPop;
    private String iconUrl;
    private int pointGiftId;
    private String giftNo;
    private String giftName;
    /**
     * isLimit and isLottery are ints rather than booleans, and the class defines no meaning for
     * their values; any int is accepted and both default to 0.
     */
    private int isLimit;
    private int isLottery;
    private int lotteryPoints;
    private int limitLotteryQty;
    private int stockQty; // 库存
    private int needPoints; //所需积分
    /**
     * price is the only double, so decimal amounts carry binary rounding; the other numeric fields
     * are ints that default to 0.
     */
    private double price; // 市面上的价格
    private int limitQty;

    public int getStSaleCnt() {
        return stSaleCnt;
    }

    public void setStSaleCnt(int stSaleCnt) {
        this.stSaleCnt = stSaleCnt;
    }

    public int getStPop() {
        return stPop;
    }

    public void setStPop(int stPop) {
        this.stPop = stPop;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getStRank() {
        return stRank;
    }

    public void setStRank(int stRank) {
        this.stRank = stRank;
    }

    /**
     * Declared after its accessors, which Java allows; like the other int fields it reads 0 until
     * setStRank is called.
     */
    private int stRank;  //等级

    public int getLimitLotteryQty() {
        return limitLotteryQty;
    }

    public void setLimitLotteryQty(int limitLotteryQty) {
        this.limitLotteryQty = limitLotteryQty;
    }

    /**
     * Returns needPoints as stored; nothing here compares it with lotteryPoints, stockQty or a
     * member's point balance.
     */
    public int getNeedPoints() {
        return needPoints;
    }

    public void setNeedPoints(int needPoints) {
        this.needPoints = needPoints;
    }

    public int getPointGiftId() {
        return pointGiftId;
    }

    public void setPointGiftId(int pointGiftId) {
        this.pointGiftId = pointGiftId;
    }

    public int getLimitQty() {
        return limitQty;
    }

    public void setLimitQty(int limitQty) {
        this.limitQty = limitQty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStockQty() {
        return stockQty;
    }

    public void setStockQty(int stockQty) {
        this.stockQty = stockQty;
    }

    public String getGiftNo() {
        return giftNo;
    }

    public void setGiftNo(String giftNo) {
        this.giftNo = giftNo;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public int getIsLottery() {
        return isLottery;
    }

    public void setIsLottery(int isLottery) {
        this.isLottery = isLottery;
    }

    public int getLotteryPoints() {
        return lotteryPoints;
    }

    public void setLotteryPoints(int lotteryPoints) {
        this.lotteryPoints = lotteryPoints;
    }
}
