/*
 * Holds one HLS variant's width, height and URL, which PlaylistResolver fills in within the
 * package. A variant with no URI line keeps the empty url.
 */
package cn.jiguang.vaas.content.preload;

public class ResolutionInfo {

    int width = 0;
    int height = 0;
    String url = "";

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ResolutionInfo{" +
                "with=" + width +
                ", height=" + height +
                ", url='" + url + '\'' +
                '}';
    }
}
