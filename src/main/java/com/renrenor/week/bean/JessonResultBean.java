package com.renrenor.week.bean;

/**
 * 用户信息的返回数据 (fetched with the jsessionId): the same envelope as the login reply
 */
public class JessonResultBean extends LoginBean {
}
