package com.welbera.util.pageTool;

/**
 * MYSQL 数据库的分页操作
 */
public class MySQLPageTool implements PageTool {
	/**
	 *  MYSQL数据库的分页功能，使用limit从start行开始取limit条
	 * @param sql 准备分页的SQL(没有分页的SQL语句或没有序号列的子查询语句)
	 * @param start 开始行
	 * @param limit 一次查询的数量
	 * @return 返回具有分页功能的SQL
	 */
	public String getPageSql(String sql,int start,int limit){
		// The MySQL offset is 0-based. For example, start 11 and limit 10 produce "limit 10,10".
		return sql +" limit "+(start-1)+","+limit+" ";
	}
	
	
	public String getTopSql(String sql, int top) {
		
    	return sql + " limit "+top;
	}
	
	public String getRandSql(String sql,int top){
		return sql + " order by rand() limit "+top;
	}
}
