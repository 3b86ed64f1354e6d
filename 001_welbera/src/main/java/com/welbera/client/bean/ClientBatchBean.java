/*
 * Holds one client-side batch for XStream to serialize as a BatchBean element. The upper-case
 * fields become XML attributes, while the index object and the document list become child
 * elements. Accessor names differ from the field names: for example, getToken_code reads
 * TOKEN_CODE and getPassWord reads PASSWORD. The index and document getters create empty values on
 * first access, so they never return null, though the setters can store null again.
 */
package com.welbera.client.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * 批次信息：客户端使用
 *
 */
@XStreamAlias("BatchBean")
public class ClientBatchBean {

	/**
	 * MODEL_CODE 模型名称
	 */
	@XStreamAsAttribute
	private String MODEL_CODE;
	/**
	 * TOKEN_CODE token密匙
	 */
	@XStreamAsAttribute
	private String TOKEN_CODE;
	/**
	 * TOKEN_CHECK_VALUE token校验值
	 */
	@XStreamAsAttribute
	private String TOKEN_CHECK_VALUE;
	/**
	 * USER 用户名
	 */
	@XStreamAsAttribute
	private String USER;
	/**
	 * CHECK_TOKEN token验证码
	 */
	@XStreamAsAttribute
	private String CHECK_TOKEN;
	/**
	 * IS_BREAK_POINT 是否断点
	 */
	@XStreamAsAttribute
	private boolean IS_BREAK_POINT;
	/**
	 * IS_OWN_MD5 是否自带MD5
	 */
	@XStreamAsAttribute
	private boolean IS_OWN_MD5;
	/**
	 * IS_DOWNLOAD 是否下载
	 */
	@XStreamAsAttribute
	private boolean IS_DOWNLOAD;
	/**
	 * PASSWORD 密码
	 */
	@XStreamAsAttribute
	private String PASSWORD;
	/**
	 * index_Object 索引对象
	 */
	private ClientBatchIndexBean index_Object;
	/**
	 * document_Objects 文档对象
	 */
	private List<ClientBatchFileBean> document_Objects;

	public String getModelCode() {
		return MODEL_CODE;
	}
	
	public String getPassWord() {
		return PASSWORD;
	}

	public void setPassWord(String passWord) {
		PASSWORD = passWord;
	}

	public void setModelCode(String modelCode) {
		this.MODEL_CODE = modelCode;
	}

	public String getToken_code() {
		return TOKEN_CODE;
	}

	public void setToken_code(String token_code) {
		this.TOKEN_CODE = token_code;
	}

	public String getUser() {
		return USER;
	}

	public void setUser(String user) {
		this.USER = user;
	}

	/**
	 * Creates and keeps an empty ClientBatchIndexBean when none is set. A later call therefore
	 * returns the same object, and changes made through it stay in the batch.
	 */
	public ClientBatchIndexBean getIndex_Object() {
		if (index_Object == null) {
			index_Object = new ClientBatchIndexBean();
		}
		return index_Object;
	}

	/**
	 * Passing null here makes the next getIndex_Object call create a fresh empty index.
	 */
	public void setIndex_Object(ClientBatchIndexBean index_Object) {
		this.index_Object = index_Object;
	}

	/**
	 * Returns the stored list itself, so adding to it changes the batch. A null list is first
	 * replaced by an empty ArrayList.
	 */
	public List<ClientBatchFileBean> getDocument_Objects() {
		if (document_Objects == null) {
			document_Objects = new ArrayList<ClientBatchFileBean>();
		}
		return document_Objects;
	}

	public void setDocument_Objects(List<ClientBatchFileBean> document_Objects) {
		this.document_Objects = document_Objects;
	}

	/**
	 * Creates the list on first use, and null entries and duplicates are appended as given.
	 */
	public void addDocument_Object(ClientBatchFileBean document_Object) {
		if (document_Objects == null) {
			document_Objects = new ArrayList<ClientBatchFileBean>();
		}
		document_Objects.add(document_Object);
	}

	public String getToken_check_value() {
		return TOKEN_CHECK_VALUE;
	}

	public void setToken_check_value(String token_check_value) {
		this.TOKEN_CHECK_VALUE = token_check_value;
	}
	
	public String getCheckToken() {
		return CHECK_TOKEN;
	}

	public void setCheckToken(String check_token) {
		this.CHECK_TOKEN = check_token;
	}

	/**
	 * The three boolean attributes default to false until they are set.
	 */
	public boolean isBreakPoint() {
		return IS_BREAK_POINT;
	}

	public void setBreakPoint(boolean breakPoint) {
		this.IS_BREAK_POINT = breakPoint;
	}
	
	public boolean isOwnMD5() {
		return IS_OWN_MD5;
	}

	public void setOwnMD5(boolean ownMD5) {
		this.IS_OWN_MD5 = ownMD5;
	}

	public boolean isDownLoad() {
		return IS_DOWNLOAD;
	}

	public void setDownLoad(boolean isDownLoad) {
		this.IS_DOWNLOAD = isDownLoad;
	}

}
