package com.welbera.util.pageTool;

/**
 * 数据库查询:分页 单独从分页程序中取出来,然后再构造子类使用
 */
public interface PageTool {
	/** 分页功能  *
	 * @param sql 需要分页的SQL,没有分页的SQL
	 * @param start 开始行
	 * @param limit 一次查询的数量
	 * @return 返回具有分页功能的SQL
	 */
	String getPageSql(String sql,int start,int limit);
	/**
	 * 取前多少条记录的SQL
	 * @param sql 原SQL
	 * @param top 取前多少条
	 * @return 取前top条记录的SQL
	 */
	String getTopSql(String sql, int top);
	/**
	 * 随机取多少条记录的SQL
	 * @param sql 原SQL
	 * @param top 随机取多少条
	 * @return 随机取top条记录的SQL
	 */
	String getRandSql(String sql,int top);
}
