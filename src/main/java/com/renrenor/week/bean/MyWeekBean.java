/*
 * Learning-task list response: data holds one PageBean page of MyWeek entries, so callers reach
 * the items, the hasMore flag and the page number through getData(). MyWeek is a plain holder for
 * one task, tying a lesson to its curriculum and carrying display fields for the names, icon,
 * intro and cite information.
 */
package com.renrenor.week.bean;

/**
 * 学习任务列表的返回数据
 */
public class MyWeekBean {
	private PageBean<MyWeek> data;

	public PageBean<MyWeek> getData() {
		return data;
	}

	public void setData(PageBean<MyWeek> data) {
		this.data = data;
	}

	/**
	 * 学习任务
	 */
	public static class MyWeek {
		private int lessonId;
		private String lessonName;
		private String lessonIcon;
		/**
		 * Curriculum the lesson belongs to; curriculumIntro holds its description.
		 */
		private int curriculumId;
		private String curriculumIntro;
		/**
		 * Kept as the string received; no date parsing or time zone handling happens here.
		 */
		private String citeTime;
		private String containerName;
		private String citeUserName;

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

		public String getLessonIcon() {
			return lessonIcon;
		}

		public void setLessonIcon(String lessonIcon) {
			this.lessonIcon = lessonIcon;
		}

		public int getCurriculumId() {
			return curriculumId;
		}

		public void setCurriculumId(int curriculumId) {
			this.curriculumId = curriculumId;
		}

		public String getCurriculumIntro() {
			return curriculumIntro;
		}

		public void setCurriculumIntro(String curriculumIntro) {
			this.curriculumIntro = curriculumIntro;
		}

		public String getCiteTime() {
			return citeTime;
		}

		public void setCiteTime(String citeTime) {
			this.citeTime = citeTime;
		}

		public String getContainerName() {
			return containerName;
		}

		public void setContainerName(String containerName) {
			this.containerName = containerName;
		}

		public String getCiteUserName() {
			return citeUserName;
		}

		public void setCiteUserName(String citeUserName) {
			this.citeUserName = citeUserName;
		}
	}
}
