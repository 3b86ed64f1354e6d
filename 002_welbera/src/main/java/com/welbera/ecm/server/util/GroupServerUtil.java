/*
 * Finds an available node of a group by a linear scan of the shared node table.
 */
package com.welbera.ecm.server.util;

import com.welbera.ecm.server.bean.NodeInfo;
import com.welbera.ecm.server.cache.LazySingleton;

/**
 * 服务器组内节点查询
 */
public class GroupServerUtil {

	/**
	 * 组内第一个可用(STATE=1)的节点，无可用节点时为null
	 */
	public static NodeInfo getGroupNodeServerById(String groupId) {
		if (groupId == null) {
			return null;
		}
		// The scan follows nodeInfo.xml order, so when several nodes of the group have STATE "1",
		// the first one listed wins.
		for (NodeInfo node : LazySingleton.getInstance().allNodeInfoTable.getAllNodeInfoTable().values()) {
			if (groupId.equals(node.getGroup_id()) && "1".equals(node.getState())) {
				return node;
			}
		}
		return null;
	}
}
