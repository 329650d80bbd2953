package cn.jiguang.vaas.content.sdk.prid;

/**
 * Holds the product id ("prid") that content requests send. JGUIConfig.prid sets it; it is ""
 * until then.
 */
public class PridProvider {

    private static volatile String prid = "";

    public static void setPrid(String value) {
        prid = value == null ? "" : value;
    }

    public static String getPrid() {
        return prid;
    }
}
