package com.renrenor.week.bean;

import java.util.ArrayList;

/**
 * 回答列表的返回数据
 */
public class AnswerBean {
	private AnswerPage data;

	public AnswerPage getData() {
		return data;
	}

	public void setData(AnswerPage data) {
		this.data = data;
	}

	/**
	 * 一页回答
	 */
	public static class AnswerPage {
		private ArrayList<Answer> data;
		private boolean hasMore;
		private int pageNo;

		public ArrayList<Answer> getData() {
			return data;
		}

		public void setData(ArrayList<Answer> data) {
			this.data = data;
		}

		public boolean isHasMore() {
			return hasMore;
		}

		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}

		public int getPageNo() {
			return pageNo;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}
	}
}
