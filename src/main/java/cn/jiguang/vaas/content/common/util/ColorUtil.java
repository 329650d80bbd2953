/*
 * Resolves color resources and linearly blends two ARGB colors channel by channel, for color
 * transitions driven by an animation fraction.
 */
package cn.jiguang.vaas.content.common.util;

import android.content.Context;

public class ColorUtil {

    public static int getColor(Context context, int color) {
        if (context == null) return 0;
        return context.getResources().getColor(color);
    }

    /**
     * 颜色动画渐变处理
     * @param fraction 过渡率，值为 0f 到 1f
     * @param startColor 起始颜色值
     * @param endColor 结束颜色值
     * @return 处理后的颜色值
     */
    public static int blendColors(float fraction, int startColor, int endColor) {
        //拆分颜色 保留透明度a 根据fraction比例计算各通道的增量
        int startA = startColor >> 24 & 0xff;
        int startR = startColor >> 16 & 0xff;
        int startG = startColor >> 8 & 0xff;
        int startB = startColor & 0xff;
        // Each channel is start + (end - start) * fraction, truncated toward zero; + binds before
        // << and <<, before |, so each sum is shifted into its own byte. Example: fraction 0.5
        // from 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F.
        return startA + (int) (((endColor >> 24 & 0xff) - startA) * fraction) << 24
                | startR + (int) (((endColor >> 16 & 0xff) - startR) * fraction) << 16
                | startG + (int) (((endColor >> 8 & 0xff) - startG) * fraction) << 8
                | startB + (int) (fraction * ((endColor & 0xff) - startB));
    }
}
