package com.welbera.util.pageTool;

/**
 * DB2 数据库的分页操作
 */
public class DB2PageTool implements PageTool {
	/**
	 *  DB2数据的分页
	 * @param sql 准备分页的SQL(没有分页的SQL语句或没有序号列的子查询语句)
	 * @param start 开始行
	 * @param limit 一次查询的数量
	 * @return 返回具有分页功能的SQL语句
	 */
	public String getPageSql(String sql,int start,int limit){
		// Rows are 1-based and inclusive. For example, start 11 and limit 10 give rows 11 to 20.
		int rownum = start+limit-1;
		return "select * from ("+"select a.*,rownumber() over() as rn from( "+ sql + " ) a ) b "+
				"where rn between "+start+" and "+rownum;
	}
	
	
	public String getTopSql(String sql, int top) {
		
    	return sql + " fetch first "+top+" rows only";
	}
	
	public String getRandSql(String sql,int top){
		return sql + " order by rand() fetch first "+top+" rows only";
	}
}
