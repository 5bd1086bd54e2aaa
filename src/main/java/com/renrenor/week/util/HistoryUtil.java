package com.renrenor.week.util;

import java.util.ArrayList;

/**
 * 历史记录（搜索词、登录账号）
 */
public class HistoryUtil {

	/**
	 * Removes repeated words, keeping the newest (last) copy of each; the order is otherwise kept.
	 */
	public static ArrayList<String> removeDuplicates(ArrayList<String> list) {
		ArrayList<String> result = new ArrayList<String>();
		if (list == null) {
			return result;
		}
		// Walking from the end meets the newest copy first, and inserting at 0 restores the order:
		// [a, b, a] gives [b, a].
		for (int i = list.size() - 1; i >= 0; i--) {
			String word = list.get(i);
			if (!result.contains(word)) {
				result.add(0, word);
			}
		}
		return result;
	}
}
