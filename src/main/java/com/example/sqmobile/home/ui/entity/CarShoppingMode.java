package com.example.sqmobile.home.ui.entity;

import java.util.List;

/**
 * Hot goods of the parts mall. HomeBiz wraps the reply's {@code data} array as
 * {@code {"data": [...]}} and reads it with Gson:
 * {@code {data:[{name, goodsData:{goodsList:[{iconUrl, name, minPrice, oilPrice, partNo}]}}]}}.
 * Each DataBean is one group (its {@code name} is the group title).
 */
public class CarShoppingMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private GoodsDataBean goodsData;

        public String getName() {
            return name;
        }

        public GoodsDataBean getGoodsData() {
            return goodsData;
        }

        public static class GoodsDataBean {

            private List<GoodsListBean> goodsList;

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public static class GoodsListBean {

                private String iconUrl;
                private String name;
                private String minPrice;
                private String oilPrice;
                private String partNo;

                public String getIconUrl() {
                    return iconUrl;
                }

                public String getName() {
                    return name;
                }

                public String getMinPrice() {
                    return minPrice;
                }

                public String getOilPrice() {
                    return oilPrice;
                }

                public String getPartNo() {
                    return partNo;
                }
            }
        }
    }
}
