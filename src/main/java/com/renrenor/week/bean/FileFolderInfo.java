/*
 * Groups FileInfo entries from the download library under one curriculum, together with that
 * curriculum's id, name and icon, a total size and a file count. It holds values only, with no
 * logic. Callers set folderSize and fileCount separately from fileInfos, so nothing here keeps
 * them in step with the list.
 */
package com.renrenor.week.bean;

import com.ta.util.download.FileInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 文件夹实体
 */
public class FileFolderInfo implements Serializable {
	private int curriculumId;
	private String curriculumName;
	private String curriculumIcon;
	/**
	 * The list is stored and returned by reference. A change a caller makes to the list from
	 * getFileInfos shows through this object, and the list stays null until setFileInfos is
	 * called.
	 */
	private List<FileInfo> fileInfos;
	private long folderSize;
	private int fileCount;


	

	public int getCurriculumId() {
		return curriculumId;
	}

	

	public void setCurriculumId(int curriculumId) {
		this.curriculumId = curriculumId;
	}

	public List<FileInfo> getFileInfos() {
		return fileInfos;
	}

	public void setFileInfos(List<FileInfo> fileInfos) {
		this.fileInfos = fileInfos;
	}

	public long getFolderSize() {
		return folderSize;
	}

	public void setFolderSize(long folderSize) {
		this.folderSize = folderSize;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public String getCurriculumName() {
		return curriculumName;
	}

	public void setCurriculumName(String curriculumName) {
		this.curriculumName = curriculumName;
	}

	public String getCurriculumIcon() {
		return curriculumIcon;
	}

	public void setCurriculumIcon(String curriculumIcon) {
		this.curriculumIcon = curriculumIcon;
	}
	
	
}
