package cn.jiguang.vaas.content.data.entity;

import cn.jiguang.vaas.content.common.net.BaseEntity;

/**
 * Result of the map-based comment like/delete calls, which carry nothing beyond the envelope.
 */
public class BaseEntityOld extends BaseEntity {
}
