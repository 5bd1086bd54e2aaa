/*
 * Reply wrapper listing grades. Each Grade pairs an id and a name with its own list of IdName
 * subjects, so a subject list is reached through its grade.
 */
package com.renrenor.week.bean;

import java.util.ArrayList;

/**
 * 年级及其学科的返回数据
 */
public class Grade_CourseBean {
	private ArrayList<Grade> data;

	public ArrayList<Grade> getData() {
		return data;
	}

	public void setData(ArrayList<Grade> data) {
		this.data = data;
	}

	/**
	 * 年级
	 */
	public static class Grade {
		private int id;
		private String name;
		/**
		 * Has a getter but no setter, unlike id and name.
		 */
		private ArrayList<IdName> courses;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ArrayList<IdName> getCourses() {
			return courses;
		}

	}
}
