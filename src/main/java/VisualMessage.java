/*
 * Times how long a search engine takes to evaluate a fixed list of positions read from files in a
 * test directory. main takes an optional search depth (default 3) and builds one instance, whose
 * constructor creates a single Equity holder and a cache-enabled engine. benchmarkAll then calls
 * benchmarkFile for each file in turn, and every call reuses that same engine and Equity object.
 * Each file prints its own elapsed time and equity, and a missing file stops the process.
 */
import zennenix.Position;
import zennenix.evaluation.Equity;
import zennenix.evaluation.SearchFilter;
import zennenix.jf.PositionFileReader;
import zennenix.tachiai.SearchEngine;

import java.io.File;

public class VisualMessage
{
   private static final String cacheDir = "./test/CacheTest/";

   private Equity equity;
   private SearchEngine engine;

   public VisualMessage()
   {
      equity = new Equity();
      engine = null;
      engine = new SearchEngine("system/bot/tachiai/ta_05");
      engine.setCacheEnabled(true);
   }

   public void benchmarkFile(String filename, int ply)
   {
      Position p = new Position();
      String fullname = cacheDir + filename;
      // A missing file exits the JVM with status 1, so no later file in benchmarkAll gets timed.
      if(!(new File(fullname)).exists()) {
         System.out.println("Fatal:" + filename + " doesn't exist!");
         System.exit(1);
      }
      PositionFileReader.loadPosition(fullname, p);
      long t1 = System.currentTimeMillis();
      // The side to move is passed twice, and the result lands in the shared equity field that the
      // next lines print.
      engine.evaluate(p.board, p.whosOn, p.whosOn, equity, ply, SearchFilter.MAX_FOUR, null);
      long t2 = System.currentTimeMillis();
      System.out.println(filename + " needs:" + (t2 - t1));
      System.out.println("origEq:" + equity.toString());
   }

   public void benchmarkAll(int ply)
   {
      // The collection runs before the first timestamp, so its time is not counted in the total.
      Runtime.getRuntime().gc();
      long t1 = System.currentTimeMillis();
      benchmarkFile("BG_Prop_eq_0.pos", ply);
      benchmarkFile("Running.pos", ply);
      benchmarkFile("start.pos", ply);
      benchmarkFile("BGB3.pos", ply);
      benchmarkFile("BearOff.pos", ply);
      benchmarkFile("dance_1.pos", ply);
      benchmarkFile("dance_2.pos", ply);
      benchmarkFile("BearOff3.pos", ply);
      benchmarkFile("BearOff2.pos", ply);
      long t2 = System.currentTimeMillis();

      System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>:");
      System.out.println("using " + (ply) + " ply");
      // The total also covers each file's loading and console output, so it can exceed the sum of
      // the per-file times.
      System.out.println("total time (msec):" + (t2 - t1));

   }

   public static void main(String[] args)
   {
      int ply = 3;
      if(args.length != 0) {
         // Only the first argument is read; "4" gives a 4-ply run, and non-numeric text throws
         // NumberFormatException.
         ply = Integer.parseInt(args[0]);
      }
      VisualMessage test = new VisualMessage();
      test.benchmarkAll(ply);
   }
}
