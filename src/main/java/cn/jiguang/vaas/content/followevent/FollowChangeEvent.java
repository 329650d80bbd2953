package cn.jiguang.vaas.content.followevent;

import cn.jiguang.vaas.content.provider.ProviderPlaceholder;

/**
 * "A follow state changed" under the name FollowFragment subscribes to. It is the same thing as
 * ProviderPlaceholder, which the follow toggles post, so it is a thin subclass of it.
 */
public class FollowChangeEvent extends ProviderPlaceholder {
}
