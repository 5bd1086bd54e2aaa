/*
 * Detail response for one item: data carries only its name and icon, both plain strings with
 * getters and setters.
 */
package com.renrenor.week.bean;

/**
 * 说课详情的返回数据
 */
public class WeekDetailBean {
	private WeekDetail data;

	public WeekDetail getData() {
		return data;
	}

	public void setData(WeekDetail data) {
		this.data = data;
	}

	/**
	 * 说课详情
	 */
	public static class WeekDetail {
		private String name;
		private String icon;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}
	}
}
