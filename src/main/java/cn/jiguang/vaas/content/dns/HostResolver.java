/*
 * Contract for mapping a host name to an address string, possibly null.
 */
package cn.jiguang.vaas.content.dns;

public interface HostResolver {

    String resolve(String host);

    void setCacheEnabled(boolean enabled);
}
