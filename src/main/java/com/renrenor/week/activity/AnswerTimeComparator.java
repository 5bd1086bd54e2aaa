package com.renrenor.week.activity;

import com.renrenor.util.common.DateUtil;
import com.renrenor.week.bean.Answer;

import java.util.Comparator;

/**
 * Compares answers oldest first by parsed createData. Any reversing is up to the caller.
 */
class AnswerTimeComparator implements Comparator {

    final MessageActivity activity;

    AnswerTimeComparator(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // This is a raw Comparator. Both arguments must be Answer, or the cast throws
        // ClassCastException.
        return compareAnswers((Answer) lhs, (Answer) rhs);
    }

    public int compareAnswers(Answer lhs, Answer rhs) {
        // Equal times compare as 0, so a stable sort keeps their order.
        return DateUtil.parseDate(lhs.getCreateData()).compareTo(DateUtil.parseDate(rhs.getCreateData()));
    }
}
