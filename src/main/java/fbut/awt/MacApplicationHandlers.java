/*
 * Registers Runnables as the Mac about and quit handlers through the MRJ utilities. doRunLater
 * installs an about handler, which runs its action on a new thread. doRunAndWait installs a quit
 * handler, which queues its action on the Swing event thread. Both methods first call initToolkit,
 * which creates, packs and disposes a hidden Frame so that the AWT toolkit is started before
 * registration. Icon names and cursor support are chosen for the Mac style.
 */
package fbut.awt;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import fbut.util.SystemInfo;

public class MacApplicationHandlers extends PlatformStyle {
	MRJAboutHandler aboutHandler;

	MRJQuitHandler quitHandler;

	static boolean initialized = false;

	protected void doRunLater(Runnable r) {

		initToolkit();

		class RunnableAboutHandler implements MRJAboutHandler {

			Runnable action;

			public RunnableAboutHandler(Runnable about) {
				action = about;
			}

			public void handleAbout() {
				// Each About request starts its own thread, so two requests can run the action at
				// the same time.
				new Thread(action).start();
			}

		}
		;

		aboutHandler = new RunnableAboutHandler(r);

		MRJApplicationUtils.registerAboutHandler(aboutHandler);
	}

	protected void doRunAndWait(Runnable r) {

		initToolkit();

		class RunnableQuitHandler implements MRJQuitHandler {

			Runnable action;

			public RunnableQuitHandler(Runnable quit) {
				action = quit;
			}

			public void handleQuit() {
				// The action is only queued here, so it runs after this handler has returned or
				// thrown.
				SwingUtilities.invokeLater(action);

				String mrjVersion = System.getProperty("mrj.version");

				if (mrjVersion != null && mrjVersion.length() > 0) {
					double ver = 0;

					try {
						// A version string that cannot be parsed leaves ver at 0, so only the
						// SystemInfo checks can then trigger the throw.
						ver = Double.valueOf(mrjVersion).doubleValue();
					} catch (Exception nfe) {
					}

					// For example, an mrj.version of "3.3" parses to 3.3, which is at least 3.29,
					// so the quit is refused. When mrj.version is absent or empty, the handler
					// returns normally.
					if (ver >= 3.29 || SystemInfo.getMajor() > 1
							|| SystemInfo.getMinor() >= 3) {

						/*
						 * Newer runtime: refuse the system quit, the action
						 * queued above handles it.
						 */

						throw new IllegalStateException("avoid quit");

					}
				}
			}

		}
		;

		quitHandler = new RunnableQuitHandler(r);

		MRJApplicationUtils.registerQuitHandler(quitHandler);

	}

	private void initToolkit() {
		// The toolkit is started whenever initialized is false.
		if (!initialized) {
			Frame dummyFrame = new Frame();
			dummyFrame.pack();
			dummyFrame.dispose();
		}
	}

	protected String pickWarnIconName() {
		return "mWarn.gif";
	}

	protected String pickErrorIconName() {
		return "mError.gif";
	}

	protected String pickInfoIconName() {
		return "mInfo.gif";
	}

	protected String pickQuestionIconName() {
		return "mQuestion.gif";
	}

	protected boolean checkCustomCursor() {
		return true;
	}

}
