package cn.jiguang.vaas.content.media;

/**
 * Wraps one String, fixed in the constructor and returned by getValue.
 */
public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
