/*
 * Carries the data for one lesson segment: its id, name and icon, subject and teaching material, a
 * training link, and whether the user has studied it. It also holds the author's id, name, icon,
 * unit and type, a combined score, and lists of videos, courseware and terms. It is a Serializable
 * holder with getters and setters and no logic, so any checks or defaults come from whoever fills
 * it.
 */
package com.renrenor.week.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课段实体
 */
public class SectionBean implements Serializable {
	private int lessonId;
	private String lessonName;
	private String lessonIcon;
	private String subjectName;
	private String teachMaterialName;
	private String trainingUrl;
	/**
	 * Reads false until set, and its getter is named isHasStudy rather than getHasStudy.
	 */
	private boolean hasStudy;
	private String userUnitName;
	private String lessonUserName;
	/**
	 * The author id is kept as a String, while the segment's own lessonId is an int.
	 */
	private String lessonUserId;
	private String lessonUserIcon;
	/**
	 * A primitive float that reads 0 when never set, so an unscored segment and a score of 0 look
	 * the same to callers.
	 */
	private float synthesisScore;
	/**
	 * The three list fields start as null and are stored and returned by reference, so callers
	 * must check for null, and editing a returned list edits this bean. ArrayList itself is
	 * Serializable, but the bean serializes only if LessonVideo, Courseware and IdName are too.
	 */
	private ArrayList<LessonVideo> lessonVideos;
	private ArrayList<Courseware> coursewares;
	private ArrayList<IdName> curTerms;
	private String gradeName;
	private String userTypeName;
	
	

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public String getUserUnitName() {
		return userUnitName;
	}

	public void setUserUnitName(String userUnitName) {
		this.userUnitName = userUnitName;
	}

	public String getLessonUserId() {
		return lessonUserId;
	}

	public void setLessonUserId(String lessonUserId) {
		this.lessonUserId = lessonUserId;
	}

	public String getLessonUserName() {
		return lessonUserName;
	}

	public void setLessonUserName(String lessonUserName) {
		this.lessonUserName = lessonUserName;
	}

	public String getLessonUserIcon() {
		return lessonUserIcon;
	}

	public void setLessonUserIcon(String lessonUserIcon) {
		this.lessonUserIcon = lessonUserIcon;
	}

	public ArrayList<IdName> getCurTerms() {
		return curTerms;
	}

	public void setCurTerms(ArrayList<IdName> curTerms) {
		this.curTerms = curTerms;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public boolean isHasStudy() {
		return hasStudy;
	}

	public void setHasStudy(boolean hasStudy) {
		this.hasStudy = hasStudy;
	}

	public String getLessonIcon() {
		return lessonIcon;
	}

	public void setLessonIcon(String lessonIcon) {
		this.lessonIcon = lessonIcon;
	}

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public float getSynthesisScore() {
		return synthesisScore;
	}

	public void setSynthesisScore(float synthesisScore) {
		this.synthesisScore = synthesisScore;
	}

	public String getTeachMaterialName() {
		return teachMaterialName;
	}

	public void setTeachMaterialName(String teachMaterialName) {
		this.teachMaterialName = teachMaterialName;
	}

	public String getTrainingUrl() {
		return trainingUrl;
	}

	public void setTrainingUrl(String trainingUrl) {
		this.trainingUrl = trainingUrl;
	}

	public ArrayList<Courseware> getCoursewares() {
		return coursewares;
	}

	public void setCoursewares(ArrayList<Courseware> coursewares) {
		this.coursewares = coursewares;
	}

	public ArrayList<LessonVideo> getLessonVideos() {
		return lessonVideos;
	}

	public void setLessonVideos(ArrayList<LessonVideo> lessonVideos) {
		this.lessonVideos = lessonVideos;
	}

}
