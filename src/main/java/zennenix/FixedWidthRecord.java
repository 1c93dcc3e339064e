/*
 * Parses two fixed-column text lines into string fields and joins them into one '!'-separated
 * summary line.
 */
package zennenix;

class FixedWidthRecord {
	String code;
	String name;
	String rank;
	String file;
	String value;
	String kind;
	String status;
	String extra;

	/**
	 * One static buffer serves every instance; setLength(0) clears whatever the previous toString
	 * call left in it.
	 */
	private static StringBuffer sb = new StringBuffer(100);

	public String toString() {
		sb.setLength(0);
		sb.append(name);
		sb.append("! ");
		sb.append(rank);
		sb.append("  ");
		sb.append(file);
		sb.append(" ");
		sb.append(value);
		sb.append(" ! ");
		sb.append(kind);
		sb.append("  ");
		sb.append(status);
		sb.append(" ");
		sb.append(extra);
		sb.append(" ! ");
		sb.append(code);
		return sb.toString();
	}

	public void parseNameLine(String line) {
		// The code field is 6 characters at columns 51 to 56, so the line must be at least 57
		// characters long or substring throws.
		code = line.substring(51, 57);
		name = line.substring(17, 43).trim();
		if (name.length() < 13) {
			// Short names are padded to exactly 13 characters, e.g. "Bob" becomes "Bob" followed
			// by 10 spaces; longer names stay as they are.
			name = (name + "             ").substring(0, 13);
		}
	}

	public void parseStats(String line) {
		// Each stats field is 4 characters at fixed columns, so the line must be at least 55
		// characters long.
		value = line.substring(14, 18);
		file = line.substring(21, 25);
		rank = line.substring(28, 32);
		kind = line.substring(37, 41);
		status = line.substring(44, 48);
		extra = line.substring(51, 55);
	}
}
