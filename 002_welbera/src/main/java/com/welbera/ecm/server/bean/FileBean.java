/*
 * Carries the metadata of one stored file between the server and XML, with most fields as plain
 * strings that XStream writes as attributes of a FileBean element. Accessors only read and write
 * fields; nothing is checked or converted, so sizes, times and flags stay in whatever text form
 * the caller supplies. Two collections sit beside the scalar fields: a free-form string map for
 * extra attributes, routed through a custom converter, and a list of annotations. Both start as
 * null and are created on the first add call.
 */
package com.welbera.ecm.server.bean;

import com.welbera.dmserver.bean.AnnotationBean;
import com.welbera.dmserver.bean.converter.StringCustomConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@XStreamAlias(value = "FileBean")
public class FileBean {

	@XStreamAsAttribute
	private String VERSION;// 版本
	@XStreamAsAttribute
	private String MIGRATION_STATUS;// 文件迁移状态
	@XStreamAsAttribute
	private String UPLOAD_TIME;// 上传时间
	@XStreamAsAttribute
	private String UPLOAD_USER;// 上传用户
	@XStreamAsAttribute
	private String FILE_FORMAT;// 文件格式
	@XStreamAsAttribute
	private String FILE_NO;// 文件编号
	@XStreamAsAttribute
	private String SAVE_NAME;// 文件名stringid
	@XStreamAsAttribute
	private String FILE_REPLACE_NO;
	@XStreamAsAttribute
	private String CONTENT_ID;// 加载ID
	@XStreamAsAttribute
	private String FILE_STATUS;// 文件状态
	@XStreamAsAttribute
	private String FILE_NAME;// 文件名
	@XStreamAsAttribute
	private String OPTION_TYPE;// 文件操作类型
	@XStreamAsAttribute
	private String VALID_PERIOD;// 有效期
	@XStreamAsAttribute
	private String FILE_SIZE;// 文件大小KB
	@XStreamAsAttribute
	private String REAL_FILE_SIZE;// 真实文件大小字节
	@XStreamAsAttribute
	private String SERVER_ID;// 服务器ID
	@XStreamAsAttribute
	private String GROUP_ID;// 组ID
	@XStreamAsAttribute
	private String URL;// url_path
	@XStreamAsAttribute
	private String MD5_STR;// md5摘要
	@XStreamAsAttribute
	private String FILE_PATH;
	@XStreamAsAttribute
	private String VOLUME_ID;
	@XStreamAsAttribute
	private String PART_NAME;
	@XStreamAsAttribute
	private String SAVE_UID;
	/**
	 * Primitive flag, so it reads false until set, unlike the string fields, which read null.
	 */
	@XStreamAsAttribute
	private boolean ISDOCFLOW;
	/**
	 * Holds a stream rather than bytes; this bean stores only the reference, so opening, reading
	 * and closing it are up to the caller.
	 */
	@XStreamAsAttribute
	private InputStream DOCFLOW;
	
	public String getSAVE_UID() {
		return SAVE_UID;
	}
	public void setSAVE_UID(String sAVE_UID) {
		SAVE_UID = sAVE_UID;
	}
	public boolean isISDOCFLOW() {
		return ISDOCFLOW;
	}

	public void setISDOCFLOW(boolean iSDOCFLOW) {
		ISDOCFLOW = iSDOCFLOW;
	}

	public InputStream getDOCFLOW() {
		return DOCFLOW;
	}

	public void setDOCFLOW(InputStream dOCFLOW) {
		DOCFLOW = dOCFLOW;
	}
	/**
	 * Declared among the accessors but marked as an attribute like the other fields; it defaults
	 * to false.
	 */
	@XStreamAsAttribute
	private boolean ISSMALL;

	public String getVersion() {
		return VERSION;
	}

	public void setVersion(String version) {
		VERSION = version;
	}

	public String getUploadTime() {
		return UPLOAD_TIME;
	}

	public void setUploadTime(String uploadTime) {
		UPLOAD_TIME = uploadTime;
	}

	public String getUploadUser() {
		return UPLOAD_USER;
	}

	public void setUploadUser(String uploadUser) {
		UPLOAD_USER = uploadUser;
	}

	public String getFileFormat() {
		return FILE_FORMAT;
	}

	public void setFileFormat(String fileFormat) {
		FILE_FORMAT = fileFormat;
	}

	public String getContentID() {
		return CONTENT_ID;
	}

	public void setContentID(String contentID) {
		CONTENT_ID = contentID;
	}

	public String getFileStatus() {
		return FILE_STATUS;
	}

	public void setFileStatus(String fileStatus) {
		FILE_STATUS = fileStatus;
	}

	public String getFileName() {
		return FILE_NAME;
	}

	public void setFileName(String fileName) {
		FILE_NAME = fileName;
	}

	public String getOptionType() {
		return OPTION_TYPE;
	}

	public void setOptionType(String optionType) {
		OPTION_TYPE = optionType;
	}

	public String getValidPeriod() {
		return VALID_PERIOD;
	}

	public void setValidPeriod(String validPeriod) {
		VALID_PERIOD = validPeriod;
	}

	public String getFilesize() {
		return FILE_SIZE;
	}

	public void setFilesize(String filesize) {
		FILE_SIZE = filesize;
	}

	public String getRealFilesize() {
		return REAL_FILE_SIZE;
	}

	/**
	 * Takes the byte count as text, while setFilesize takes the KB figure; neither value is
	 * derived from the other here.
	 */
	public void setRealFilesize(String filesize) {
		REAL_FILE_SIZE = filesize;
	}

	public String getUrl() {
		return URL;
	}

	public void setUrl(String url) {
		URL = url;
	}

	/**
	 * Serialized through StringCustomConverter instead of XStream's default map handling; null
	 * until setOtherAtt or addOtherAtt assigns it.
	 */
	@XStreamConverter(StringCustomConverter.class)
	private Map<String, String> otherAtt;

	public Map<String, String> getOtherAtt() {
		return otherAtt;
	}

	/**
	 * Keeps the caller's map itself, not a copy, so later addOtherAtt calls write into that same
	 * map and changes by the caller show here.
	 */
	public void setOtherAtt(Map<String, String> otherAtt) {
		this.otherAtt = otherAtt;
	}

	/**
	 * Creates a HashMap on first use so callers need not set one first; a repeated key replaces
	 * its earlier value.
	 */
	public void addOtherAtt(String key, String value) {
		if (otherAtt == null) {
			otherAtt = new HashMap<>();
		}
		otherAtt.put(key, value);
	}

	public String getMd5Str() {
		return MD5_STR;
	}

	public void setMd5Str(String md5Str) {
		MD5_STR = md5Str;
	}

	/**
	 * Has no attribute annotation, so XStream writes it as nested elements rather than an
	 * attribute; null until set or added to.
	 */
	private List<AnnotationBean> annoList;

	public List<AnnotationBean> getAnnoList() {
		return annoList;
	}

	public void setAnnoList(List<AnnotationBean> annoList) {
		this.annoList = annoList;
	}

	/**
	 * Creates an ArrayList on first use; entries keep insertion order and duplicates are kept,
	 * since nothing checks for them.
	 */
	public void addAnno(AnnotationBean anno) {
		if (annoList == null) {
			annoList = new ArrayList<>();
		}
		annoList.add(anno);
	}

	public String getVolume_id() {
		return VOLUME_ID;
	}

	public void setVolume_id(String volumeId) {
		VOLUME_ID = volumeId;
	}

	public String getFileNO() {
		return FILE_NO;
	}

	public void setFileNO(String fileNO) {
		FILE_NO = fileNO;
	}

	public String getSaveName() {
		return SAVE_NAME;
	}

	public void setSaveName(String saveName) {
		SAVE_NAME = saveName;
	}

	public String getServerID() {
		return SERVER_ID;
	}

	public void setServerID(String serverID) {
		SERVER_ID = serverID;
	}

	public String getGroupID() {
		return GROUP_ID;
	}

	public void setGroupID(String groupID) {
		GROUP_ID = groupID;
	}

	public String getMigrationStatus() {
		return MIGRATION_STATUS;
	}

	public void setMigrationStatus(String migrationStatus) {
		MIGRATION_STATUS = migrationStatus;
	}

	public String getFilePath() {
		return FILE_PATH;
	}

	public void setFilePath(String filePath) {
		FILE_PATH = filePath;
	}

	public String getFileReplaceNO() {
		return FILE_REPLACE_NO;
	}

	public void setFileReplaceNO(String fileReplaceNO) {
		FILE_REPLACE_NO = fileReplaceNO;
	}

	/**
	 * Mixed-case field name, so its XML attribute is origName, unlike the upper-case names of the
	 * other fields.
	 */
	@XStreamAsAttribute
	private String origName;

	public String getOrigName() {
		return origName;
	}

	public void setOrigName(String origName) {
		this.origName = origName;
	}

	public String getPART_NAME() {
		return PART_NAME;
	}

	public void setPART_NAME(String pART_NAME) {
		PART_NAME = pART_NAME;
	}

	public boolean isISSMALL() {
		return ISSMALL;
	}

	public void setISSMALL(boolean iSSMALL) {
		ISSMALL = iSSMALL;
	}
}
