/*
 * Contract for serializable entities with a typed identifier, that identifier's class and a flag
 * for a modified id.
 */
package cn.net.mibevo.yd.common.data.domain;

import java.io.Serializable;

public interface IModel<KEY extends Serializable> extends Serializable {
    KEY getIdentifier();

    void setIdentifier(KEY id);

    /**
     * 获取id的Class
     */
    public Class<KEY> getKeyClass();

    /**
     * 如果不是新资源
     */
    public boolean isIdModified();

}
