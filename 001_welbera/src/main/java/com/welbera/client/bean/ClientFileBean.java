/*
 * Holds one file entry for XStream to serialize as a FileBean element, with the upper-case fields
 * written as XML attributes. The otherAtt map is written through ClientStringCustomConverter, and
 * the annotation list is written as nested elements. Unlike the getters in ClientBatchBean, the
 * map and list getters here return null until something is set or added. The add methods create
 * the collection on first use.
 */
package com.welbera.client.bean;

import com.welbera.client.bean.converter.ClientStringCustomConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件信息：客户端使用
 *
 */
@XStreamAlias("FileBean")
public class ClientFileBean {

	/**
	 * VERSION 文件版本号
	 */
	@XStreamAsAttribute
	private String VERSION;
	/**
	 * FILE_FORMAT 文件格式
	 */
	@XStreamAsAttribute
	private String FILE_FORMAT;
	/**
	 * FILE_NO 文件号
	 */
	@XStreamAsAttribute
	private String FILE_NO;
	/**
	 * FILE_NAME 文件名称
	 */
	@XStreamAsAttribute
	private String FILE_NAME;
	/**
	 * FILE_SIZE 文件大小
	 */
	@XStreamAsAttribute
	private String FILE_SIZE;
	/**
	 * URL 文件路径(包括文件绝对路径和URL路径)
	 */
	@XStreamAsAttribute
	private String URL;
	/**
	 * MD5_STR 文件MD5
	 */
	@XStreamAsAttribute
	private String MD5_STR;
	/**
	 * OPTION_TYPE 操作类型
	 */
	@XStreamAsAttribute
	private String OPTION_TYPE;
	/**
	 * OLD_FILE_NAME 旧文件名称
	 */
	@XStreamAsAttribute
	private String OLD_FILE_NAME;
	/**
	 * otherAtt 其他属性
	 */
	@XStreamConverter(ClientStringCustomConverter.class)
	private Map<String, String> otherAtt;
	/**
	 * annoList 标注信息列表
	 */
	private List<ClientAnnotationBean> annoList;

	public String getOptionType() {
		return this.OPTION_TYPE;
	}

	/**
	 * Unlike its neighbours, this accessor keeps the field's own upper-case name.
	 */
	public String getOLD_FILE_NAME() {
		return OLD_FILE_NAME;
	}

	public void setOLD_FILE_NAME(String oldFileName) {
		this.OLD_FILE_NAME = oldFileName;
	}

	public void setOptionType(String optionType) {
		this.OPTION_TYPE = optionType;
	}

	public String getVersion() {
		return this.VERSION;
	}

	public void setVersion(String version) {
		this.VERSION = version;
	}

	public String getFileFormat() {
		return this.FILE_FORMAT;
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

	public void setUrl(String Url) {
		this.URL = Url;
	}

	public String getMd5Str() {
		return MD5_STR;
	}

	public void setMd5Str(String md5Str) {
		this.MD5_STR = md5Str;
	}

	/**
	 * May return null, so callers that only read extra attributes must check for it. Adding
	 * through addOtherAtt creates the map.
	 */
	public Map<String, String> getOtherAtt() {
		return otherAtt;
	}

	public void setOtherAtt(Map<String, String> otherAtt) {
		this.otherAtt = otherAtt;
	}

	/**
	 * Creates a HashMap on first use. Adding an existing key replaces its value, so
	 * addOtherAtt("k","1") followed by addOtherAtt("k","2") leaves k=2.
	 */
	public void addOtherAtt(String key, String value) {
		if(otherAtt==null){
			otherAtt=new HashMap<String, String>();
		}
		this.otherAtt.put(key, value);
	}

	/**
	 * Returns null until a list is set or an annotation is added.
	 */
	public List<ClientAnnotationBean> getAnnoList() {
		return annoList;
	}

	public void setAnnoList(List<ClientAnnotationBean> annoList) {
		this.annoList = annoList;
	}
	
	/**
	 * Creates an ArrayList on first use and appends in call order, keeping duplicates.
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

}
