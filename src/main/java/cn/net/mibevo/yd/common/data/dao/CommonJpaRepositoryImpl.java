/*
 * Implements the shared repository methods by building native SQL against the entity's own table
 * and running it through the JPA EntityManager. Each public by-where method takes the lower-cased
 * table name from getEntityTableName and delegates to an execute method. That method gets SQL text
 * from SqlBuilder, binds params at positions 1, 2, ... in array order and runs the query. Entity
 * results use the entity class as result mapping, map results use Hibernate's alias-to-map
 * transformer, and paging runs a count(*) query before the limited page query. The class-level
 * Transactional annotation puts every public method in a transaction.
 */
package cn.net.mibevo.yd.common.data.dao;

import java.lang.annotation.Annotation;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.hibernate.annotations.Table;
import org.hibernate.query.internal.NativeQueryImpl;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.core.RepositoryInformation;
import org.springframework.transaction.annotation.Transactional;

/**
 * JPA Repository实现日志管理.事务管理,测试管理共用的方法 ,auditing
 *
 */
@NoRepositoryBean
@Transactional
public class CommonJpaRepositoryImpl<T, ID> extends SimpleJpaRepository<T, ID>
        implements CommonJpaRepository<T, ID> {
    /**
     * Assigned in the constructor from the manager the factory passes, the same one given to
     * SimpleJpaRepository, so it is set as soon as the object exists.
     */
    @Autowired
    EntityManager entityManager;
    /**
     * Domain class that serves both as the result mapping for entity queries and as the source of
     * the table name.
     */
    Class entityClass; // 域Class
    RepositoryInformation repositoryInformation;

    public CommonJpaRepositoryImpl(Class entityClass, EntityManager entityManager,
                                   RepositoryInformation entityInformation) {
        super(entityClass, entityManager);
        this.entityManager = entityManager;
        this.repositoryInformation = entityInformation;
        this.entityClass = entityClass;
    }

    @Override
    public List<T> findByIds(ID... ids) {
        // The varargs are copied into a list because findAllById takes an Iterable; ids with no
        // row simply have no entity in the result, and an empty call gives an empty list.
        List<ID> list = new ArrayList();
        for (ID id : ids) {
            list.add(id);
        }
        return super.findAllById(list);
    }

    @Override
    @Transactional
    public T getByWhere(String where, Object... params) {
        // Only a where condition is taken, and the select list is fixed to *, so the whole entity
        // comes back.
        return executeGetByWhere(getEntityTableName(), where, params);
    }

    @Transactional
    public List<T> findByWhere(String where, Object... params) {
        return executeFindByWhere(getEntityTableName(), where, params);
    }

    @Transactional
    public Map getMapByWhere(String select, String where, Object... params) {
        return executeGetMapByWhere(getEntityTableName(), select, where, params);
    }

    @Transactional
    public List<Map> findMapByWhere(String select, String where, Object... params) {
        // The select text replaces * in the query, so it may hold columns, aliases or expressions
        // such as count(*) as n.
        return executeFindMapByWhere(getEntityTableName(), select,
                where, params);
    }

    @Transactional
    public <S> List<S> findColumnListByWhere(Class<S> columnClass,
                                             String column, String where, Object... params) {
        // The column text doubles as the select list and as the map key read back per row.
        return executeFindColumnListByWhere(columnClass, getEntityTableName(),
                column, where, params);
    }

    @Transactional
    public Object getResponseValueByWhere(String select, String where, Object... params) {
        return executeGetResponseValueByWhere(getEntityTableName(), select, where, params);
    }

    @Transactional
    public Page<T> findPageByWhere(Pageable pageable,
                                   String where, Object... params) {
        return executeFindPageByWhere(getEntityTableName(), pageable, where,
                params);
    }

    @Transactional
    public Page<Map> findPageMapByWhere(Pageable pageable,
                                        String select, String where, Object... params) {
        return executeFindPageMapByWhere(getEntityTableName(), pageable,
                select, where, params);
    }

    @Transactional
    public int delectByWhere(String where, Object... params) {
        // An empty where gives DELETE without WHERE, which removes every row of the table.
        return executeDelectByWhere(getEntityTableName(), where, params);
    }

    @Transactional
    public int updateByWhere(String updateSql, String where, Object... params) {
        return executeUpdateByWhere(getEntityTableName(), updateSql, where,
                params);
    }

    @Transactional
    public int insertSql(String fieldsSql, String valueSql, Object... params) {
        // Table name comes from the entity; fieldsSql and valueSql supply the column list and the
        // VALUES contents.
        return executeInsertSql(getEntityTableName(), fieldsSql, valueSql, params);
    }

    @Transactional
    public int dropTable(Class... entityClass) {
        int count = 0;
        // Each class is resolved to its table on its own, so the classes may belong to different
        // repositories.
        for (Class aClass : entityClass) {
            // Lower-cased like getEntityTableName, so it reaches the same table as the other methods.
            count += executeDropTableSql(getTableName(aClass).toLowerCase());
        }
        // The sum adds up what executeUpdate reports for each statement.
        return count;
    }

    @Transactional
    public int truncateTable(Class... entityClass) {
        int count = 0;
        for (Class aClass : entityClass) {
            // Same lower-casing as dropTable, so truncation targets the table the query methods
            // read.
            count += executeTruncateTableSql(getTableName(aClass).toLowerCase());
        }
        return count;
    }

    @Override
    public T insert(T entity) {
        // outLog always returns false, so this early return is never taken and persist always
        // runs.
        if (outLog(""))
            return entity;

        // persist makes the passed instance managed, so the same object is returned rather than a
        // copy.
        entityManager.persist(entity);
        return entity;
    }

    @Override
    public T update(T entity) {
        if (outLog(""))
            return entity;
        // merge returns the managed instance; a detached argument stays detached, so callers must
        // keep using the returned object.
        return entityManager.merge(entity);
    }

    /**
     * 执行sql获取实体对象
     *
     * @param tablename 表名
     * @param where     where内的内容
     * @param params  对应的参数
     */
    @Transactional
    public T executeGetByWhere(String tablename, String where, Object... params) {
        // All matching rows are loaded and only the first kept, an empty list gives null; without
        // an ORDER BY in the where text the database decides which row comes first.
        List<T> list =   executeFindByWhere(tablename, where, params);
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 执行sql获取实体对象列表
     *
     * @param tablename 表名
     * @param where     where内的内容
     * @param params  1：对应slq的参数1， 2：对应slq的参数2， ...
     */
    @Transactional
    public List<T> executeFindByWhere(String tablename, String where, Object... params) {
        // 0. 获取对应的 SQL语句
        SqlItem sqlItem = SqlBuilder.buildQuerySql(tablename, "*",
                where, params);
        // Selecting * lets Hibernate fill every mapped column of the entity class given to
        // createNativeQuery.
        String sqlText = sqlItem.getSqlText();
        // 1. 创建SQL查询
        Query query = entityManager.createNativeQuery(sqlText,
                getEntityClass());
        // 2. 绑定参数, 得注意拼接 从1 开始的情况.
        int index = 1;
        // Params are bound at positions 1, 2, ... in array order, so the placeholders in where
        // must appear in that same order; an explicit null array would fail in this loop.
        for (Object param : params) {
            query.setParameter(index, param);
            index++;
        }
        // 3. 执行查询
        List<T> list = query.getResultList();
        return list;
    }

    /**
     * 执行sql获取Map对象
     *
     * @param tablename 表名
     * @param where     where内的内容
     * @param params  对应的参数，列表是参数1， 参数2， ......
     */
    @Transactional
    public Map executeGetMapByWhere(String tablename, String select, String where,
                                    Object... params) {
        // Same first-row-or-null rule as executeGetByWhere, applied to the map rows.
        List<Map> list = executeFindMapByWhere(tablename, select, where, params);
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 执行sql获取Map实体对象列表
     *
     * @param tablename 表名
     * @param where     where内的内容
     * @param params  对应的参数，列表是参数1， 参数2， ......
     */
    @Transactional
    public List<Map> executeFindMapByWhere(String tablename, String select, String where, Object... params) {
        // 0. 获取对应的 SQL语句
        SqlItem sqlItem = SqlBuilder.buildQuerySql(tablename,
                select, where, params);
        // No entity class is passed to the query built from this text, so rows would come back as
        // Object[] until the transformer below is set.
        String sqlText = sqlItem.getSqlText();
        // 1. 创建SQL查询
        Query query = entityManager.createNativeQuery(sqlText);
        // 2. 绑定参数, 做上面拼接 从1 开始的情况.
        int index = 1;
        for (Object param : params) {
            query.setParameter(index, param);
            index++;
        }
        // 3. 设置结果转换, 每行返回为以列别名为键的map
        NativeQueryImpl nativeQuery = query.unwrap(NativeQueryImpl.class);
        // With this transformer each row becomes a Map from the column label to its value, e.g.
        // select "id, name" yields maps with keys id and name.
        nativeQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // 4. 执行,并返回
        List<Map> list = query.getResultList();
        return list;
    }

    @Transactional
    public <S> List<S> executeFindColumnListByWhere(Class<S> columnClass,
                                                     String tablename, String column, String where,
                                                     Object... params) {
        // 0. 获取
        List<Map> maps = executeFindMapByWhere(tablename, column, where, params);
        List<S> items = new ArrayList<S>();
        for (Map map : maps) {
            // Each row is read under a key equal to the column text, so column must be a bare name
            // or alias matching the returned label; a mismatch fills the list with nulls.
            items.add((S) map.get(column));
        }
        return items;
    }

    /**
     * 分页 获取Entities
     *
     * @param tablename 表名
     * @param pageable  分页参数
     * @param where     查询条件
     * @param params  对应的参数，列表是参数1， 参数2， ......
     */
    @Transactional
    public Page<T> executeFindPageByWhere(String tablename,
                                           Pageable pageable, String where,
                                           Object... params) {
        // 1 .构建获取总量的 SQl
        SqlItem sqlItem = SqlBuilder.buildQuerySql(tablename, "count(*)",
                where, params);
        // The count query reuses where and params unchanged, so the total counts exactly the rows
        // being paged.
        Query query = entityManager
                .createNativeQuery(sqlItem.getSqlText());
        int index = 1;
        for (Object param : params) {
            query.setParameter(index, param);
            index++;
        }
        // count(*) is expected back as BigInteger; any other numeric type from the driver would
        // fail this cast with ClassCastException.
        long count = ((BigInteger) query.getSingleResult()).longValue();

        // 2. 为SQL设置限制
        int begin = pageable.getPageNumber()
                * pageable.getPageSize(); // 开始行
        // Offset is page number times page size, e.g. page 2 of size 10 appends limit 20,10 for
        // rows 21 to 30; only these two values of pageable are read, so any sort has to be written
        // into where.
        int size = pageable.getPageSize(); // 页大小
        where += " limit " + begin + "," + size;

        // 3. 执行
        List<T> list = executeFindByWhere(tablename, where, params);

        // 4. 构建并返回
        PageImpl<T> page = new PageImpl(list, pageable, count);
        // PageImpl derives total pages from count, e.g. 25 rows at size 10 give 3 pages.
        return page;
    }

    /**
     * 分页 获取Map形式的结果
     *
     * @param tablename 表名
     * @param pageable  分页参数
     * @param select    选择字段
     * @param where     查询条件
     * @param params   对应的参数，列表是参数1， 参数2， ......
     */
    @Transactional
    public Page<Map> executeFindPageMapByWhere(String tablename,
                                                Pageable pageable, String select,
                                                String where, Object... params) {
        // 1. 构建获取总量的 SQl

        SqlItem sqlItem = SqlBuilder.buildQuerySql(tablename, "count(*)",
                where, params);
        Query query = entityManager
                .createNativeQuery(sqlItem.getSqlText());
        int index = 1;
        for (Object param : params) {
            query.setParameter(index, param);
            index++;
        }
        // Same count step as executeFindPageByWhere, with the same BigInteger expectation for
        // count(*).
        long count = ((BigInteger) query.getSingleResult()).longValue();

        // 2. 为SQL设置限制
        int begin = pageable.getPageNumber()
                * pageable.getPageSize(); // 开始行
        // Same offset rule as the entity paging, e.g. page 0 of size 5 gives limit 0,5.
        int size = pageable.getPageSize(); // 页大小
        where += " limit " + begin + "," + size;

        // 3. 执行
        List<Map> list = executeFindMapByWhere(tablename, select, where, params);

        // 4. 构建并返回
        PageImpl<Map> page = new PageImpl(list, pageable, count);
        // Page rows are maps for the given select, while the total counts every matching row.
        return page;
    }

    /**
     * 执行需要返回一个结果的sql串
     *
     * @param tablename 表名
     * @param select    选择字段
     * @param where     where内的内容
     * @param params  对应的参数
     */
    @Transactional
    public Object executeGetResponseValueByWhere(String tablename,
                                                  String select, String where, Object... params) {
        // 0. 获取对应的 SQL语句
        SqlItem sqlItem = SqlBuilder.buildQuerySql(tablename, select,
                where, params);
        // 1. 创建SQL查询
        Query query = entityManager
                .createNativeQuery(sqlItem.getSqlText());
        // 2. 绑定参数, 做上面拼接 从1 开始的情况.
        int index = 1;
        // getSingleResult throws NoResultException on no row and NonUniqueResultException on more
        // than one, so select and where should yield exactly one row, e.g. count(*) or max(age).
        for (Object param : params) {
            query.setParameter(index, param);
            index++;
        }
        // 3. 返回单一结果
        return query.getSingleResult();
    }

    /**
     * 执行sql删除
     *
     * @param tablename 表名
     * @param where     where内的内容
     * @param params  对应的参数
     */
    @Transactional
    public int executeDelectByWhere(String tablename, String where,
                                     Object... params) {
        // 0. 获取对应的 SQL语句
        SqlItem sqlItem = SqlBuilder.buildDeleteSql(tablename, where,
                params);
        // 1. 创建SQL查询
        Query query = entityManager
                .createNativeQuery(sqlItem.getSqlText());
        // 2. 绑定参数, 做上面拼接 从1 开始的情况.
        int index = 1;
        // executeUpdate returns the number of deleted rows.
        for (Object param : params) {
            query.setParameter(index, param);
            index++;
        }

        // 3. 执行删除
        return query.executeUpdate();
    }

    /**
     * 执行sql修改更新
     *
     * @param tablename 表名
     * @param updateSql 修改更新的语句，参数按顺序在where的参数之前
     * @param where     where内的内容
     * @param params  对应的参数
     */
    @Transactional
    public int executeUpdateByWhere(String tablename, String updateSql,
                                     String where, Object... params) {
        // 0. 获取对应的 SQL语句
        SqlItem sqlItem = SqlBuilder.buildUpdateSql(tablename, updateSql,
                where, params);
        // 1. 创建SQL查询
        Query query = entityManager
                .createNativeQuery(sqlItem.getSqlText());
        // 2. 绑定参数, 做上面拼接 从1 开始的情况.
        int index = 1;
        // Binding follows array order across the whole statement, e.g. updateSql "age=?" with
        // where "id=?" takes params (30, 7) to set age 30 on id 7.
        for (Object param : params) {
            query.setParameter(index, param);
            index++;
        }

        // 3. 执行
        return query.executeUpdate();
    }

    /**
     * 执行sql插入
     *
     * @param tablename 表名
     * @param fieldsSql 字段语句
     * @param valueSql  值语句
     * @param params  对应的参数
     */
    @Transactional
    public int executeInsertSql(String tablename, String fieldsSql, String valueSql, Object... params) {
        // 0. 获取对应的 SQL语句
        SqlItem sqlItem = SqlBuilder.buildInsertSql(tablename, fieldsSql, valueSql,
                params);
        // 1. 创建SQL查询
        Query query = entityManager
                .createNativeQuery(sqlItem.getSqlText());
        // 2. 绑定参数, 做上面拼接 从1 开始的情况.
        int index = 1;
        // With an empty fieldsSql no column list is written, so valueSql must then cover every
        // column in table order.
        for (Object param : params) {
            query.setParameter(index, param);
            index++;
        }

        // 3. 执行
        return query.executeUpdate();
    }

    /**
     * 执行删除表
     *
     * @param tablename 表名
     */
    @Transactional
    public int executeDropTableSql(String tablename) {
        // 1. 获取对应的 SQL语句
        SqlItem sqlItem = SqlBuilder.buildDropTableSql(tablename);
        // 2. 创建SQL查询
        Query query = entityManager
                .createNativeQuery(sqlItem.getSqlText());
        // 3. 执行
        return query.executeUpdate();
    }

    /**
     * 执行清空表
     *
     * @param tablename 表名
     */
    @Transactional
    public int executeTruncateTableSql(String tablename) {
        // 1. 获取对应的 SQL语句
        SqlItem sqlItem = SqlBuilder.buildTruncateTableSql(tablename);
        // 2. 创建SQL查询
        Query query = entityManager
                .createNativeQuery(sqlItem.getSqlText());
        // 3. 执行
        return query.executeUpdate();
    }

    /**
     * 替换参数占位符，默认占位符是? 如 select * from table where sex=? and age=?
     *
     * @param content    sql语句
     * @param placeholder 要替换的字符
     * @param beginIndex sql语句内的起始参数位置
     * @param replacement 新的替换字符串
     * @return 新的sql语句
     */
    String replacePlaceholder(String content, String placeholder, int beginIndex, String replacement) {
        // Trace with content "a=? and b=?", placeholder and replacement "?" and beginIndex 1: it
        // appends "a=" and "?1", then " and b=" and "?2", giving "a=?1 and b=?2"; content without
        // the placeholder is returned unchanged.
        int pos = content.indexOf(placeholder);
        if (pos < 0) {
            return content;
        }
        int pre = 0;
        StringBuilder sql = new StringBuilder();
        while (pos >= 0) {
            sql.append(content.substring(pre, pos - pre));
            sql.append(replacement + beginIndex++);
            // content is cut past each match so that the next indexOf finds the following
            // placeholder, and what remains after the last one is appended below.
            content = content.substring(pos + placeholder.length());
            pos = content.indexOf(placeholder);
        }
        if (content.length() > 0)
            sql.append(content);
        return sql.toString();
    }

    /**
     * 替换?参数占位符,
     *
     * @param content    sql语句
     * @param beginIndex sql语句内的起始参数位置
     * @return 新的sql语句
     */
    String replacePlaceholder(String content, int beginIndex) {
        // Numbers every plain ? from beginIndex upward, turning JDBC-style placeholders into
        // indexed ?n ones.
        return replacePlaceholder(content, "?", beginIndex, "?");
    }

    /**
     * 查询数据库中name匹配的数据
     * <p>
     * 如果没有查到，返回空List, 如果查询到多个,返回多个.
     *
     * @param name the name
     * @return List<T> list
     */
    @Override
    public List<T> findByName(String name) {
        // Queries a column literally named name in the entity's table; no match gives an empty
        // list, several give several.
        return findByWhere("name=?", name);// 手动实现
    }
    /*========================工具方法========================*/

    /**
     * 返回实体类
     */
    @Override
    public Class<T> getEntityClass() {
        return entityClass;
    }

    /**
     * 获取T的表名(小写)
     */
    protected String getEntityTableName() {
        // Lower-cased so that, e.g., class OrderItem without a table annotation maps to table
        // orderitem.
        return getTableName(getEntityClass()).toLowerCase();
    }

    /**
     * 获取表名, 默认与domain类名相同, 有Table注解且appliesTo不为空时取appliesTo
     */
    protected String getTableName(Class entityClass) {
        // 检查 Entity 设置
        Annotation entityAnnotation = entityClass.getAnnotation(Entity.class);
        if (entityAnnotation == null) {
            new IllegalAccessError(entityClass + " not entity object.");
        }

        // The annotation checked is Hibernate's Table, not the javax.persistence one, e.g.
        // appliesTo "T_Order" gives T_Order here and t_order after the callers lower-case it.
        String name = entityClass.getSimpleName();
        Annotation tableAnnotation = entityClass
                .getAnnotation(Table.class);
        if (tableAnnotation != null) {
            Table table = (Table) tableAnnotation;
            if (table.appliesTo() != null && table.appliesTo().length() > 0) {
                name = table.appliesTo();
            }
        }
        return name;
    }

    /**
     * 日志输出开关, 当前始终返回false*/
    boolean outLog(String message) {
        return false;
    }
}
