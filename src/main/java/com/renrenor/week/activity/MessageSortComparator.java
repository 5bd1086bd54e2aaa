/*
 * Orders Answer objects oldest first by parsing each createData with DateUtil.parseDate;
 * MessageSortTask reverses it to build a newest-first list.
 */
package com.renrenor.week.activity;

import com.renrenor.util.common.DateUtil;
import com.renrenor.week.bean.Answer;

import java.util.Comparator;

class MessageSortComparator implements Comparator {

    final MessageSortTask task;

    MessageSortComparator(MessageSortTask task) {
        this.task = task;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareAnswers((Answer) lhs, (Answer) rhs);
    }

    public int compareAnswers(Answer lhs, Answer rhs) {
        // Equal timestamps give 0, so the stable Collections.sort keeps such answers in their
        // loaded order.
        return DateUtil.parseDate(lhs.getCreateData()).compareTo(
                DateUtil.parseDate(rhs.getCreateData()));
    }
}
