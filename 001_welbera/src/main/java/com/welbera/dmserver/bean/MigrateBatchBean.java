package com.welbera.dmserver.bean;

import com.welbera.ws.utils.XMLUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 迁移用于传入soap接口的批量迁移
 */
@XStreamAlias(value = "MigrateBatchBean")
public class MigrateBatchBean extends BatchBean {
    
    /**
     * Empty-string defaults keep these three attributes in the XML of a new bean; XStream leaves
     * null fields out, so USER_NAME and PASSWORD are absent until they are set.
     */
    @XStreamAsAttribute
    private String EXE_SQL = "";
    
    @XStreamAsAttribute
    private String MODEL_TYPE = "";
 
    @XStreamAsAttribute
    private String MIGRATE_FLAG = "";
    
    @XStreamAsAttribute
    private int MIGRATE_COUNT = 0;
    
    /**
     * Without an initializer this is false until setMigrate is called. The accessor is isMigrate,
     * so bean tools see the property as "migrate".
     */
    @XStreamAsAttribute
    private boolean IS_MIGRATE;
    
    
    /**
     * 数据库用户名
     */
    @XStreamAsAttribute
    private String USER_NAME;
    
    
    
    /**
     * 密码
     */
    @XStreamAsAttribute
    private String PASSWORD;
    
    
    
	/**
     * Getter method for property <tt>exeSql</tt>.
     * 
     * @return property value of exeSql
     */
    public String getExeSql() {
        return EXE_SQL;
    }

    /**
     * Getter method for property <tt>userName</tt>.
     * 
     * @return property value of userName
     */
    public String getUserName() {
        return USER_NAME;
    }



    /**
     * Setter method for property <tt>userName</tt>.
     * 
     * @param userName
     *            value to be assigned to property userName
     */
    public void setUserName(String userName) {
        USER_NAME = userName;
    }



    /**
     * Getter method for property <tt>passWord</tt>.
     * 
     * @return property value of passWord
     */
    public String getPassWord() {
        return PASSWORD;
    }



    /**
     * Setter method for property <tt>passWord</tt>.
     * 
     * @param passWord
     *            value to be assigned to property passWord
     */
    public void setPassWord(String passWord) {
        PASSWORD = passWord;
    }



    public String getMigrateFlag() {
        return MIGRATE_FLAG;
    }

    public void setMigrateFlag(String migrateFlag) {
        MIGRATE_FLAG = migrateFlag;
    }

    public int getMigrateCount() {
        return MIGRATE_COUNT;
    }

    public void setMigrateCount(int migrateCount) {
        MIGRATE_COUNT = migrateCount;
    }

    public void setExeSql(String exeSql) {
        EXE_SQL = exeSql;
    }

    public String getModelType() {
        return MODEL_TYPE;
    }

    public void setModelType(String modelType) {
        MODEL_TYPE = modelType;
    }

    public boolean isMigrate() {
        return IS_MIGRATE;
    }



    public void setMigrate(boolean isMigrate) {
        IS_MIGRATE = isMigrate;
    }
    
    
    
    
    
    /**
     * Returns the XStream XML of the whole bean, including inherited BatchBean fields and
     * USER_NAME and PASSWORD when they are set.
     */
    @Override
    public String toString() {
        return XMLUtil.bean2XML(this);

    }

    /**
     * Inverse of toString. The cast throws ClassCastException if XMLUtil returns an object of
     * another type.
     */
    public static MigrateBatchBean toBean(String xmlString) {
        return (MigrateBatchBean) XMLUtil.xml2Bean(xmlString, MigrateBatchBean.class);
    }
    
    
    /**
     * Prints the XML for a sample bean with flag "0", count 1, model code "index" and migrate set
     * to true.
     */
    public static void main(String[] args){
        MigrateBatchBean m = new MigrateBatchBean();
                    m.setMigrateFlag("0");
                    m.setMigrateCount(1);
                    m.setModelCode("index");
                    m.setModelType("0");
                    m.setMigrate(true);
                    System.out.println(m);
    }
    
}
