package zennenix.bebop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import org.junit.Test;

import fbut.awt.MessageDialog;
import zennenix.DialogCloser;

/** Needs a display (xvfb-run). */
public class DatabaseBuilderDialogTest {

    /**
     * A build refused for its field values leaves the evaluator's data file alone; a build from
     * the dialog makes the evaluator read the file it builds.
     */
    @Test
    public void evaluatorReadsTheDatabaseBuiltFromTheDialog() throws Exception {
        // This closes the MessageDialog that the refused build shows, so the test does not block
        // on it.
        Thread closer = DialogCloser.start(MessageDialog.class);
        File file = File.createTempFile("built", ".dat");
        file.deleteOnExit();
        // A known path that the refused build must leave unchanged.
        BearoffEvaluator.setDatafile("before.dat");
        DatabaseBuilderDialog dialog = new DatabaseBuilderDialog(new Frame(), false);
        dialog.destinationField.setText(file.getPath());

        // A maximum of 0 men is refused.
        dialog.maxMenField.setText("0");
        dialog.actionPerformed(new ActionEvent(dialog.buildButton, 0, ""));
        assertEquals("before.dat", BearoffEvaluator.getDatafilePath());

        dialog.maxMenField.setText("2");
        dialog.actionPerformed(new ActionEvent(dialog.buildButton, 0, ""));
        assertEquals(file.getPath(), BearoffEvaluator.getDatafilePath());
        // The file can still be empty when actionPerformed returns, so this waits up to 200 × 50
        // ms = 10 s for data.
        for (int i = 0; i < 200 && file.length() == 0; i++)
            Thread.sleep(50);
        assertTrue(file.length() > 0);
        // Stops the closer thread so it does not outlive the test.
        closer.interrupt();
    }
}
