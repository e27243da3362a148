package cn.net.mibevo.yd.common.data.dao;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * JPA Repository实现日志管理.事务管理,测试管理共用的方法 ,auditing
 * 
 */
@NoRepositoryBean
public interface CommonJpaRepository<T, ID> extends JpaSpecificationExecutor<T>, JpaRepository<T, ID> {

    /**
     * 根据主键Id列表获取对象列表
     */
    List<T> findByIds(ID... ids);

    /**
     * Returns every row whose name column equals the argument, or an empty list when none match.
     */
    List<T> findByName(String name);

	/**
	 * 返回Entity Class, 用于hibernate反射时构造实例.
	 */
	Class<T> getEntityClass();

	/**
	 * 根据Sql条件获取数据库对象.
	 *
	 * @param where    要执行操作的where 不用写where字符串
	 * @param params 绑定参数值Object，按顺序1,2...绑定
	 */
	public T getByWhere(String where, Object... params);

	/**
	 * 根据Sql条件获取数据库对象列表.
	 *
	 * @param where    要执行操作的where 不用写where字符串
	 * @param params 绑定参数值Object，按顺序1,2...绑定
	 */
	public List<T> findByWhere(String where, Object... params);

	/**
	 * 根据Sql条件获取数据库对象.
	 *
	 * @param select   要执行操作的字段
	 * @param where    要执行操作的sql，注意绑定参数要从1开始
	 * @param params 绑定参数值Object，按顺序1,2...绑定
	 */
	public Map getMapByWhere(String select, String where, Object... params);

	/**
	 * 根据Sql条件获取数据库对象列表.
	 *
	 * @param select   要执行操作的sql，注意绑定参数要从1开始
	 * @param where    要执行操作的sql，注意绑定参数要从1开始
	 * @param params 绑定参数值Object，按顺序1,2...绑定
	 */
	public List<Map> findMapByWhere(String select, String where, Object... params);

	/**
	 * Returns one column from each matching row, cast to columnClass. The column text is also the
	 * key used to read each row map, so it must match the name the database reports for that
	 * column.
	 */
	public <S> List<S> findColumnListByWhere(Class<S> columnClass, String column, String where, Object... params);

	/**
	 * 根据Sql条件获取分页对象.
	 *
	 * @param pageable 分布
	 * @param where    要执行操作的sql，注意绑定参数要从1开始
	 * @param params 绑定参数值Object，按顺序1,2...绑定
	 */
	public Page<T> findPageByWhere(Pageable pageable, String where, Object... params);

	/**
	 * 根据Sql条件获取分页Map对象.
	 *
	 * @param pageable 分布
	 * @param select   要执行操作的sql，注意绑定参数要从1开始
	 * @param where    要执行操作的sql，注意绑定参数要从1开始
	 * @param params 绑定参数值Object，按顺序1,2...绑定
	 */
	public Page<Map> findPageMapByWhere(Pageable pageable, String select, String where, Object... params);

	/**
	 * 执行需要返回单一结果的sql串
	 *
	 * @param select   要执行操作的sql，注意绑定参数要从1开始
	 * @param where    要执行操作的sql，注意绑定参数要从1开始
	 * @param params 绑定参数值Object，按顺序1,2...绑定
	 */
	public Object getResponseValueByWhere(String select, String where, Object... params);

	/**
	 * 根据Sql条件删除数据库对象.
	 */
	public int delectByWhere(String where, Object... params);

	/**
	 * 根据Sql条件更新指定的字段.
	 *
	 * @param updateSql 要执行操作的sql，注意绑定参数要从1开始
	 * @param where     要执行操作的sql，注意绑定参数要从1开始
	 * @param params  绑定参数值Object，按顺序1,2...绑定
	 */
	public int updateByWhere(String updateSql, String where, Object... params);

	/**
	 * 插入SQL对应的字段和值.
	 *
	 * @param fieldsSql 要执行操作的 字段sql,注意绑定参数要从1开始
	 * @param valueSql  要执行操作的 值sql,注意绑定参数要从1开始
	 * @param params  绑定参数值Object，按顺序1,2...绑定
	 */
	public int insertSql(String fieldsSql, String valueSql, Object... params);

	/**
	 * Drops the table of each class in the order given and returns the summed update counts. An
	 * empty argument list returns 0.
	 */
	public int dropTable(Class... entityClass);

	/**
	 * Empties the table of each class in the order given and returns the summed update counts. An
	 * empty argument list returns 0.
	 */
	public int truncateTable(Class... entityClass);

    /**
     * 持久化传入的实体
     *
     * @param entity 持久对象.
     */
	public T insert(T entity);

    /**
     * 合并传入的实体并返回合并后的对象
     *
     * @param entity 持久对象.
     */
	public T update(T entity);

	
}
