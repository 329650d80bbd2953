/*
 * Creates the URL store, the endpoint catalog and the VideoApi the content code uses.
 */
package cn.jiguang.vaas.content.endpoint;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.network.UrlConfig;

public interface ServiceFactory {

    UrlConfig createCache();

    Endpoints createEndpoints();

    VideoApi createApi();

}
