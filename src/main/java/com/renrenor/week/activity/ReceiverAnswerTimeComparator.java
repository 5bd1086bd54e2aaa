/*
 * Orders Answer objects oldest first by parsed createData; MessageReceiver wraps it in
 * reverseOrder to list the newest answers first.
 */
package com.renrenor.week.activity;

import com.renrenor.util.common.DateUtil;
import com.renrenor.week.bean.Answer;

import java.util.Comparator;

class ReceiverAnswerTimeComparator implements Comparator {

    final MessageReceiver receiver;

    ReceiverAnswerTimeComparator(MessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareAnswers((Answer) lhs, (Answer) rhs);
    }

    public int compareAnswers(Answer lhs, Answer rhs) {
        // Equal timestamps compare as 0, and Collections.sort, being stable, keeps such answers in
        // their loaded order.
        return DateUtil.parseDate(lhs.getCreateData()).compareTo(DateUtil.parseDate(rhs.getCreateData()));
    }
}
