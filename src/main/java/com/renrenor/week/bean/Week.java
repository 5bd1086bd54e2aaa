/*
 * Describes one curriculum entry: its ids, icon, name and introduction, grade and course ids, and
 * lesson total. It also carries the author's name, id and unit, listener count, a learned value
 * kept as text, a score, favourite and study counts, the container it belongs to, and who cited it
 * and when. It holds values only, with getters and setters and no logic, and is Serializable so it
 * can be passed whole between components.
 */
package com.renrenor.week.bean;

import java.io.Serializable;

/**
 * 说课实体
 */
public class Week implements Serializable {
	/**
	 * lessonId is a primitive int and reads 0 when unset, whereas curriculumId below is a boxed
	 * Integer that stays null until set.
	 */
	private int lessonId;
	/**
	 * The Integer fields (curriculumId, gradeId, courseId, lessonAllCount, learnedNum) can be
	 * null. Assigning one of their getters to an int unboxes it and throws NullPointerException
	 * when the value was never set.
	 */
	private Integer curriculumId;
	/**
	 * 说课图标
	 */
	private String curriculumIcon;
	/**
	 * 说课名称
	 */
	private String curriculumName;
	/**
	 * 说课介绍
	 */
	private String curriculumIntro;
	/**
	 * 年级
	 */
	private Integer gradeId;
	
	private Integer courseId;

	/**课段总数*/
	private Integer lessonAllCount;

	/**
	 * 用户名称
	 */
	private String userName;
	/**
	 * Unlike the numeric ids above, userId is a String.
	 */
	private String userId;

	/**
	 * 听课人数
	 */
 	private Integer learnedNum;

	private String unitName;
	/**
	 * Kept as a String rather than a number, so it is passed through as received and must be
	 * parsed before any arithmetic.
	 */
	private String learnedPer;
	/**
	 * 综合评分
	 */
	private float synthesisScore;

	/**
	 * 收藏人数
	 */
	private int favoriteCount;

	/**
	 * studyCount and favoriteCount are primitive ints, so unset counts read as 0 rather than null,
	 * unlike learnedNum.
	 */
	private int studyCount;
	/**
	 * containerId reads 0 when unset, so 0 cannot be told apart from a real container with that
	 * id.
	 */
	private int containerId;
	private String containerName;
	/**
	 * A long with no unit fixed by this class; it reads 0 when never set.
	 */
	private long citeTime;
	private String citeUserId;
	private String citeUserName;
	private String xuduan;

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public Integer getCurriculumId() {
		return curriculumId;
	}

	public void setCurriculumId(Integer curriculumId) {
		this.curriculumId = curriculumId;
	}

	public String getCurriculumIcon() {
		return curriculumIcon;
	}

	public void setCurriculumIcon(String curriculumIcon) {
		this.curriculumIcon = curriculumIcon;
	}

	public String getCurriculumName() {
		return curriculumName;
	}

	public void setCurriculumName(String curriculumName) {
		this.curriculumName = curriculumName;
	}

	public String getCurriculumIntro() {
		return curriculumIntro;
	}

	public void setCurriculumIntro(String curriculumIntro) {
		this.curriculumIntro = curriculumIntro;
	}

	

	public Integer getGradeId() {
		return gradeId;
	}

	public void setGradeId(Integer gradeId) {
		this.gradeId = gradeId;
	}

	public Integer getCourseId() {
		return courseId;
	}

	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}

	public Integer getLessonAllCount() {
		return lessonAllCount;
	}

	public void setLessonAllCount(Integer lessonAllCount) {
		this.lessonAllCount = lessonAllCount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getLearnedNum() {
		return learnedNum;
	}

	public void setLearnedNum(Integer learnedNum) {
		this.learnedNum = learnedNum;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public float getSynthesisScore() {
		return synthesisScore;
	}

	public void setSynthesisScore(float synthesisScore) {
		this.synthesisScore = synthesisScore;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}


	public String getLearnedPer() {
		return learnedPer;
	}

	public void setLearnedPer(String learnedPer) {
		this.learnedPer = learnedPer;
	}

	public int getStudyCount() {
		return studyCount;
	}

	public void setStudyCount(int studyCount) {
		this.studyCount = studyCount;
	}

	public int getContainerId() {
		return containerId;
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public long getCiteTime() {
		return citeTime;
	}

	public void setCiteTime(long citeTime) {
		this.citeTime = citeTime;
	}

	public String getCiteUserId() {
		return citeUserId;
	}

	public void setCiteUserId(String citeUserId) {
		this.citeUserId = citeUserId;
	}

	public String getCiteUserName() {
		return citeUserName;
	}

	public void setCiteUserName(String citeUserName) {
		this.citeUserName = citeUserName;
	}

	

	public String getXuduan() {
		return xuduan;
	}

	public void setXuduan(String xuduan) {
		this.xuduan = xuduan;
	}

}
