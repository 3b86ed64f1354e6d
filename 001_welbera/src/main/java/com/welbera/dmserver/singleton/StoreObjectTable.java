/*
 * Loads the store volume list from storeObject.xml on construction and finds volumes by ID with a
 * linear search. If the file is missing the list is empty, and every lookup returns null.
 */
package com.welbera.dmserver.singleton;

import com.welbera.dmserver.bean.StoreObjectBean;
import com.welbera.ws.utils.XMLUtil;

import java.util.List;

/**
 * 存储卷信息，读取类路径下的storeObject.xml
 */
public class StoreObjectTable {

	private final List<StoreObjectBean> storeObjects = XMLUtil.resource2list("storeObject.xml",
			StoreObjectBean.class);

	/**
	 * 按卷ID取存储卷，无此卷时为null
	 */
	public StoreObjectBean getStoreObjectBeanByVId(String volumeId) {
		for (StoreObjectBean bean : storeObjects) {
			// Entries without an ID are skipped; if IDs repeat, the first match wins.
			if (bean.getVolume_id() != null && bean.getVolume_id().equals(volumeId)) {
				return bean;
			}
		}
		return null;
	}
}
