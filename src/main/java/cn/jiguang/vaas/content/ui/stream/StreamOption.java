package cn.jiguang.vaas.content.ui.stream;

/**
 * How a stream data source loads and hands out media: the refresh mode passed to its loader, the
 * data-obtain mode that picks the loader (4 and 5 have their own, others the default), the page
 * number to request and the channel to request it for.
 */
public class StreamOption {

    private final int refreshMode;
    private final int dataObtainMode;
    private final int num;
    private final String channelId;

    public StreamOption(int refreshMode, int dataObtainMode, int num, String channelId) {
        this.refreshMode = refreshMode;
        this.dataObtainMode = dataObtainMode;
        this.num = num;
        this.channelId = channelId;
    }

    public int getRefreshMode() {
        return refreshMode;
    }

    public int getDataObtainMode() {
        return dataObtainMode;
    }

    public int getNum() {
        return num;
    }

    public String getChannel_id() {
        return channelId;
    }
}
