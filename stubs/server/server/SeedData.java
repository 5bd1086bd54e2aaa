// A stand-in for the app's backend (test-only): the seed data the stand-in server starts from.
// "{base}" is replaced by the server's own address (http://127.0.0.1:<port>/) when it starts.
package server;

final class SeedData {

	private SeedData() {
	}

	static final String JSON = """
{
 "users": [
  {"id": "1001", "userName": "student", "password": "123456", "trueName": "张小明", "userType": 1, "userTypeName": "学生", "typeName": "学生",
   "userIcon": "{base}img/u1001.png", "unitId": 11, "unitName": "实验小学", "unitPath": "/1/11/"},
  {"id": "1002", "userName": "newstudent", "password": "123456", "trueName": "赵小新", "userType": 1, "userTypeName": "学生", "typeName": "学生",
   "userIcon": "{base}img/u1002.png", "unitId": 11, "unitName": "实验小学", "unitPath": "/1/11/", "activeStatus": 0, "userStatus": 0},
  {"id": "2001", "userName": "teacher", "password": "123456", "trueName": "李红", "userType": 2, "userTypeName": "教师", "typeName": "教师",
   "userIcon": "{base}img/u2001.png", "unitId": 11, "unitName": "实验小学", "unitPath": "/1/11/"},
  {"id": "2002", "userName": "teacher2", "password": "123456", "trueName": "王强", "userType": 2, "userTypeName": "教师", "typeName": "教师",
   "userIcon": "{base}img/u2002.png", "unitId": 12, "unitName": "第一中学", "unitPath": "/1/12/"}
 ],
 "phases": [{"id": 1, "name": "小学"}, {"id": 2, "name": "初中"}, {"id": 3, "name": "高中"}],
 "subjects": [{"id": 1, "name": "语文"}, {"id": 2, "name": "数学"}, {"id": 3, "name": "英语"}, {"id": 4, "name": "物理"}],
 "grades": [
  {"id": 3, "name": "三年级", "phaseId": 1, "courseIds": [1, 2, 3]},
  {"id": 5, "name": "五年级", "phaseId": 1, "courseIds": [1, 2, 3]},
  {"id": 7, "name": "初一", "phaseId": 2, "courseIds": [1, 2, 3]},
  {"id": 8, "name": "初二", "phaseId": 2, "courseIds": [1, 2, 3, 4]},
  {"id": 10, "name": "高一", "phaseId": 3, "courseIds": [1, 2, 3, 4]}
 ],
 "curriculums": [
  {"curriculumId": 1, "curriculumName": "三年级数学：认识分数", "curriculumIntro": "用分蛋糕的方法认识几分之一和几分之几。",
   "gradeId": 3, "courseId": 2, "userId": "2001", "synthesisScore": 4.6, "studyCount": 320, "favoriteCount": 25,
   "chapters": [
    {"csName": "第一章 认识几分之一", "lessons": [
     {"lessonId": 101, "lessonName": "分蛋糕", "teachMaterialName": "人教版", "trainingUrl": "{base}web/practice.html?lessonId=101",
      "synthesisScore": 4.7, "curTerms": [{"id": 1, "name": "几分之一"}],
      "lessonVideos": [{"videoUrl": "{base}video/l101_1.mp4", "videoTitle": "分蛋糕（上）", "onLineVedio": false},
                       {"videoUrl": "{base}video/l101_2.mp4", "videoTitle": "分蛋糕（下）", "onLineVedio": false}],
      "coursewares": [{"resourceName": "分蛋糕.pdf", "url": "{base}files/fraction.pdf", "resourceSize": 20480, "html5url": "{base}web/h5/fraction.html"}]},
     {"lessonId": 102, "lessonName": "比较分数的大小", "teachMaterialName": "人教版", "trainingUrl": "",
      "synthesisScore": 4.5, "curTerms": [{"id": 2, "name": "分数大小"}],
      "lessonVideos": [{"videoUrl": "{base}video/l102_1.mp4", "videoTitle": "比较分数的大小", "onLineVedio": false}],
      "coursewares": []}
    ]},
    {"csName": "第二章 几分之几", "lessons": [
     {"lessonId": 103, "lessonName": "认识几分之几", "teachMaterialName": "人教版", "trainingUrl": "{base}web/practice.html?lessonId=103",
      "synthesisScore": 4.6, "curTerms": [{"id": 3, "name": "几分之几"}],
      "lessonVideos": [{"videoUrl": "{base}video/l103_1.mp4", "videoTitle": "认识几分之几", "onLineVedio": false}],
      "coursewares": [{"resourceName": "几分之几.ppt", "url": "{base}files/fraction2.ppt", "resourceSize": 30720, "html5url": ""}]}
    ]}
   ]},
  {"curriculumId": 2, "curriculumName": "五年级语文：古诗词赏析", "curriculumIntro": "读懂古诗的意境，学会朗读和背诵。",
   "gradeId": 5, "courseId": 1, "userId": "2002", "synthesisScore": 4.2, "studyCount": 150, "favoriteCount": 12,
   "chapters": [
    {"csName": "第一章 唐诗", "lessons": [
     {"lessonId": 201, "lessonName": "静夜思", "teachMaterialName": "苏教版", "trainingUrl": "",
      "synthesisScore": 4.2, "curTerms": [{"id": 4, "name": "五言绝句"}],
      "lessonVideos": [{"videoUrl": "{base}web/online/l201.html", "videoTitle": "静夜思（在线）", "onLineVedio": true}],
      "coursewares": []}
    ]}
   ]},
  {"curriculumId": 3, "curriculumName": "初一数学：有理数", "curriculumIntro": "正数、负数、数轴与有理数的运算。",
   "gradeId": 7, "courseId": 2, "userId": "2001", "synthesisScore": 4.8, "studyCount": 540, "favoriteCount": 40,
   "chapters": [
    {"csName": "第一章 正数和负数", "lessons": [
     {"lessonId": 301, "lessonName": "正数和负数", "teachMaterialName": "人教版", "trainingUrl": "{base}web/practice.html?lessonId=301",
      "synthesisScore": 4.8, "curTerms": [{"id": 5, "name": "负数"}],
      "lessonVideos": [{"videoUrl": "{base}video/l301_1.mp4", "videoTitle": "正数和负数", "onLineVedio": false}],
      "coursewares": [{"resourceName": "有理数.doc", "url": "{base}files/rational.doc", "resourceSize": 10240, "html5url": "{base}web/h5/rational.html"}]},
     {"lessonId": 302, "lessonName": "数轴", "teachMaterialName": "人教版", "trainingUrl": "",
      "synthesisScore": 4.7, "curTerms": [{"id": 6, "name": "数轴"}],
      "lessonVideos": [{"videoUrl": "{base}video/l302_1.mp4", "videoTitle": "数轴", "onLineVedio": false}],
      "coursewares": []}
    ]}
   ]},
  {"curriculumId": 4, "curriculumName": "初二物理：光的折射", "curriculumIntro": "光从一种介质斜射入另一种介质时的传播规律。",
   "gradeId": 8, "courseId": 4, "userId": "2002", "synthesisScore": 3.9, "studyCount": 210, "favoriteCount": 8,
   "chapters": [
    {"csName": "第一章 光的折射", "lessons": [
     {"lessonId": 401, "lessonName": "折射现象", "teachMaterialName": "人教版", "trainingUrl": "",
      "synthesisScore": 3.9, "curTerms": [{"id": 7, "name": "折射"}],
      "lessonVideos": [{"videoUrl": "{base}video/l401_1.mp4", "videoTitle": "折射现象", "onLineVedio": false}],
      "coursewares": []}
    ]}
   ]},
  {"curriculumId": 5, "curriculumName": "高一英语：定语从句", "curriculumIntro": "关系代词和关系副词的用法。",
   "gradeId": 10, "courseId": 3, "userId": "2002", "synthesisScore": 4.4, "studyCount": 90, "favoriteCount": 5,
   "chapters": [
    {"csName": "Unit 1 关系代词", "lessons": [
     {"lessonId": 501, "lessonName": "which 与 that", "teachMaterialName": "外研版", "trainingUrl": "",
      "synthesisScore": 4.4, "curTerms": [{"id": 8, "name": "定语从句"}],
      "lessonVideos": [{"videoUrl": "{base}video/l501_1.mp4", "videoTitle": "which 与 that", "onLineVedio": false}],
      "coursewares": []}
    ]},
    {"csName": "Unit 2 关系副词", "lessons": [
     {"lessonId": 502, "lessonName": "when 与 where（视频待上传）", "teachMaterialName": "外研版", "trainingUrl": "",
      "synthesisScore": 0, "curTerms": [],
      "lessonVideos": [],
      "coursewares": []}
    ]}
   ]},
  {"curriculumId": 6, "curriculumName": "高一数学：函数与图像", "curriculumIntro": "函数的概念、表示方法和图像。",
   "gradeId": 10, "courseId": 2, "userId": "2001", "synthesisScore": 4.9, "studyCount": 610, "favoriteCount": 66,
   "chapters": [
    {"csName": "第一章 函数的概念", "lessons": [
     {"lessonId": 601, "lessonName": "什么是函数", "teachMaterialName": "人教版", "trainingUrl": "{base}web/practice.html?lessonId=601",
      "synthesisScore": 4.9, "curTerms": [{"id": 9, "name": "函数"}],
      "lessonVideos": [{"videoUrl": "{base}video/l601_1.mp4", "videoTitle": "什么是函数", "onLineVedio": false}],
      "coursewares": []}
    ]}
   ]}
 ],
 "bannerCurriculumIds": [6, 3],
 "hotTags": [{"id": 2, "name": "数学", "type": "course"}, {"id": 10, "name": "高一", "type": "grade"}, {"id": 3, "name": "英语", "type": "course"}],
 "tasks": [
  {"userId": "1001", "containerType": "class", "containerName": "三年级一班", "lessonId": 101, "citeTime": "2015-03-02 08:30:00", "citeUserName": "李红"},
  {"userId": "1001", "containerType": "class", "containerName": "三年级一班", "lessonId": 102, "citeTime": "2015-03-03 08:30:00", "citeUserName": "李红"},
  {"userId": "1001", "containerType": "group", "containerName": "古诗兴趣小组", "lessonId": 201, "citeTime": "2015-03-04 16:00:00", "citeUserName": "王强"}
 ],
 "comments": [
  {"id": 1, "topicId": 101, "content": "为什么要平均分？", "commentType": "0", "userId": "1001", "aboutUserId": "2001", "aboutUserName": "李红", "createData": 1425260000000}
 ],
 "version": {"versionNum": "1", "version": "1.0", "updateContent": "修复了一些问题。", "url": "{base}files/week.apk"}
}
""";
}
