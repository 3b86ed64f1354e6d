/*
 * Carries one annotation as a plain data holder that XStream writes as an Annotation element, with
 * every field emitted as an attribute of that element rather than as a child. The attribute names
 * come from the upper-case field names, not from the mixed-case getter and setter names, so
 * renaming a field changes the XML while renaming an accessor does not. Beans of this type are
 * collected in the annotation list of ClientFileBean.
 */
package com.welbera.client.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 注解Bean
 */
@XStreamAlias("Annotation")
public class ClientAnnotationBean {
	/**
	 * The identifier has no default; until it is set it stays null, and XStream leaves a null
	 * field out of the output.
	 */
	@XStreamAsAttribute
	private String ANNOTATION_ID;
	@XStreamAsAttribute
	private String ANNOTATION_FLAG; // 注解状态:新增、更新、删除
	@XStreamAsAttribute
	private String ANNOTATION_CONTENT;// 标注内容
	@XStreamAsAttribute
	private String ANNOTATION_USER;// 标注用户
	@XStreamAsAttribute
	private String ANNOTATION_COLOR;// 注解颜色
	@XStreamAsAttribute
	private String ANNOTATION_X1POS;
	@XStreamAsAttribute
	private String ANNOTATION_Y1POS;
	@XStreamAsAttribute
	private String ANNOTATION_X2POS;
	@XStreamAsAttribute
	private String ANNOTATION_Y2POS;

	@XStreamAsAttribute
	private String S_VERSION; // 乐观锁的值

	public String getAnnotation_id() {
		return ANNOTATION_ID;
	}

	public void setAnnotation_id(String annotation_id) {
		this.ANNOTATION_ID = annotation_id;
	}

	public String getAnnotation_content() {
		return ANNOTATION_CONTENT;
	}

	public void setAnnotation_content(String annotation_content) {
		this.ANNOTATION_CONTENT = annotation_content;
	}

	public String getAnnotation_user() {
		return ANNOTATION_USER;
	}

	public void setAnnotation_user(String annotation_user) {
		this.ANNOTATION_USER = annotation_user;
	}

	public String getAnnotation_color() {
		return ANNOTATION_COLOR;
	}

	public void setAnnotation_color(String annotation_color) {
		this.ANNOTATION_COLOR = annotation_color;
	}

	public String getAnnotation_x1pos() {
		return ANNOTATION_X1POS;
	}

	public void setAnnotation_x1pos(String annotation_x1pos) {
		this.ANNOTATION_X1POS = annotation_x1pos;
	}

	public String getAnnotation_x2pos() {
		return ANNOTATION_X2POS;
	}

	public void setAnnotation_x2pos(String annotation_x2pos) {
		this.ANNOTATION_X2POS = annotation_x2pos;
	}

	public String getAnnotation_y1pos() {
		return ANNOTATION_Y1POS;
	}

	public void setAnnotation_y1pos(String annotation_y1pos) {
		this.ANNOTATION_Y1POS = annotation_y1pos;
	}

	public String getAnnotation_y2pos() {
		return ANNOTATION_Y2POS;
	}

	public void setAnnotation_y2pos(String annotation_y2pos) {
		this.ANNOTATION_Y2POS = annotation_y2pos;
	}

	public String getS_version() {
		return S_VERSION;
	}

	public void setS_version(String s_version) {
		this.S_VERSION = s_version;
	}

	public String getAnnotation_flag() {
		return ANNOTATION_FLAG;
	}

	public void setAnnotation_flag(String annotation_flag) {
		this.ANNOTATION_FLAG = annotation_flag;
	}

}
