package cn.jiguang.vaas.content.data.entity;

import cn.jiguang.vaas.content.common.util.MemoryCache;

import java.io.Serializable;

/**
 * A creator (cp). JSON keys are the field names: id, name, avatar, aword (the signature line),
 * type, fans, videos, likeNum, followNum and followd (whether the user follows it). Two providers
 * are equal when their ids are equal, so list lookups find a creator by id.
 */
public class Provider implements Serializable {

    private String id;
    private String name;
    private String avatar;
    private String aword;
    private int type;
    private int fans;
    private int videos;
    private int likeNum;
    private int followNum;
    private boolean followd;

    /**
     * A field-by-field copy; null gives null.
     */
    public static Provider copyFrom(Provider source) {
        if (source == null) {
            return null;
        }
        Provider copy = new Provider();
        copy.id = source.id;
        copy.name = source.name;
        copy.avatar = source.avatar;
        copy.aword = source.aword;
        copy.type = source.type;
        copy.fans = source.fans;
        copy.videos = source.videos;
        copy.likeNum = source.likeNum;
        copy.followNum = source.followNum;
        copy.followd = source.followd;
        return copy;
    }

    /**
     * Sets the follow state of provider and moves its fan count with it (one more on a follow, one
     * fewer on an unfollow, never below 0). The provider is stored in MemoryCache under its id, so
     * pages that load the creator later see the new state. Returns the same provider.
     */
    public Provider updateProvider(Provider provider, boolean followed) {
        if (provider == null) {
            return null;
        }
        if (provider.followd != followed) {
            provider.fans = followed ? provider.fans + 1 : Math.max(0, provider.fans - 1);
        }
        provider.followd = followed;
        MemoryCache.getInstance().put(provider.id, provider);
        return provider;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getVideos() {
        return videos;
    }

    public void setVideos(int videos) {
        this.videos = videos;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public boolean isFollowd() {
        return followd;
    }

    public void setFollowd(boolean followd) {
        this.followd = followd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Provider)) {
            return false;
        }
        // Providers without an id are equal only to themselves.
        return id != null && id.equals(((Provider) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
