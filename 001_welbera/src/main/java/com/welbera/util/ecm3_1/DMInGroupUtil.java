/*
 * Loads the node list from nodeInfo.xml on the first lookup and caches it, then finds the first
 * node of a group whose state is "1".
 */
package com.welbera.util.ecm3_1;

import com.welbera.dmserver.bean.NodeInfo;
import com.welbera.ws.utils.XMLUtil;

import java.util.List;

/**
 * 服务器组内节点查询，节点信息读取类路径下的nodeInfo.xml
 */
public class DMInGroupUtil {

	private static List<NodeInfo> nodes;

	private static synchronized List<NodeInfo> getNodes() {
		if (nodes == null) {
			nodes = XMLUtil.resource2list("nodeInfo.xml", NodeInfo.class);
		}
		return nodes;
	}

	/**
	 * 组内第一个可用(STATE=1)的节点，无可用节点时为null
	 */
	public static NodeInfo getNodeInfoByGroupID(String groupId) {
		for (NodeInfo node : getNodes()) {
			// A null group never matches. The node returned is the cached object, so a setter call
			// on it (as MigrateApiTest makes) affects later lookups.
			if (groupId != null && groupId.equals(node.getGroup_id()) && "1".equals(node.getState())) {
				return node;
			}
		}
		return null;
	}
}
