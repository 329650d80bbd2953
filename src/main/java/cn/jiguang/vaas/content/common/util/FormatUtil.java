/*
 * Formats seconds as an mm:ss clock, and counts as plain numbers or as ten-thousands with one
 * decimal and a w suffix.
 */
package cn.jiguang.vaas.content.common.util;

public class FormatUtil {

    public static String formatSeconds(int seconds) {
        StringBuilder builder = new StringBuilder();
        // Minutes are not wrapped into hours: 125 gives 02:05 and 3725 gives 62:05.
        int m = seconds / 60;
        int s = seconds % 60;

        if (m < 10) {
            builder.append("0");
        }
        builder.append(m).append(":");
        if (s < 10) {
            builder.append("0");
        }
        builder.append(s);
        return builder.toString();
    }

    public static String formatCount(int count) {
        StringBuilder builder = new StringBuilder();

        if(count < 10000) {
            builder
                    .append(count);
        }else {
            // The decimal digit is truncated, not rounded, and left out when zero: 12345 gives
            // 1.2w, 19999 gives 1.9w, 20500 gives 2w.
            int tenThousands = count / 10000;
            int thousands = count / 1000;
            int decimal = thousands % 10;

            builder
                    .append(tenThousands);

            if(decimal != 0) {

                builder
                        .append(".")
                        .append(decimal);
            }

            builder
                    .append("w");
        }

        return builder.toString();
    }

}
