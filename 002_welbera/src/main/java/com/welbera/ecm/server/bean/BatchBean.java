/*
 * Server-side form of a batch request, serialized by XStream: identity, token, password and flag
 * fields become XML attributes, while the index object, document list, table name and DMS name
 * become child elements. batchBean2ClientBatchBean turns it into the client-side ClientBatchBean,
 * copying model, user, token and flag data, decoding the password, and rebuilding the index and
 * document parts. Collections and the index object are created lazily on first access, so a
 * freshly parsed bean may hold nulls until a getter or add method runs.
 */
package com.welbera.ecm.server.bean;

import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientBatchIndexBean;
import com.welbera.dmserver.bean.BatchIndexBean;
import com.welbera.util.CodeUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("BatchBean")
public class BatchBean {
	@XStreamAsAttribute
	private String MODEL_CODE; //产品类型
	
	/**
	 * Boolean attributes default to false when absent from the XML, since XStream leaves unset
	 * primitive fields at their Java default.
	 */
	@XStreamAsAttribute
	private boolean IS_UNITED_ACCESS; //是否联合访问
	
	@XStreamAsAttribute
	private boolean IS_SUNECM_COSOLE; //是否进入SunECM 控制台

	@XStreamAsAttribute
	private String TOKEN_CODE; //客户端名称(判定是IMS还是其它协议提供接口调用)
	
	@XStreamAsAttribute
	private String TOKEN_CHECK_VALUE;//TOKEN值
	
	@XStreamAsAttribute
	private String USER; //用户名
	
	/**
	 * One of two password fields; the conversion prefers this one and falls back to PASSWORD when
	 * it is blank.
	 */
	@XStreamAsAttribute
	private String PASSWD; //密码
	
	@XStreamAsAttribute
	private String CHECK_TOKEN;//是否检查Token

	@XStreamAsAttribute
	private boolean IS_BREAK_POINT; //是否启用断点续传
	
	@XStreamAsAttribute
	private String APP_ID; //用户ID
	
	@XStreamAsAttribute
	private String ORGANIZATION_CODE;
	@XStreamAsAttribute
	private String EMPLOYEE_NUMBER;
	@XStreamAsAttribute
	private String CREDIT_UNION_CODE;
	
	@XStreamAsAttribute
	private String CLIENT_IP; //客户端IP
	
	@XStreamAsAttribute
	private boolean IS_DOWNLOAD;//批次下载的标示
	
	/**
	 * Never null through getIndex_Object, but toString reads the field directly and can print
	 * null.
	 */
	private BatchIndexBean index_Object;

	private List<BatchFileBean> document_Objects;
	
	/**
	 * Not annotated as attributes, so TABLE_NAME and DMS_NAME are written as child elements;
	 * neither is carried into the client bean.
	 */
	private String TABLE_NAME;
	
	private String DMS_NAME;
	
	@XStreamAsAttribute
	private String PASSWORD;
	
	@XStreamAsAttribute
	private String relatePath;
	
	

	public String getPassWord() {
		return PASSWORD;
	}

	public void setPassWord(String passWord) {
		PASSWORD = passWord;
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

	
	public String getModelCode() {
		return MODEL_CODE;
	}

	public void setModelCode(String modelCode) {
		this.MODEL_CODE = modelCode;
	}
	
	public String getToken_code() {
		return TOKEN_CODE;
	}

	public void setToken_code(String tokenCode) {
		this.TOKEN_CODE = tokenCode;
	}
	
	public String getUser() {
		return USER;
	}

	public void setUser(String user) {
		this.USER = user;
	}
	
	/**
	 * Creates an empty BatchIndexBean on first call, so even a read changes state and the
	 * conversion can copy index fields without null checks.
	 */
	public BatchIndexBean getIndex_Object() {
		if (index_Object == null) {
			index_Object = new BatchIndexBean();
		}
		return index_Object;
	}

	public void setIndex_Object(BatchIndexBean indexObject) {
		this.index_Object = indexObject;
	}

	/**
	 * Returns null until setDocument_Objects or addDocument_Object has been called.
	 */
	public List<BatchFileBean> getDocument_Objects() {
		return document_Objects;
	}

	public void setDocument_Objects(List<BatchFileBean> documentObjects) {
		this.document_Objects = documentObjects;
	}
	
	/**
	 * Creates the list on first add, so repeated adds all land in one list.
	 */
	public void addDocument_Object(BatchFileBean documentObject) {
		if (this.document_Objects == null) {
			document_Objects = new ArrayList<BatchFileBean>();
		}
		document_Objects.add(documentObject); 
	}
	
	public String getToken_check_value() {
		return TOKEN_CHECK_VALUE;
	}

	public void setToken_check_value(String tokenCheckValue) {
			this.TOKEN_CHECK_VALUE = tokenCheckValue;
	}
	
	public String getCheckToken() {
		return CHECK_TOKEN;
	}

	public void setCheckToken(String checkToken) {
		this.CHECK_TOKEN = checkToken;
	}
	
	public boolean isBreakPoint(){
		return IS_BREAK_POINT;
	}
	
	public void setBreakPoint(boolean isBreakPoint){
		this.IS_BREAK_POINT = isBreakPoint;
	}
	
	  
    public boolean isUnitedAccess(){ 
        return IS_UNITED_ACCESS; 
    }
	  
    public void setUnitedAccess(boolean isUnitedAccess){ 
        this.IS_UNITED_ACCESS= isUnitedAccess; 
    } 
    
    public boolean isSunECMCosole(){ 
        return IS_SUNECM_COSOLE; 
    }
    
    public void setSunECMCosole(boolean isSunECMCosole){ 
        this.IS_SUNECM_COSOLE= isSunECMCosole; 
    } 
    
    public boolean isDownLoad(){ 
        return IS_DOWNLOAD; 
    }
    
    public void setDownLoad(boolean isDownLoad){ 
        this.IS_DOWNLOAD= isDownLoad; 
    } 
    public String getAPP_ID() {
		return APP_ID;
	}

	public void setAPP_ID(String aPP_ID) {
		APP_ID = aPP_ID;
	}

	/**
	 * Omits both password fields, APP_ID, organization, employee and credit union codes,
	 * CLIENT_IP, TABLE_NAME, DMS_NAME and relatePath.
	 */
	@Override
	public String toString() {
		return "BatchBean [CHECK_TOKEN=" + CHECK_TOKEN + ", document_Objects=" + document_Objects + ", index_Object=" + index_Object + ", IS_BREAK_POINT="
				+ IS_BREAK_POINT + ", IS_DOWNLOAD=" + IS_DOWNLOAD + ", IS_SUNECM_COSOLE=" + IS_SUNECM_COSOLE + ", IS_UNITED_ACCESS=" + IS_UNITED_ACCESS
				+ ", MODEL_CODE=" + MODEL_CODE + ", TOKEN_CHECK_VALUE=" + TOKEN_CHECK_VALUE + ", TOKEN_CODE=" + TOKEN_CODE + ", USER=" + USER + "]";
	}



	public String getCLIENT_IP() {
		return CLIENT_IP;
	}

	public void setCLIENT_IP(String client_ip) {
		this.CLIENT_IP = client_ip;
	}
	
	 public String getTABLE_NAME() {
			return TABLE_NAME;
		}
 
		public void setTABLE_NAME(String tABLENAME) {
			TABLE_NAME = tABLENAME;
		}

	public String getDmsName() {
		return DMS_NAME;
	}

	public void setDmsName(String dmsName) {
		DMS_NAME = dmsName;
	}

	public String getPASSWD() {
		return PASSWD;
	}

	public void setPASSWD(String pASSWD) {
		PASSWD = pASSWD;
	}

	/**
     * bean 转成对象
     * @return ClientBatchBean
     */
	public ClientBatchBean batchBean2ClientBatchBean(){
		// Only the fields set below are carried over; united access, console, APP_ID, organization
		// codes, CLIENT_IP, table name, DMS name and relatePath stay behind.
		ClientBatchBean clientBatchBean = new ClientBatchBean();
		clientBatchBean.setModelCode(MODEL_CODE);
		clientBatchBean.setUser(USER);
		clientBatchBean.setBreakPoint(IS_BREAK_POINT);
		clientBatchBean.setToken_code(TOKEN_CODE);
		clientBatchBean.setToken_check_value(TOKEN_CHECK_VALUE);
		clientBatchBean.setCheckToken(CHECK_TOKEN);
		clientBatchBean.setDownLoad(isDownLoad());
		// PASSWD wins unless it is null, empty or the literal "null"; for example PASSWD "null"
		// with PASSWORD "abc" decodes "abc".
		if(PASSWD!=null&&!"null".equals(PASSWD)&&!"".equals(PASSWD)){
			clientBatchBean.setPassWord(CodeUtil.decode(PASSWD));
		}else {
			clientBatchBean.setPassWord(CodeUtil.decode(PASSWORD));
		}
		// Index data is rebuilt from four values: content ID, amount, version and the custom map.
		ClientBatchIndexBean clientindexbean = new ClientBatchIndexBean();
		clientindexbean.setContentID(getIndex_Object().getContentID());
		clientindexbean.setAmount(getIndex_Object().getAmount());
		clientindexbean.setVersion(getIndex_Object().getVersion());
		clientindexbean.setCustomMap(getIndex_Object().getCustomMap());
		clientBatchBean.setIndex_Object(clientindexbean);
		
		// Each document part becomes a new ClientBatchFileBean with just its part name and
		// filters; files, version and part table name are not copied.
		if (document_Objects != null && document_Objects.size() != 0) {
			for (BatchFileBean batchfilebean : document_Objects) {
	            ClientBatchFileBean clientbatchfilebean = new ClientBatchFileBean();
	            clientbatchfilebean.setFilePartName(batchfilebean.getFilePartName());
	            clientbatchfilebean.setFilters(batchfilebean.getFilters());
	            clientBatchBean.addDocument_Object(clientbatchfilebean);
			}
		}
		return clientBatchBean;
	}

	public String getRelatePath() {
		return relatePath;
	}

	public void setRelatePath(String relatePath) {
		this.relatePath = relatePath;
	}
	

}
