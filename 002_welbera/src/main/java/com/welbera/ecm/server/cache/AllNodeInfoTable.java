/*
 * Builds a read-only map from SERVER_ID to node, in the order of the nodes that XMLUtil reads from
 * nodeInfo.xml on the class path.
 */
package com.welbera.ecm.server.cache;

import com.welbera.ecm.server.bean.NodeInfo;
import com.welbera.ws.utils.XMLUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有节点信息，读取类路径下的nodeInfo.xml，按SERVER_ID存放
 */
public class AllNodeInfoTable {

	private final Map<String, NodeInfo> allNodeInfo;

	public AllNodeInfoTable() {
		List<NodeInfo> nodes = XMLUtil.resource2list("nodeInfo.xml", NodeInfo.class);
		Map<String, NodeInfo> map = new LinkedHashMap<String, NodeInfo>();
		for (NodeInfo node : nodes) {
			// If a SERVER_ID repeats, the later node replaces the earlier one but keeps the
			// earlier one's position in the LinkedHashMap.
			map.put(node.getServer_id(), node);
		}
		// The map cannot be changed through this view, but the NodeInfo objects in it can; the
		// tests use this to set node ports.
		allNodeInfo = Collections.unmodifiableMap(map);
	}

	/**
	 * 所有节点(SERVER_ID->节点)，按nodeInfo.xml中的顺序；只读
	 */
	public Map<String, NodeInfo> getAllNodeInfoTable() {
		return allNodeInfo;
	}
}
