/*
 * Checks the SQL each PageTool wraps around a query. Oracle numbers rows with rownum in a nested
 * select, MySQL appends limit, and DB2 uses rownumber() over() and fetch first.
 */
package com.welbera.util.pageTool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageToolTest {

	private static final String SQL = "select * from t where a = 'x'";

	@Test
	public void oracleNumbersRowsInsideThenFilters() {
		PageTool p = new OraclePageTool();
		assertEquals("select * from (select page_table.*, rownum  row_num from (" + SQL + ") page_table) "
				+ "where row_num between 11 and 20", p.getPageSql(SQL, 11, 10));
		assertEquals("select * from (" + SQL + ") where ROWNUM <=5", p.getTopSql(SQL, 5));
		assertEquals("select * from (" + SQL + " order by dbms_random.value ) where ROWNUM <=5", p.getRandSql(SQL, 5));
	}

	@Test
	public void mySqlUsesAZeroBasedOffset() {
		PageTool p = new MySQLPageTool();
		// Start is 1-based here, while MySQL's offset counts from 0: start 11 becomes offset 10,
		// start 1 becomes offset 0, and each is followed by the page size.
		assertEquals(SQL + " limit 10,10 ", p.getPageSql(SQL, 11, 10));
		assertEquals(SQL + " limit 0,1 ", p.getPageSql(SQL, 1, 1));
		assertEquals(SQL + " limit 5", p.getTopSql(SQL, 5));
		assertEquals(SQL + " order by rand() limit 5", p.getRandSql(SQL, 5));
	}

	@Test
	public void db2NumbersRowsOverTheGivenQuery() {
		PageTool p = new DB2PageTool();
		assertEquals("select * from (select a.*,rownumber() over() as rn from( " + SQL + " ) a ) b "
				+ "where rn between 11 and 20", p.getPageSql(SQL, 11, 10));
		assertEquals(SQL + " fetch first 5 rows only", p.getTopSql(SQL, 5));
		assertEquals(SQL + " order by rand() fetch first 5 rows only", p.getRandSql(SQL, 5));
	}
}
