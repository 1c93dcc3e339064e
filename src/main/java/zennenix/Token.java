/*
 * Holds one token: a type code, its line and column span, a flag, its text, and an optional list
 * of ranges. toString prints all of these on one line for diagnostics.
 */
package zennenix;

class Token {
	public static final int TYPE_NONE = -99;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	public static final int TYPE_FIVE = 5;
	public static final int TYPE_SIX = 6;
	public static final int TYPE_SEVEN = 7;
	public static final int TYPE_EIGHT = 8;
	public static final int TYPE_NINE = 9;
	public static final int TYPE_TEN = 10;
	public static final int TYPE_ELEVEN = 11;

	/**
	 * These static fields are class-wide, shared by every Token rather than held per token.
	 */
	public static String bytesText;
	public static String longText;
	public static String text;
	public static int lineCount;
	public static boolean suppressErrors;

	public int type;
	public int lineNumber;
	public int startColumn;
	public int endColumn;
	public boolean flag;
	public StringBuffer textBuffer;
	public int ranges[];// pairs, terminated by -99
	Token(int type) {
		this.type = type;
		// Only the text buffer is allocated; the ranges stay null and the numbers stay zero until
		// they are assigned.
		textBuffer = new StringBuffer(100);
	}
	public String toString() {
		StringBuffer sb = new StringBuffer(20);
		sb.append("Token(");
		sb.append(type);
		sb.append(" who:");
		// The flag prints as 1 when set and -1 otherwise.
		sb.append(flag ? 1 : -1);
		sb.append("/");
		sb.append(lineNumber);
		sb.append("!");
		sb.append(startColumn);
		sb.append("/");
		sb.append(endColumn);
		sb.append("!");
		if (ranges != null) {
			// Reads pairs until a -99 at an even index, so {3, 5, -99} prints "3;5;"; the array
			// must hold that terminator.
			for (int i = 0; ranges[i] != -99; i += 2) {
				sb.append(ranges[i]);
				sb.append(";");
				sb.append(ranges[i + 1]);
				sb.append(";");
			}
		}
		sb.append("!");
		sb.append(textBuffer);
		sb.append( ")");
		return sb.toString();
	}

}
