/*
 * Holds one video download's metadata and progress as a plain mutable bean. Each private field has
 * a getter and setter that read or write it directly, with no checks, and toString prints every
 * field. Nothing here links the byte counts to isFinish, so whoever updates a row must keep them
 * consistent.
 */
package com.ta.util.download;

/**
 * Video download row of FileDownloadManager (table FileInfo, one column a field).
 * isFinish is 1 once the file is complete; totalCompelete (sic) is the bytes done.
 */
public class FileInfo
{
  /**
   * Both byte counts are long, so sizes above Integer.MAX_VALUE fit. A new object starts each of
   * them at 0.
   */
  private long filesize;
  private long totalCompelete;
  private String url;
  /**
   * The curriculum and lesson ids are plain ints, so an object that is never set reads 0 rather
   * than null for both.
   */
  private int curriculumId;
  private String curriculumName;
  private String curriculumIcon;
  private String videoTitle;
  private int lessonId;
  /**
   * Stored as an int, not a boolean, so any value can be set. A fresh object holds 0, which the
   * class comment's convention reads as not finished.
   */
  private int isFinish;
  private String fileName;

  public long getFilesize()
  {
    return this.filesize;
  }

  public void setFilesize(long filesize)
  {
    this.filesize = filesize;
  }

  public long getTotalCompelete()
  {
    return this.totalCompelete;
  }

  public void setTotalCompelete(long totalCompelete)
  {
    this.totalCompelete = totalCompelete;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public int getCurriculumId()
  {
    return this.curriculumId;
  }

  public void setCurriculumId(int curriculumId)
  {
    this.curriculumId = curriculumId;
  }

  public String getCurriculumName()
  {
    return this.curriculumName;
  }

  public void setCurriculumName(String curriculumName)
  {
    this.curriculumName = curriculumName;
  }

  public String getCurriculumIcon()
  {
    return this.curriculumIcon;
  }

  public void setCurriculumIcon(String curriculumIcon)
  {
    this.curriculumIcon = curriculumIcon;
  }

  public String getVideoTitle()
  {
    return this.videoTitle;
  }

  public void setVideoTitle(String videoTitle)
  {
    this.videoTitle = videoTitle;
  }

  public int getLessonId()
  {
    return this.lessonId;
  }

  public void setLessonId(int lessonId)
  {
    this.lessonId = lessonId;
  }

  public int getIsFinish()
  {
    return this.isFinish;
  }

  /**
   * Accepts any int. Nothing checks that the value is 0 or 1, or that it agrees with
   * totalCompelete and filesize.
   */
  public void setIsFinish(int isFinish)
  {
    this.isFinish = isFinish;
  }

  public String getFileName()
  {
    return this.fileName;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  @Override
  public String toString()
  {
    // Joins every field in declaration order. Unset strings print as "null", so this does not
    // throw on a freshly built object.
    return "FileInfo [filesize=" + this.filesize
        + ", totalCompelete=" + this.totalCompelete
        + ", url=" + this.url
        + ", curriculumId=" + this.curriculumId
        + ", curriculumName=" + this.curriculumName
        + ", curriculumIcon=" + this.curriculumIcon
        + ", videoTitle=" + this.videoTitle
        + ", lessonId=" + this.lessonId
        + ", isFinish=" + this.isFinish
        + ", fileName=" + this.fileName + "]";
  }
}
