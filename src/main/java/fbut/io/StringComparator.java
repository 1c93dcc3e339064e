package fbut.io;

/**
 * Static string helpers.
 */

public class StringComparator {

	private StringComparator() {} //static

	public static String removeChars(String data, String chars) {
		int len = data.length();
		StringBuffer out = new StringBuffer(len);
		for (int i=0; i<len; ) {
			char ch = data.charAt(i++);
			if (chars.indexOf(ch) == -1) out.append(ch);
		}
		return out.toString();
	}

	public static String replaceAll(String data, String find, String replaceWith) {
		int index;
		int len = find.length();
		if (len == 0) return data;

		// continue searching after the inserted text so it is not matched again
		int from = 0;
		while ((index = data.indexOf(find, from)) >= 0) {
			data = new StringBuffer()
				.append(data.substring(0, index))
				.append(replaceWith)
				.append(data.substring(index+len))
				.toString();
			// Searching resumes after the inserted text, so replacing "a" with "aa" in "aba" gives
			// "aabaa" and the loop still ends.
			from = index + replaceWith.length();
		}

		return data;
	}

	/**
	 * The input must be non-empty; only the first character changes.
	 */
	public static String capitalize(String data) {
		StringBuffer out = new StringBuffer(data);
		out.setCharAt(0, Character.toUpperCase(data.charAt(0)));
		return out.toString();
	}

	public static final boolean isDigit(char ch) {
		return ch>='0' && ch<='9';
	}

	/** isLetter:
	 * True for ASCII letters only.
	 */

	public static final boolean isLetter(char ch) {
		return ((ch>='A' && ch<='Z') || (ch>='a' && ch<='z'));
	}

	/** trimTrailing
	 * Goes from the end of the string and returns a substring which does
	 * not have the chars at the end of the string.
	 */

	public static String trimTrailing(String data, String trimChars) {
		// The scan runs from the end, and the first character not in trimChars marks where the
		// result ends.
		for (int i=data.length()-1; i>=0; i--) {
			if (trimChars.indexOf(data.charAt(i)) == -1)
				return data.substring(0, i+1);
		}

		return "";
	}

	public static int compareIgnoreCase(String data1, String data2) {
		int l1 = data1.length();
		int l2 = data2.length();

		int min = Math.min(l1, l2);

		char ch1 = 0;
		char ch2 = 0;
		// Characters are compared after lowercasing. When one string is a prefix of the other, the
		// shorter sorts first: "ab" against "abc" gives -1.
		for (int i=0, j=0; min-->0; ) {
			ch1 = Character.toLowerCase(data1.charAt(i++));
			ch2 = Character.toLowerCase(data2.charAt(j++));
			if (ch1 != ch2) return (int)ch1 - (int)ch2;
		}
		return l1-l2;
	}
}
