/*
 * Result of an avatar upload: a state string plus the images returned, where each Image says
 * whether it is the original and gives its path.
 */
package com.renrenor.week.bean;

import java.util.ArrayList;

/**
 * 头像上传的返回数据 (the image server's reply, no envelope)
 */
public class Headimg {
	private String state;
	/**
	 * Has a getter only and is null until it is filled.
	 */
	private ArrayList<Image> images;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	/**
	 * 上传后的一张图片
	 */
	public static class Image {
		private boolean original;
		private String path;

		public boolean isOriginal() {
			return original;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
}
