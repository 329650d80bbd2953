/*
 * Passes debug and info messages unchanged to LogPrinter.print, so both levels produce identical
 * output.
 */
package cn.jiguang.vaas.content.common.util;

import cn.jiguang.vaas.content.support.LogPrinter;

public class Logger {

    public static boolean enabled = false;

    public static void logDebug(final String tag, final String msg) {
        LogPrinter.print(tag, msg);
    }

    public static void logInfo(final String tag, final String msg) {
        LogPrinter.print(tag, msg);
    }
}
