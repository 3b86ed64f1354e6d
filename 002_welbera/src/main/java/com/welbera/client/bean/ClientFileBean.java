/*
 * Describes one file inside a document part, serialized by XStream as a FileBean element whose
 * scalar fields are attributes, with a custom-converted map of extra attributes and a list of
 * annotation beans as children. The map and the annotation list start null, are created on the
 * first add call, and their getters return null until then. ClientBatchFileBean builds these
 * beans, sometimes with only the file number or the number and name set.
 */
package com.welbera.client.bean;

import com.welbera.client.bean.converter.ClientStringCustomConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@XStreamAlias("FileBean")
public class ClientFileBean {
	@XStreamAsAttribute
	private String VERSION;
	@XStreamAsAttribute
	private String FILE_FORMAT;
	@XStreamAsAttribute
	private String FILE_NO;
	@XStreamAsAttribute
	private String FILE_NAME;
	@XStreamAsAttribute
	private String FILE_SIZE;
	@XStreamAsAttribute
	private String URL;
	@XStreamAsAttribute
	private String MD5_STR;
	@XStreamAsAttribute
	private String OPTION_TYPE;
	@XStreamAsAttribute
	private String SAVE_UID;// 存储系统文件编号
	/**
	 * Primitive flags default to false when never set.
	 */
	@XStreamAsAttribute
	private boolean ISSMALL;// 是否小文件 true,小文件
	@XStreamAsAttribute
	private boolean ISDOCFLOW;// 是否有文档流文件上传
	/**
	 * The setter stores the caller's stream reference as is; nothing in this bean reads, copies or
	 * closes it, and ISDOCFLOW is a separate flag that the code here does not tie to whether a
	 * stream is present.
	 */
	@XStreamAsAttribute
	private InputStream DOCFLOW;// 文档流
	/**
	 * Unlike the other attributes this field name is in lower case, so its XML attribute appears
	 * as origName.
	 */
	@XStreamAsAttribute
	private String origName;//原文件号
	
	@XStreamConverter(ClientStringCustomConverter.class)
	private Map<String, String> otherAtt;

	private List<ClientAnnotationBean> annoList;

	public String getOptionType() {
		return OPTION_TYPE;
	}

	public void setOptionType(String optionType) {
		this.OPTION_TYPE = optionType;
	}

	public boolean isISDOCFLOW() {
		return ISDOCFLOW;
	}

	public void setISDOCFLOW(boolean iSDOCFLOW) {
		this.ISDOCFLOW = iSDOCFLOW;
	}

	public InputStream getDOCFLOW() {
		return DOCFLOW;
	}

	public void setDOCFLOW(InputStream dOCFLOW) {
		this.DOCFLOW = dOCFLOW;
	}

	public String getVersion() {
		return VERSION;
	}

	public void setVersion(String version) {
		this.VERSION = version;
	}

	public String getFileFormat() {
		return FILE_FORMAT;
	}

	public void setFileFormat(String fileFormat) {
		this.FILE_FORMAT = fileFormat;
	}

	public String getFileName() {
		return FILE_NAME;
	}

	public void setFileName(String fileName) {
		this.FILE_NAME = fileName;
	}

	public String getFilesize() {
		return FILE_SIZE;
	}

	public void setFilesize(String filesize) {
		this.FILE_SIZE = filesize;
	}

	public String getUrl() {
		return URL;
	}

	public void setUrl(String url) {
		this.URL = url;
	}

	public String getMd5Str() {
		return MD5_STR;
	}

	public void setMd5Str(String md5Str) {
		this.MD5_STR = md5Str;
	}

	public Map<String, String> getOtherAtt() {
		return otherAtt;
	}

	public void setOtherAtt(Map<String, String> otherAtt) {
		this.otherAtt = otherAtt;
	}

	/**
	 * A repeated key overwrites the earlier value.
	 */
	public void addOtherAtt(String key, String value) {
		if (otherAtt == null) {
			otherAtt = new HashMap<String, String>();
		}
		otherAtt.put(key, value);
	}

	public List<ClientAnnotationBean> getAnnoList() {
		return annoList;
	}

	public void setAnnoList(List<ClientAnnotationBean> annoList) {
		this.annoList = annoList;
	}

	/**
	 * Annotations are appended in call order and duplicates are kept.
	 */
	public void addAnnoList(ClientAnnotationBean anno) {
		if (annoList == null) {
			annoList = new ArrayList<ClientAnnotationBean>();
		}
		annoList.add(anno);
	}

	public String getFileNO() {
		return FILE_NO;
	}

	public void setFileNO(String fileNO) {
		this.FILE_NO = fileNO;
	}

	public String getOrigName() {
		return origName;
	}

	public void setOrigName(String origName) {
		this.origName = origName;
	}

	public String getSAVE_UID() {
		return SAVE_UID;
	}

	public void setSAVE_UID(String sAVE_UID) {
		SAVE_UID = sAVE_UID;
	}

	public boolean isISSMALL() {
		return ISSMALL;
	}

	public void setISSMALL(boolean iSSMALL) {
		ISSMALL = iSSMALL;
	}
	

}
