/*
 * Home page reply. IndexData groups the banner list, the hot list and three phase lists of Week
 * items, plus HotTags, which holds a total count and a list of Tag entries. Each of these is null
 * until it is filled.
 */
package com.renrenor.week.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页的返回数据
 */
public class IndexBean {
	private IndexData data;

	public IndexData getData() {
		return data;
	}

	public void setData(IndexData data) {
		this.data = data;
	}

	/**
	 * 首页数据
	 */
	public static class IndexData {
		/**
		 * Every Week list here has a getter but no setter.
		 */
		private ArrayList<Week> bannerCurriculums;
		private ArrayList<Week> hotCurriculums;
		/**
		 * hotTags is the only IndexData field with a setter.
		 */
		private HotTags hotTags;
		private ArrayList<Week> primaryPhaseCurriculums;
		private ArrayList<Week> juniorPhaseCurriculums;
		private ArrayList<Week> seniorPhaseCurriculums;

		public ArrayList<Week> getBannerCurriculums() {
			return bannerCurriculums;
		}

		public ArrayList<Week> getHotCurriculums() {
			return hotCurriculums;
		}

		public HotTags getHotTags() {
			return hotTags;
		}

		public void setHotTags(HotTags hotTags) {
			this.hotTags = hotTags;
		}

		public ArrayList<Week> getPrimaryPhaseCurriculums() {
			return primaryPhaseCurriculums;
		}

		public ArrayList<Week> getJuniorPhaseCurriculums() {
			return juniorPhaseCurriculums;
		}

		public ArrayList<Week> getSeniorPhaseCurriculums() {
			return seniorPhaseCurriculums;
		}

	}

	/**
	 * 热门标签
	 */
	public static class HotTags {
		/**
		 * An int kept next to tags; nothing in this class ties it to tags.size().
		 */
		private int totalCurrirlum;
		private ArrayList<Tag> tags;

		public int getTotalCurrirlum() {
			return totalCurrirlum;
		}

		public ArrayList<Tag> getTags() {
			return tags;
		}

	}

	/**
	 * 一个热门标签; its type and id go back in the hot search
	 */
	public static class Tag implements Serializable {
		/**
		 * Of the types in this file, only Tag implements Serializable, so it is the one that can
		 * travel in an Intent extra.
		 */
		private String id;
		private String name;
		private String type;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
