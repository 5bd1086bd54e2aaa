/*
 * Serializable id-and-name pair, the item type of GradeCourseResultBean and of each Grade's
 * courses.
 */
package com.renrenor.week.bean;

import java.io.Serializable;

/**
 * id 与名称（年级、学科、知识点）
 */
public class IdName implements Serializable {
	private int id;
	private String name;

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
}
