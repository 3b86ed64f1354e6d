/*
 * Delegates to GroupServerUtil.getGroupNodeServerById. It gives the first node in nodeInfo.xml
 * order whose group matches and whose STATE is "1", or null.
 */
package com.welbera.util.ecm3_1;

import com.welbera.ecm.server.bean.NodeInfo;
import com.welbera.ecm.server.util.GroupServerUtil;

/**
 * 服务器组内节点查询(第二部分的节点信息)，即GroupServerUtil.getGroupNodeServerById
 */
public class DMInGroupUtil {

	/**
	 * 组内第一个可用(STATE=1)的节点，无可用节点时为null
	 */
	public static NodeInfo getNodeInfoByGroupID(String groupId) {
		return GroupServerUtil.getGroupNodeServerById(groupId);
	}
}
