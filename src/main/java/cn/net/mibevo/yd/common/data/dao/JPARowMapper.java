/*
 * Maps a JDBC result row to a new instance of a target class by matching each declared field to a
 * column whose label is the field name upper-cased. Fields of the types in isBasicType are read
 * with Spring's JdbcUtils, converted to the field's type. Fields that isCustomType marks are
 * filled as nested objects from the same row, and all other fields keep their defaults. Any
 * failure is rethrown as SQLException naming the row number and the target class.
 */
package cn.net.mibevo.yd.common.data.dao;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcUtils;

public class JPARowMapper<T> implements RowMapper<T> {

    private Class<T> targetClazz;

    public JPARowMapper(Class<T> targetClazz) {
        this.targetClazz = targetClazz;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.springframework.jdbc.core.RowMapper#mapRow(java.sql
     * .ResultSet, int)
     */
    @Override
    public T mapRow(ResultSet rs, int rowNum) throws SQLException {
        T obj = null;
        try {
            // newInstance needs an accessible no-arg constructor; if it fails, the catch below
            // wraps the error.
            obj = targetClazz.newInstance();

            // getDeclaredFields holds only fields declared on the class itself, so inherited
            // fields stay unset; e.g. field userName is matched to column USERNAME.
            Field[] fields = targetClazz.getDeclaredFields();
            for (Field field : fields) {

                String columnName = field.getName().toUpperCase();
                // Fields with no matching column are skipped unless isCustomType marks them.
                if (!hasColumn(rs, columnName) && !isCustomType(field)) {
                    continue;
                }

                boolean isAccessible = field.isAccessible();
                // Opened so private fields can be written; the previous flag is put back at the
                // end of the loop body.
                field.setAccessible(true);

                if (isBasicType(field)) {
                    setField(obj, field, rs, columnName);
                } else if (isCustomType(field)) {

                    // The nested type also needs a no-arg constructor, and only its basic fields
                    // whose upper-cased names exist as columns are filled, so a nested and an
                    // outer field with the same name read the same column.
                    Object nestedObj = field.getType().newInstance();
                    Field[] nestedFields = nestedObj.getClass().getDeclaredFields();
                    for (Field nestedField : nestedFields) {
                        String nestedColumnName = nestedField.getName().toUpperCase();
                        if (!hasColumn(rs, nestedColumnName)) {
                            continue;
                        }

                        boolean nestedAccessible = nestedField.isAccessible();
                        nestedField.setAccessible(true);

                        if (isBasicType(nestedField)) {
                            setField(nestedObj, nestedField, rs, nestedColumnName);
                        }

                        nestedField.setAccessible(nestedAccessible);
                    }
                    field.set(obj, nestedObj);
                }

                field.setAccessible(isAccessible);
            }
        } catch (Exception e) {
            throw new SQLException("Cannot map row " + rowNum + " to " + targetClazz.getName(), e);
        }
        return obj;
    }

    // The column is read as the field's type; SQL NULL leaves a primitive field at its default.
    private void setField(Object target, Field field, ResultSet rs, String columnName) throws SQLException, IllegalAccessException {
        // findColumn turns the label into an index, and JdbcUtils converts the column value to the
        // field's declared type.
        Object value = JdbcUtils.getResultSetValue(rs, rs.findColumn(columnName), field.getType());
        if (value != null || !field.getType().isPrimitive()) {
            field.set(target, value);
        }
    }

    /**
     * Returns false here, so nested mapping never runs unless a subclass overrides this to mark
     * fields.
     */
    protected boolean isCustomType(Field field) {
        return false;
    }

    /**
     * Types not listed, such as byte, char or enums, are neither basic nor custom, so they stay
     * unset even when a column matches.
     */
    private boolean isBasicType(Field field) {
        if (field.getType() == int.class || field.getType() == Integer.class) {
            return true;
        } else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
            return true;
        } else if (field.getType() == String.class) {
            return true;
        } else if (field.getType() == float.class || field.getType() == Float.class) {
            return true;
        } else if (field.getType() == double.class || field.getType() == Double.class) {
            return true;
        } else if (field.getType() == BigDecimal.class) {
            return true;
        } else if (field.getType() == short.class || field.getType() == Short.class) {
            return true;
        } else if (field.getType() == Date.class || java.util.Date.class.isAssignableFrom(field.getType())) {
            return true;
        } else if (field.getType() == Timestamp.class) {
            return true;
        } else if (field.getType() == Long.class || field.getType() == long.class) {
            return true;
        }


        return false;
    }

    // 结果集中存在该列时返回true
    private boolean hasColumn(ResultSet rst, String columnName) {
        try {
            // findColumn throws SQLException for an unknown label, and the catch turns that into
            // false.
            int column = rst.findColumn(columnName);
            if (column > 0) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

}
