package zennenix.store;

import java.io.File;

import fbut.records.FixedSizeRecordFile;

/**
 * stores the Matches.
 * A Match is a byte[MATCH_SIZE]
 */
class MatchFile extends FixedSizeRecordFile {

	/**
	 * Each record is MatchDatabase.MATCH_SIZE bytes long.
	 */
	public MatchFile(String string) {
		super(string, MatchDatabase.MATCH_SIZE);
	}
	
	public MatchFile(File file) {
		super(file, MatchDatabase.MATCH_SIZE);
	}
}
