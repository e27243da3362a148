package cn.net.mibevo.yd.common.data.dao;

/**
 * 用于构造Sql语句.
 *
 */
public class SqlBuilder {
    /**
     * 组装Insert的SQL，
     * INSERT INTO tabname(fieldsSql) VALUES(valueSql)
     *
     * @param tableName 表名
     * @param fieldsSql 字段名, 用逗号分隔
     * @param valueSql  值sql语句
     */
    public static SqlItem buildInsertSql(String tableName, String fieldsSql, String valueSql,
                                          Object... params) {
        SqlItem item = new SqlItem();
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ");
        sql.append(tableName);
        // An empty fieldsSql leaves out the column list, so valueSql must then give a value for
        // every column in table order.
        if (fieldsSql != null && fieldsSql.length() > 0) {
            sql.append("(");
            sql.append(fieldsSql);
            sql.append(")");
        }
        sql.append(" VALUES( ");
        sql.append(valueSql);
        sql.append(")");
        item.setSqlText(sql.toString());
        item.setParams(params);
        return item;
    }

    /**
     * 组装Updat的SQL，
     * Update tabname SET setSql WHERE where
     *
     * @param tableName 表名
     * @param setSql    设置的值sql语句
     * @param where     where的条件sql语句
     */
    public static SqlItem buildUpdateSql(String tableName, String setSql,
                                          String where, Object... params) {
        SqlItem item = new SqlItem();
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ");
        sql.append(tableName);
        sql.append(" SET ");
        sql.append(setSql);
        // An empty where produces an UPDATE that changes every row.
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ");
            sql.append(where);
        }
        item.setSqlText(sql.toString());
        item.setParams(params);
        return item;
    }

    /**
     * 组装DELETE(物理删除, 不是清空表)的SQL，
     * DELETE FROM tabname WHERE where
     *
     * @param tableName 表名
     * @param where     where的条件sql语句
     */
    public static SqlItem buildDeleteSql(String tableName, String where,
                                          Object... params) {
        SqlItem item = new SqlItem();
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ");
        sql.append(tableName);
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ");
            sql.append(where);
        }
        item.setSqlText(sql.toString());
        item.setParams(params);
        return item;
    }

    /**
     * 组装QUERY的SQL
     * SELECT selectSql FROM tabname WHERE where
     *
     * @param tableName 表名
     * @param selectSql 选择使用sql语句
     * @param where     where的条件sql语句
     */
    public static SqlItem buildQuerySql(String tableName, String selectSql,
                                         String where, Object...params) {
        SqlItem item = new SqlItem();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(selectSql);
        sql.append(" FROM ");
        sql.append(tableName);

        if (where != null && where.length() > 0) {
            sql.append(" WHERE ");
            sql.append(where);
        }

        item.setSqlText(sql.toString());
        // Params are only stored with the item and the text is left unchanged, so callers bind
        // them to the query themselves.
        item.setParams(params);
        return item;
    }

    /**
     * 组装QUERY的HQL
     * FROM tabname WHERE where
     *
     * @param tableName 表名
     * @param where     where的条件sql语句
     */
    public static SqlItem buildQueryHql(String tableName, String where,
                                         Object... params) {
        SqlItem item = new SqlItem();
        StringBuilder sql = new StringBuilder();
        // The name follows FROM in an HQL statement, so it must be an entity name rather than a
        // table name.
        sql.append("FROM ");
        sql.append(tableName);

        if (where != null && where.length() > 0) {
            sql.append(" WHERE ");
            sql.append(where);
        }

        item.setSqlText(sql.toString());
        item.setParams(params);
        return item;
    }

    /**
     * 组装删除表SQL
     * DROP TABLE tabname
     *
     * @param tableName 表名
     */
    public static SqlItem buildDropTableSql(String tableName) {
        SqlItem item = new SqlItem();
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE ");
        sql.append(tableName);

        // No params are stored. The table name is joined into the statement as given.
        item.setSqlText(sql.toString());
        return item;
    }

    /**
     * 组装清空表SQL
     * TRUNCATE TABLE tabname
     *
     * @param tableName 表名
     */
    public static SqlItem buildTruncateTableSql(String tableName) {
        SqlItem item = new SqlItem();
        StringBuilder sql = new StringBuilder();
        sql.append("TRUNCATE  TABLE ");
        sql.append(tableName);

        item.setSqlText(sql.toString());
        return item;
    }

    /**
     * 校正SQL的占位参数
     * 如:
     * select * from user where id=? and name=? and age=?
     * =>  select * from user where id=?1 and name=?2 and age=?3
     *
     * @param sql sql语句  参数通配占位符为 ?
     * @return 替换后的串
     */
    public static String replaceSqlParamIndex(String sql) {
        // Numbers each ? in order of appearance; for example, "a=? and b=?" becomes "a=?1 and
        // b=?2". A ? inside a quoted literal is numbered too.
        String text = sql;
        int pos = text.indexOf("?");
        int index = 1;
        StringBuilder builder = new StringBuilder();
        while (pos >= 0) {
            builder.append(text.substring(0, pos));
            builder.append("?" + index);
            text = text.substring(pos + 1);
            pos = text.indexOf("?");
            index++;
        }
        builder.append(text);
        return builder.toString();
    }

    /**
     * 生成 columnName IN (?,?,?) 的语句
     *
     * @param columnName 列名
     */
    public static String generateSqlByCloumnIn(String columnName, Object... values) {
        StringBuilder sql = new StringBuilder();
        sql.append(columnName);
        sql.append(" IN (");
        // len marks the end of "IN (", so a comma goes before every placeholder except the first.
        // Three values give "id IN (?,?,? )", and no values give "id IN ( )".
        int len = sql.length();
        for (Object value : values) {
            if (sql.length() > len)
                sql.append(",");
            sql.append("?");
        }
        sql.append(" )");
        return sql.toString();
    }
}
