package cn.jiguang.vaas.content.data.entity;

import cn.jiguang.vaas.content.common.net.BaseEntity;

/**
 * Response of the init-config request: the envelope plus "data", the server's configuration.
 */
public class InitEntity extends BaseEntity {

    private DomainEntity data;

    public DomainEntity getData() {
        return data;
    }
}
