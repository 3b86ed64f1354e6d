/*
 * Holds one document part of a batch for XStream: the part name and version are XML attributes,
 * while the filter map, file list and part table name are child elements. The filter map and file
 * list start as null and are created on the first addFilter or addFile, so getters can return null
 * before then.
 */
package com.welbera.ecm.server.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@XStreamAlias("BatchFileBean")
public class BatchFileBean {
	@XStreamAsAttribute
    private String FILE_PART_NAME; // 文件对象名称
	
	@XStreamAsAttribute
	private String VERSION;
	
	/**
	 * Null until setFilters or addFilter runs; adding a key already present replaces its value.
	 */
	private HashMap<String,String> FILTERS;
	
	private List<FileBean> files; //文件列表

	/**
	 * No attribute annotation, so XStream writes it as a child element.
	 */
	private String FILE_PART_TABLE_NAME;

	public String getFILE_PART_TABLE_NAME() {
		return FILE_PART_TABLE_NAME;
	}

	public void setFILE_PART_TABLE_NAME(String fILE_PART_TABLE_NAME) {
		FILE_PART_TABLE_NAME = fILE_PART_TABLE_NAME;
	}

	public HashMap<String,String> getFilters() {
		return FILTERS;
	}

	public void setFilters(HashMap<String,String> filters) {
		this.FILTERS = filters;
	}
	public void addFilter(String key, String value) {
		 if (this.FILTERS==null) {
			 this.FILTERS = new HashMap<String,String>();
		 }
		 FILTERS.put(key,value);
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

		public List<FileBean> getFiles() {
			return files;
		}

		public void setFiles(List<FileBean> files) {
			this.files = files;
		}
		
		/**
		 * Creates the list on first add; later adds keep insertion order.
		 */
		public void addFile(FileBean file) {
			if (files == null) {
				files = new ArrayList<FileBean>();
			}
			files.add(file); 
		}
		
		

		@Override
		public String toString() {
			// Prints only the part name, not version, filters or files.
			return "BatchFileBean [FILE_PART_NAME=" + FILE_PART_NAME + "]";
		}

}
