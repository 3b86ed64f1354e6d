/*
 * Groups the files of one document part with its name, version and page filters; XStream writes it
 * as a BatchFileBean element with name and version as attributes and the filter map and file list
 * as children. The list starts null and each adding method creates it on first use, so getFiles
 * returns null until then.
 */
package com.welbera.client.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@XStreamAlias("BatchFileBean")
public class ClientBatchFileBean {
	@XStreamAsAttribute
	private String FILE_PART_NAME;
	@XStreamAsAttribute
	private String VERSION;
	private HashMap<String, String> FILTERS;
	private List<ClientFileBean> files;

	public HashMap<String, String> getFilters() {
		return FILTERS;
	}

	public void setFilters(HashMap<String, String> filters) {
		this.FILTERS = filters;
	}

	/**
	 * A repeated page index replaces the earlier ids for that index, since the map keeps one value
	 * per key.
	 */
	public void addFilter(String pageidx,String ids) {
		if(FILTERS==null){
			FILTERS=new HashMap<String, String>();
		}
		FILTERS.put(pageidx, ids);
	}

	public String getFilePartName() {
		return FILE_PART_NAME;
	}

	public void setFilePartName(String filePartName) {
		this.FILE_PART_NAME = filePartName;
	}
	



	public String getVersion() {
		return VERSION;
	}

	public void setVersion(String version) {
		this.VERSION = version;
	}

	public List<ClientFileBean> getFiles() {
		return files;
	}

	public void setFiles(List<ClientFileBean> files) {
		this.files = files;
	}
	public void addFile(ClientFileBean file) {
		if (files == null) {
			files = new ArrayList<ClientFileBean>();
		}
		files.add(file);
	}

	/**
	 * 修改批次文件
	 * @param fileNOs
	 */
	public void retainFile(String[] fileNOs) {
		if (files == null) {
			files = new ArrayList<ClientFileBean>();
		}
		
		// Each number becomes a new file bean with only its number set and is appended, so
		// {"a","b"} adds two entries; existing entries are never removed, duplicates are kept, and
		// a null array throws NullPointerException.
		for(String id:fileNOs){
			ClientFileBean fileBean=new ClientFileBean();
			fileBean.setFileNO(id);
			files.add(fileBean);
		}


	}

	/**
	 * 更新单张图像
	 * @param fileNO
	 * @param fileName
	 */
	public void replaceFile(String fileNO,String fileName) {
		if (files == null) {
			files = new ArrayList<ClientFileBean>();
		}
			ClientFileBean fileBean=new ClientFileBean();
			fileBean.setFileNO(fileNO);
			fileBean.setFileName(fileName);
			files.add(fileBean);


	}
	
	/**
	 * 修改文件属性
	 * @param file
	 */
	public void updateFileAtt(ClientFileBean file) {
		if (files == null) {
			files = new ArrayList<ClientFileBean>();
		}
		files.add(file);
	}
	


}
