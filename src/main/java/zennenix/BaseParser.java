package zennenix;

import fbut.io.FileUtils;

import java.util.StringTokenizer;

import org.log4j.Category;

public class BaseParser {

	public static final int KIND_UNKNOWN = 0;

	public static final int KIND_DOTS = 1;

	public static final int KIND_DASHES = 2;

	public static final int KIND_ENDED = 3;

	private static Category log = Category.getInstance("Parser");

	// Interna

	Match position; // link to resulting position

	Game game;

	Move move;

	boolean valid;

	///////////////////////////////////////////    isValid
	/**
	 ** Allows to filter invalid results of the parser.
	 *
	 * @return Boolean
	 **/

	public boolean isValid() {
		return valid;
	}

	///////////////////////////////////////////    classify
	/**
	 ** Applies a heuristic to classify line
	 ** by counting its dots and dashes.
	 **/

	public static int classify(String line) {
		int nrOfA = 0;
		int nrOfB = 0;
		char cand;
		// count dots and dashes

		for (int i = 0; i < line.length(); i++) {
			cand = line.charAt(i);
			if (cand == '.')
				nrOfA++;
			if (cand == '-')
				nrOfB++;
		}
		// Dots are tested first, so a line with more than 7 of both is KIND_DOTS. KIND_ENDED needs
		// exactly 3 dashes and at most 7 dots.
		if (nrOfA > 7) { // heuristic: more than 7 dots
			return KIND_DOTS;
		}
		if (nrOfB > 7) {
			return KIND_DASHES;
		}
		if (nrOfB == 3)
			return KIND_ENDED;
		return KIND_UNKNOWN;
	}

	//-------------------------------------------------   parseLine
	/**
	 ** Fills the match info from the name part of a path.
	 */
	public static void parseLine(Match sgf, String toparse) {
		int value = 0;
		String grab;
		int idx;
		if ((idx = toparse.lastIndexOf(FileUtils.getFileSeparator().charAt(0))) >= 0)
			toparse = toparse.substring(idx + 1);
		// Splits on both dots and dashes; the path prefix has already been removed.
		StringTokenizer splitter = new StringTokenizer(toparse, ".-");
		int type = classify(toparse);
		if (type != KIND_UNKNOWN) {
			// Leaves a match alone once it has a green name and a nonzero cubeCount.
			if (sgf.getGreenName() != null && sgf.cubeCount != 0)
				return;
			switch (type) {
			case KIND_ENDED:
				grab = splitter.nextToken();
				grab = splitter.nextToken(); // drop MSC
				sgf.eventName = splitter.nextToken();
				sgf.crawfordCount = sgf.cubeCount = sgf.dropCount = sgf.extraCount = 0;
				break;
			default:
			case KIND_DOTS:
			case KIND_DASHES:
				// The first token needs at least 6 characters, and numeric fields that fail
				// parseInt throw. The dashes variant skips one extra token twice.
				sgf.eventName = splitter.nextToken().substring(0, 6);
				sgf.setRedName(splitter.nextToken());
				value = Integer.parseInt(splitter.nextToken());
				sgf.cubeCount = value;
				if (type == KIND_DASHES)
					grab = splitter.nextToken();
				value = Integer.parseInt(splitter.nextToken());
				sgf.extraCount = value;
				sgf.setGreenName(splitter.nextToken());
				value = Integer.parseInt(splitter.nextToken());
				sgf.crawfordCount = value;
				if (type == KIND_DASHES)
					grab = splitter.nextToken(); // drop ME
				value = Integer.parseInt(splitter.nextToken());
				sgf.dropCount = value;
				break;
			}
		}
	}

}
