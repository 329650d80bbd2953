package cn.jiguang.vaas.content.data.entity;

import java.io.Serializable;

/**
 * One feed channel (a tab). JSON keys: id, name and template (the page kind; "web" channels are
 * filtered out by ContentApiImpl.getChannels). Serializable, since it travels in fragment arguments.
 */
public class Channel implements Serializable {

    private String id;
    private String name;
    private String template;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplate() {
        return template;
    }
}
