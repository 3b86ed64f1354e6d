/*
 * Pairs a login id with a list of ModelPermissionBean entries for XStream to map to a UserInfoBean
 * element; the list is stored and returned as the same reference, with no copy.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

/**
 * 用户信息实体类
 * 
 *
 */
@XStreamAlias("UserInfoBean")
public class UserInfoBean {


	@XStreamAsAttribute
    private String LOGIN_ID;  //登录id
	
	@XStreamAsAttribute
    private List<ModelPermissionBean> MODEL_PERMISS_LIST; //权限集合
    
	public String getLogin_id() {
		return LOGIN_ID;
	}
	public void setLogin_id(String login_id) {
		LOGIN_ID = login_id;
	}
	/**
	 * A caller that changes the returned list changes this bean's permissions too.
	 */
	public List<ModelPermissionBean> getModelPermissList() {
		return MODEL_PERMISS_LIST;
	}
	public void setModelPermissList(List<ModelPermissionBean> modelPermissList) {
		MODEL_PERMISS_LIST = modelPermissList;
	}
	@Override
	public String toString() {
		return "UserInfoBean [LOGIN_ID=" + LOGIN_ID
				+ ", MODEL_PERMISS_LIST=" + MODEL_PERMISS_LIST + "]";
	}
	
	
}
