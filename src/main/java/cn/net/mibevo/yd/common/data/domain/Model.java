/*
 * JPA mapped superclass that gives its subclasses hidden, createtime and updatetime fields with
 * Lombok getters and setters. getId and setId forward to the subclass's identifier methods, and
 * getKeyClass returns null unless a subclass overrides it.
 */
package cn.net.mibevo.yd.common.data.domain;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

@MappedSuperclass
@Getter
@Setter
public abstract class Model<KEY extends Serializable> implements IModel<KEY> {

    boolean hidden = false;
    long createtime = 0l;
    long updatetime = 0l;

    public KEY getId() {
        return getIdentifier();
    }

    public void setId(KEY id) {
        setIdentifier(id);
    }

    @Override
    public Class<KEY> getKeyClass() {
        return null;
    }

    public Model() {
        super();
    }


}
