/*
 * Wraps one Provider, passed to the constructor and returned unchanged by getProvider.
 */
package cn.jiguang.vaas.content.provider;

import cn.jiguang.vaas.content.data.entity.Provider;

public class ProviderHolder {
    Provider provider;

    public ProviderHolder(Provider provider) {
        this.provider = provider;
    }

    public Provider getProvider() {
        return provider;
    }
}
