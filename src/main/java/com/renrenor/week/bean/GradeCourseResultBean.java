/*
 * Reply wrapper whose data field lists IdName entries, one for each grade or subject.
 */
package com.renrenor.week.bean;

import java.util.ArrayList;

/**
 * 年级或学科列表的返回数据
 */
public class GradeCourseResultBean {
	private ArrayList<IdName> data;

	public ArrayList<IdName> getData() {
		return data;
	}

	public void setData(ArrayList<IdName> data) {
		this.data = data;
	}
}
