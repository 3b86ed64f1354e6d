/*
 * Maps a content model to its storage volume. The model-to-volume list is read once from
 * sGroupModleSet.xml and kept. The volume itself is resolved through the storeObject cache of
 * LazySingleton. Both failure cases throw SunECMException with a message naming the model.
 */
package com.welbera.util.ecm3_1;

import com.welbera.dmserver.bean.SGroupModleSetBean;
import com.welbera.dmserver.bean.StoreObjectBean;
import com.welbera.ecm.server.cache.LazySingleton;
import com.welbera.exception.SunECMException;
import com.welbera.ws.utils.XMLUtil;

import java.util.List;

/**
 * 内容模型的存储卷：模型与卷的对应读取类路径下的sGroupModleSet.xml，卷信息取自storeObject.xml
 */
public class StoreObjectUtil {

	private static List<SGroupModleSetBean> modelSets;

	/**
	 * Synchronized lazy load: the first call reads the file, and later calls reuse the list, so
	 * later file edits are not seen.
	 */
	private static synchronized List<SGroupModleSetBean> getModelSets() {
		if (modelSets == null) {
			modelSets = XMLUtil.resource2list("sGroupModleSet.xml", SGroupModleSetBean.class);
		}
		return modelSets;
	}

	/**
	 * 内容模型所在的存储卷
	 * @param modelCode 内容模型
	 * @throws SunECMException 模型未配置存储卷或存储卷不存在
	 */
	public static StoreObjectBean getStoreObj(String modelCode) throws SunECMException {
		for (SGroupModleSetBean set : getModelSets()) {
			// The first entry for the model decides. A null modelCode matches nothing and ends in
			// the "not configured" exception.
			if (modelCode != null && modelCode.equals(set.getModel_code())) {
				StoreObjectBean store = LazySingleton.getInstance().storeObject.getStoreObjectBeanByVId(set.getVolume_id());
				// The model is configured but its volume ID is unknown to the cache; this is
				// reported apart from the case of a missing model entry.
				if (store == null) {
					throw new SunECMException("内容模型[" + modelCode + "]的存储卷[" + set.getVolume_id() + "]不存在");
				}
				return store;
			}
		}
		throw new SunECMException("内容模型[" + modelCode + "]未配置存储卷");
	}
}
