/*
 * Represents one whole batch request: credentials and identity attributes, option flags, one index
 * bean and a list of document parts, serialized by XStream as a BatchBean element. The flags and
 * string fields are attributes, while the index bean and the document list become child elements
 * holding ClientBatchIndexBean and ClientBatchFileBean content. Both child getters create an empty
 * object when the field is null, so callers can fill them directly without setting them first, but
 * merely calling a getter changes what is later serialized.
 */
package com.welbera.client.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("BatchBean")
public class ClientBatchBean {
	/**
	 * The boolean flags are primitives, so an unset flag is false and is still written rather than
	 * left out.
	 */
	@XStreamAsAttribute
	private boolean IS_UNITED_ACCESS;// 是否为联合查询
	@XStreamAsAttribute
	private String MODEL_CODE;// 模型编码
	@XStreamAsAttribute
	private String TOKEN_CODE;// 令牌
	@XStreamAsAttribute
	private String TOKEN_CHECK_VALUE;// 令牌用户的密码
	@XStreamAsAttribute
	private String USER;// 用户名
	@XStreamAsAttribute
	private String CHECK_TOKEN; //用户是否登录验证令牌
	@XStreamAsAttribute
	private boolean IS_BREAK_POINT; // 是否断点续传
	@XStreamAsAttribute
	private boolean IS_OWN_MD5;// 文件是否客户端自带MD5
	@XStreamAsAttribute
	private boolean IS_DOWNLOAD;// 是否做下载
	@XStreamAsAttribute
	private String PASSWORD;// 密码
	@XStreamAsAttribute
	private String APP_ID;// 系统编码
	@XStreamAsAttribute
	private String ORGANIZATION_CODE;// 机构
	@XStreamAsAttribute
	private String EMPLOYEE_NUMBER;// 员工号
	@XStreamAsAttribute
	private String CREDIT_UNION_CODE;// 联社
	@XStreamAsAttribute
	@Deprecated
	private String PASSWD;// 密码（已废弃）


	private ClientBatchIndexBean index_Object;

	private List<ClientBatchFileBean> document_Objects;

	/**
	 * Accessor names mix cases differently from the fields; XStream reads the fields, so only the
	 * field names shape the XML attributes.
	 */
	public String getModelCode() {
		return MODEL_CODE;
	}
	public String getOrganization_code() {
		return ORGANIZATION_CODE;
	}

	public void setOrganization_code(String organization_code) {
		this.ORGANIZATION_CODE = organization_code;
	}

	public String getEmployee_number() {
		return EMPLOYEE_NUMBER;
	}

	public void setEmployee_number(String employee_number) {
		this.EMPLOYEE_NUMBER = employee_number;
	}

	public String getCredit_union_code() {
		return CREDIT_UNION_CODE;
	}

	public void setCredit_union_code(String credit_union_code) {
		this.CREDIT_UNION_CODE = credit_union_code;
	}

	public String getPassWord() {
		return PASSWORD;
	}

	public void setPassWord(String passWord) {
		this.PASSWORD = passWord;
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
	

	public ClientBatchIndexBean getIndex_Object() {
		// Setting this to null with the setter does not stick for callers of the getter: the next
		// call replaces it with a fresh empty index bean, so this getter never returns null.
		if(index_Object==null){
			index_Object=new ClientBatchIndexBean();
		}
		return index_Object;
	}

	public void setIndex_Object(ClientBatchIndexBean index_Object) {
		this.index_Object = index_Object;
	}

	public List<ClientBatchFileBean> getDocument_Objects() {
		// Returns the live list, not a copy, so adding through the returned list and through
		// addDocument_Object both change the same batch.
		if(document_Objects==null){
			document_Objects=new ArrayList<ClientBatchFileBean>();
		}
		return document_Objects;
	}

	public void setDocument_Objects(List<ClientBatchFileBean> document_Objects) {
		this.document_Objects = document_Objects;
	}

	public void addDocument_Object(ClientBatchFileBean batch) {
		// Same lazy creation as the getter, so documents can be added in any order relative to get
		// calls.
		if(document_Objects==null){
			document_Objects=new ArrayList<ClientBatchFileBean>();
		}
		document_Objects.add(batch);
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

	public void setCheckToken(String checkToken) {
		this.CHECK_TOKEN = checkToken;
	}	

	public boolean isBreakPoint() {
		return IS_BREAK_POINT;
	}

	public void setBreakPoint(boolean isBreakPoint) {
		this.IS_BREAK_POINT = isBreakPoint;
	}

	public boolean isOwnMD5() {
		return IS_OWN_MD5;
	}

	public void setOwnMD5(boolean isOwnMD5) {
		this.IS_OWN_MD5 = isOwnMD5;
	}

	public boolean isDownLoad() {
		return IS_DOWNLOAD;
	}

	public void setDownLoad(boolean isDownLoad) {
		this.IS_DOWNLOAD = isDownLoad;
	}

	public String getAPP_ID() {
		return APP_ID;
	}

	public void setAPP_ID(String APP_ID) {
		this.APP_ID = APP_ID;
	}

	@Deprecated
	public String getPASSWD() {
		return PASSWD;
	}

	@Deprecated
	public void setPASSWD(String PASSWD) {
		this.PASSWD = PASSWD;
	}

	public boolean isUnitedAccess() {
		return IS_UNITED_ACCESS;
	}

	public void setUnitedAccess(boolean isUnitedAccess) {
		this.IS_UNITED_ACCESS = isUnitedAccess;
	}
	
}
