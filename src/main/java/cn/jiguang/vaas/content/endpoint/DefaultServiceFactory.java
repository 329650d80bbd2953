/*
 * Default wiring for ServiceFactory: each createCache and createEndpoints call builds a fresh
 * object, while createApi returns whatever ContentApiImpl.getInstance() yields.
 */
package cn.jiguang.vaas.content.endpoint;

import cn.jiguang.vaas.content.api.ContentApiImpl;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.network.DefaultUrlConfig;
import cn.jiguang.vaas.content.network.UrlConfig;

public class DefaultServiceFactory implements ServiceFactory {
    @Override
    public UrlConfig createCache() {
        return new DefaultUrlConfig();
    }

    @Override
    public Endpoints createEndpoints() {
        return new DefaultEndpoints();
    }

    @Override
    public VideoApi createApi() {
        return ContentApiImpl.getInstance();
    }
}
