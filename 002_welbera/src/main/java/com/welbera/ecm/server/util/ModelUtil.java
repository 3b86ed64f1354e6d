/*
 * Answers whether a content model is version-controlled, using a model list read once from
 * modelTemplate.xml and then kept for the life of the process.
 */
package com.welbera.ecm.server.util;

import com.welbera.ecm.server.bean.ModelTemplateBean;
import com.welbera.ws.utils.XMLUtil;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 内容模型工具，模型信息读取类路径下的modelTemplate.xml
 */
public class ModelUtil {

	private static Logger log = Logger.getLogger(ModelUtil.class);

	private static List<ModelTemplateBean> models;

	/**
	 * Synchronized, so concurrent first calls read the file only once; later edits to
	 * modelTemplate.xml are not seen.
	 */
	private static synchronized List<ModelTemplateBean> getModels() {
		if (models == null) {
			models = XMLUtil.resource2list("modelTemplate.xml", ModelTemplateBean.class);
		}
		return models;
	}

	/**
	 * 内容模型是否版本控制(VERSION_CONTROL为"1")；无此模型时为false
	 */
	public static boolean isVersionControl(String modelCode) {
		for (ModelTemplateBean model : getModels()) {
			// A null modelCode never matches, so it ends in the warning and false. If a model code
			// repeats, the first entry decides.
			if (modelCode != null && modelCode.equals(model.getModel_code())) {
				return "1".equals(model.getVersion_control());
			}
		}
		log.warn("--ModelUtil-->isVersionControl-->内容模型[" + modelCode + "]不存在");
		return false;
	}
}
