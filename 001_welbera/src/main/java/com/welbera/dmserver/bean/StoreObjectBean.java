/*
 * Describes one storage volume: its ID, name, owning server group, root path, remark and status.
 * It also holds a save path, path rule, directory and path counts, and the OS. XStream writes
 * every field as an attribute of a StoreObjectBean element, named after the field. All values are
 * strings, including the counts, and a field left unset stays null.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias(value = "StoreObjectBean")
public class StoreObjectBean {
	@XStreamAsAttribute
	private String VOLUME_ID;
	@XStreamAsAttribute
	private String VOLUME_NAME;
	@XStreamAsAttribute
	private String SERVER_GROUP_ID;
	@XStreamAsAttribute
	private String ROOT_PATH;
	@XStreamAsAttribute
	private String VOLUME_REMARK;
	@XStreamAsAttribute
	private String VOLUME_STATUS;
	
	@XStreamAsAttribute
	private String SAVE_PATH;
	@XStreamAsAttribute
	private String PATH_RULE;
	/**
	 * DIR_NUMBER and PATH_NUMBER are strings, so callers must parse them before using them as
	 * numbers.
	 */
	@XStreamAsAttribute
	private String DIR_NUMBER;
	@XStreamAsAttribute
	private String PATH_NUMBER;
	@XStreamAsAttribute
	private String OS;
	
	
	
	
	
	public String getVolume_id() {
		return VOLUME_ID;
	}

	public void setVolume_id(String volumeId) {
		VOLUME_ID = volumeId;
	}

	public String getVolume_name() {
		return VOLUME_NAME;
	}

	public void setVolume_name(String volumeName) {
		VOLUME_NAME = volumeName;
	}

	public String getServer_group_id() {
		return SERVER_GROUP_ID;
	}

	public void setServer_group_id(String serverGroupId) {
		SERVER_GROUP_ID = serverGroupId;
	}

	public String getRoot_path() {
		return ROOT_PATH;
	}

	public void setRoot_path(String rootPath) {
		ROOT_PATH = rootPath;
	}

	public String getVolume_remark() {
		return VOLUME_REMARK;
	}

	public void setVolume_remark(String volumeRemark) {
		VOLUME_REMARK = volumeRemark;
	}

	public String getVolume_status() {
		return VOLUME_STATUS;
	}

	public void setVolume_status(String volumeStatus) {
		VOLUME_STATUS = volumeStatus;
	}

	public String getSave_path() {
		return SAVE_PATH;
	}

	public void setSave_path(String savePath) {
		SAVE_PATH = savePath;
	}

	public String getPath_rule() {
		return PATH_RULE;
	}

	public void setPath_rule(String pathRule) {
		PATH_RULE = pathRule;
	}

	public String getDir_number() {
		return DIR_NUMBER;
	}

	public void setDir_number(String dirNumber) {
		DIR_NUMBER = dirNumber;
	}

	public String getPath_number() {
		return PATH_NUMBER;
	}

	public void setPath_number(String pathNumber) {
		PATH_NUMBER = pathNumber;
	}

	/**
	 * Reads and writes the OS field under the names getOS and setOS, not the underscore style the
	 * other accessors use.
	 */
	public String getOS() {
		return OS;
	}

	public void setOS(String oS) {
		OS = oS;
	}

	/**
	 * Lists the fields for logging, with OS, DIR_NUMBER and PATH_NUMBER first and the rest in
	 * alphabetical order; null fields print as "null".
	 */
	@Override
	public String toString() {
		return new StringBuilder("StoreObjectBean [OS=").append(OS)
				.append(", DIR_NUMBER=").append(DIR_NUMBER)
				.append(", PATH_NUMBER=").append(PATH_NUMBER)
				.append(", PATH_RULE=").append(PATH_RULE)
				.append(", ROOT_PATH=").append(ROOT_PATH)
				.append(", SAVE_PATH=").append(SAVE_PATH)
				.append(", SERVER_GROUP_ID=").append(SERVER_GROUP_ID)
				.append(", VOLUME_ID=").append(VOLUME_ID)
				.append(", VOLUME_NAME=").append(VOLUME_NAME)
				.append(", VOLUME_REMARK=").append(VOLUME_REMARK)
				.append(", VOLUME_STATUS=").append(VOLUME_STATUS).append("]")
				.toString();
	}



	

}
