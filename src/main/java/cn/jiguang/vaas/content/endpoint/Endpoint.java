/*
 * Gives the server path string that a request for this endpoint targets.
 */
package cn.jiguang.vaas.content.endpoint;

public interface Endpoint {

    String getPath();
}
