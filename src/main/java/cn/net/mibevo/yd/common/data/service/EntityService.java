/*
 * Generic service layer that forwards reads, writes and deletes to the CommonJpaRepository held in
 * entityDao. The repository must be set through setEntityDao before any call, because the field
 * starts null and every method reaches it through getEntityDao. Most methods pass their arguments
 * straight through. getById is the exception: it queries through the repository's getByWhere. The
 * status, logical-delete and field-lookup helpers first load the entity with getById and act only
 * when one is found.
 */
package cn.net.mibevo.yd.common.data.service;

import cn.hutool.core.bean.BeanUtil;
import cn.net.mibevo.yd.common.data.dao.CommonJpaRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;

public class EntityService<DAO extends CommonJpaRepository<ENTITY, KEY>, ENTITY, KEY> {
    DAO entityDao;

    public DAO getEntityDao() {
        return entityDao;
    }

    public void setEntityDao(DAO entityDao) {
        this.entityDao = entityDao;
    }
    
    /**
     * defaultValue is returned only when no entity is found; otherwise the field is read by name
     * with hutool's BeanUtil, whatever its value.
     */
    public Object getFieldValueById(KEY id, String fieldName, Object defaultValue) {
        ENTITY entity = getById(id);
        if (entity == null) {
            return defaultValue;
        }
        return BeanUtil.getFieldValue(entity, fieldName);
    }

    /**
     * Returns -1 when no entity has the id, otherwise the count that updateByWhere reports; the
     * lookup costs one query before the update.
     */
    public int setStatusById(KEY id, int status) {
        ENTITY entity = getById(id);
        if (entity == null) {
            return -1;
        }
        // Arguments bind in placeholder order: status fills the set clause, then id fills the
        // where clause.
        return getEntityDao().updateByWhere("status=?", "id=?", status, id);
    }

    /**
     * Logical delete: the row stays and its hidden flag, the field Model declares, is set to true;
     * -1 means no entity had the id.
     */
    public int deleteWithLogic(KEY id) {
        ENTITY entity = getById(id);
        if (entity == null) {
            return -1;
        }
        return getEntityDao().updateByWhere("hidden=true", "id=?", id);
    }

    public ENTITY insert(ENTITY entity) {
        return getEntityDao().insert(entity);
    }

    public ENTITY update(ENTITY entity) {
        return getEntityDao().update(entity);
    }

    public Class<ENTITY> getEntityClass() {
        return getEntityDao().getEntityClass();
    }

    public Optional<ENTITY> findOne(Specification<ENTITY> spec) {
        return getEntityDao().findOne(spec);
    }

    public List<ENTITY> findAll(Specification<ENTITY> spec) {
        return getEntityDao().findAll(spec);
    }

    public Page<ENTITY> findAll(Specification<ENTITY> spec, Pageable pageable) {
        return getEntityDao().findAll(spec, pageable);
    }

    public List<ENTITY> findAll(Specification<ENTITY> spec, Sort sort) {
        return getEntityDao().findAll(spec, sort);
    }

    public long count(Specification<ENTITY> spec) {
        return getEntityDao().count(spec);
    }

    public List<ENTITY> findAll() {
        return getEntityDao().findAll();
    }

    public List<ENTITY> findAll(Sort sort) {
        return getEntityDao().findAll(sort);
    }

    public List<ENTITY> findByIds(Iterable<KEY> keys) {
        return getEntityDao().findAllById(keys);
    }

    public <S extends ENTITY> List<S> saveAll(Iterable<S> entities) {
        return getEntityDao().saveAll(entities);
    }

    public void flush() {
        getEntityDao().flush();
    }

    public <S extends ENTITY> S saveAndFlush(S entity) {
        return getEntityDao().saveAndFlush(entity);
    }

    @Deprecated
    public void deleteInBatch(Iterable<ENTITY> entities) {
        getEntityDao().deleteInBatch(entities);
    }

    public void deleteAllInBatch() {
        getEntityDao().deleteAllInBatch();
    }

    @Deprecated
    public ENTITY getOne(KEY key) {
        return getEntityDao().getOne(key);
    }

    /**
     * Queries through getByWhere with a positional ?1 parameter; the helpers above treat a null
     * result as "not found".
     */
    public ENTITY getById(KEY key) {
        return getEntityDao().getByWhere("id=?1", key);
    }

    public <S extends ENTITY> List<S> findAll(Example<S> example) {
        return getEntityDao().findAll(example);
    }

    public <S extends ENTITY> List<S> findAll(Example<S> example, Sort sort) {
        return getEntityDao().findAll(example, sort);
    }

    public Page<ENTITY> findAll(Pageable pageable) {
        return getEntityDao().findAll(pageable);
    }

    public <S extends ENTITY> S save(S entity) {
        return getEntityDao().save(entity);
    }

    public Optional<ENTITY> findById(KEY key) {
        return getEntityDao().findById(key);
    }

    public boolean existsById(KEY key) {
        return getEntityDao().existsById(key);
    }

    public long count() {
        return getEntityDao().count();
    }

    public void deleteById(KEY key) {
        getEntityDao().deleteById(key);
    }

    public void delete(ENTITY entity) {
        getEntityDao().delete(entity);
    }

    public void deleteAll(Iterable<? extends ENTITY> entities) {
        getEntityDao().deleteAll(entities);
    }

    public void deleteAll() {
        getEntityDao().deleteAll();
    }

    public <S extends ENTITY> Optional<S> findOne(Example<S> example) {
        return getEntityDao().findOne(example);
    }

    public <S extends ENTITY> Page<S> findAll(Example<S> example, Pageable pageable) {
        return getEntityDao().findAll(example, pageable);
    }

    public <S extends ENTITY> long count(Example<S> example) {
        return getEntityDao().count(example);
    }

    public <S extends ENTITY> boolean exists(Example<S> example) {
        return getEntityDao().exists(example);
    }

    /**
     * Passes the entity classes through to the repository and returns its int result; dropping and
     * truncating are carried out there.
     */
    public int dropTable(Class... entityClass) {
        return getEntityDao().dropTable(entityClass);
    }

    public int truncateTable(Class... entityClass) {
        return getEntityDao().truncateTable(entityClass);
    }
}
