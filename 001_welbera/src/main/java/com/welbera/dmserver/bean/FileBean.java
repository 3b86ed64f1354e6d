package com.welbera.dmserver.bean;

import com.welbera.dmserver.bean.converter.StringCustomConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: FileBean
 * @Description: 文件属性表和系统默认属性描述
 *
 */

@XStreamAlias("FileBean")
public class FileBean {
    
	/**
	 * Each annotated field becomes an XML attribute named exactly like the field, such as
	 * VERSION="...". Renaming a field therefore changes the serialized form.
	 */
	@XStreamAsAttribute
	private String VERSION;
    private String MIGRATION_STATUS;
	@XStreamAsAttribute
	private String UPLOAD_TIME;
	@XStreamAsAttribute
	private String UPLOAD_USER;
	@XStreamAsAttribute
	private String FILE_FORMAT;
	@XStreamAsAttribute
	private String FILE_NO;
	@XStreamAsAttribute
	private String SAVE_NAME;
	@XStreamAsAttribute
	private String FILE_REPLACE_NO;
	@XStreamAsAttribute
	private String CONTENT_ID;
	@XStreamAsAttribute
	private String FILE_STATUS;
	@XStreamAsAttribute
	private String FILE_NAME;
	@XStreamAsAttribute
	private String OPTION_TYPE;
	@XStreamAsAttribute
	private String VALID_PERIOD;
	@XStreamAsAttribute
	private String FILE_SIZE;
	@XStreamAsAttribute
	private String SERVER_ID;
	@XStreamAsAttribute
	private String GROUP_ID;
	@XStreamAsAttribute
	private String URL;
	@XStreamAsAttribute
	private String MD5_STR;
	@XStreamAsAttribute
	private String FILE_PATH;
	@XStreamAsAttribute
	private String VOLUME_ID;

	/* 添加文件扩展备用字段 */
	@XStreamConverter(StringCustomConverter.class)
	private Map<String,String> otherAtt;
    /**
     * This list has no annotation and is written as nested elements, one per AnnotationBean. It
     * stays null until setAnnoList or addAnno is called.
     */
    private List<AnnotationBean> annoList;
	@XStreamAsAttribute
	private String OLD_FILE_NAME;
	
	/**   
	 * @return OLD_FILE_NAME 
	 */
	public String getOLD_FILE_NAME() {
		return OLD_FILE_NAME;
	}

	/**   
	 * @param oldFileName 要设置的 OLD_FILE_NAME 
	 */
	public void setOLD_FILE_NAME(String oldFileName) {
		OLD_FILE_NAME = oldFileName;
	}

	/**
	 * All fields start null. This includes otherAtt and annoList, so callers must allow for null
	 * collections or go through the add methods.
	 */
	public FileBean() {
	}
	
	/**   
	 * @return version
	 */
	public String getVersion() {
		return VERSION;
	}

	/**   
	 * @param version 要设置的 version 
	 */
	public void setVersion(String version) {
		this.VERSION = version;
	}

	/**   
	 * @return uploadTime 
	 */
	public String getUploadTime() {
		return UPLOAD_TIME;
	}

	/**   
	 * @param uploadTime 要设置的 uploadTime 
	 */
	public void setUploadTime(String uploadTime) {
		this.UPLOAD_TIME = uploadTime;
	}

	/**   
	 * @return uploadUser 
	 */
	public String getUploadUser() {
		return UPLOAD_USER;
	}

	/**   
	 * @param uploadUser 要设置的 uploadUser 
	 */
	public void setUploadUser(String uploadUser) {
		this.UPLOAD_USER = uploadUser;
	}
	

	/**   
	 * @return fileFormat 
	 */
	public String getFileFormat() {
		return FILE_FORMAT;
	}

	/**   
	 * @param fileFormat 要设置的 fileFormat 
	 */
	public void setFileFormat(String fileFormat) {
		this.FILE_FORMAT = fileFormat;
	}


	/**   
	 * @return contentID 
	 */
	public String getContentID() {
		return CONTENT_ID;
	}

	/**   
	 * @param contentID 要设置的 contentID 
	 */
	public void setContentID(String contentID) {
		this.CONTENT_ID = contentID;
	}

	/**   
	 * @return fileStatus 
	 */
	public String getFileStatus() {
		return FILE_STATUS;
	}

	/**   
	 * @param fileStatus 要设置的 fileStatus 
	 */
	public void setFileStatus(String fileStatus) {
		this.FILE_STATUS = fileStatus;
	}

	/**   
	 * @return fileName 
	 */
	public String getFileName() {
		return FILE_NAME;
	}

	/**   
	 * @param fileName 要设置的 fileName 
	 */
	public void setFileName(String fileName) {
		this.FILE_NAME = fileName;
	}

	/**   
	 * @return optionType 
	 */
	public String getOptionType() {
		return OPTION_TYPE;
	}

	/**   
	 * @param optionType 要设置的 optionType 
	 */
	public void setOptionType(String optionType) {
		this.OPTION_TYPE = optionType;
	}

	/**   
	 * @return validPeriod 
	 */
	public String getValidPeriod() {
		return VALID_PERIOD;
	}

	/**   
	 * @param validPeriod 要设置的 validPeriod 
	 */
	public void setValidPeriod(String validPeriod) {
		this.VALID_PERIOD = validPeriod;
	}

	/**   
	 * @return filesize 
	 */
	public String getFilesize() {
		// The size is kept as text and never parsed here. Any string, including an empty or
		// non-numeric one, is accepted.
		return FILE_SIZE;
	}

	/**   
	 * @param filesize 要设置的 filesize 
	 */
	public void setFilesize(String filesize) {
		this.FILE_SIZE = filesize;
	}

	/**   
	 * @return url 
	 */
	public String getUrl() {
		return URL;
	}

	/**   
	 * @param url 要设置的 url 
	 */
	public void setUrl(String url) {
		this.URL = url;
	}

	/**   
	 * @return otherAtt 
	 */
	public Map<String,String> getOtherAtt() {
		// Returns the stored map itself, not a copy. Changes made through the result show up in
		// this bean, and the result is null before the first addOtherAtt or setOtherAtt.
		return otherAtt;
	}

	/**   
	 * @param otherAtt 要设置的 otherAtt 
	 */
	public void setOtherAtt(Map<String,String> otherAtt) {
		// Stores the caller's map by reference. Later addOtherAtt calls write into that same map.
		this.otherAtt = otherAtt;
	}
	/**
	 * Creates the HashMap on first use, so callers need not set up the map. A repeated key
	 * replaces the earlier value.
	 */
	public void addOtherAtt(String key,String value){
		if(this.getOtherAtt() == null){
			this.setOtherAtt(new HashMap<String,String>());
		}
		this.getOtherAtt().put(key,value);
	}

	/**   
	 * @return md5Str 
	 */
	public String getMd5Str() {
		return MD5_STR;
	}

	/**   
	 * @param md5Str 要设置的 md5Str 
	 */
	public void setMd5Str(String md5Str) {
		this.MD5_STR = md5Str;
	}



	/**   
	 * @return annoList 
	 */
	public List<AnnotationBean> getAnnoList() {
		return annoList;
	}

	/**   
	 * @param annoList 要设置的 annoList 
	 */
	public void setAnnoList(List<AnnotationBean> annoList) {
		// Stores the caller's list by reference, so addAnno appends to that same list.
		this.annoList = annoList;
	}
	/**
	 * Creates the ArrayList on first use. Duplicates are kept, and annotations stay in insertion
	 * order.
	 */
	public void addAnno(AnnotationBean anno){
		if(this.getAnnoList() == null){
			this.setAnnoList(new ArrayList<AnnotationBean>());
		}
		this.getAnnoList().add(anno);
	}

	/**   
	 * @return VOLUME_ID 
	 */
	public String getVolume_id() {
		return VOLUME_ID;
	}

	/**   
	 * @param volumeId 要设置的 VOLUME_ID 
	 */
	public void setVolume_id(String volumeId) {
		VOLUME_ID = volumeId;
	}

	/**   
	 * @return FILE_NO 
	 */
	public String getFileNO() {
		return FILE_NO;
	}

	/**   
	 * @param fileNO 要设置的 FILE_NO 
	 */
	public void setFileNO(String fileNO) {
		FILE_NO = fileNO;
	}

	/**   
	 * @return SAVE_NAME 
	 */
	public String getSaveName() {
		return SAVE_NAME;
	}

	/**   
	 * @param saveName 要设置的 SAVE_NAME 
	 */
	public void setSaveName(String saveName) {
		SAVE_NAME = saveName;
	}

	/**   
	 * @return SERVER_ID 
	 */
	public String getServerID() {
		return SERVER_ID;
	}

	/**   
	 * @param serverID 要设置的 SERVER_ID 
	 */
	public void setServerID(String serverID) {
		SERVER_ID = serverID;
	}

	/**   
	 * @return GROUP_ID 
	 */
	public String getGroupID() {
		return GROUP_ID;
	}

	/**   
	 * @param groupID 要设置的 GROUP_ID 
	 */
	public void setGroupID(String groupID) {
		GROUP_ID = groupID;
	}

	/**   
	 * @return MIGRATION_STATUS 
	 */
	public String getMigrationStatus() {
		return MIGRATION_STATUS;
	}

	/**   
	 * @param migrationStatus 要设置的 MIGRATION_STATUS 
	 */
	public void setMigrationStatus(String migrationStatus) {
		MIGRATION_STATUS = migrationStatus;
	}

	/**   
	 * @return FILE_PATH 
	 */
	public String getFilePath() {
		return FILE_PATH;
	}

	/**   
	 * @param filePath 要设置的 FILE_PATH 
	 */
	public void setFilePath(String filePath) {
		FILE_PATH = filePath;
	}

	/**   
	 * @return FILE_REPLACE_NO 
	 */
	public String getFileReplaceNO() {
		return FILE_REPLACE_NO;
	}

	/**   
	 * @param fileReplaceNO 要设置的 FILE_REPLACE_NO 
	 */
	public void setFileReplaceNO(String fileReplaceNO) {
		FILE_REPLACE_NO = fileReplaceNO;
	}
	
	
}
