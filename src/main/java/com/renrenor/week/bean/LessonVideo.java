/*
 * Serializable lesson video record holding a lesson id, title, url, an online flag and a display
 * color. videoUrl and onLineVedio have getters but no setters, so they keep their default values
 * unless a JSON parser fills the fields.
 */
package com.renrenor.week.bean;

import java.io.Serializable;

/**
 * 课段视频。color is set on the client: 0 normal, 1 playing, -1 downloaded or marked.
 */
public class LessonVideo implements Serializable {
	private int lessonId;
	private String videoTitle;
	private String videoUrl;
	private boolean onLineVedio;
	private int color;

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isOnLineVedio() {
		return onLineVedio;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
