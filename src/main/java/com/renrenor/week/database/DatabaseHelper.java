/*
 * Keeps three local SQLite tables: practice progress keyed by lessonId, a saved video position
 * keyed by curriculumId, and in-app messages keyed by the account id in myId plus the message id.
 * Each public method first reopens the shared database field through getWritableDatabase when it
 * is null or closed. Because of that, the methods can be called in any order, and closeDatabase
 * only drops the cached handle until the next call. Reads map cursor columns by name onto
 * PricticeBean, VedioBean and Answer objects. Practice and video writes replace the row for their
 * key, while message writes skip ids already stored.
 */
package com.renrenor.week.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrenor.week.bean.Answer;
import com.renrenor.week.bean.PricticeBean;
import com.renrenor.week.bean.VedioBean;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Cached handle shared by every method. It is null before first use and after closeDatabase,
	 * and is replaced whenever it is found closed.
	 */
	SQLiteDatabase database = null;
	/**
	 * File name handed to SQLiteOpenHelper; changing it makes the app start on a new, empty file
	 * instead of the existing one.
	 */
	private static String databaseName = "week.db";
	private Context context = null;


	public DatabaseHelper(Context context) {
		// Schema version 1. onCreate runs when the file is first created, and onUpgrade runs only
		// once this number is raised above the version stored in the file.
		super(context, databaseName, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The message table has no primary key or unique constraint, so duplicate myId and id
		// pairs are kept out only by the check in saveAnswer.
		db.execSQL("create table Tab_MEESAGE(aboutUserId TEXT,aboutUserName TEXT,content TEXT,id Integer,"
				+ "topicId Integer,unitId Integer," +
				"unitPath TEXT,userId TEXT,userIcon TEXT,userName TEXT," +
				"createData long,commentType TEXT,isRead Integer ,curriculumId Integer," +
				"myId TEXT)");
		// saveVedio keeps one row per curriculumId, holding the lesson, path and playback position
		// last saved for it.
		db.execSQL("create table Tab_vedio(curriculumId Integer,lessonId Integer,path TEXT,seek long)");
		// The indexs column backs PricticeBean's index property, and savePractice keeps one row
		// per lessonId.
		db.execSQL("create table Tab_Prictice(lessonId Integer,indexs Integer,count Integer," +
				"isFinish Integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops all three tables and rebuilds them empty, so saved progress,
		// video positions and messages are discarded rather than migrated.
		if (newVersion > oldVersion) {
			db.execSQL("drop table if exists Tab_MEESAGE");
			db.execSQL("drop table if exists Tab_vedio");
			db.execSQL("drop table if exists Tab_Prictice");
			onCreate(db);
		}
	}

	/*
	 *习题部分
	 */
	/**
	 * 根据lessonId查找练习
	 * @param lessonId
	 * @return
	 */
	public PricticeBean getPracticeByLessonId(int lessonId) {
		PricticeBean pricticeBean = null;
		// Reopens the cached handle when it was never opened or has been closed; the same check
		// starts every method below.
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		Cursor cursor = database.rawQuery("select * from Tab_Prictice  where lessonId=?",
				new String[] { lessonId + "" });
		// Each row overwrites the bean, so if several rows share the lessonId the last one read
		// wins. With no rows, the method returns null.
		while (cursor.moveToNext()) {
			pricticeBean = new PricticeBean();
			pricticeBean.setLessonId(cursor.getInt(cursor
					.getColumnIndex("lessonId")));
			pricticeBean.setIndex(cursor.getInt(cursor
					.getColumnIndex("indexs")));
			pricticeBean.setCount(cursor.getInt(cursor
					.getColumnIndex("count")));
			pricticeBean.setIsFinish(cursor.getInt(cursor
					.getColumnIndex("isFinish")));
		}
		if (cursor != null) {
			cursor.close();
		}
		return pricticeBean;

	}

	/**
	 * 保存习题
	 * @param pricticeBean
	 */
	public void savePractice(PricticeBean pricticeBean) {
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		// Deleting before inserting keeps at most one row per lessonId. For example, saving lesson
		// 12 with index 3 and then with index 5 leaves a single row whose indexs is 5.
		database.delete("Tab_Prictice", "lessonId=?",
				new String[] { pricticeBean.getLessonId() + "" });
		ContentValues values = new ContentValues();
		values.put("lessonId", pricticeBean.getLessonId());
		values.put("indexs", pricticeBean.getIndex());
		values.put("count", pricticeBean.getCount());
		values.put("isFinish", pricticeBean.getIsFinish());
		database.insert("Tab_Prictice", null, values);
	}

	/**
	 * 根据习题lessonId删除习题
	 * @param lessonId
	 */
	public void deletePractice(int lessonId) {
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		// Deleting a lessonId that has no row changes nothing.
		database.delete("Tab_Prictice", "lessonId=?",
				new String[] { lessonId + "" });
	}

	/*
	 * 视频部分
	 */
	/**
	 * 根据curriculumId查找视频
	 * @param curriculumId
	 * @return
	 */
	public VedioBean getVedioByCurriculumId(int curriculumId) {
		VedioBean vedioBean = null;
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		Cursor cursor = database.rawQuery("select * from Tab_vedio  where curriculumId=?",
				new String[] { curriculumId + "" });
		// As in the practice lookup, the last matching row wins, and null means no position is
		// saved for this curriculum.
		while (cursor.moveToNext()) {
			vedioBean = new VedioBean();
			vedioBean.setCurriculumId(cursor.getInt(cursor
					.getColumnIndex("curriculumId")));
			vedioBean.setLessonId(cursor.getInt(cursor
					.getColumnIndex("lessonId")));
			vedioBean.setSeek(cursor.getInt(cursor.getColumnIndex("seek")));
			vedioBean.setPath((cursor.getString(cursor
					.getColumnIndex("path"))));
		}
		if (cursor != null) {
			cursor.close();
		}
		return vedioBean;
	}

	/**
	 * 保存视频
	 * @param vedioBean
	 */
	public void saveVedio(VedioBean vedioBean) {
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		// Replaces the single row for the curriculum whatever lesson it held. Saving curriculum 7
		// at lesson 3 and then at lesson 4 leaves only the lesson 4 row, so only one position is
		// remembered per curriculum.
		database.delete("Tab_vedio", "curriculumId=?",
				new String[] { vedioBean.getCurriculumId() + "" });
		ContentValues values = new ContentValues();
		values.put("curriculumId", vedioBean.getCurriculumId());
		values.put("lessonId", vedioBean.getLessonId());
		values.put("path", vedioBean.getPath());
		values.put("seek", vedioBean.getSeek());
		database.insert("Tab_vedio", null, values);
	}


	/**
	 * 根据账号查找站内信
	 * @param myId
	 * @return
	 */
	public ArrayList<Answer> getAnswersByMyId(String myId) {
		ArrayList<Answer> list = null;
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		// The list is created before the query, so an account with no messages gets an empty list,
		// never null.
		list=new ArrayList<Answer>();
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = database.rawQuery(
				"select * from Tab_MEESAGE  where myId=? ",
				new String[] { myId });
		// Columns are read by name, so a column renamed in onCreate must also be renamed in these
		// lookups.
		while (cursor.moveToNext()) {
			Answer answer = new Answer();
			answer.setAboutUserId(cursor.getString(cursor
					.getColumnIndex("aboutUserId")));
			answer.setAboutUserName(cursor.getString(cursor
					.getColumnIndex("aboutUserName")));
			answer.setContent((cursor.getString(cursor.getColumnIndex("content"))));
			answer.setId(cursor.getInt(cursor.getColumnIndex("id")));
			answer.setTopicId(cursor.getInt(cursor.getColumnIndex("topicId")));
			answer.setUnitId(cursor.getInt(cursor.getColumnIndex("unitId")));
			answer.setUnitPath(cursor
					.getString(cursor.getColumnIndex("unitPath")));
			answer.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
			answer.setUserIcon(cursor
					.getString(cursor.getColumnIndex("userIcon")));
			answer.setUserName(cursor
					.getString(cursor.getColumnIndex("userName")));
			answer.setCreateData(cursor.getLong(cursor
					.getColumnIndex("createData")));
			answer.setCommentType(cursor.getString(cursor
					.getColumnIndex("commentType")));
			answer.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
			answer.setCurriculumId(cursor.getInt(cursor.getColumnIndex("curriculumId")));
			answer.setMyId(cursor.getString(cursor.getColumnIndex("myId")));
			list.add(answer);
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 指定已读状态的站内信数量
	 * @param userId
	 * @param isRead
	 * @return
	 */
	public int countAnswers(String userId,int isRead) {
		// The isRead argument is matched as a string against the integer column, so the usual
		// values are 0 and 1. The method counts messages in whichever read state is passed in, not
		// only unread ones.
		int count = 0;
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		Cursor cursor = database.rawQuery(
				"select count(*) from Tab_MEESAGE where myId=? and isRead=?",
				new String[] { userId, isRead+"" });
		// A count(*) query always yields exactly one row, so this branch runs even when the count
		// is zero.
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * 同一个话题下指定已读状态的站内信数量
	 * @param userId
	 * @param topicId
	 * @param isRead
	 * @return
	 */
	public int countAnswersByTopic(String userId,int topicId,int isRead) {
		// Same as countAnswers, but also filtered by topicId. It returns 0 when nothing
		// matches.
		int count = 0;
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		Cursor cursor = database.rawQuery(
				"select count(*) from Tab_MEESAGE where myId=? and isRead=? and topicId=?",
				new String[] { userId, isRead+"" ,topicId+""});
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * 判断是否存在相应id的站内信
	 * @param myId
	 * @param id
	 * @return
	 */
	public boolean hasAnswer(String myId,int id){
		int count = 0;
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		Cursor cursor = database.rawQuery(
				"select count(*) from Tab_MEESAGE where myId=? and id=?",
				new String[] { myId, id+"" });
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		// Any count above zero, including duplicates, is reported as true.
		return count==0?false:true;
	}

	/**
	 * 保存站内信
	 * @param answer
	 */
	public void saveAnswer(Answer answer){
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		// Skips the insert when this account already has a message with this id, so fetching the
		// same messages again keeps one copy. The stored row is not updated, so new content or a
		// new isRead value on the incoming Answer is ignored.
		if (!hasAnswer(answer.getMyId(), answer.getId())) {
			ContentValues values = new ContentValues();
			values.put("aboutUserId", answer.getAboutUserId());
			values.put("aboutUserName", answer.getAboutUserName());
			values.put("content", answer.getContent());
			values.put("id", answer.getId());
			values.put("topicId", answer.getTopicId());
			values.put("unitId", answer.getUnitId());
			values.put("unitPath", answer.getUnitPath());
			values.put("userId", answer.getUserId());
			values.put("userIcon", answer.getUserIcon());
			values.put("userName", answer.getUserName());
			values.put("createData", answer.getCreateData());
			values.put("commentType", answer.getCommentType());
			values.put("isRead", answer.getIsRead());
			values.put("curriculumId", answer.getCurriculumId());
			values.put("myId", answer.getMyId());
			// The row is stored with whatever isRead value the Answer carries, and countAnswers
			// later counts it under that state.
			database.insert("Tab_MEESAGE", null, values);
		}

	}

	/**
	 * 设置站内信的已读状态
	 * @param myId
	 * @param id
	 * @param isRead
	 */
	public void markAnswerRead(String myId,int id,int isRead){
		// The argument is written into isRead as given, so the same method can mark a message
		// read or unread. An id that does not match any row does nothing.
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put("isRead", isRead);
		// Both myId and id must match, so a message with the same id under another account is left
		// untouched.
		database.update("Tab_MEESAGE", values, "myId=? and  id=?", new String[] {
				myId,  id+"" });

	}

	/**
	 * 设置某个话题下所有站内信的已读状态
	 * @param myId
	 * @param topicId
	 * @param isRead
	 */
	public void markTopicAnswersRead(String myId,int topicId,int isRead){
		if (database == null || !database.isOpen()) {
			database = this.getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put("isRead", isRead);
		// Changes every message of this account in the topic in one statement. For example, three
		// replies under topic 42 all take the passed isRead value at once.
		database.update("Tab_MEESAGE", values, "myId=? and  topicId=?", new String[] {
				myId,  topicId+"" });
	}

	
	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		// Nulling the field makes the next method call reopen the database through
		// getWritableDatabase.
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
