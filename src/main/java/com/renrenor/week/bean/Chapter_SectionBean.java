/*
 * Two-level reply: data lists the chapters in order, and each ChapterBean holds its name and its
 * SectionBean lessons. The outer class and the chapter class are both Serializable.
 */
package com.renrenor.week.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 章节列表的返回数据
 */
public class Chapter_SectionBean implements Serializable {
	private ArrayList<ChapterBean> data;

	public ArrayList<ChapterBean> getData() {
		return data;
	}

	public void setData(ArrayList<ChapterBean> data) {
		this.data = data;
	}

	/**
	 * 章
	 */
	public static class ChapterBean implements Serializable {
		private String csName;
		/**
		 * Returned as stored, so changes made through the getter alter this chapter's list; null
		 * until it is set.
		 */
		private ArrayList<SectionBean> lessons;

		public String getCsName() {
			return csName;
		}

		public void setCsName(String csName) {
			this.csName = csName;
		}

		public ArrayList<SectionBean> getLessons() {
			return lessons;
		}

		public void setLessons(ArrayList<SectionBean> lessons) {
			this.lessons = lessons;
		}
	}
}
