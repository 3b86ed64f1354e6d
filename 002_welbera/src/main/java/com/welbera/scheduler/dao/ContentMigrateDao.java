/*
 * Records successful content migrations in the CONTENT_MIGRATE table, with one row per content ID
 * and version. getMigrateErrorVersion reads the recorded versions of a content ID to find the
 * lowest earlier version still missing. updateMigrateSuccess adds or refreshes the row for a
 * migrated batch. A later version should be migrated only once getMigrateErrorVersion returns null
 * for it.
 */
package com.welbera.scheduler.dao;

import com.welbera.ecm.server.bean.MigrateBatchBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 内容迁移记录(表CONTENT_MIGRATE，见migrate-schema.sql)：每个迁移成功的批次版本(内容ID+版本)一行。
 * 版本从1起逐个递增，没有迁移成功记录的版本即为未迁移(失败或尚未迁移)的版本。
 */
public class ContentMigrateDao {

	private static Logger log = Logger.getLogger(ContentMigrateDao.class);

	private JdbcTemplate jdbcTemplate;

	/**
	 * Called with the data source (for example by Spring); jdbcTemplate stays null, and both
	 * methods fail, until it is set.
	 */
	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * 同一内容ID中低于本批次版本、尚未迁移成功的最小版本
	 * @param migrateBean 迁移批次(内容ID、版本)
	 * @return 未迁移成功的版本；低版本均已迁移成功时为null
	 */
	public String getMigrateErrorVersion(MigrateBatchBean migrateBean) {
		String contentId = migrateBean.getIndex_Object().getContentID();
		// parseInt throws NumberFormatException when the batch version is null or not a decimal
		// number.
		int version = Integer.parseInt(migrateBean.getIndex_Object().getVersion());
		// All versions recorded for the content ID are loaded in one query and then checked in
		// memory.
		List<String> migrated = jdbcTemplate.queryForList(
				"SELECT VERSION FROM CONTENT_MIGRATE WHERE CONTENT_ID = ?", String.class, contentId);
		Set<String> done = new HashSet<String>(migrated);
		// Example: for version 4 with rows "1" and "3", v=1 is found and v=2 is not, so "2" is
		// returned. For version 1 the loop never runs, so the result is null.
		for (int v = 1; v < version; v++) {
			// Versions are matched as decimal strings, so a stored "01" does not count as version
			// 1.
			if (!done.contains(String.valueOf(v))) {
				log.debug("--ContentMigrateDao-->getMigrateErrorVersion-->批次[" + contentId + "]版本[" + v + "]未迁移成功");
				return String.valueOf(v);
			}
		}
		return null;
	}

	/**
	 * 记录批次版本迁移成功；已有记录时更新迁移时间
	 * @param migrateBean 迁移批次(内容ID、版本，无版本时记为空串)
	 */
	public void updateMigrateSuccess(MigrateBatchBean migrateBean) {
		String contentId = migrateBean.getIndex_Object().getContentID();
		String version = migrateBean.getIndex_Object().getVersion();
		// A null version is stored as "". Such a row is never found by getMigrateErrorVersion,
		// which only looks for "1" upward.
		if (version == null) {
			version = "";
		}
		log.debug("--ContentMigrateDao-->updateMigrateSuccess-->批次[" + contentId + "]版本[" + version + "]迁移成功");
		// The UPDATE goes first so that a repeated success for the same content and version
		// refreshes MIGRATE_TIME instead of adding a second row.
		int rows = jdbcTemplate.update(
				"UPDATE CONTENT_MIGRATE SET MIGRATE_TIME = CURRENT_TIMESTAMP WHERE CONTENT_ID = ? AND VERSION = ?",
				contentId, version);
		// Zero rows updated means no row exists yet for this pair, so one is inserted.
		if (rows == 0) {
			jdbcTemplate.update(
					"INSERT INTO CONTENT_MIGRATE (CONTENT_ID, VERSION, MIGRATE_TIME) VALUES (?, ?, CURRENT_TIMESTAMP)",
					contentId, version);
		}
	}
}
