/*
 * Holds one logging rule as five string values. When XStream processes these annotations, it
 * writes them as attributes of a DMLogRuleBean element. XStream maps by field, so the XML names
 * follow the upper-case field names and not the accessor names. Nothing here parses or checks the
 * values, so a size or level stays whatever text was set, null included.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * @ClassName: DMLogRuleBean
 * @Description: 日志管理客户端对应实体
 *
 */
@XStreamAlias("DMLogRuleBean")
public class DMLogRuleBean {
    
    //记录器名称
    @XStreamAsAttribute
    private String CLASS_PATH;
    
    //日志记录级别
    @XStreamAsAttribute
    private String LEVEL;
    
    //日志保存路径
    @XStreamAsAttribute
    private String SAVE_PATH;
    
    //日志大小
    @XStreamAsAttribute
    private String LOG_SIZE;
    
    //日志打印级别(控制台)
    @XStreamAsAttribute
    private String LEVEL_T;

    

    /**   
     * @return CLASS_PATH 
     */
    public String getClass_path() {
        return CLASS_PATH;
    }

    /**   
     * @param classPath 要设置的 CLASS_PATH 
     */
    public void setClass_path(String classPath) {
        CLASS_PATH = classPath;
    }

    /**   
     * @return LEVEL 
     */
    public String getLevel() {
        return LEVEL;
    }

    /**   
     * @param level 要设置的 LEVEL 
     */
    public void setLevel(String level) {
        LEVEL = level;
    }

    /**   
     * @return SAVE_PATH 
     */
    public String getSave_path() {
        return SAVE_PATH;
    }

    /**   
     * @param savePath 要设置的 SAVE_PATH 
     */
    public void setSave_path(String savePath) {
        SAVE_PATH = savePath;
    }

    /**   
     * @return LOG_SIZE 
     */
    public String getLog_size() {
        return LOG_SIZE;
    }

    /**   
     * @param logSize 要设置的 LOG_SIZE 
     */
    public void setLog_size(String logSize) {
        LOG_SIZE = logSize;
    }

    /**   
     * @return LEVEL_T 
     */
    public String getLevel_t() {
        return LEVEL_T;
    }

    /**   
     * @param levelT 要设置的 LEVEL_T 
     */
    public void setLevel_t(String levelT) {
        LEVEL_T = levelT;
    }

    @Override
    public String toString() {
        // Lists the fields in an order different from their declaration, under the fixed text
        // LogRuleBean rather than the class name; a null field prints as null.
        return "LogRuleBean [CLASS_PATH=" + CLASS_PATH + ", LEVEL=" + LEVEL + ", LEVEL_T=" + LEVEL_T + ", LOG_SIZE="
                + LOG_SIZE + ", SAVE_PATH=" + SAVE_PATH + "]";
    }

    
    
    /**
     * Public no-argument constructor that only runs Object's constructor.
     */
    public DMLogRuleBean() {
        super();
    }

}
