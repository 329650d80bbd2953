package cn.jiguang.vaas.content.data.entity;

import cn.jiguang.vaas.content.common.net.BaseEntity;

import java.util.List;

/**
 * Response of the play-URL request: "bitrates" (streams, best first) and "logid" (the id that
 * play reports carry).
 */
public class PlayUrlList extends BaseEntity {

    private List<Play> bitrates;
    private String logid;

    public List<Play> getBitrates() {
        return bitrates;
    }

    public String getLogid() {
        return logid;
    }
}
