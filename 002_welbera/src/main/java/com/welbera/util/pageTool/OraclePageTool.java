/*
 * Wraps the caller's SQL in Oracle ROWNUM subqueries to return one page, the first top rows, or
 * top rows in random order.
 */
package com.welbera.util.pageTool;

/**
 * 此类实现oracle 分页查询，需要设定的数据值进行分页。在设定的start位置开始，取limit条
 */
public class OraclePageTool implements PageTool {
	/**
	 *  Oracle数据库的分页功能，按rownum取start到start+limit-1行
	 * @param sql 准备分页的SQL(没有分页的SQL语句或没有序号列的子查询语句)
	 * @param start 开始行
	 * @param limit 一次查询的数量
	 * @return 返回具有分页功能的SQL
	 */
	public String getPageSql(String sql,int start,int limit){
		// The range is inclusive, so start 11 and limit 10 give rows 11 to 20.
		int rownum = start+limit-1;
		return "select * from "+
				"(select page_table.*, rownum  row_num from ("+ sql + ") page_table) "+
				"where row_num between "+start+" and "+rownum;
	}
	
	public String getTopSql(String sql, int top) {
    	return "select * from ("+sql+")" +
			" where ROWNUM <="+top;
	}
	
    public String getRandSql(String sql,int top){
	    // The shuffle runs inside the subquery, so ROWNUM cuts the already shuffled rows.
	    return "select * from ("+sql+" order by dbms_random.value )"
			+ " where ROWNUM <="+top;
	}
}
