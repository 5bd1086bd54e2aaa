/*
 * Version-check response: data holds the latest version's number string, display name, update
 * notes and download url. versionNum is a String, so comparing it with an int version code needs
 * Integer.parseInt first.
 */
package com.renrenor.week.bean;

/**
 * 版本检查的返回数据
 */
public class VersionBean {
	private VersionBody data;

	public VersionBody getData() {
		return data;
	}

	public void setData(VersionBody data) {
		this.data = data;
	}

	/**
	 * 版本信息; versionNum is the version code as a number string.
	 */
	public static class VersionBody {
		private String versionNum;
		private String version;
		private String updateContent;
		private String url;

		public String getVersionNum() {
			return versionNum;
		}

		public void setVersionNum(String versionNum) {
			this.versionNum = versionNum;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getUpdateContent() {
			return updateContent;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
