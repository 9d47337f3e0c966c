/*
 * Plain data holder for a saved favorite: an integer page id plus a label, a class name and form
 * data, all kept as strings.
 */
package com.calbevel.lotte.io;

public class Favorites {
	private int pageId;
	private String pageLabel;
	private String className;
	private String formData;
	
	
	public Favorites(){
	}
	
	public Favorites(int pageId, String pageLabel, String className, String formData){
		this.pageId = pageId;
		this.pageLabel = pageLabel;
		this.className = className;
		this.formData = formData;
	}
	
	/**
	 * pageId keeps its default value of 0 with this constructor.
	 */
	public Favorites(String pageLabel, String className, String formData){
		this.pageLabel = pageLabel;
		this.className = className;
		this.formData = formData;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public String getPageLabel() {
		return pageLabel;
	}

	public void setPageLabel(String pageLabel) {
		this.pageLabel = pageLabel;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getFormData() {
		return formData;
	}

	public void setFormData(String formData) {
		this.formData = formData;
	}
	
}
