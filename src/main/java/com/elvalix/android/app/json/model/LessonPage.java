package com.elvalix.android.app.json.model;

import java.io.Serializable;

public class LessonPage implements Serializable {
	private static final long serialVersionUID = 1L;
	public int lessonpageId;
	public boolean hasRead;
	/**
	 * These private fields are reachable only through the accessors below.
	 */
	private int lessonId;

	private int assessmentType;
	private boolean isAssessmentRead;

	private int mClassroomId;
	/**
	 * A boxed Integer, so getQid may return null; unboxing that into an int throws
	 * NullPointerException.
	 */
	private Integer qid;

	/**
	 * Here status is a boolean, unlike the int status in LockerLessonPage.
	 */
	public boolean status = false;
	public String title;

	/**
	 * @return the lessonId
	 */
	public int getLessonId() {
		return lessonId;
	}

	/**
	 * @param lessonId
	 *            the lessonId to set
	 */
	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	/**
	 * @return the assessmentType
	 */
	public int getAssessmentType() {
		return assessmentType;
	}

	/**
	 * @param assessmentType
	 *            the assessmentType to set
	 */
	public void setAssessmentType(int assessmentType) {
		this.assessmentType = assessmentType;
	}

	/**
	 * 
	 * @return true if the user has attempted the assessment
	 */
	public boolean isAssessmentRead() {
		return isAssessmentRead;
	}

	/**
	 * @param isAssessmentRead
	 *            the isAssessmentRead to set
	 */
	public void setAssessmentRead(boolean isAssessmentRead) {
		this.isAssessmentRead = isAssessmentRead;
	}

	/**
	 * @return the mClassroomId
	 */
	public int getmClassroomId() {
		return mClassroomId;
	}

	/**
	 * @param mClassroomId
	 *            the mClassroomId to set
	 */
	public void setmClassroomId(int mClassroomId) {
		this.mClassroomId = mClassroomId;
	}

	/**
	 * @return qid
	 */
	public Integer getQid() {
		return qid;
	}

	/**
	 * 
	 * @param qid
	 *            to set
	 */
	public void setQid(Integer qid) {
		this.qid = qid;
	}
}
