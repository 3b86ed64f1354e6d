/*
 * Carries one pairing of a model code with a permission code. XStream writes both fields as
 * attributes of a modelPermissionBean element.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 授权表
 */
@XStreamAlias(value = "modelPermissionBean")
public class ModelPermissionBean {
    @XStreamAsAttribute
    private String MODEL_CODE;

	@XStreamAsAttribute
    private String PERMISSION_CODE;
	
	
    public String getModel_code() {
        return MODEL_CODE;
    }



    public void setModel_code(String modelCode) {
        MODEL_CODE = modelCode;
    }



    public String getPermission_code() {
        return PERMISSION_CODE;
    }



    public void setPermission_code(String permissionCode) {
        PERMISSION_CODE = permissionCode;
    }


    /**
     * Six permission names in a fixed order, indexes 0 to 5, with the literal "NULL" at index 4.
     * The order differs from PermissionOptionKey, where DELETE is 2; here index 1 is DELETE.
     */
    public static final String[] permission_Name = {"UPLOAD","DELETE","UPDATE","SEARCH","NULL","ANNO_OPERATION"};
    
}
