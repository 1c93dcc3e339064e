package zennenix.play.rollout;

import static org.junit.Assert.assertEquals;

import zennenix.Board;
import zennenix.Position;
import zennenix.play.TachiAIBot;
import zennenix.tachiai.SearchEngine;

import electric.xml.Document;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RolloutJobTest {

    private static String userDir = System.getProperty("user.dir");

    /**
     * The rollout's engine reads its net from system/bot/tachiai under user.dir, and a missing file
     * gives fresh random weights each time; a saved net makes both rollouts play with the same one.
     */
    @BeforeClass
    public static void savedNet() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "rolloutjobtest");
        new File(dir, "system/bot/tachiai").mkdirs();
        System.setProperty("user.dir", dir.getPath());
        new SearchEngine(TachiAIBot.netPath()).save();
    }

    @AfterClass
    public static void restore() {
        System.setProperty("user.dir", userDir);
    }

    /** a short race, green on roll: every checker of both sides in its home board */
    private static Position race() {
        Board b = new Board();
        b.clear();
        int[] points = { 1, 2, 2, 3, 3, 3, 4, 3, 5, 2, 6, 2 };
        for (int i = 0; i < points.length; i += 2) {
            b.atPut(-1, points[i], -points[i + 1]);
            b.atPut(1, points[i], points[i + 1]);
        }
        Position p = new Position(b);
        p.whosOn = -1;
        return p;
    }

    private static RolloutJob rollout(int games) {
        RolloutConfig rc = new RolloutConfig();
        rc.setNumberOfGames(games);
        rc.setPly(1);
        rc.setSeed(4711);
        RolloutJob job = new RolloutJob(race(), rc);
        job.run();
        return job;
    }

    /** the same seed gives the same dice, so the same result, and every game is counted */
    @Test
    public void sameSeedSameResult() {
        RolloutJob first = rollout(36);
        RolloutJob second = rollout(36);
        assertEquals(36, first.getCompletedGames());
        assertEquals(36, first.getCubelessEquity().getNoOfGames());
        assertEquals(first.getCubelessEquity(), second.getCubelessEquity());
    }

    /** A saved rollout opened in the viewer is selected at once, so its figures show. */
    @Test
    public void openedRolloutIsSelected() throws Exception {
        File file = File.createTempFile("rollout", RolloutJob.FILE_EXTENSION);
        file.deleteOnExit();
        RolloutJob job = rollout(6);
        job.setName("race.pos");
        Document doc = new Document();
        doc.setRoot(job.toElement());
        doc.write(file);

        RolloutViewer viewer = RolloutViewer.getInstance(new Frame());
        viewer.addJobFile(file.getPath());
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        assertEquals(0, viewer.list.getSelectedIndex());
        viewer.dispose();
    }

    /** the Jacoby rule of a rollout's position is kept in the saved job */
    @Test
    public void positionKeepsJacoby() {
        Position p = race();
        p.jacoby = true;
        assertEquals(true, new Position(p.toXml()).jacoby);
    }

    /** the opening board with nobody on turn, rolled out with variance reduction, counts every game */
    @Test
    public void openingWithVarianceReduction() {
        RolloutConfig rc = new RolloutConfig();
        rc.setNumberOfGames(4);
        rc.setPly(1);
        rc.setSeed(4711);
        rc.setTruncated(true);
        rc.setHorizon(2);
        rc.setUseVarianceReduction(true);
        RolloutJob job = new RolloutJob(new Position(), rc);
        job.run();
        assertEquals(4, job.getCubelessEquity().getNoOfGames());
    }
}
