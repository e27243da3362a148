/*
 * Holds one SQL fragment with the values for its ? marks, the pair that SqlHelper and SqlBuilder
 * hand back.
 */
package cn.net.mibevo.yd.common.data.dao;

/**
 * SQL文本及其按?顺序绑定的参数. 新建时文本为空串, 参数为空数组.
 */
public class SqlItem {
    String sqlText = "";
    Object[] params = new Object[0];

    public String getSqlText() {
        return sqlText;
    }

    public void setSqlText(String sqlText) {
        this.sqlText = sqlText;
    }

    public Object[] getParams() {
        return params;
    }

    /**
     * Keeps the passed array itself, not a copy.
     */
    public void setParams(Object[] params) {
        this.params = params;
    }
}
