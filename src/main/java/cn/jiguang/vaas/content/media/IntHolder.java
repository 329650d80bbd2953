/*
 * Holds an int read through getValue; it starts at 0.
 */
package cn.jiguang.vaas.content.media;

/**
 * Int holder.
 */
public class IntHolder {
    private int value;

    public int getValue() {
        return value;
    }
}
