package com.renrenor.week.bean;

/**
 * 一页说课
 */
public class WeekBodyBean extends PageBean<Week> {
}
