/*
 * Carries a model code, a version-control value and a map of named AttributeBean entries, for
 * serialization with XStream. The two strings become attributes of the FileObjectBean element. The
 * map is written and read by AttributeBeanConverter instead of XStream's default map handling.
 */
package com.welbera.dmserver.bean;

import com.welbera.dmserver.bean.converter.AttributeBeanConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Map;

/**
 * @ClassName: FileObjectBean
 * @Description: 对象模式时使用
 *
 */
@XStreamAlias("FileObjectBean")
public class FileObjectBean {
	
	@XStreamAsAttribute
    private String MODLE_CODE;
	
	@XStreamAsAttribute
	private String VERSION_CONTROL;

	@XStreamConverter(AttributeBeanConverter.class)
	private Map<String,AttributeBean> fileAttr;


	/**   
	 * @return MODLE_CODE 
	 */
	public String getModle_code() {
		return MODLE_CODE;
	}
	
	/**   
	 * @param modleCode 要设置的 MODLE_CODE 
	 */
	public void setModle_code(String modleCode) {
		MODLE_CODE = modleCode;
	}
	
	/**   
	 * @return fileAttr 
	 */
	public Map<String,AttributeBean> getFileAttr() {
		return fileAttr;
	}

	/**   
	 * @param fileAttr 要设置的 fileAttr 
	 */
	public void setFileAttr(Map<String,AttributeBean> fileAttr) {
		// Keeps the caller's map itself, not a copy, so later changes to that map show through
		// this bean; the field stays null until set.
		this.fileAttr = fileAttr;
	}
	/**
	 * @return VERSION_CONTROL
	 */
	public String getVersion_control() {
		return VERSION_CONTROL;
	}
	/**
	 * @param versionControl
	 *            要设置的 VERSION_CONTROL
	 */
	public void setVersion_control(String versionControl) {
		VERSION_CONTROL = versionControl;
	}
	@Override
	public String toString() {
		// Prints fileAttr through the map's own toString, which calls toString on each
		// AttributeBean it holds.
		return "FileObjectBean [fileAttr=" + fileAttr + ", MODLE_CODE=" + MODLE_CODE + ", VERSION_CONTROL="
				+ VERSION_CONTROL + "]";
	}

}
