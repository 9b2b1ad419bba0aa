package com.elvalix.android.app.json.model;

import java.io.Serializable;

/**
 * Every field is boxed, so each getter may return null until its setter runs; unboxing a null into
 * a primitive throws NullPointerException.
 */
public class LockerLesson implements Serializable {
	private Integer id;
	private String title;
	private Integer classroomId;
	private String coverImageUrl;
	private String webUrl;
	/**
	 * numPageRead and pageCount are set independently and never checked against each other.
	 */
	private Integer numPageRead;
	private Integer pageCount;
	/**
	 * publishDate and availableDate are separate values; neither is derived from the other.
	 */
	private Long publishDate;
	private Long availableDate;
	private Boolean canEdit = false;
	/**
	 * An Integer here, while Lesson keeps publishStatus as a boolean.
	 */
	private Integer publishStatus;

	/**
	 * @return the classroomId
	 */
	public Integer getClassroomId() {
		return classroomId;
	}

	/**
	 * @param classroomId
	 *            the classroomId to set
	 */
	public void setClassroomId(Integer classroomId) {
		this.classroomId = classroomId;
	}

	/**
	 * @return the availableDate
	 */
	public Long getAvailableDate() {
		return availableDate;
	}

	/**
	 * @param availableDate the availableDate to set
	 */
	public void setAvailableDate(Long availableDate) {
		this.availableDate = availableDate;
	}

	/**
	 * @return the publishDate
	 */
	public Long getPublishDate() {
		return publishDate;
	}

	/**
	 * @param publishDate
	 *            the publishDate to set
	 */
	public void setPublishDate(Long publishDate) {
		this.publishDate = publishDate;
	}

	/**
	 * 
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 
	 * @return the coverImageUrl
	 */
	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	/**
	 * 
	 * @param coverImageUrl
	 *            the coverImageUrl to set
	 */
	public void setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
	}

	/**
	 * 
	 * @return the webUrl
	 */
	public String getWebUrl() {
		return webUrl;
	}

	/**
	 * 
	 * @param webUrl
	 *            the webUrl to set
	 */
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	/**
	 * 
	 * @return the numPageRead
	 */
	public Integer getNumPageRead() {
		return numPageRead;
	}

	/**
	 * 
	 * @param numPageRead
	 *            the numPageRead to set
	 */
	public void setNumPageRead(Integer numPageRead) {
		this.numPageRead = numPageRead;
	}

	/**
	 * 
	 * @return the pageCount
	 */
	public Integer getPageCount() {
		return pageCount;
	}

	/**
	 * 
	 * @param pageCount
	 *            the pageCount to set
	 */
	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Starts as false, but returns null if setCanEdit(null) was called.
	 */
	public Boolean getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(Boolean canEdit) {
		this.canEdit = canEdit;
	}

	/**
	 * 
	 * @return the publishStatus
	 */
	public Integer getPublishStatus() {
		return publishStatus;
	}

	/**
	 * 
	 * @param publishStatus
	 *            the publishStatus to set
	 */
	public void setPublishStatus(Integer publishStatus) {
		this.publishStatus = publishStatus;
	}
}
