/*
 * Extends the batch description with migration settings: the SQL to run, a model type, a flag, a
 * count and a migrate switch, kept as XStream attributes of a MigrateBatchBean element. toString
 * and toBean convert to and from XML through XMLUtil.
 */
package com.welbera.ecm.server.bean;

import com.welbera.ws.utils.XMLUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias(value="MigrateBatchBean")
public class MigrateBatchBean extends BatchBean{
	
    /**
     * Not marked as an attribute, so XStream writes it as a child element.
     */
    private String businessStartDate;
	public String getBusinessStartDate() {
		return businessStartDate;
	}
	public void setBusinessStartDate(String businessStartDate) {
		this.businessStartDate = businessStartDate;
	}

	public MigrateBatchBean() {
		
	}
	
	/**
	 * The string settings start empty rather than null, while USER_NAME and businessStartDate
	 * start null.
	 */
	@XStreamAsAttribute
	private String EXE_SQL = "";
	
	@XStreamAsAttribute
	private String MODEL_TYPE = "";
	
	@XStreamAsAttribute
	private String MIGRATE_FLAG = "";
	
	@XStreamAsAttribute
	private int MIGRATE_COUNT = 0;
	
	@XStreamAsAttribute
	private boolean IS_MIGRATE;
	
	@XStreamAsAttribute
	private String USER_NAME;
	
	public String getExeSql(){
		return this.EXE_SQL;
	}
	
	public String getUserName(){
		return USER_NAME;
	}
	
	public void setUserName(String userName){
		this.USER_NAME = userName;
	}
	
	public String getMigrateFlag(){
		return MIGRATE_FLAG;
	}
	
	public void setMigrateFlag(String flag){
		MIGRATE_FLAG = flag;
	}
	public int getMigrateCount(){
		return this.MIGRATE_COUNT;
	}
	
	public void setMigrateCount(int count){
		MIGRATE_COUNT = count;
	}
	
	public void setExeSql(String exeSql){
		this.EXE_SQL = exeSql;
	}
	
	public String getModelType(){
		return MODEL_TYPE;
	}
	
	public void setModelType(String modelType){
		MODEL_TYPE = modelType;
	}
	
	public boolean isMigrate(){
		return IS_MIGRATE;
	}
	
	public void setMigrate(boolean migrate){
		IS_MIGRATE = migrate;
	}

	@Override
	public String toString() {
		return XMLUtil.bean2XML(this);
	}

	/**
	 * Casts whatever XMLUtil.xml2Bean returns for this class; a non-null result of another type
	 * raises ClassCastException.
	 */
	public static MigrateBatchBean toBean(String xmlString) {
		return (MigrateBatchBean) XMLUtil.xml2Bean(xmlString, MigrateBatchBean.class);
	}
	
	/**
	 * Builds a sample bean, including the inherited model code, and prints its XML form through
	 * toString.
	 */
	public static void main(String[] args) {
		MigrateBatchBean m = new MigrateBatchBean();
		m.setMigrateFlag("0");
		m.setMigrateCount(1);
		m.setModelCode("index");
		m.setModelType("0");
		m.setMigrate(true);
		System.out.println(m);
	}
	
}
