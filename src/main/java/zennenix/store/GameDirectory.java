/*
 * Fixed-size record file for the game directory, with each record GameStore.RECORD_SIZE bytes
 * long.
 */
package zennenix.store;

import java.io.File;

import fbut.records.FixedSizeRecordFile;

/**
 * the directory for all games.
 */
class GameDirectory extends FixedSizeRecordFile {

	public GameDirectory(String string) {
		super(string, GameStore.RECORD_SIZE);
	}
	
	public GameDirectory(File file) {
		super(file, GameStore.RECORD_SIZE);
	}
}
