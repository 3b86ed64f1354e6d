/*
 * Groups the files of one document part with its version and a filter map, mapped by XStream with
 * the part name and version as attributes. The filter map and the file list start null and are
 * created on first add.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@XStreamAlias("BatchFileBean")
public class BatchFileBean {
	// 文件部件名
	@XStreamAsAttribute
	private String FILE_PART_NAME;
	// 版本号
	@XStreamAsAttribute
	private String VERSION;
	
	private HashMap<String, String> FILTERS;
	
	private List<FileBean> files;

	public HashMap<String, String> getFilters() {
		return FILTERS;
	}
	public void setFilters(HashMap<String, String> filters) {
		this.FILTERS = filters;
	}
	/**
	 * HashMap.put replaces the value of an existing name, so adding filter "a" twice keeps only
	 * the second value.
	 */
	public void addFilter(String name,String value) {
		if(FILTERS == null){
			FILTERS = new HashMap<String, String>();
		}
		this.FILTERS.put(name, value);
	}
	
	
	public String getFilePartName() {
		return FILE_PART_NAME;
	}
	public void setFilePartName(String FILE_PART_NAME) {
		this.FILE_PART_NAME = FILE_PART_NAME;
	}
	public String getVersion() {
		return VERSION;
	}
	public void setVersion(String VERSION) {
		this.VERSION = VERSION;
	}
	public List<FileBean> getFiles() {
		return files;
	}
	public void setFiles(List<FileBean> files) {
		this.files = files;
	}
	public void addFile(FileBean fileBean) {
		if(files == null){
			files = new ArrayList<FileBean>();
		}
		this.files.add(fileBean);
	}
	
}
