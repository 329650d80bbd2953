package com.example.sqmobile.home.ui.entity;

import java.util.List;

/**
 * The weather_mini reply: {@code {data:{wendu, forecast:[{type, ...}]}}}. wendu is the current
 * temperature, forecast.get(0).type today's weather word.
 */
public class WenduDayMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String wendu;
        private List<ForecastBean> forecast;

        public String getWendu() {
            return wendu;
        }

        public List<ForecastBean> getForecast() {
            return forecast;
        }

        public static class ForecastBean {

            private String type;

            public String getType() {
                return type;
            }
        }
    }
}
