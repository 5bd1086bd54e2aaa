/*
 * Serializable practice progress for one lesson. index and count are plain ints with no range
 * checks, and isFinish is an int flag rather than a boolean.
 */
package com.renrenor.week.bean;

import java.io.Serializable;

/**
 * 练习进度; lessonId is set on the client.
 */
public class PricticeBean implements Serializable {
	private int lessonId;
	private int index;
	private int count;
	private int isFinish;

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}
}
