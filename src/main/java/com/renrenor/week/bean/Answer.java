/*
 * Plain data for one answer or message, carried as the data of AnswerBean pages and
 * AnswerResultBean. It is Serializable, so it can be placed in an Intent or Bundle. Every accessor
 * only reads or writes its field, with no checks or defaults.
 */
package com.renrenor.week.bean;

import java.io.Serializable;

/**
 * 回答/站内信。commentType "1" is a reply; myId (the owner's user id) is set on the client.
 */
public class Answer implements Serializable {
	/**
	 * The numeric ids (this one, topicId, curriculumId and unitId) are ints that read 0 when
	 * unset, while the user ids below are Strings that read null.
	 */
	private int id;
	private int topicId;
	private int curriculumId;
	private String content;
	/**
	 * Stored as a String, so the reply check must use equals with "1" rather than compare it as a
	 * number.
	 */
	private String commentType;
	private String aboutUserId;
	private String aboutUserName;
	/**
	 * userId, aboutUserId and myId are all Strings, so matching them needs equals, since == on
	 * Strings tests identity.
	 */
	private String userId;
	private String userName;
	private String userIcon;
	private long createData;
	private int unitId;
	private String unitPath;
	/**
	 * An int flag rather than a boolean; this class gives its values no meaning, so callers decide
	 * what counts as read.
	 */
	private int isRead;
	/**
	 * Stays null until it is set on the client, so any code that reads it must run after that set.
	 */
	private String myId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getCurriculumId() {
		return curriculumId;
	}

	public void setCurriculumId(int curriculumId) {
		this.curriculumId = curriculumId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getAboutUserId() {
		return aboutUserId;
	}

	public void setAboutUserId(String aboutUserId) {
		this.aboutUserId = aboutUserId;
	}

	public String getAboutUserName() {
		return aboutUserName;
	}

	public void setAboutUserName(String aboutUserName) {
		this.aboutUserName = aboutUserName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public long getCreateData() {
		return createData;
	}

	public void setCreateData(long createData) {
		this.createData = createData;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public String getUnitPath() {
		return unitPath;
	}

	public void setUnitPath(String unitPath) {
		this.unitPath = unitPath;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getMyId() {
		return myId;
	}

	public void setMyId(String myId) {
		this.myId = myId;
	}
}
