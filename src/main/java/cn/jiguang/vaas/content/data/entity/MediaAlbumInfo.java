package cn.jiguang.vaas.content.data.entity;

import java.io.Serializable;

/**
 * Album (series) facts of one media, JSON object "albumInfo" of a MediaInfo: album_id, order_num
 * (the media's place in the album, the anchor for paging), order_desc ("第3集"), display (the album
 * title) and icon (an image URL).
 */
public class MediaAlbumInfo implements Serializable {

    private String album_id;
    private int order_num;
    private String order_desc;
    private String display;
    private String icon;

    public String getAlbum_id() {
        return album_id;
    }

    public int getOrder_num() {
        return order_num;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public String getDisplay() {
        return display;
    }

    public String getIcon() {
        return icon;
    }
}
