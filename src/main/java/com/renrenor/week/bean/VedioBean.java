package com.renrenor.week.bean;

import java.io.Serializable;

/**
 * Stores the playback state that DatabaseHelper keeps in Tab_vedio, one row per curriculumId.
 */
public class VedioBean implements Serializable{
	private int curriculumId;
	private int lessonId;
	/**
	 * DatabaseHelper writes this value as a long but reads it back as an int.
	 */
	private long seek;
	/**
	 * Holds the path string as stored, with no check applied.
	 */
	private String path;


	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * @return the curriculumId
	 */
	public int getCurriculumId() {
		return curriculumId;
	}
	/**
	 * @param curriculumId the curriculumId to set
	 */
	public void setCurriculumId(int curriculumId) {
		this.curriculumId = curriculumId;
	}
	/**
	 * @return the lessonId
	 */
	public int getLessonId() {
		return lessonId;
	}
	/**
	 * @param lessonId the lessonId to set
	 */
	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}
	/**
	 * @return the seek
	 */
	public long getSeek() {
		return seek;
	}
	/**
	 * @param seek the seek to set
	 */
	public void setSeek(long seek) {
		this.seek = seek;
	}

	
}
