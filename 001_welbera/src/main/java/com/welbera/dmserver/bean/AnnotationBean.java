/*
 * Holds one annotation as an XStream element named Annotation, with ten string fields written as
 * XML attributes: identifier, flag, content, user, color, two corner points and a version. The
 * accessors store and return values unchanged, so coordinates and color are never parsed or
 * range-checked here.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 批注数据
 */
@XStreamAlias("Annotation")
public class AnnotationBean {
	// 批注ID
	@XStreamAsAttribute
	private String ANNOTATION_ID;
	// 批注标识
	@XStreamAsAttribute
	private String ANNOTATION_FLAG;
	// 批注内容
	@XStreamAsAttribute
	private String ANNOTATION_CONTENT;
	// 批注用户
	@XStreamAsAttribute
	private String ANNOTATION_USER;
	// 批注颜色
	@XStreamAsAttribute
	private String ANNOTATION_COLOR;
	// 批注位置x1
	@XStreamAsAttribute
	private String ANNOTATION_X1POS;
	// 批注位置y1
	@XStreamAsAttribute
	private String ANNOTATION_Y1POS;
	// 批注位置x2
	@XStreamAsAttribute
	private String ANNOTATION_X2POS;
	// 批注位置y2
	@XStreamAsAttribute
	private String ANNOTATION_Y2POS;
	// 批注版本号
	@XStreamAsAttribute
	private String S_VERSION;
	
	/**
	 * Accessor names are lower-case forms of the field names; their order differs from the field
	 * order, with the flag pair placed last.
	 */
	public String getAnnotation_id() {
		return ANNOTATION_ID;
	}
	public void setAnnotation_id(String ANNOTATION_ID) {
		this.ANNOTATION_ID = ANNOTATION_ID;
	}
	public String getAnnotation_content() {
		return ANNOTATION_CONTENT;
	}
	public void setAnnotation_content(String ANNOTATION_CONTENT) {
		this.ANNOTATION_CONTENT = ANNOTATION_CONTENT;
	}
	public String getAnnotation_user() {
		return ANNOTATION_USER;
	}
	public void setAnnotation_user(String ANNOTATION_USER) {
		this.ANNOTATION_USER = ANNOTATION_USER;
	}
	public String getAnnotation_color() {
		return ANNOTATION_COLOR;
	}
	public void setAnnotation_color(String ANNOTATION_COLOR) {
		this.ANNOTATION_COLOR = ANNOTATION_COLOR;
	}
	/**
	 * The x1/y1 and x2/y2 values are independent strings; nothing ties them together or orders
	 * them, so x2 may be set smaller than x1.
	 */
	public String getAnnotation_x1pos() {
		return ANNOTATION_X1POS;
	}
	public void setAnnotation_x1pos(String ANNOTATION_X1POS) {
		this.ANNOTATION_X1POS = ANNOTATION_X1POS;
	}
	public String getAnnotation_x2pos() {
		return ANNOTATION_X2POS;
	}
	public void setAnnotation_x2pos(String ANNOTATION_X2POS) {
		this.ANNOTATION_X2POS = ANNOTATION_X2POS;
	}
	public String getAnnotation_y1pos() {
		return ANNOTATION_Y1POS;
	}
	public void setAnnotation_y1pos(String ANNOTATION_Y1POS) {
		this.ANNOTATION_Y1POS = ANNOTATION_Y1POS;
	}
	public String getAnnotation_y2pos() {
		return ANNOTATION_Y2POS;
	}
	public void setAnnotation_y2pos(String ANNOTATION_Y2POS) {
		this.ANNOTATION_Y2POS = ANNOTATION_Y2POS;
	}
	/**
	 * The version travels as the S_VERSION attribute and, like the rest, is kept as opaque text.
	 */
	public String getS_version() {
		return S_VERSION;
	}
	public void setS_version(String S_VERSION) {
		this.S_VERSION = S_VERSION;
	}
	public String getAnnotation_flag() {
		return ANNOTATION_FLAG;
	}
	public void setAnnotation_flag(String ANNOTATION_FLAG) {
		this.ANNOTATION_FLAG = ANNOTATION_FLAG;
	}
	
}
