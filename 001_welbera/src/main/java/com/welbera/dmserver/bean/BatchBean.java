/*
 * Carries one batch request for XStream. Scalar settings such as model code, token values, user,
 * client IP and several boolean switches are XML attributes, while the index object and the list
 * of file groups are unannotated fields and so are written as nested elements. The index object
 * and the file list are created lazily, so callers can read the index or append groups without
 * setting them first.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("BatchBean")
public class BatchBean {
	// 模型编号
	@XStreamAsAttribute
	private String MODEL_CODE;
	// 是否统一格式
	@XStreamAsAttribute
	private boolean IS_UNITED_ACCESS;
	// 是否来自管理控制台
	@XStreamAsAttribute
	private boolean IS_SUNECM_COSOLE;
	/**
	 * Both token strings are stored and returned unchanged; this class never compares them.
	 */
	@XStreamAsAttribute
	private String TOKEN_CODE;
	@XStreamAsAttribute
	private String TOKEN_CHECK_VALUE;
	// 具体执行人
	@XStreamAsAttribute
	private String USER;
	// 校验用户
	@XStreamAsAttribute
	private String CHECK_TOKEN;
	// 是否断点续传
	@XStreamAsAttribute
	private boolean IS_BREAK_POINT;
	//客户端IP
	@XStreamAsAttribute
	private String CLIENT_IP;
	// 是否单据下载
	@XStreamAsAttribute
	private boolean IS_DOWNLOAD;
	
	/**
	 * Null until it is set, or until it is first read through getIndex_Object, which then creates
	 * an empty BatchIndexBean.
	 */
	private BatchIndexBean index_Object;
	
	private List<BatchFileBean> document_Objects;
	
	/**
	 * Returns the stored list itself, which is null if neither setDocument_Objects nor
	 * addDocument_Object has run.
	 */
	public List<BatchFileBean> getDocument_Objects() {
		return document_Objects;
	}
	public void setDocument_Objects(List<BatchFileBean> document_Objects) {
		this.document_Objects = document_Objects;
	}
	
	public String getModelCode() {
		return MODEL_CODE;
	}
	public void setModelCode(String modelCode) {
		this.MODEL_CODE = modelCode;
	}
	
	public String getToken_code() {
		return TOKEN_CODE;
	}
	public void setToken_code(String TOKEN_CODE) {
		this.TOKEN_CODE = TOKEN_CODE;
	}
	
	public String getUser() {
		return USER;
	}
	public void setUser(String USER) {
		this.USER = USER;
	}
	
	public BatchIndexBean getIndex_Object() {
		// Even after setIndex_Object(null), the next read creates and keeps a fresh empty index,
		// so this getter never returns null.
		if(this.index_Object == null){
			index_Object = new BatchIndexBean();
		}
		return index_Object;
	}
	public void setIndex_Object(BatchIndexBean index_Object) {
		this.index_Object = index_Object;
	}
	
	public void addDocument_Object(BatchFileBean batchFileBean) {
		// Creates the list on first add; if a list was set earlier, new groups are appended to
		// that same list object.
		if(this.document_Objects == null){
			document_Objects = new ArrayList<BatchFileBean>();
		}
		this.document_Objects.add(batchFileBean);
	}
	
	public String getToken_check_value() {
		return TOKEN_CHECK_VALUE;
	}
	public void setToken_check_value(String TOKEN_CHECK_VALUE) {
		this.TOKEN_CHECK_VALUE = TOKEN_CHECK_VALUE;
	}
	
	public String getCheckToken() {
		return CHECK_TOKEN;
	}
	public void setCheckToken(String CHECK_TOKEN) {
		this.CHECK_TOKEN = CHECK_TOKEN;
	}
	public boolean isBreakPoint() {
		return IS_BREAK_POINT;
	}
	public void setBreakPoint(boolean IS_BREAK_POINT) {
		this.IS_BREAK_POINT = IS_BREAK_POINT;
	}
	public boolean isUnitedAccess() {
		return IS_UNITED_ACCESS;
	}
	public void setUnitedAccess(boolean IS_UNITED_ACCESS) {
		this.IS_UNITED_ACCESS = IS_UNITED_ACCESS;
	}
	
	public boolean isSunECMCosole() {
		return IS_SUNECM_COSOLE;
	}
	public void setSunECMCosole(boolean IS_SUNECM_COSOLE) {
		this.IS_SUNECM_COSOLE = IS_SUNECM_COSOLE;
	}
	public boolean isDownLoad() {
		return IS_DOWNLOAD;
	}
	public void setDownLoad(boolean IS_DOWNLOAD) {
		this.IS_DOWNLOAD = IS_DOWNLOAD;
	}
	
	/**
	 * Reads the fields directly, so an index that was never read prints as null, and CLIENT_IP is
	 * left out.
	 */
	@Override
	public String toString() {
		return "BatchBean [CHECK_TOKEN=" + CHECK_TOKEN
				+ ", document_Objects=" + document_Objects + ", index_Object="
				+ index_Object + ", IS_BREAK_POINT=" + IS_BREAK_POINT
				+ ", IS_DOWNLOAD=" + IS_DOWNLOAD + ", IS_SUNECM_COSOLE="
				+ IS_SUNECM_COSOLE + ", IS_UNITED_ACCESS=" + IS_UNITED_ACCESS
				+ ", MODEL_CODE=" + MODEL_CODE + ", TOKEN_CHECK_VALUE="
				+ TOKEN_CHECK_VALUE + ", TOKEN_CODE=" + TOKEN_CODE
				+ ", USER=" + USER + "]";
	}
	public String getCLIENT_IP() {
		return CLIENT_IP;
	}
	public void setCLIENT_IP(String CLIENT_IP) {
		this.CLIENT_IP = CLIENT_IP;
	}
	
}
