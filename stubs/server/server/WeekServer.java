// A stand-in for the app's backend (test-only): a small working replacement of the server the app calls
// (JDK HttpServer + Gson), run in-process by tests and the start. It serves every ApiUrls path over the seed
// data in SeedData and keeps what the app changes in memory: sessions, studying and learned lists, favourites,
// comments (pushed to the user they concern through PushServer), ratings, feedback and avatars. It also serves
// the web login page, the practice page, courseware previews and the static files (with Range support).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class WeekServer implements HttpHandler {

	private static final Charset UTF8 = StandardCharsets.UTF_8;
	private static final Charset RAW = StandardCharsets.ISO_8859_1;

	private final HttpServer http;
	private final ExecutorService pool;
	private final PushServer push;
	private final String base;

	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final Map<Integer, JsonObject> curriculums = new LinkedHashMap<>();
	private final Map<Integer, JsonObject> lessons = new LinkedHashMap<>();
	private final Map<Integer, Integer> lessonCurriculum = new HashMap<>();
	private JsonObject seed;
	private JsonObject version;

	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, Set<Integer>> studying = new HashMap<>();
	private final Map<String, Set<Integer>> learned = new HashMap<>();
	private final Map<String, Set<Integer>> learnedLessons = new HashMap<>();
	private final Map<String, List<Integer>> favourites = new HashMap<>();
	private final List<JsonObject> comments = new ArrayList<>();
	private final List<JsonObject> ratings = new ArrayList<>();
	private final List<JsonObject> feedback = new ArrayList<>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private int nextCommentId = 100;

	private WeekServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		load();
		push = new PushServer();
		pool = Executors.newFixedThreadPool(6, r -> {
			Thread t = new Thread(r, "week-server");
			t.setDaemon(true);
			return t;
		});
		http.createContext("/", this);
		http.setExecutor(pool);
		http.start();
		System.setProperty("week.server", base);
	}

	/** Reads the seed data: the state every test starts from. */
	private void load() {
		seed = JsonParser.parseString(SeedData.JSON.replace("{base}", base)).getAsJsonObject();
		for (JsonElement u : seed.getAsJsonArray("users")) {
			users.put(str(u, "id"), u.getAsJsonObject());
		}
		for (JsonElement c : seed.getAsJsonArray("curriculums")) {
			int cid = num(c, "curriculumId");
			curriculums.put(cid, c.getAsJsonObject());
			for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("chapters")) {
				for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("lessons")) {
					lessons.put(num(l, "lessonId"), l.getAsJsonObject());
					lessonCurriculum.put(num(l, "lessonId"), cid);
				}
			}
		}
		for (JsonElement c : seed.getAsJsonArray("comments")) {
			comments.add(answer(c.getAsJsonObject()));
		}
		version = seed.getAsJsonObject("version");
	}

	/** Forgets what the app changed: sessions, lists, comments, ratings, feedback, uploads, added courses. */
	public synchronized void reset() {
		for (Map<?, ?> map : Arrays.asList(users, curriculums, lessons, lessonCurriculum, sessions, studying, learned,
				learnedLessons, favourites, uploads, images)) {
			map.clear();
		}
		comments.clear();
		ratings.clear();
		feedback.clear();
		nextCommentId = 100;
		push.reset();
		load();
	}

	/** Starts the server on a free port and points the system property week.server at it. */
	public static WeekServer start() {
		try {
			return new WeekServer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		push.stop();
	}

	// ---- accessors for tests ----

	public String getBaseUrl() {
		return base;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The UDP push port (the app's push prefs PORT must be set to it; the host is ApiUrls.serverHost). */
	public int getPushPort() {
		return push.getPort();
	}

	public PushServer getPush() {
		return push;
	}

	public static final String STUDENT_NAME = "student";
	public static final String STUDENT_ID = "1001";
	public static final String TEACHER_NAME = "teacher";
	public static final String TEACHER_ID = "2001";
	public static final String PASSWORD = "123456";

	/** Logs a user in directly (as loginUrl does) and returns the new jsessionId. */
	public synchronized String login(String userId) {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, userId);
		return session;
	}

	/** The LoginInfo JSON the server gives the user for a session. */
	public synchronized JsonObject loginInfo(String userId, String session) {
		JsonObject u = users.get(userId);
		JsonObject o = new JsonObject();
		o.addProperty("id", userId);
		o.addProperty("jsessionId", session);
		for (String k : new String[] { "userName", "trueName", "userIcon", "userTypeName", "typeName", "unitName" }) {
			o.addProperty(k, str(u, k));
		}
		o.addProperty("userType", num(u, "userType"));
		o.addProperty("activeStatus", u.has("activeStatus") ? num(u, "activeStatus") : 1);
		o.addProperty("userStatus", u.has("userStatus") ? num(u, "userStatus") : 2);
		o.addProperty("clientDomain", base + "upload/avatar");
		return o;
	}

	public synchronized List<Integer> getFavourites(String userId) {
		return new ArrayList<>(list(favourites, userId));
	}

	public synchronized Set<Integer> getStudying(String userId) {
		return new HashSet<>(set(studying, userId));
	}

	public synchronized Set<Integer> getLearned(String userId) {
		return new HashSet<>(set(learned, userId));
	}

	public synchronized Set<Integer> getLearnedLessons(String userId) {
		return new HashSet<>(set(learnedLessons, userId));
	}

	public synchronized List<JsonObject> getComments() {
		return new ArrayList<>(comments);
	}

	public synchronized List<JsonObject> getRatings() {
		return new ArrayList<>(ratings);
	}

	public synchronized List<JsonObject> getFeedback() {
		return new ArrayList<>(feedback);
	}

	public synchronized JsonObject getUser(String userId) {
		return users.get(userId);
	}

	/** Adds n copies of course 1 without lessons, named name + " 1" .. " n", under new ids; returns the ids for removeCourses. */
	public synchronized List<Integer> addCourses(String name, int n) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 1; i <= n; i++) {
			JsonObject c = curriculums.get(1).deepCopy();
			int cid = 1000 + curriculums.size();
			c.addProperty("curriculumId", cid);
			c.addProperty("curriculumName", name + " " + i);
			c.add("chapters", new JsonArray());
			curriculums.put(cid, c);
			ids.add(cid);
		}
		return ids;
	}

	public synchronized void removeCourses(List<Integer> ids) {
		curriculums.keySet().removeAll(ids);
	}

	/** Sets the version the version check reports (versionNum must be an int string). */
	public synchronized void setVersion(String versionNum, String versionName) {
		version.addProperty("versionNum", versionNum);
		version.addProperty("version", versionName);
	}

	/** Adds a comment as the given user would (the same as addCommentUrl), pushing it to the user it concerns. */
	public synchronized JsonObject addComment(String userId, int topicId, String content, String commentType,
			String aboutUserId, String aboutUserName) {
		JsonObject a = new JsonObject();
		a.addProperty("id", nextCommentId++);
		a.addProperty("topicId", topicId);
		a.addProperty("content", content);
		a.addProperty("commentType", commentType);
		a.addProperty("userId", userId);
		if (aboutUserId == null || aboutUserId.length() == 0) {
			aboutUserId = str(curriculums.get(lessonCurriculum.get(topicId)), "userId");
		}
		a.addProperty("aboutUserId", aboutUserId);
		if ((aboutUserName == null || aboutUserName.length() == 0) && users.containsKey(aboutUserId)) {
			aboutUserName = str(users.get(aboutUserId), "trueName");
		}
		a.addProperty("aboutUserName", aboutUserName);
		a.addProperty("createData", System.currentTimeMillis());
		a = answer(a);
		comments.add(a);
		if (!aboutUserId.equals(userId)) {
			push.send(aboutUserId, a.toString());
		}
		return a;
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (path.startsWith("api/")) {
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					q.putAll(query(new String(ex.getRequestBody().readAllBytes(), UTF8)));
				}
				JsonObject reply;
				synchronized (this) {
					reply = api(path.substring(4), q);
				}
				send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(UTF8));
			} else if (path.equals("upload/avatar")) {
				String reply;
				synchronized (this) {
					reply = avatar(ex.getRequestBody().readAllBytes(), type);
				}
				send(ex, 200, "application/json;charset=UTF-8", reply.getBytes(UTF8));
			} else if (path.startsWith("web/")) {
				String html = page(path.substring(4), q);
				if (html == null) {
					send(ex, 404, "text/plain", "not found".getBytes(UTF8));
				} else {
					send(ex, 200, "text/html;charset=UTF-8", html.getBytes(UTF8));
				}
			} else {
				byte[] body = file(path);
				if (body == null) {
					send(ex, 404, "text/plain", "not found".getBytes(UTF8));
				} else {
					sendRange(ex, body, path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
		}
	}

	private JsonObject api(String name, Map<String, String> q) {
		if (name.equals("login")) {
			for (JsonObject u : users.values()) {
				if (str(u, "userName").equals(q.get("userName")) && str(u, "password").equals(q.get("password"))) {
					String id = str(u, "id");
					return ok(loginInfo(id, login(id)));
				}
			}
			return fail(0, "用户名或密码错误");
		}
		if (name.equals("versionCheck")) {
			return ok(version);
		}
		String session = q.getOrDefault("jsessionId", "");
		String uid = sessions.get(session);
		if (uid == null) {
			JsonObject o = new JsonObject();
			o.addProperty("status", -1);
			o.addProperty("message", "登录已过期，请重新登录");
			return o;
		}
		switch (name) {
		case "userExtInfo":
			return ok(loginInfo(uid, session));
		case "index":
			return ok(index(uid));
		case "search":
		case "hotSearch":
			return ok(page(search(name, q, uid), q));
		case "grade": {
			JsonArray a = new JsonArray();
			for (JsonElement g : seed.getAsJsonArray("grades")) {
				if (any(q.get("phaseId")) || q.get("phaseId").equals(str(g, "phaseId"))) {
					a.add(idName(num(g, "id"), str(g, "name")));
				}
			}
			return ok(a);
		}
		case "course":
			return ok(seed.getAsJsonArray("subjects"));
		case "gradeCourse": {
			JsonArray a = new JsonArray();
			for (JsonElement g : seed.getAsJsonArray("grades")) {
				JsonObject o = idName(num(g, "id"), str(g, "name"));
				JsonArray courses = new JsonArray();
				for (JsonElement c : g.getAsJsonObject().getAsJsonArray("courseIds")) {
					courses.add(idName(c.getAsInt(), subjectName(c.getAsInt())));
				}
				o.add("courses", courses);
				a.add(o);
			}
			return ok(a);
		}
		case "learningCurriculum": {
			List<JsonObject> all = new ArrayList<>();
			for (int cid : set("true".equals(q.get("isFinish")) ? learned : studying, uid)) {
				all.add(week(curriculums.get(cid), uid));
			}
			return ok(page(all, q));
		}
		case "delLearningCurriculum":
			set(studying, uid).remove(integer(q.get("curriculumId")));
			set(learned, uid).remove(integer(q.get("curriculumId")));
			return ok(null);
		case "recommend":
			return ok(page(tasks(uid, q), q));
		case "favorite": {
			List<JsonObject> all = new ArrayList<>();
			for (int lid : list(favourites, uid)) {
				JsonObject w = week(curriculums.get(lessonCurriculum.get(lid)), uid);
				w.addProperty("lessonId", lid);
				all.add(w);
			}
			return ok(page(all, q));
		}
		case "collect": {
			Integer lid = integer(q.get("objId"));
			if (!lessons.containsKey(lid)) {
				return fail(0, "微课不存在");
			}
			if (!list(favourites, uid).contains(lid)) {
				list(favourites, uid).add(0, lid);
			}
			return ok(null);
		}
		case "cancelFavorite":
			list(favourites, uid).remove(integer(q.get("objId")));
			return ok(null);
		case "isCollected":
			return ok(new com.google.gson.JsonPrimitive(list(favourites, uid).contains(integer(q.get("lessonId")))));
		case "curriculumInfo": {
			JsonObject c = curriculums.get(integer(q.get("curriculumId")));
			if (c == null) {
				return fail(0, "课程不存在");
			}
			JsonObject o = new JsonObject();
			o.addProperty("name", str(c, "curriculumName"));
			o.addProperty("icon", base + "img/c" + num(c, "curriculumId") + ".png");
			o.addProperty("intro", str(c, "curriculumIntro"));
			return ok(o);
		}
		case "chapter":
			return chapters(integer(q.get("curriculumId")), uid);
		case "startStudy":
		case "markFinish":
			return study(name.equals("markFinish"), integer(q.get("lessonId")), uid);
		case "comment": {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject a : newestFirst()) {
				if (str(a, "topicId").equals(q.get("topicId"))) {
					all.add(a);
				}
			}
			return ok(page(all, q));
		}
		case "addComment": {
			Integer topic = integer(q.get("topicId"));
			String content = q.getOrDefault("content", "").trim();
			if (!lessons.containsKey(topic)) {
				return fail(0, "微课不存在");
			}
			if (content.length() == 0) {
				return fail(0, "内容不能为空");
			}
			return ok(addComment(uid, topic, content, "1".equals(q.get("commentType")) ? "1" : "0",
					q.get("aboutUserId"), q.get("aboutUserName")));
		}
		case "delComment":
			for (JsonObject a : comments) {
				if (str(a, "id").equals(q.get("commentId"))) {
					if (!str(a, "userId").equals(uid)) {
						return fail(0, "只能删除自己的答疑");
					}
					comments.remove(a);
					return ok(null);
				}
			}
			return fail(0, "答疑不存在");
		case "unreadComments": {
			JsonArray a = new JsonArray();
			for (JsonObject c : newestFirst()) {
				if (str(c, "aboutUserId").equals(uid) && !str(c, "userId").equals(uid)) {
					a.add(c);
				}
			}
			return ok(a);
		}
		case "markScore": {
			if (!lessons.containsKey(integer(q.get("lessonId")))) {
				return fail(0, "微课不存在");
			}
			JsonObject r = new JsonObject();
			r.addProperty("userId", uid);
			for (String k : new String[] { "lessonId", "contentExplainScore", "interestScore", "practiceQualityScore",
					"coursewareQualityScore" }) {
				r.addProperty(k, integer(q.get(k)));
			}
			ratings.add(r);
			return ok(null);
		}
		case "sendFeedback": {
			if (q.getOrDefault("content", "").trim().length() == 0) {
				return fail(0, "请填写反馈内容");
			}
			JsonObject f = new JsonObject();
			f.addProperty("userId", uid);
			f.addProperty("content", q.get("content"));
			f.addProperty("contact", q.getOrDefault("contact", ""));
			feedback.add(f);
			return ok(null);
		}
		default:
			return fail(0, "未知的请求");
		}
	}

	private JsonObject index(String uid) {
		JsonObject o = new JsonObject();
		JsonArray banner = new JsonArray();
		for (JsonElement id : seed.getAsJsonArray("bannerCurriculumIds")) {
			banner.add(week(curriculums.get(id.getAsInt()), uid));
		}
		o.add("bannerCurriculums", banner);
		List<JsonObject> hot = new ArrayList<>();
		for (JsonObject c : curriculums.values()) {
			hot.add(week(c, uid));
		}
		hot.sort(Comparator.comparingDouble(w -> -w.get("studyCount").getAsDouble()));
		JsonArray hotArray = new JsonArray();
		for (JsonObject w : hot.subList(0, Math.min(4, hot.size()))) {
			hotArray.add(w);
		}
		o.add("hotCurriculums", hotArray);
		JsonObject tags = new JsonObject();
		tags.addProperty("totalCurrirlum", curriculums.size());
		tags.add("tags", seed.getAsJsonArray("hotTags"));
		o.add("hotTags", tags);
		String[] keys = { "primaryPhaseCurriculums", "juniorPhaseCurriculums", "seniorPhaseCurriculums" };
		for (int phase = 1; phase <= 3; phase++) {
			JsonArray a = new JsonArray();
			for (JsonObject c : curriculums.values()) {
				if (phaseOf(num(c, "gradeId")) == phase) {
					a.add(week(c, uid));
				}
			}
			o.add(keys[phase - 1], a);
		}
		return o;
	}

	/** searchUrl (word by curriculum/lesson/teacher, grade, phase, subject) and hotSearchUrl (tag type and id). */
	private List<JsonObject> search(String name, Map<String, String> q, String uid) {
		List<JsonObject> all = new ArrayList<>();
		String word = q.getOrDefault("searchWord", "").trim();
		for (JsonObject c : curriculums.values()) {
			if (name.equals("hotSearch")) {
				String type = q.getOrDefault("type", ""), id = q.getOrDefault("id", "");
				if (type.equals("course") && !id.equals(str(c, "courseId")) || type.equals("grade") && !id.equals(str(c, "gradeId"))
						|| type.equals("phase") && !id.equals(String.valueOf(phaseOf(num(c, "gradeId"))))
						|| type.equals("teacher") && !id.equals(str(c, "userId"))) {
					continue;
				}
			} else {
				if (!any(q.get("gradeId")) && !q.get("gradeId").equals(str(c, "gradeId"))
						|| !any(q.get("courseId")) && !q.get("courseId").equals(str(c, "courseId"))
						|| !any(q.get("phaseId")) && !q.get("phaseId").equals(String.valueOf(phaseOf(num(c, "gradeId"))))) {
					continue;
				}
				if (word.length() > 0) {
					String type = q.getOrDefault("searchWordType", "");
					boolean found = false;
					if (type.equals("lesson")) {
						for (Map.Entry<Integer, Integer> e : lessonCurriculum.entrySet()) {
							found |= e.getValue() == num(c, "curriculumId") && str(lessons.get(e.getKey()), "lessonName").contains(word);
						}
					} else if (type.equals("teacher")) {
						found = str(users.get(str(c, "userId")), "trueName").contains(word);
					} else {
						found = str(c, "curriculumName").contains(word);
					}
					if (!found) {
						continue;
					}
				}
			}
			all.add(week(c, uid));
		}
		String field = q.getOrDefault("sortField", "");
		if (field.equals("synthesisScore") || field.equals("studyCount")) {
			int sign = "asc".equalsIgnoreCase(q.get("sortType")) ? 1 : -1;
			all.sort(Comparator.comparingDouble(w -> sign * w.get(field).getAsDouble()));
		}
		return all;
	}

	private List<JsonObject> tasks(String uid, Map<String, String> q) {
		List<JsonObject> all = new ArrayList<>();
		boolean finished = "true".equals(q.get("isFinish"));
		for (JsonElement e : seed.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject();
			int lid = num(t, "lessonId");
			JsonObject c = curriculums.get(lessonCurriculum.get(lid));
			if (!str(t, "userId").equals(uid) || !str(t, "containerType").equals(q.get("containerType"))
					|| !any(q.get("courseId")) && !q.get("courseId").equals(str(c, "courseId"))
					|| set(learnedLessons, uid).contains(lid) != finished) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("lessonId", lid);
			o.addProperty("lessonName", str(lessons.get(lid), "lessonName"));
			o.addProperty("lessonIcon", base + "img/l" + lid + ".png");
			o.addProperty("curriculumId", num(c, "curriculumId"));
			o.addProperty("curriculumIntro", str(c, "curriculumIntro"));
			for (String k : new String[] { "citeTime", "containerName", "citeUserName" }) {
				o.addProperty(k, str(t, k));
			}
			all.add(o);
		}
		return all;
	}

	private JsonObject chapters(Integer cid, String uid) {
		JsonObject c = curriculums.get(cid);
		if (c == null) {
			return fail(0, "课程不存在");
		}
		JsonObject teacher = users.get(str(c, "userId"));
		JsonArray out = new JsonArray();
		for (JsonElement ch : c.getAsJsonArray("chapters")) {
			JsonObject chapter = new JsonObject();
			chapter.addProperty("csName", str(ch, "csName"));
			JsonArray ls = new JsonArray();
			for (JsonElement e : ch.getAsJsonObject().getAsJsonArray("lessons")) {
				JsonObject l = e.getAsJsonObject().deepCopy();
				int lid = num(l, "lessonId");
				l.addProperty("lessonIcon", base + "img/l" + lid + ".png");
				l.addProperty("subjectName", subjectName(num(c, "courseId")));
				l.addProperty("gradeName", gradeName(num(c, "gradeId")));
				l.addProperty("hasStudy", set(learnedLessons, uid).contains(lid));
				l.addProperty("lessonUserId", str(teacher, "id"));
				l.addProperty("lessonUserName", str(teacher, "trueName"));
				l.addProperty("lessonUserIcon", str(teacher, "userIcon"));
				l.addProperty("userUnitName", str(teacher, "unitName"));
				l.addProperty("userTypeName", str(teacher, "userTypeName"));
				ls.add(l);
			}
			chapter.add("lessons", ls);
			out.add(chapter);
		}
		return ok(out);
	}

	/** startStudy puts the course in the studying list; markFinish marks the lesson learned, and the course learned once all its lessons are. */
	private JsonObject study(boolean finish, Integer lid, String uid) {
		if (!lessons.containsKey(lid)) {
			return fail(0, "微课不存在");
		}
		int cid = lessonCurriculum.get(lid);
		if (finish) {
			set(learnedLessons, uid).add(lid);
		}
		boolean all = true;
		for (Map.Entry<Integer, Integer> e : lessonCurriculum.entrySet()) {
			all &= e.getValue() != cid || set(learnedLessons, uid).contains(e.getKey());
		}
		if (all) {
			set(studying, uid).remove(cid);
			set(learned, uid).add(cid);
		} else if (!set(learned, uid).contains(cid) || finish) {
			set(learned, uid).remove(cid);
			set(studying, uid).add(cid);
		}
		return ok(null);
	}

	/** Week (course card) for a user: the teacher and the user's progress filled in. */
	private JsonObject week(JsonObject c, String uid) {
		JsonObject w = new JsonObject();
		int cid = num(c, "curriculumId");
		for (String k : new String[] { "curriculumId", "curriculumName", "curriculumIntro", "gradeId", "courseId",
				"synthesisScore", "studyCount", "favoriteCount", "userId" }) {
			w.add(k, c.get(k));
		}
		w.addProperty("curriculumIcon", base + "img/c" + cid + ".png");
		JsonObject teacher = users.get(str(c, "userId"));
		w.addProperty("userName", str(teacher, "trueName"));
		w.addProperty("unitName", str(teacher, "unitName"));
		int total = 0, done = 0;
		for (Map.Entry<Integer, Integer> e : lessonCurriculum.entrySet()) {
			if (e.getValue() == cid) {
				total++;
				done += set(learnedLessons, uid).contains(e.getKey()) ? 1 : 0;
			}
		}
		w.addProperty("lessonAllCount", total);
		w.addProperty("learnedNum", done);
		w.addProperty("learnedPer", (total == 0 ? 0 : done * 100 / total) + "%");
		return w;
	}

	/** Completes a stored comment into the Answer the app reads. */
	private JsonObject answer(JsonObject a) {
		JsonObject u = users.get(str(a, "userId"));
		a.addProperty("curriculumId", lessonCurriculum.get(num(a, "topicId")));
		a.addProperty("userName", str(u, "trueName"));
		a.addProperty("userIcon", str(u, "userIcon"));
		a.addProperty("unitId", num(u, "unitId"));
		a.addProperty("unitPath", str(u, "unitPath"));
		a.addProperty("isRead", 0);
		return a;
	}

	private List<JsonObject> newestFirst() {
		List<JsonObject> all = new ArrayList<>(comments);
		all.sort(Comparator.comparingLong((JsonObject a) -> -a.get("createData").getAsLong()).thenComparingInt(a -> -num(a, "id")));
		return all;
	}

	/** Avatar upload (multipart: jsessionId, cmd, img); the reply has no envelope. */
	private String avatar(byte[] body, String type) {
		Map<String, String> fields = new HashMap<>();
		byte[] img = null;
		String boundary = type == null ? "" : type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, RAW).split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
			String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			if (!m.find()) {
				continue;
			}
			if (m.group(1).equals("img")) {
				img = content.getBytes(RAW);
			} else {
				fields.put(m.group(1), new String(content.getBytes(RAW), UTF8));
			}
		}
		String uid = sessions.get(fields.getOrDefault("jsessionId", ""));
		if (uid == null || img == null) {
			return "{\"state\":\"FAIL\",\"message\":\"" + (uid == null ? "登录已过期" : "没有图片") + "\"}";
		}
		Matcher m = Pattern.compile("'overlayName'\\s*:\\s*'([^']*)'").matcher(fields.getOrDefault("cmd", ""));
		String names = m.find() ? m.group(1) : "/upload/avatar/" + uid + "_" + System.currentTimeMillis() + ".jpg";
		JsonArray imgs = new JsonArray();
		for (String n : names.split(",")) {
			String path = n.trim().replaceFirst("^/", "");
			uploads.put(path, img);
			JsonObject o = new JsonObject();
			o.addProperty("original", imgs.size() == 0);
			o.addProperty("path", base + path);
			imgs.add(o);
		}
		users.get(uid).addProperty("userIcon", imgs.get(0).getAsJsonObject().get("path").getAsString());
		JsonObject reply = new JsonObject();
		reply.addProperty("state", "SUCCESS");
		reply.add("images", imgs);
		return reply.toString();
	}

	// ---- pages and files ----

	private String page(String name, Map<String, String> q) {
		if (name.equals("login.html")) {
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>登录</title></head><body>\n"
					+ "<h3>微课 登录</h3><input id=\"userName\" placeholder=\"用户名\"><br><input id=\"password\" type=\"password\" placeholder=\"密码\"><br>\n"
					+ "<button onclick=\"login()\">登录</button>\n<script>\n"
					+ "var param = {appId: 2, deviceType: 1, versionNum: 1};\n"
					+ "function getParam(json) { param = JSON.parse(json); document.getElementById('userName').value = param.userName || '';"
					+ " document.getElementById('password').value = param.password || ''; }\n"
					+ "function login() {\n param.userName = document.getElementById('userName').value; param.password = document.getElementById('password').value;\n"
					+ " window.jsObj.loadding();\n var x = new XMLHttpRequest();\n"
					+ " x.open('POST', '../api/login' + '?userName=' + encodeURIComponent(param.userName) + '&password=' + encodeURIComponent(param.password) + '&deviceType=1');\n"
					+ " x.onload = function() { var r = JSON.parse(x.responseText);\n"
					+ "  if (r.result == 1) { window.jsObj.succeed(JSON.stringify(param), x.responseText); }\n"
					+ "  else { window.jsObj.showMsg(JSON.stringify({message: r.message, data: {status: 3}})); } };\n"
					+ " x.onerror = function() { window.jsObj.showMsg(JSON.stringify({message: '网络不佳', data: {status: 0}})); };\n"
					+ " x.send();\n}\nwindow.jsObj && window.jsObj.setTitle('登录');\n</script></body></html>";
		}
		if (name.equals("practice.html")) {
			JsonObject l = lessons.get(integer(q.get("lessonId")));
			if (l == null || sessions.get(q.getOrDefault("jsessionId", "")) == null) {
				return "<html><body><script>window.jsObj.showMsg(JSON.stringify({message: '练习不存在或登录已过期'}));</script></body></html>";
			}
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>\n<h3>" + str(l, "lessonName") + " 练习</h3>\n"
					+ "<p id=\"q\"></p><button onclick=\"answer()\">下一题</button>\n<script>\n"
					+ "var count = 3, index = " + integer(q.getOrDefault("index", "0")) + ";\n"
					+ "window.jsObj.setTitle('" + str(l, "lessonName") + "练习');\n"
					+ "function show() { document.getElementById('q').innerHTML = '第' + (index + 1) + '题 / 共' + count + '题'; }\n"
					+ "function answer() { index++; window.jsObj.send(JSON.stringify({index: index, count: count, isFinish: index >= count ? 1 : 0}));\n"
					+ " if (index >= count) { window.jsObj.showMsg(JSON.stringify({message: '练习完成'})); window.jsObj.close(); } else { show(); } }\n"
					+ "show();\n</script></body></html>";
		}
		if (name.startsWith("h5/") || name.startsWith("online/")) {
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h3>" + name + "</h3>"
					+ (name.startsWith("h5/") ? "<p>课件预览</p>" : "<video src=\"" + base + "video/" + name.substring(7).replace(".html", "_1.mp4") + "\" controls></video>")
					+ "</body></html>";
		}
		return null;
	}

	/** Static files: generated PNGs, uploaded avatars, and small generated video, courseware and APK files. */
	private byte[] file(String path) throws IOException {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		if (path.startsWith("img/") && path.endsWith(".png")) {
			byte[] png = images.get(path);
			if (png == null) {
				BufferedImage bi = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = bi.getGraphics();
				g.setColor(new Color(path.hashCode() & 0xffffff));
				g.fillRect(0, 0, 64, 64);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(bi, "png", out);
				png = out.toByteArray();
				images.put(path, png);
			}
			return png;
		}
		int size;
		if (path.startsWith("video/") && path.endsWith(".mp4")) {
			size = 64 * 1024;
		} else if (path.equals("files/week.apk")) {
			// The app's upgrade download reports progress in 5 % steps of 1 KB reads, so an APK of over 100 KB.
			size = 256 * 1024;
		} else if (path.startsWith("files/")) {
			size = 0;
			for (JsonObject l : lessons.values()) {
				for (JsonElement cw : l.getAsJsonArray("coursewares")) {
					size = str(cw, "url").equals(base + path) ? num(cw, "resourceSize") : size;
				}
			}
			if (size == 0) {
				return null;
			}
		} else {
			return null;
		}
		byte[] b = new byte[size];
		int seedValue = path.hashCode();
		for (int i = 0; i < size; i++) {
			b[i] = (byte) (seedValue + i * 31 + (i >> 8));
		}
		return b;
	}

	private void sendRange(HttpExchange ex, byte[] body, String path) throws IOException {
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
				: path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
						: "application/octet-stream";
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
		if (m == null || !m.find() || m.group(1).length() == 0 && m.group(2).length() == 0) {
			send(ex, 200, type, body);
			return;
		}
		int from, to;
		if (m.group(1).length() == 0) {
			from = Math.max(0, body.length - Integer.parseInt(m.group(2)));
			to = body.length - 1;
		} else {
			from = Integer.parseInt(m.group(1));
			to = m.group(2).length() == 0 ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(m.group(2)));
		}
		if (from >= body.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
			send(ex, 416, type, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
		byte[] part = new byte[to - from + 1];
		System.arraycopy(body, from, part, 0, part.length);
		send(ex, 206, type, part);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (!ex.getRequestMethod().equals("HEAD")) {
				out.write(body);
			}
		}
	}

	// ---- helpers ----

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null || raw.length() == 0) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, UTF8), URLDecoder.decode(v, UTF8));
		}
		return q;
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 1);
		o.addProperty("message", "ok");
		o.add("data", data);
		return o;
	}

	private static JsonObject fail(int result, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("message", message);
		return o;
	}

	private static JsonObject page(List<JsonObject> all, Map<String, String> q) {
		int pageNo = Math.max(1, integer(q.getOrDefault("pageNo", "1")));
		int size = integer(q.getOrDefault("pageSize", "10"));
		size = size <= 0 ? 10 : size;
		int from = Math.min(all.size(), (pageNo - 1) * size), to = Math.min(all.size(), from + size);
		JsonArray data = new JsonArray();
		for (JsonObject o : all.subList(from, to)) {
			data.add(o);
		}
		JsonObject p = new JsonObject();
		p.add("data", data);
		p.addProperty("pageNo", pageNo);
		p.addProperty("hasMore", to < all.size());
		return p;
	}

	private static JsonObject idName(int id, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		return o;
	}

	private String subjectName(int id) {
		for (JsonElement s : seed.getAsJsonArray("subjects")) {
			if (num(s, "id") == id) {
				return str(s, "name");
			}
		}
		return "";
	}

	private JsonObject grade(int id) {
		for (JsonElement g : seed.getAsJsonArray("grades")) {
			if (num(g, "id") == id) {
				return g.getAsJsonObject();
			}
		}
		return null;
	}

	private String gradeName(int id) {
		return grade(id) == null ? "" : str(grade(id), "name");
	}

	private int phaseOf(int gradeId) {
		return grade(gradeId) == null ? 0 : num(grade(gradeId), "phaseId");
	}

	private static Set<Integer> set(Map<String, Set<Integer>> m, String uid) {
		return m.computeIfAbsent(uid, k -> new java.util.LinkedHashSet<>());
	}

	private static List<Integer> list(Map<String, List<Integer>> m, String uid) {
		return m.computeIfAbsent(uid, k -> new ArrayList<>());
	}

	/** "" or "0" means any. */
	private static boolean any(String v) {
		return v == null || v.length() == 0 || v.equals("0");
	}

	private static Integer integer(String v) {
		try {
			return Integer.valueOf(v == null ? "" : v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String str(JsonElement o, String k) {
		JsonElement e = o == null ? null : o.getAsJsonObject().get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(JsonElement o, String k) {
		JsonElement e = o == null ? null : o.getAsJsonObject().get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}
}
