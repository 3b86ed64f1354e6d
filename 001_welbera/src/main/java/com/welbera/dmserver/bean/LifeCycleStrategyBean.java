/*
 * Holds one lifecycle task definition as twelve string fields. Each field is marked as an XML
 * attribute of a LifeCycleStrategyBean element when XStream processes these annotations. The
 * accessors only read and write the fields, with no parsing, defaults or checks, so times, states
 * and parameters keep whatever text was set, and unset fields stay null. XStream maps by field, so
 * attribute names follow the upper-case field names while the mixed-case accessor names have no
 * effect on the XML.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * @ClassName: LifeCycleStrategyBean
 * @Description: 生命周期策略
 *
 */
@XStreamAlias("LifeCycleStrategyBean")
public class LifeCycleStrategyBean {
    /**
     * Every field below takes its attribute name from the field name, so renaming one changes the
     * XML that writers and readers of this element must agree on.
     */
    @XStreamAsAttribute
    private String TASK_ID;
    @XStreamAsAttribute
    private String TASK_NO;
    @XStreamAsAttribute
    private String GROUP_ID;
    @XStreamAsAttribute
    private String MODEL_CODE;
    @XStreamAsAttribute
    private String RUN_TYPE;
    /**
     * BEGIN_TIME and END_TIME are plain strings; this class enforces no date format and no
     * ordering between them.
     */
    @XStreamAsAttribute
    private String BEGIN_TIME;
    @XStreamAsAttribute
    private String END_TIME;
    /**
     * PARAMETERS and PARAM_KEY are independent strings; nothing in this class ties one to the
     * other.
     */
    @XStreamAsAttribute
    private String PARAMETERS;
    @XStreamAsAttribute
    private String TASK_STATE;
    @XStreamAsAttribute
    private String TASK_NAME;
    /**
     * TASK_CLASS is kept only as text; nothing here loads or instantiates it.
     */
    @XStreamAsAttribute
    private String TASK_CLASS;
    @XStreamAsAttribute
    private String PARAM_KEY;

    /**   
     * @return TASK_ID 
     */
    public String getTask_id() {
        return TASK_ID;
    }

    /**   
     * @param taskId 要设置的 TASK_ID 
     */
    public void setTask_id(String taskId) {
        // Setters overwrite the previous value with whatever is passed, null or empty text
        // included.
        TASK_ID = taskId;
    }

    /**   
     * @return TASK_NO 
     */
    public String getTask_no() {
        return TASK_NO;
    }

    /**   
     * @param taskNo 要设置的 TASK_NO 
     */
    public void setTask_no(String taskNo) {
        TASK_NO = taskNo;
    }

    /**   
     * @return GROUP_ID 
     */
    public String getGroup_id() {
        return GROUP_ID;
    }

    /**   
     * @param groupId 要设置的 GROUP_ID 
     */
    public void setGroup_id(String groupId) {
        GROUP_ID = groupId;
    }

    /**   
     * @return MODEL_CODE 
     */
    public String getModel_code() {
        return MODEL_CODE;
    }

    /**   
     * @param modelCode 要设置的 MODEL_CODE 
     */
    public void setModel_code(String modelCode) {
        MODEL_CODE = modelCode;
    }

    /**   
     * @return RUN_TYPE 
     */
    public String getRun_type() {
        return RUN_TYPE;
    }

    /**   
     * @param runType 要设置的 RUN_TYPE 
     */
    public void setRun_type(String runType) {
        RUN_TYPE = runType;
    }

    /**   
     * @return BEGIN_TIME 
     */
    public String getBegin_time() {
        return BEGIN_TIME;
    }

    /**   
     * @param beginTime 要设置的 BEGIN_TIME 
     */
    public void setBegin_time(String beginTime) {
        BEGIN_TIME = beginTime;
    }

    /**   
     * @return END_TIME 
     */
    public String getEnd_time() {
        return END_TIME;
    }

    /**   
     * @param endTime 要设置的 END_TIME 
     */
    public void setEnd_time(String endTime) {
        END_TIME = endTime;
    }

    /**   
     * @return PARAMETERS 
     */
    public String getParameters() {
        return PARAMETERS;
    }

    /**   
     * @param parameters 要设置的 PARAMETERS 
     */
    public void setParameters(String parameters) {
        PARAMETERS = parameters;
    }

    /**   
     * @return TASK_STATE 
     */
    public String getTask_state() {
        return TASK_STATE;
    }

    /**   
     * @param taskState 要设置的 TASK_STATE 
     */
    public void setTask_state(String taskState) {
        TASK_STATE = taskState;
    }

    /**   
     * @return TASK_NAME 
     */
    public String getTask_name() {
        return TASK_NAME;
    }

    /**   
     * @param taskName 要设置的 TASK_NAME 
     */
    public void setTask_name(String taskName) {
        TASK_NAME = taskName;
    }

    /**   
     * @return TASK_CLASS 
     */
    public String getTask_class() {
        return TASK_CLASS;
    }

    /**   
     * @param taskClass 要设置的 TASK_CLASS 
     */
    public void setTask_class(String taskClass) {
        TASK_CLASS = taskClass;
    }

    /**   
    * @return PARAM_KEY 
    */
    public String getParam_key() {
        return PARAM_KEY;
    }

    /**   
    * @param paramKey 要设置的 PARAM_KEY 
    */
    public void setParam_key(String paramKey) {
        PARAM_KEY = paramKey;
    }

    @Override
    public String toString() {
        // Fields appear in roughly alphabetical order, not declaration order, with PARAM_KEY ahead
        // of PARAMETERS; a null field prints as null.
        return "LifeCycleStrategyBean [BEGIN_TIME=" + BEGIN_TIME + ", END_TIME=" + END_TIME + ", GROUP_ID=" + GROUP_ID
                + ", MODEL_CODE=" + MODEL_CODE + ", PARAM_KEY=" + PARAM_KEY + ", PARAMETERS=" + PARAMETERS
                + ", RUN_TYPE=" + RUN_TYPE + ", TASK_CLASS=" + TASK_CLASS + ", TASK_ID=" + TASK_ID + ", TASK_NAME="
                + TASK_NAME + ", TASK_NO=" + TASK_NO + ", TASK_STATE=" + TASK_STATE + "]";
    }

}
