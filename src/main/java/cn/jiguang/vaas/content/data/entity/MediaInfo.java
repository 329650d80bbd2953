package cn.jiguang.vaas.content.data.entity;

import java.io.Serializable;

/**
 * One video. JSON keys are the field names: video_id, title, image (cover), fImg (first-frame
 * image), duration (seconds), create_time, share_url, referpage (the page it was reached from),
 * like_num, isLike (1 liked, 0 not), comment_num, video_w, video_h, video_type (2 is a vertical
 * little video), provider (its creator) and albumInfo (its album, if any).
 * Two media are equal when their video ids are equal, so indexOf/contains find a video by id.
 */
public class MediaInfo implements Serializable {

    private String video_id;
    private String title;
    private String image;
    private String fImg;
    private long duration;
    private String create_time;
    private String share_url;
    private String referpage;
    private int like_num;
    private int isLike;
    private int comment_num;
    private int video_w;
    private int video_h;
    private int video_type;
    private Provider provider;
    private MediaAlbumInfo albumInfo;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFImg() {
        return fImg;
    }

    public long getDuration() {
        return duration;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getReferpage() {
        return referpage;
    }

    public void setReferpage(String referpage) {
        this.referpage = referpage;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public boolean isLike() {
        return isLike == 1;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getVideo_w() {
        return video_w;
    }

    public int getVideo_h() {
        return video_h;
    }

    public int getVideo_type() {
        return video_type;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public MediaAlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaInfo)) {
            return false;
        }
        // Media without an id are equal only to themselves.
        return video_id != null && video_id.equals(((MediaInfo) o).video_id);
    }

    @Override
    public int hashCode() {
        return video_id == null ? System.identityHashCode(this) : video_id.hashCode();
    }
}
