/*
 * Pairs a login id with a list of ModelPermissionBean entries for XStream, both annotated as XML
 * attributes under their upper-case field names. The getters return the stored references
 * unchanged, and toString prints both.
 */
package com.welbera.ecm.server.bean;

import com.welbera.dmserver.bean.ModelPermissionBean;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias("UserInfoBean")
public class UserInfoBean {
	
	@XStreamAsAttribute
	private String LOGIN_ID;//用户登录工号
	
	@XStreamAsAttribute
	private List<ModelPermissionBean> MODEL_PERMISS_LIST;//用户权限列表

	public String getLogin_id() {
		return LOGIN_ID;
	}

	public void setLogin_id(String loginId) {
		LOGIN_ID = loginId;
	}

	public List<ModelPermissionBean> getModelPermissList() {
		return MODEL_PERMISS_LIST;
	}

	public void setModelPermissList(List<ModelPermissionBean> modelPermissList) {
		MODEL_PERMISS_LIST = modelPermissList;
	}

	@Override
	public String toString() {
		return "UserInfoBean [LOGIN_ID=" + LOGIN_ID + ", MODEL_PERMISS_LIST="
				+ MODEL_PERMISS_LIST + "]";
	}
}
