package com.renrenor.util.common;

/**
 * 过滤表情字符
 */
public class EmojiFilter {

	/**
	 * Drops surrogate pairs (emoji outside the basic plane), the symbol and dingbat blocks
	 * 0x2600-0x27BF, the variation selector 0xFE0F and the zero-width joiner 0x200D.
	 */
	public static String filter(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!isEmoji(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isEmoji(char c) {
		return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F
				|| c == 0x200D;
	}
}
