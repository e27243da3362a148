/*
 * Checks SqlHelper, which builds a select list and a where fragment with parameters call by call,
 * and SqlBuilder, which wraps fragments into full statements. A condition adds nothing when its
 * value is null, blank, empty or equal to the given unset marker, so callers can pass optional
 * filters straight through.
 */
package cn.net.mibevo.yd.common.data.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class SqlHelperTest {

	@Test
	void selectListAndWhereKeepParametersInTheOrderOfTheMarks() {
		// The OR given to the first condition is dropped because nothing precedes it, while the OR
		// given to whereIn joins it to the condition before.
		SqlHelper helper = SqlHelper.instance().addSelect("id").addSelect("name", "n")
				.whereEqual(SqlHelper.LOGIC.OR, "status", 1, -1)
				.whereLike("name", " ab ", true, true)
				.whereNotEqual("status", 2, -1)
				.whereIn(SqlHelper.LOGIC.OR, "id", Arrays.asList(1, 2, 3))
				.whereNotIn("id", Arrays.asList(4))
				.whereGreaterThan("createtime", 10L, 0L, true)
				.whereLessThan("updatetime", 20L, 0L, false)
				.whereGreaterAndLessThan("status", null, 1, true, 5, false)
				.whereGroupOrder("order by id");
		assertEquals("id,name n", helper.getSelectItem().getSqlText());
		// true on whereGreaterThan gives >=, false on whereLessThan gives <, and the two bounds of
		// a range are joined by a lower-case and.
		assertEquals("status=? AND name like ? AND status!=? OR id IN (?,?,?) AND id NOT IN (?) AND createtime>=?"
				+ " AND updatetime<? AND status>=? and status<? order by id", helper.getWhereItem().getSqlText());
		// Parameters follow the marks: 1, ab trimmed and wrapped in % on both sides, 2, the three
		// IN values, 4, then 10L, 20L, 1 and 5.
		assertArrayEquals(new Object[] { 1, "%ab%", 2, 1, 2, 3, 4, 10L, 20L, 1, 5 }, helper.getWhereItem().getParams());
		// LOGIC.NOT joins its condition as AND NOT.
		assertEquals("a=? AND NOT b=?", SqlHelper.instance().addWhere(SqlHelper.LOGIC.AND, "a=?", 1)
				.addWhere(SqlHelper.LOGIC.NOT, "b=?", 2).getWhereItem().getSqlText());
	}

	@Test
	void conditionsWithoutAValueAreSkipped() {
		// The last value argument of each call is the unset marker, and a value equal to it counts
		// as absent, as null does.
		Object unset = -1;
		SqlHelper helper = SqlHelper.instance()
				.whereEqual("a", null, unset)
				.whereEqual("a", unset, unset)
				.whereNotEqual("a", unset, unset)
				.whereLike("b", "  ", true, true)
				.whereLike("b", null, true, true)
				.whereIn("c", Collections.emptyList())
				.whereNotIn("c", null)
				.whereGreaterThan("d", unset, unset, true)
				.whereLessThan("d", null, unset, true)
				.whereGreaterAndLessThan("d", unset, unset, true, null, true);
		assertEquals("", helper.getWhereItem().getSqlText());
		assertEquals(0, helper.getWhereItem().getParams().length);
		// Only the set bound of a range is written: the lower bound equals the marker, and the
		// upper bound 9 is inclusive, giving d<=?.
		helper.whereGreaterAndLessThan("d", unset, unset, true, 9, true);
		assertEquals("d<=?", helper.getWhereItem().getSqlText());
	}

	@Test
	void builderWritesEachStatement() {
		// Columns and values are placed into the statement as given, and an empty column list
		// drops the parentheses.
		SqlItem insert = SqlBuilder.buildInsertSql("book", "name, status", "?, ?", "a", 1);
		assertEquals("INSERT INTO book(name, status) VALUES( ?, ?)", insert.getSqlText());
		assertArrayEquals(new Object[] { "a", 1 }, insert.getParams());
		assertEquals("INSERT INTO book VALUES( ?)", SqlBuilder.buildInsertSql("book", "", "?").getSqlText());
		assertEquals("UPDATE book SET status=? WHERE id=?", SqlBuilder.buildUpdateSql("book", "status=?", "id=?", 1, 2).getSqlText());
		// An empty or null where drops the WHERE keyword.
		assertEquals("UPDATE book SET status=?", SqlBuilder.buildUpdateSql("book", "status=?", "", 1).getSqlText());
		assertEquals("DELETE FROM book WHERE id=?", SqlBuilder.buildDeleteSql("book", "id=?", 1).getSqlText());
		assertEquals("DELETE FROM book", SqlBuilder.buildDeleteSql("book", null).getSqlText());
		assertEquals("SELECT name FROM book WHERE id=?", SqlBuilder.buildQuerySql("book", "name", "id=?", 1).getSqlText());
		assertEquals("SELECT * FROM book", SqlBuilder.buildQuerySql("book", "*", "").getSqlText());
		// The HQL form starts at FROM with the entity name and keeps the numbered marks as given.
		assertEquals("FROM Book WHERE id=?1", SqlBuilder.buildQueryHql("Book", "id=?1", 1).getSqlText());
		assertEquals("DROP TABLE book", SqlBuilder.buildDropTableSql("book").getSqlText());
		assertEquals("TRUNCATE  TABLE book", SqlBuilder.buildTruncateTableSql("book").getSqlText());
		// Each ? is numbered in order, starting from 1.
		assertEquals("a=?1 and b=?2", SqlBuilder.replaceSqlParamIndex("a=? and b=?"));
		// Writes one ? per value, in the order given.
		assertEquals("id IN (?,?,? )", SqlBuilder.generateSqlByCloumnIn("id", 1, 2, 3));
	}
}
