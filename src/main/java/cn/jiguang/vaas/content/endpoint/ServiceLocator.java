/*
 * Process-wide ServiceFactory that forwards each create call to the factory chosen in its
 * constructor, which is always DefaultServiceFactory.
 */
package cn.jiguang.vaas.content.endpoint;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.network.UrlConfig;

public class ServiceLocator implements ServiceFactory {

    private static volatile ServiceLocator instance;
    private ServiceFactory factory = null;

    private ServiceLocator() {
        if (factory == null) {
            factory = new DefaultServiceFactory();
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one is created.
     */
    public static ServiceLocator getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new ServiceLocator();
                }
            }
        }
        return instance;
    }

    @Override
    public UrlConfig createCache() {
        return factory.createCache();
    }

    @Override
    public Endpoints createEndpoints() {
        return factory.createEndpoints();
    }

    @Override
    public VideoApi createApi() {
        return factory.createApi();
    }
}
