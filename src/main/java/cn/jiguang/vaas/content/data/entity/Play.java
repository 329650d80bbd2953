package cn.jiguang.vaas.content.data.entity;

import java.io.Serializable;

/**
 * One playable stream of a video (an entry of PlayUrlList "bitrates"). JSON key: uri. The
 * resolver fills in realUri (the original uri), host, cdnIp (the host's address from local DNS),
 * logid (from the list) and lastTime (when it was resolved, epoch ms).
 */
public class Play implements Serializable {

    private String uri;
    private String realUri;
    private String host;
    private String cdnIp;
    private String logid;
    public long lastTime;

    public String getUri() {
        return uri;
    }

    public void setRealUri(String realUri) {
        this.realUri = realUri;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }
}
