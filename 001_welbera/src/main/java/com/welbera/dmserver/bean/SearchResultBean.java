/*
 * Holds a search result as two lists, batch index entries and batch file entries. Neither list is
 * marked as an attribute, so XStream writes both as child elements.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias(value = "SearchResultBean")
public class SearchResultBean {

	private List<BatchIndexBean> batchIndex;
	private List<BatchFileBean> batchFile;
	public List<BatchIndexBean> getBatchIndex() {
		return batchIndex;
	}
	public void setBatchIndex(List<BatchIndexBean> batchIndex) {
		this.batchIndex = batchIndex;
	}
	public List<BatchFileBean> getBatchFile() {
		return batchFile;
	}
	public void setBatchFile(List<BatchFileBean> batchFile) {
		this.batchFile = batchFile;
	}
	
	
}
