/*
 * Builds parameterized SQL fragments in a fluent style: a select list and a where clause, each
 * held in a SqlItem as text plus an ordered parameter array. Each where-helper renders one
 * condition with ? placeholders and passes it to addWhere. addWhere appends the text after a
 * connector chosen by LOGIC and appends the new parameters after the existing ones, so
 * placeholders and parameters stay in the same order. Helpers that take a checkDefaultValue add
 * nothing when the value is null or is the very same object as that default, so callers can pass
 * optional filters without checking them first. Every method returns this for chaining.
 */
package cn.net.mibevo.yd.common.data.dao;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {
    /**
     * A new builder on each call, so conditions from one query are not carried into another.
     */
    public static SqlHelper instance() {
        return new SqlHelper();
    }

    /**
     * Connector written before a new where condition; EMPT writes none, and NOT is written as AND
     * NOT.
     */
    public enum LOGIC {
        AND,
        OR,
        NOT,
        EMPT
    }

    /**
     * Select text grows through addSelect, which leaves the parameters alone; only
     * setSelectItem(String, Object...) sets them.
     */
    SqlItem selectItem = new SqlItem();
    /**
     * Accumulated where text and its parameters; each addWhere call builds a new text and a new
     * parameter array and stores both back.
     */
    SqlItem whereItem = new SqlItem();

    public SqlItem getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(SqlItem selectItem) {
        this.selectItem = selectItem;
    }

    public SqlItem getWhereItem() {
        return whereItem;
    }

    public void setWhereItem(SqlItem whereItem) {
        this.whereItem = whereItem;
    }

    /**
     * Replaces rather than appends: conditions added earlier are discarded, so call this before
     * the add and where helpers.
     */
    public SqlHelper setWhereItem(String where, Object... params) {
        whereItem.setSqlText(where);
        whereItem.setParams(params);
        return this;
    }

    /**
     * Replaces the select list and its parameters.
     */
    public SqlHelper setSelectItem(String select, Object... params) {
        selectItem.setSqlText(select);
        selectItem.setParams(params);
        return this;
    }


    /**
     * Adds a comma only when the list already has text, e.g. text "a" plus ("b", "bb") gives "a,b
     * bb"; a null or empty alias adds the column alone.
     */
    public SqlHelper addSelect(String columnName, String aliasName) {
        StringBuilder sql = new StringBuilder();
        sql.append(selectItem.getSqlText());

        if (sql.length() > 0) {
            sql.append(",");
        }
        sql.append(columnName);
        if (aliasName != null && aliasName.length() > 0) {
            sql.append(" ");
            sql.append(aliasName);
        }
        selectItem.setSqlText(sql.toString());
        return this;
    }

    public SqlHelper addSelect(String columnName) {

        return addSelect(columnName, null);
    }


    /**
     * The connector is written only when the where text is already non-empty, so on the first
     * condition the logic is ignored and NOT does not negate it. No parentheses are added, so
     * mixed connectors follow SQL precedence: a=? OR b=? followed by AND c=? reads as a=? OR (b=?
     * AND c=?).
     */
    public SqlHelper addWhere(LOGIC logic, String where, Object... params) {
        List list = new ArrayList();
        StringBuilder sql = new StringBuilder();
        sql.append(whereItem.getSqlText());
        // Existing parameters go first and the new ones after, matching the order their
        // placeholders appear in the text.
        for (Object param : whereItem.getParams()) {
            list.add(param);
        }
        if (sql.length() > 0) {
            switch (logic) {
                case AND:
                    sql.append(" AND ");
                    break;
                case OR:
                    sql.append(" OR ");
                    break;
                case NOT:
                    sql.append(" AND NOT ");
                    break;
                case EMPT:
                    break;
                default:
                    //ingore
            }
        }
        sql.append(where);
        for (Object param : params) {
            list.add(param);
        }

        whereItem.setSqlText(sql.toString());
        whereItem.setParams(list.toArray());
        return this;
    }

    /**
     * Trims the keyword and adds nothing if it is null or blank. The % wildcards go into the bound
     * value, not the SQL text: " ab " with before only binds "%ab" to "col like ?".
     */
    public SqlHelper whereLike(LOGIC logic, String columnName, String keyword, boolean before, boolean after) {
        if (keyword != null) {
            keyword = keyword.trim();
        }
        if (keyword != null && keyword.length() > 0) {
            StringBuilder sql = new StringBuilder();
            if (before) {
                keyword = "%" + keyword;
            }

            if (after) {
                keyword = keyword + "%";
            }
            sql.append(columnName);
            sql.append(" like ");
            sql.append("?");

            return addWhere(logic, sql.toString(), keyword);
        }
        return this;
    }


    public SqlHelper whereLike(String columnName, String keyword, boolean before, boolean after) {
        return whereLike(LOGIC.AND, columnName, keyword, before, after);
    }


    /**
     * Renders up to two bounds on one column as a single clause joined by a lowercase and. For
     * example, begin 10 inclusive and end 20 exclusive give "col>=? and col<?" with params 10, 20.
     * A bound is dropped when null or identical to checkDefaultValue, and if both are dropped
     * nothing is added.
     */
    public SqlHelper whereGreaterAndLessThan(LOGIC logic, String columnName, Object checkDefaultValue, Object beginValue, boolean beginEqual, Object endValue, boolean endEqual) {
        StringBuilder sql = new StringBuilder();
        List list = new ArrayList();
        // The comparison is by reference, so checkDefaultValue matches only the identical object;
        // a boxed number equal in value but a different instance still produces a bound.
        if (beginValue != null && beginValue != checkDefaultValue) {
            sql.append(columnName);

            if (beginEqual) {
                sql.append(">=?");
            } else {
                sql.append(">?");
            }

            list.add(beginValue);
        }

        if (endValue != null && endValue != checkDefaultValue) {
            if (sql.length() > 0) {
                sql.append(" and ");
            }
            sql.append(columnName);
            if (endEqual) {
                sql.append("<=?");
            } else {
                sql.append("<?");
            }
            list.add(endValue);
        }
        if (sql.length() > 0) {
            return addWhere(logic, sql.toString(), list.toArray());
        }

        return this;
    }

    public SqlHelper whereGreaterAndLessThan(String columnName, Object checkDefaultValue, Object beginValue, boolean beginEqual, Object endValue, boolean endEqual) {
        return whereGreaterAndLessThan(LOGIC.AND, columnName, checkDefaultValue, beginValue, beginEqual, endValue, endEqual);
    }

    /**
     * Single upper bound on one column, using <= when equal is true and < otherwise.
     */
    public SqlHelper whereLessThan(LOGIC logic, String columnName, Object value, Object checkDefaultValue, boolean equal) {
        if (value != null && value != checkDefaultValue) {
            StringBuilder sql = new StringBuilder();
            sql.append(columnName);
            if (equal) {
                sql.append("<=?");
            } else {
                sql.append("<?");
            }
            return addWhere(logic, sql.toString(), value);
        }
        return this;
    }


    public SqlHelper whereLessThan(String columnName, Object value, Object checkDefaultValue, boolean equal) {

        return whereLessThan(LOGIC.AND, columnName, value, checkDefaultValue, equal);
    }


    /**
     * Single lower bound on one column, using >= when equal is true and > otherwise.
     */
    public SqlHelper whereGreaterThan(LOGIC logic, String columnName, Object value, Object checkDefaultValue, boolean equal) {
        if (value != null && value != checkDefaultValue) {
            StringBuilder sql = new StringBuilder();
            sql.append(columnName);
            if (equal) {
                sql.append(">=?");
            } else {
                sql.append(">?");
            }
            return addWhere(logic, sql.toString(), value);
        }
        return this;
    }


    public SqlHelper whereGreaterThan(String columnName, Object value, Object checkDefaultValue, boolean equal) {
        return whereGreaterThan(LOGIC.AND, columnName, value, checkDefaultValue, equal);
    }


    /**
     * Writes one placeholder per element and binds the elements in list order, e.g. [1, 2, 3]
     * gives "col IN (?,?,?)". A null or empty list adds nothing, so no empty IN () is produced.
     */
    public SqlHelper whereIn(LOGIC logic, String columnName, List values) {
        if (values != null && values.size() > 0) {
            StringBuilder sql = new StringBuilder();
            sql.append(columnName);
            sql.append(" IN (");
            // Length just after the opening parenthesis, so a comma is written before every
            // placeholder except the first.
            int len = sql.length();
            for (Object value : values) {
                if (sql.length() > len) {
                    sql.append(",");
                }
                sql.append("?");
            }
            sql.append(")");
            return addWhere(logic, sql.toString(), values.toArray());
        }
        return this;
    }

    public SqlHelper whereIn(String columnName, List values) {
        return whereIn(LOGIC.AND, columnName, values);
    }

    /**
     * Same placeholder expansion as whereIn, but written as NOT IN.
     */
    public SqlHelper whereNotIn(LOGIC logic, String columnName, List values) {
        if (values != null && values.size() > 0) {
            StringBuilder sql = new StringBuilder();
            sql.append(columnName);
            sql.append(" NOT IN (");
            int len = sql.length();
            for (Object value : values) {
                if (sql.length() > len) {
                    sql.append(",");
                }
                sql.append("?");
            }
            sql.append(")");
            return addWhere(logic, sql.toString(), values.toArray());
        }
        return this;
    }

    public SqlHelper whereNotIn(String columnName, List values) {
        return whereNotIn(LOGIC.AND, columnName, values);
    }

    /**
     * Adds col!=? unless the value is null or is the same object as checkDefaultValue.
     */
    public SqlHelper whereNotEqual(LOGIC logic, String columnName, Object value, Object checkDefaultValue) {
        if (value != null && value != checkDefaultValue) {
            StringBuilder sql = new StringBuilder();
            sql.append(columnName);
            sql.append("!=?");
            return addWhere(logic, sql.toString(), value);
        }
        return this;
    }

    public SqlHelper whereNotEqual(String columnName, Object value, Object checkDefaultValue) {
        return whereNotEqual(LOGIC.AND, columnName, value, checkDefaultValue);
    }


    /**
     * Adds col=? unless the value is null or is the same object as checkDefaultValue.
     */
    public SqlHelper whereEqual(LOGIC logic, String columnName, Object value, Object checkDefaultValue) {
        if (value != null && value != checkDefaultValue) {
            StringBuilder sql = new StringBuilder();
            sql.append(columnName);
            sql.append("=?");
            return addWhere(logic, sql.toString(), value);
        }
        return this;
    }

    /**
     * Appends free SQL such as a group or order clause with a leading space and no connector. For
     * example, text "id=?" plus "order by id" gives "id=? order by id". Any condition added after
     * it is joined after this text.
     */
    public SqlHelper whereGroupOrder(String sql) {
        StringBuilder sql1 = new StringBuilder();
        sql1.append(" ");
        sql1.append(sql);
        return addWhere(LOGIC.EMPT, sql1.toString());
    }


    public SqlHelper whereEqual(String columnName, Object value, Object checkDefaultValue) {
        return whereEqual(LOGIC.AND, columnName, value, checkDefaultValue);

    }

}
