/*
 * Runs JUnit 3 checks against a running evaluation server: most tests read an XML request from a
 * file under server/, send it through a DemoClient connected in setUp, and compare the reply with
 * a stored XML string. checkResponse does the comparing after stripWhitespace removes every
 * whitespace and control character from both sides, so layout and spacing in the expected literals
 * never matter. loadExpectations fills the static expected strings from one of two sets, chosen by
 * whether the ply is 2, and runs from each constructor, so the last instance built decides what
 * all tests compare against. A mismatch that no permitted second value covers is written to two
 * log files opened in the static initializer and then thrown as an exception.
 */
package server;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * As a JUnit 3 TestCase, a runner executes the public no-argument methods whose names start with
 * test, calling setUp before each one.
 */
public class ServerTest extends TestCase
{
  /**
   * Read only in checkResponse. While this is true, a response matching the second expected value
   * given to a test also passes.
   */
  static boolean allowSecondValue = true;

  // expectations
  static String wrongSideEval1Expected;
  /**
   * Every expectation field in this group is static and written only by loadExpectations, so
   * constructing any ServerTest replaces the values that all instances compare against.
   */
  static String wrongSideEval2Expected;
  static String position1Expected;
  static String position2Expected;
  /**
   * The Alt fields go to the two-value checkResponse overload, mostly as the fallback;
   * testPositionC3 is the exception and passes positionC3AltExpected as its first value.
   */
  static String position3AltExpected;
  static String position3Expected;
  static String position4Expected;
  static String position5Expected;
  static String position6Expected;
  static String position7Expected;
  static String position8Expected;
  static String positionC1Expected;
  static String positionC2AltExpected;
  static String positionC2Expected;
  static String positionC3Expected;
  static String positionC3AltExpected;
  static String positionC4AltExpected;
  static String positionC4Expected;
  static String positionC5Expected;
  static String positionC6Expected;
  static String positionC7Expected;
  static String positionT1Expected;
  static String positionT2AltExpected;
  static String positionT2Expected;
  static String positionT3AltExpected;
  static String positionT3Expected;
  static String positionT4Expected;
  static String positionT5Expected;
  static String positionT6Expected;
 
/**
 * Compared only after stripping, so the text node is in effect matched as ZenneNixServerisalive!
 * and a reply that differs only in spacing still passes.
 */
public static final String aliveResponse =
  "<?xml version='1.0' encoding='UTF-8'?><Response>ZenneNix Server is alive!</Response>";
/**
 * The reply that every SetupRequest sent by setupGame must produce; after stripping it reads
 * <?xmlversion='1.0'encoding='UTF-8'?><Response>ok</Response>.
 */
public static final String okResponse = 
  "<?xml version='1.0' encoding='UTF-8'?><Response>ok</Response>";


  // fix ply and expectations
  private boolean twoPly = true;
  /**
   * This constant and the four after it sit outside loadExpectations, so the tests that use them
   * (T7 and CL1 to CL4) expect the same reply whichever ply set is loaded.
   */
  static final String tutorCubeOwnerResult = 
"<?xml version='1.0' encoding='UTF-8'?>"+
"<TutorResult>" +
"    <probabilities greenWin='0.000' greenWinG='0.000' greenWinBG='0.000' redWin='1.000' redWinG='0.000' redWinBG='0.000'/>" +
"    <MWP green='0.404' red='0.596'/>" +
"   <cubeDecision owner='double' other='resign'/>" +
"</TutorResult>";
 
  static final String evalStandardResult =
"<?xml version='1.0' encoding='UTF-8'?>"+
"<EvalResult>" +
"  <probabilities greenWin='0.388' greenWinG='0.075' greenWinBG='0.001' redWin='0.612' redWinG='0.163' redWinBG='0.005'/>" +
"  <MWP green='0.326' red='0.674'/>" +
"  <amountWon green='-0.35' red='0.35'/>" +
"</EvalResult>";

  /**
   * Spacing inside these literals, including places where an attribute name runs into its element
   * name, does not change the comparison, because stripWhitespace removes all spaces on both
   * sides.
   */
  static final String evalMisalignedResult =
"<?xml version='1.0' encoding='UTF-8'?>"+
"<EvalResult>" +
"  <probabilities greenWin='0.382' greenWinG='0.085' greenWinBG='0.001' redWin='0.618' redWinG='0.090' redWinBG='0.004'/>" +
"  <MWP green='0.199' red='0.801'/>" +
"  <amountWongreen='-0.60'red='0.60'/>" +
"</EvalResult>";

  /**
   * After stripping, this equals the two-ply positionC2Expected: the same probabilities, MWP
   * 0.267/0.733 and amountWon -0.47/0.47.
   */
  static final String evalShortResult = 
"<?xml version='1.0' encoding='UTF-8'?>"+
"<EvalResult>" +
"  <probabilities greenWin='0.438' greenWinG='0.096' greenWinBG='0.002' redWin='0.562' redWinG='0.145' redWinBG='0.004'/>" +
"  <MWP green='0.267'red='0.733'/>" +
"  <amountWon green='-0.47'red='0.47'/>" +
"</EvalResult>";

  /**
   * After stripping, this equals the two-ply positionT2Expected: three ranked moves with identical
   * movePart, probability and MWP figures.
   */
  static final String tutorThreeMovesResult = 
"<?xml version='1.0' encoding='UTF-8'?>"+
"<TutorResult>" +
"    <move rank='1'>" +
"      <movePart from='6' to='5'/>" +
"      <movePart from='13' to='11'/>" +
"      <probabilities greenWin='0.527' greenWinG='0.149' greenWinBG='0.006' redWin='0.473' redWinG='0.113' redWinBG='0.003'/>" +
"      <MWP green='0.338'red='0.662'/>" +  
"    </move>" +
"    <move rank='2'>" +
"      <movePart from='6' to='5'/>" +
"      <movePart from='24' to='22'/>" +
"      <probabilities greenWin='0.541' greenWinG='0.137' greenWinBG='0.005' redWin='0.459' redWinG='0.103' redWinBG='0.002'/>" +
"      <MWP green='0.339'red='0.661'/>" +  
"    </move>" +
"    <move rank='3'>" +
"      <movePart from='24' to='23'/>" +
"      <movePart from='23' to='21'/>" +
"      <probabilities greenWin='0.551' greenWinG='0.137' greenWinBG='0.004' redWin='0.449' redWinG='0.094' redWinBG='0.002'/>" +
"      <MWP green='0.344'red='0.656'/>" +  
"    </move>" +
"</TutorResult>";


  /**
   * Created by connect and used by checkResponse through sendRaw. It is per instance, so the null
   * check only prevents a second connect on the same object.
   */
  DemoClient client;
  /**
   * Both logs are static and opened once per class load. Each failing check writes one line to
   * each, in the form description/stripped text, and expectedLog receives the expected side.
   */
  static PrintStream expectedLog;
  /**
   * Receives the stripped server reply for the same failures, so lines in the two files pair up by
   * their description prefix.
   */
  static PrintStream actualLog;
  static {
    // FileOutputStream creates or truncates both files in the working directory each time the
    // class loads, so they hold failures from a single run. If one cannot be opened, a message is
    // printed and the field that failed, along with any not yet assigned, stays null.
    try {
      expectedLog = new PrintStream(new BufferedOutputStream(new FileOutputStream("testEval_Exp.txt")));
      actualLog = new PrintStream(new BufferedOutputStream(new FileOutputStream("testEval_Ret.txt")));
    } catch (IOException ex) {
      System.out.println("error creating logfiles");
    }
  }

  /**
   * Assigns every static expectation field from one of two sets: ply2 true picks the first block
   * and false picks the second. Because the fields are static, a call on any instance changes what
   * every instance compares against, and the choice holds until the next call.
   */
  private void loadExpectations(boolean ply2)
  {
    // twoPly records the latest choice. The branch below reads the field rather than the
    // parameter, but the two always agree at that point.
    twoPly = ply2;

    // The two-ply set is written with readable spacing, which stripWhitespace discards before any
    // comparison.
    if (twoPly) {
      wrongSideEval1Expected =
        "<?xml version='1.0' encoding='UTF-8'?>" +
        "<EvalResult>"+
        "  <probabilities greenWin='0.720' greenWinG='0.290' greenWinBG='0.009' redWin='0.280' redWinG='0.050' redWinBG='0.001'/>"+
        "  <amountWon green='2.06' red='-2.06'/>"+
        "</EvalResult>";
        
      wrongSideEval2Expected =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>"+
        "  <probabilities greenWin='0.680' greenWinG='0.223' greenWinBG='0.006' redWin='0.320' redWinG='0.052' redWinBG='0.001'/>"+
        "  <amountWon green='1.61' red='-1.61'/>"+
        "</EvalResult>";

      // In this set, position1Expected, position2Expected, position7Expected and position8Expected
      // share one probabilities line and differ only in amountWon.
      position1Expected  =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.965' greenWinG='0.888' greenWinBG='0.057' redWin='0.035' redWinG='0.002' redWinBG='0.000'/>"+
        "  <amountWon green='3.75' red='-3.75'/>"+
        "</EvalResult>";

      position2Expected  =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.965' greenWinG='0.888' greenWinBG='0.057' redWin='0.035' redWinG='0.002' redWinBG='0.000'/>"+
        "  <amountWon green='5.00' red='-5.00'/>"+
        "</EvalResult>";

      // Differs from position3Expected only in greenWin, 0.965 against 0.966. While
      // allowSecondValue is true, testPosition3 therefore accepts either last digit.
      position3AltExpected  =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.965' greenWinG='0.000' greenWinBG='0.000' redWin='0.034' redWinG='0.000' redWinBG='0.000'/>"+
        "  <amountWon green='1.86' red='-1.86'/>"+
        "</EvalResult>";

      position3Expected  =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.966' greenWinG='0.000' greenWinBG='0.000' redWin='0.034' redWinG='0.000' redWinBG='0.000'/>"+
        "  <amountWon green='1.86' red='-1.86'/>"+
        "</EvalResult>";


      position4Expected  =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.385' greenWinG='0.073' greenWinBG='0.001' redWin='0.615' redWinG='0.158' redWinBG='0.005'/>"+
        "  <MWP green='0.378' red='0.622'/>" +
        "  <amountWon green='-0.24' red='0.24'/>"+
        "</EvalResult>";

      position5Expected =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.527' greenWinG='0.148' greenWinBG='0.006' redWin='0.473' redWinG='0.112' redWinBG='0.003'/>"+
        "  <amountWon green='0.09' red='-0.09'/>"+
        "</EvalResult>";

      position6Expected =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.387' greenWinG='0.075' greenWinBG='0.001' redWin='0.613' redWinG='0.079' redWinBG='0.003'/>"+
        "  <MWP green='0.231' red='0.769'/>" +
        "  <amountWon green='-0.54' red='0.54'/>"+
        "</EvalResult>";
 
      // Same text as position1Expected in this set. position2Expected and position8Expected differ
      // from them in amountWon alone: 5.00 and 0.93 against 3.75.
      position7Expected =
        "<?xml version='1.0' encoding='UTF-8'?>" +
        "<EvalResult>" +
        "  <probabilities greenWin='0.965' greenWinG='0.888' greenWinBG='0.057' redWin='0.035' redWinG='0.002' redWinBG='0.000'/>"+
        "  <amountWon green='3.75' red='-3.75'/>"+
        "</EvalResult>";

      position8Expected =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.965' greenWinG='0.888' greenWinBG='0.057' redWin='0.035' redWinG='0.002' redWinBG='0.000'/>"+
        "  <amountWon green='0.93' red='-0.93'/>"+
        "</EvalResult>";
      

      // cubeful
      positionC1Expected =
        "<?xml version='1.0' encoding='UTF-8'?>"+
      "<EvalResult>" +
      "  <probabilities greenWin='0.437' greenWinG='0.098' greenWinBG='0.002' redWin='0.563' redWinG='0.147' redWinBG='0.004'/>" +
      "  <MWP green='0.134' red='0.866'/>" +
      "  <amountWon green='-0.73' red='0.73'/>" +
      "</EvalResult>";

      // Against positionC2Expected, this has slightly different probabilities, MWP 0.268 against
      // 0.267 and amountWon -0.46 against -0.47. Either one passes testPositionC2 while
      // allowSecondValue is true.
      positionC2AltExpected = 
      "<?xml version='1.0' encoding='UTF-8'?>"+
      "<EvalResult>" +
      "  <probabilities greenWin='0.437' greenWinG='0.098' greenWinBG='0.002' redWin='0.563' redWinG='0.147' redWinBG='0.004'/>" +
      "  <MWP green='0.268' red='0.732'/>" +
      "  <amountWon green='-0.46' red='0.46'/>" +
      "</EvalResult>";

      positionC2Expected =
      "<?xml version='1.0' encoding='UTF-8'?>"+
      "<EvalResult>" +
      "  <probabilities greenWin='0.438' greenWinG='0.096' greenWinBG='0.002' redWin='0.562' redWinG='0.145' redWinBG='0.004'/>" +
      "  <MWP green='0.267' red='0.733'/>" +
      "  <amountWon green='-0.47' red='0.47'/>" +
      "</EvalResult>";

      // Compared with positionC3AltExpected below, greenWin and MWP green are 0.438 here against
      // 0.437 there, and amountWon is -0.12 against -0.13.
      positionC3Expected =
      "<?xml version='1.0' encoding='UTF-8'?>"+
      "<EvalResult>" +
      "  <probabilities greenWin='0.438' greenWinG='0.096' greenWinBG='0.002' redWin='0.562' redWinG='0.145' redWinBG='0.004'/>" +
      "  <MWP green='0.438' red='0.562'/>" +
      "  <amountWon green='-0.12' red='0.12'/>" +
      "</EvalResult>";

      positionC3AltExpected = 
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.437' greenWinG='0.098' greenWinBG='0.002' redWin='0.563' redWinG='0.147' redWinBG='0.004'/>" +
        "  <MWP green='0.437' red='0.563'/>" +
        "  <amountWon green='-0.13' red='0.13'/>" +
        "</EvalResult>";

      // Differs from positionC4Expected only in the probabilities. MWP 0.153/0.847 and amountWon
      // -0.69/0.69 are the same, so either value passes a reply only if it carries these equity
      // figures.
      positionC4AltExpected = 
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.437' greenWinG='0.098' greenWinBG='0.002' redWin='0.563' redWinG='0.147' redWinBG='0.004'/>" +
        "  <MWP green='0.153' red='0.847'/>" +
        "  <amountWon green='-0.69' red='0.69'/>" +
        "</EvalResult>";

      positionC4Expected = 
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.438' greenWinG='0.096' greenWinBG='0.002' redWin='0.562' redWinG='0.145' redWinBG='0.004'/>" +
        "  <MWP green='0.153' red='0.847'/>" +
        "  <amountWon green='-0.69' red='0.69'/>" +
        "</EvalResult>";

      positionC5Expected = 
        "<?xml version='1.0' encoding='UTF-8'?>" +
        "<EvalResult>" +
        "  <probabilities greenWin='0.496' greenWinG='0.122' greenWinBG='0.003' redWin='0.504' redWinG='0.125' redWinBG='0.003'/>" +
        "  <MWP green='0.304' red='0.696'/>" +
        "  <amountWon green='-0.39' red='0.39'/>" +
        "</EvalResult>";

      positionC6Expected = 
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.500' greenWinG='0.000' greenWinBG='0.000' redWin='0.500' redWinG='0.000' redWinBG='0.000'/>" +
        "  <MWP green='0.500' red='0.500'/>" +
        "  <amountWon green='0.00' red='0.00'/>" +
        "</EvalResult>";

      // In this set, positionC7Expected holds the same numbers as positionC3AltExpected, and
      // testPositionC7 passes it as its only value.
      positionC7Expected =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.437' greenWinG='0.098' greenWinBG='0.002' redWin='0.563' redWinG='0.147' redWinBG='0.004'/>" +
        "  <MWP green='0.437' red='0.563'/>" +
        "  <amountWon green='-0.13' red='0.13'/>" +
        "</EvalResult>";

      // tutor
      positionT1Expected =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<TutorResult> " +
        "   <move rank='1'>           "+
        "     <movePart from='6' to='5'/>    "+
        "     <movePart from='13' to='11'/>  "+
        "     <probabilities greenWin='0.527' greenWinG='0.148' greenWinBG='0.006' redWin='0.473' redWinG='0.112' redWinBG='0.003'/>"+
        "    <moneyEquity green='0.094' red='-0.094'/>"+
        "   </move>                    "+
        "   <move rank='2'>           "+
        "     <movePart from='6' to='5'/>    "+
        "     <movePart from='24' to='22'/>  "+
        "     <probabilities greenWin='0.541' greenWinG='0.137' greenWinBG='0.005' redWin='0.459' redWinG='0.103' redWinBG='0.002'/>"+
        "    <moneyEquity green='0.119' red='-0.119'/>"+
        "   </move>                    "+
        "   <move rank='3'>           "+
        "     <movePart from='8' to='7'/>    "+
        "     <movePart from='7' to='5'/>  "+
        "     <probabilities greenWin='0.554' greenWinG='0.150' greenWinBG='0.006' redWin='0.446' redWinG='0.104' redWinBG='0.002'/>"+
        "    <moneyEquity green='0.158' red='-0.158'/>"+
        "   </move>                    "+
        "</TutorResult>";

      // Differs from positionT2Expected only in the rank 1 move, where greenWinG is 0.148 against
      // 0.149 and redWinG is 0.112 against 0.113.
      positionT2AltExpected  =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<TutorResult> " +
        "  <move rank='1'>"+
        "    <movePart from='6' to='5'/>"+
        "    <movePart from='13' to='11'/>  "+
        "    <probabilities greenWin='0.527' greenWinG='0.148' greenWinBG='0.006' redWin='0.473' redWinG='0.112' redWinBG='0.003'/>  "+
        "    <MWP green='0.338' red='0.662'/>   "+
        "  </move>   "+
        "  <move rank='2'>  "+
        "    <movePart from='6' to='5'/>"+
        "    <movePart from='24' to='22'/>"+
        "    <probabilities greenWin='0.541' greenWinG='0.137' greenWinBG='0.005' redWin='0.459' redWinG='0.103' redWinBG='0.002'/>"+  
        "    <MWP green='0.339'red='0.661'/>"+
        "  </move>"+
        "  <move rank='3'>"+
        "    <movePart from='24' to='23'/>"+
        "    <movePart from='23' to='21'/>"+
        "    <probabilities greenWin='0.551' greenWinG='0.137' greenWinBG='0.004' redWin='0.449' redWinG='0.094' redWinBG='0.002'/>"+
        "    <MWP green='0.344'red='0.656'/>"+ 
        "  </move>"+
        "</TutorResult>";

      positionT2Expected  =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<TutorResult> " +
        "  <move rank='1'>"+
        "    <movePart from='6' to='5'/>"+
        "    <movePart from='13' to='11'/>  "+
        "    <probabilities greenWin='0.527' greenWinG='0.149' greenWinBG='0.006' redWin='0.473' redWinG='0.113' redWinBG='0.003'/>  "+
        "    <MWP green='0.338' red='0.662'/>   "+
        "  </move>   "+
        "  <move rank='2'>  "+
        "    <movePart from='6' to='5'/>"+
        "    <movePart from='24' to='22'/>"+
        "    <probabilities greenWin='0.541' greenWinG='0.137' greenWinBG='0.005' redWin='0.459' redWinG='0.103' redWinBG='0.002'/>"+  
        "    <MWP green='0.339'red='0.661'/>"+
        "  </move>"+
        "  <move rank='3'>"+
        "    <movePart from='24' to='23'/>"+
        "    <movePart from='23' to='21'/>"+
        "    <probabilities greenWin='0.551' greenWinG='0.137' greenWinBG='0.004' redWin='0.449' redWinG='0.094' redWinBG='0.002'/>"+
        "    <MWP green='0.344'red='0.656'/>"+ 
        "  </move>"+
        "</TutorResult>";

      // Against positionT3Expected, the probabilities and moneyEquity differ (0.023 against
      // 0.017), while the cubeDecision hold/accept is the same in both.
      positionT3AltExpected = 
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<TutorResult>" +
        "  <probabilities greenWin='0.511' greenWinG='0.124' greenWinBG='0.003' redWin='0.489' redWinG='0.112' redWinBG='0.003'/>  "+
        "  <moneyEquity green='0.023' red='-0.023'/>  "+
        "  <cubeDecision owner='hold' other='accept'/> "+
        "</TutorResult>";


      positionT3Expected = 
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<TutorResult>" +
        "  <probabilities greenWin='0.509' greenWinG='0.129' greenWinBG='0.004' redWin='0.491' redWinG='0.119' redWinBG='0.003'/>  "+
        "  <moneyEquity green='0.017' red='-0.017'/>  "+
        "  <cubeDecision owner='hold' other='accept'/> "+
        "</TutorResult>";

      // Has the same probabilities as positionT3AltExpected but reports MWP instead of
      // moneyEquity. testPositionT4 allows no fallback for it.
      positionT4Expected = 
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<TutorResult>" +
        "  <probabilities greenWin='0.511' greenWinG='0.124' greenWinBG='0.003' redWin='0.489' redWinG='0.112' redWinBG='0.003'/>  "+
        "  <MWP green='0.318' red='0.682'/>  "+
        "  <cubeDecision owner='hold' other='accept'/> "+
        "</TutorResult>";

      positionT5Expected = 
        "<?xml version='1.0' encoding='UTF-8'?>" +
        "<TutorResult>" +
        "  <move rank='1'>"+
        "    <movePart from='8' to='7'/>  "+
        "    <movePart from='8' to='7'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <probabilities greenWin='0.381' greenWinG='0.097' greenWinBG='0.003' redWin='0.619' redWinG='0.181' redWinBG='0.005'/>  "+
        "    <moneyEquity green='-0.325' red='0.325'/>  "+
        "  </move> "+
        "  <move rank='2'>  "+
        "    <movePart from='24' to='23'/>  "+
        "    <movePart from='23' to='22'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <probabilities greenWin='0.435' greenWinG='0.093' greenWinBG='0.002' redWin='0.565' redWinG='0.153' redWinBG='0.004'/>  "+
        "    <moneyEquity green='-0.192' red='0.192'/>  "+
        "  </move> "+
        "  <move rank='3'>  "+
        "    <movePart from='8' to='7'/>  "+
        "    <movePart from='7' to='6'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <probabilities greenWin='0.447' greenWinG='0.114' greenWinBG='0.003' redWin='0.553' redWinG='0.162' redWinBG='0.005'/>  "+
        "    <moneyEquity green='-0.156' red='0.156'/>  "+
        "  </move> "+
        "</TutorResult>";

      positionT6Expected  =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<TutorResult> " +
        "  <move rank='1'>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='5' to='4'/>  "+
        "    <movePart from='5' to='4'/>  "+
        "    <probabilities greenWin='0.447' greenWinG='0.106' greenWinBG='0.003' redWin='0.553' redWinG='0.158' redWinBG='0.004'/>  "+ 
        "    <MWP green='0.493' red='0.507'/>  "+  
        "  </move> "+
        "  <move rank='2'>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='5' to='4'/>  "+
        "    <probabilities greenWin='0.457' greenWinG='0.120' greenWinBG='0.004' redWin='0.543' redWinG='0.149' redWinBG='0.004'/>  "+
        "    <MWP green='0.495' red='0.505'/>  "+  
        "  </move> "+
        "  <move rank='3'> "+ 
        "    <movePart from='24' to='23'/>  "+
        "    <movePart from='23' to='22'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <probabilities greenWin='0.467' greenWinG='0.111' greenWinBG='0.003' redWin='0.533' redWinG='0.131' redWinBG='0.003'/>  "+
        "    <MWP green='0.496' red='0.504'/>  "+  
        "  </move> "+
        "</TutorResult>";

    }
    else
    {
      // Most of the other set is written with whitespace already removed, in the exact form
      // stripWhitespace produces, so attribute names run into element names as in
      // <probabilitiesgreenWin=...>. The few spaced literals in this branch compare in exactly the
      // same way.
      wrongSideEval1Expected =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.723'greenWinG='0.278'greenWinBG='0.008'redWin='0.277'redWinG='0.047'redWinBG='0.001'/>"+
        "<amountWongreen='2.05'red='-2.05'/>"+
        "</EvalResult>";
        
      wrongSideEval2Expected =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.676'greenWinG='0.250'greenWinBG='0.008'redWin='0.324'redWinG='0.055'redWinBG='0.002'/>"+
        "<amountWongreen='1.66'red='-1.66'/>"+
        "</EvalResult>";

      position1Expected  =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.963'greenWinG='0.890'greenWinBG='0.056'redWin='0.037'redWinG='0.003'redWinBG='0.000'/>"+
        "<amountWongreen='3.74'red='-3.74'/>"+
        "</EvalResult>";

      position2Expected  =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.963'greenWinG='0.890'greenWinBG='0.056'redWin='0.037'redWinG='0.003'redWinBG='0.000'/>"+
        "<amountWongreen='5.00'red='-5.00'/>"+
        "</EvalResult>";

      position3AltExpected  =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.963'greenWinG='0.000'greenWinBG='0.000'redWin='0.037'redWinG='0.000'redWinBG='0.000'/>"+
        "<amountWongreen='1.85'red='-1.85'/>"+
        "</EvalResult>";

      // An empty first value matches only a reply that strips to nothing. With allowSecondValue
      // true, testPosition3 therefore passes in this set through position3AltExpected; with it
      // false, any non-empty reply fails.
      position3Expected  = "";

      position4Expected  =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.390'greenWinG='0.080'greenWinBG='0.001'redWin='0.610'redWinG='0.166'redWinBG='0.005'/>"+
        "<MWPgreen='0.378'red='0.622'/>"+
        "<amountWongreen='-0.24'red='0.24'/>"+
        "</EvalResult>";

      position5Expected =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.521'greenWinG='0.147'greenWinBG='0.006'redWin='0.479'redWinG='0.116'redWinBG='0.003'/>"+
        "<amountWongreen='0.08'red='-0.08'/>"+
        "</EvalResult>";

      position6Expected =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.374'greenWinG='0.077'greenWinBG='0.001'redWin='0.626'redWinG='0.083'redWinBG='0.003'/>"+
        "<MWPgreen='0.226'red='0.774'/>"+
        "<amountWongreen='-0.55'red='0.55'/>"+
        "</EvalResult>";
 
      // Unlike position1Expected in this set, this keeps the two-ply figures (greenWin 0.965,
      // amountWon 3.75), so testPosition7 expects the same reply under either set.
      position7Expected =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<EvalResult>" +
        "  <probabilities greenWin='0.965' greenWinG='0.888' greenWinBG='0.057' redWin='0.035' redWinG='0.002' redWinBG='0.000'/>"+
        "  <amountWon green='3.75' red='-3.75'/>"+
        "</EvalResult>";

      position8Expected =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.963'greenWinG='0.890'greenWinBG='0.056'redWin='0.037'redWinG='0.003'redWinBG='0.000'/>"+
        "<amountWongreen='0.93'red='-0.93'/>"+
        "</EvalResult>";
      
      positionC1Expected =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.440'greenWinG='0.097'greenWinBG='0.002'redWin='0.560'redWinG='0.151'redWinBG='0.004'/>"+
        "<MWPgreen='0.135'red='0.865'/>"+
        "<amountWongreen='-0.73'red='0.73'/>"+
        "</EvalResult>";

      // In this set, the Alt value is the only non-empty option for testPositionC2, because
      // positionC2Expected just below is empty.
      positionC2AltExpected =  
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.440'greenWinG='0.099'greenWinBG='0.002'redWin='0.560'redWinG='0.152'redWinBG='0.004'/>"+
        "<MWPgreen='0.269'red='0.731'/>"+
        "<amountWongreen='-0.46'red='0.46'/>"+
        "</EvalResult>";

      positionC2Expected =
        "";

      positionC3Expected =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.440'greenWinG='0.097'greenWinBG='0.002'redWin='0.560'redWinG='0.151'redWinBG='0.004'/>"+
        "<MWPgreen='0.440'red='0.560'/>"+
        "<amountWongreen='-0.12'red='0.12'/>"+
        "</EvalResult>";

      // testPositionC3 passes this field as its first value. Since it is empty here, that test
      // relies on positionC3Expected as the fallback in this set.
      positionC3AltExpected = "";

      positionC4AltExpected = 
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.440'greenWinG='0.098'greenWinBG='0.002'redWin='0.560'redWinG='0.152'redWinBG='0.004'/>"+
        "<MWPgreen='0.154'red='0.846'/>"+
        "<amountWongreen='-0.69'red='0.69'/>"+
        "</EvalResult>";

      positionC4Expected = "";
        

      positionC5Expected = 
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.497'greenWinG='0.118'greenWinBG='0.003'redWin='0.503'redWinG='0.122'redWinBG='0.003'/>"+
        "<MWPgreen='0.302'red='0.698'/>"+
        "<amountWongreen='-0.40'red='0.40'/>"+
        "</EvalResult>";

      // Identical to the two-ply value: an even 0.500 split with zero gammon figures and amountWon
      // 0.00.
      positionC6Expected = 
         "<?xml version='1.0' encoding='UTF-8'?>"+
         "<EvalResult>" +
         "  <probabilities greenWin='0.500' greenWinG='0.000' greenWinBG='0.000' redWin='0.500' redWinG='0.000' redWinBG='0.000'/>" +
         "  <MWP green='0.500' red='0.500'/>" +
         "  <amountWon green='0.00' red='0.00'/>" +
         "</EvalResult>";

      // Here positionC7Expected equals this set's positionC3Expected: greenWin 0.440, MWP
      // 0.440/0.560 and amountWon -0.12.
      positionC7Expected =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<EvalResult>"+
        "<probabilitiesgreenWin='0.440'greenWinG='0.097'greenWinBG='0.002'redWin='0.560'redWinG='0.151'redWinBG='0.004'/>"+
        "<MWPgreen='0.440'red='0.560'/>"+
        "<amountWongreen='-0.12'red='0.12'/>"+
        "</EvalResult>";

      positionT1Expected =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<TutorResult>"+
        "  <moverank='1'>"+
        "    <movePartfrom='6'to='5'/>"+
        "    <movePartfrom='13'to='11'/>"+
        "    <probabilitiesgreenWin='0.521'greenWinG='0.147'greenWinBG='0.006'redWin='0.479'redWinG='0.116'redWinBG='0.003'/>"+
        "    <moneyEquitygreen='0.076'red='-0.076'/>"+
        "  </move>"+
        "  <moverank='2'>"+
        "    <movePartfrom='6'to='5'/>"+
        "    <movePartfrom='24'to='22'/>"+
        "    <probabilitiesgreenWin='0.539'greenWinG='0.132'greenWinBG='0.004'redWin='0.461'redWinG='0.102'redWinBG='0.002'/>"+
        "    <moneyEquitygreen='0.109'red='-0.109'/>"+
       "  </move>"+
        "  <moverank='3'>"+
        "    <movePartfrom='8'to='7'/>"+
        "    <movePartfrom='7'to='5'/>"+
        "    <probabilitiesgreenWin='0.553'greenWinG='0.148'greenWinBG='0.005'redWin='0.447'redWinG='0.104'redWinBG='0.002'/>"+
        "    <moneyEquitygreen='0.153'red='-0.153'/>"+
        "</move>"+
        "</TutorResult>";

      positionT2AltExpected  =
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<TutorResult>"+
        "  <moverank='1'>"+
        "    <movePartfrom='6'to='5'/>"+
        "    <movePartfrom='13'to='11'/>"+
        "    <probabilitiesgreenWin='0.522'greenWinG='0.145'greenWinBG='0.005'redWin='0.478'redWinG='0.113'redWinBG='0.003'/>"+
        "    <MWPgreen='0.333'red='0.667'/>"+
        "  </move>"+
        "  <moverank='2'>"+
        "    <movePartfrom='6'to='5'/>"+
        "    <movePartfrom='24'to='22'/>"+
        "    <probabilitiesgreenWin='0.539'greenWinG='0.131'greenWinBG='0.004'redWin='0.461'redWinG='0.101'redWinBG='0.002'/>"+
        "    <MWPgreen='0.335'red='0.665'/>"+
        "  </move>"+
        "  <moverank='3'>"+
        "    <movePartfrom='24'to='23'/>"+
        "    <movePartfrom='23'to='21'/>"+
        "    <probabilitiesgreenWin='0.557'greenWinG='0.131'greenWinBG='0.003'redWin='0.443'redWinG='0.087'redWinBG='0.002'/>"+
        "    <MWPgreen='0.344'red='0.656'/>"+
        "  </move>"+
        "</TutorResult>";

      // Empty, like every primary in this set that has an Alt partner. testPositionT2 and
      // testPositionT3 then match only through positionT2AltExpected and positionT3AltExpected.
      positionT2Expected  =
        ""; 

      positionT3AltExpected = 
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<TutorResult>"+
        "  <probabilitiesgreenWin='0.511'greenWinG='0.128'greenWinBG='0.004'redWin='0.489'redWinG='0.119'redWinBG='0.003'/>"+
        "  <moneyEquitygreen='0.022'red='-0.022'/>"+
        "  <cubeDecisionowner='hold'other='accept'/>"+
        "</TutorResult>";

      positionT3Expected = 
        "";

      positionT4Expected = 
        "<?xmlversion='1.0'encoding='UTF-8'?>"+
        "<TutorResult>"+
        "  <probabilitiesgreenWin='0.511'greenWinG='0.130'greenWinBG='0.004'redWin='0.489'redWinG='0.121'redWinBG='0.003'/>"+
        "  <MWPgreen='0.320'red='0.680'/>"+
        "  <cubeDecisionowner='hold'other='accept'/>"+
        "</TutorResult>";

      // positionT5Expected and positionT6Expected below repeat their two-ply text, so those tutor
      // tests expect the same reply under either set.
      positionT5Expected = "<?xml version='1.0' encoding='UTF-8'?>" +
        "<TutorResult>" +
        "  <move rank='1'>"+
        "    <movePart from='8' to='7'/>  "+
        "    <movePart from='8' to='7'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <probabilities greenWin='0.381' greenWinG='0.097' greenWinBG='0.003' redWin='0.619' redWinG='0.181' redWinBG='0.005'/>  "+
        "    <moneyEquity green='-0.325' red='0.325'/>  "+
        "  </move> "+
        "  <move rank='2'>  "+
        "    <movePart from='24' to='23'/>  "+
        "    <movePart from='23' to='22'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <probabilities greenWin='0.435' greenWinG='0.093' greenWinBG='0.002' redWin='0.565' redWinG='0.153' redWinBG='0.004'/>  "+
        "    <moneyEquity green='-0.192' red='0.192'/>  "+
        "  </move> "+
        "  <move rank='3'>  "+
        "    <movePart from='8' to='7'/>  "+
        "    <movePart from='7' to='6'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <probabilities greenWin='0.447' greenWinG='0.114' greenWinBG='0.003' redWin='0.553' redWinG='0.162' redWinBG='0.005'/>  "+
        "    <moneyEquity green='-0.156' red='0.156'/>  "+
        "  </move> "+
        "</TutorResult>";
  
      positionT6Expected  =
        "<?xml version='1.0' encoding='UTF-8'?>"+
        "<TutorResult>" +
        "  <move rank='1'>"+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='5' to='4'/>  "+
        "    <movePart from='5' to='4'/>  "+
        "    <probabilities greenWin='0.447' greenWinG='0.106' greenWinBG='0.003' redWin='0.553' redWinG='0.158' redWinBG='0.004'/>  "+
        "    <MWP green='0.493' red='0.507'/>  "+
        "  </move> "+
        "  <move rank='2'>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='5' to='4'/>  "+
        "    <probabilities greenWin='0.457' greenWinG='0.120' greenWinBG='0.004' redWin='0.543' redWinG='0.149' redWinBG='0.004'/>  "+
        "    <MWP green='0.495' red='0.505'/>  "+ 
        "  </move> "+
        "  <move rank='3'> "+ 
        "    <movePart from='24' to='23'/>  "+
        "    <movePart from='23' to='22'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <movePart from='6' to='5'/>  "+
        "    <probabilities greenWin='0.467' greenWinG='0.111' greenWinBG='0.003' redWin='0.533' redWinG='0.131' redWinBG='0.003'/>  "+
        "    <MWP green='0.496' red='0.504'/>  "+
        "  </move> "+
        "</TutorResult>";
    }
  }

  /**
   * Every instance passes the fixed name Haeh to TestCase. This constructor selects the two-ply
   * set and then runs initialize, printing any exception from it rather than propagating it, so
   * construction still completes.
   */
  public ServerTest() {
    super("Haeh");
    // default case
    this.loadExpectations(true);
    try {
      this.initialize();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only 2 selects the two-ply set; 1, 3 or any other value selects the second set. Unlike the
   * default constructor, this one does not call initialize.
   */
  public ServerTest(int ply) {
    super("Haeh");
    this.loadExpectations(ply == 2);
  }

  private void initialize() throws Exception {
  }

  /**
   * Runs TestCase.setUp first, then connects only if this instance has no client yet. client is
   * assigned before connect is called, so if connect throws, the field keeps the unconnected
   * DemoClient and a later call on the same instance does not retry. CONNECT is printed only after
   * connect returns.
   */
  protected void connect(String host) throws Exception {
    super.setUp();
    if (client == null) {
      client = new DemoClient();
      client.connect(host);
      System.out.println("CONNECT");
    }
  }

  /**
   * Every test connects to this host (system property server.host) before running; if it is
   * unreachable, setUp throws and the test is reported as an error rather than a failure.
   */
  protected void setUp() throws Exception {
    // When the property is unset, the default host given here is used.
    connect(System.getProperty("server.host", "evalserver.example"));
  }

  /**
   * Removes every character that Character.isSpace or Character.isISOControl accepts, wherever it
   * occurs, including inside attribute values and text nodes.
   */
  private String stripWhitespace(String in) {
    StringBuffer buf = new StringBuffer(in);
    for (int i=0;i<buf.length();++i) {
      char ch = buf.charAt(i);
      if (Character.isSpace(ch) || Character.isISOControl(ch)) {
        // Decrementing i after the delete makes the loop check the same index again, which now
        // holds the next character. For "a  b", the space at index 1 is removed, the second space
        // shifts to index 1 and is removed too, giving "ab".
        buf.deleteCharAt(i--);
      }
    }
    return buf.toString();
  }

  /**
   * The single-value form passes null as the second value, so only expected1 can match.
   */
  private boolean checkResponse( String desc, String request, String expected1) throws Exception {
    return checkResponse( desc, request, expected1, null);
  }

  // the second expected value is only consulted while allowSecondValue is true
  private boolean checkResponse( String desc, String request, String expected1, String expected2) throws Exception {
    // Only the reply and the expected values are stripped; the request goes to sendRaw exactly as
    // it was read.
    String sresp = stripWhitespace(client.sendRaw(request));
    String expected = stripWhitespace(expected1);
    // On a mismatch, the condition below tests expected2 == null before calling
    // stripWhitespace(expected2), so a single-value call never strips null.
    if (expected.equals(sresp) == false) {
      // With allowSecondValue set to false, this condition is always true on a mismatch, so any
      // difference from expected1 throws.
      if (!allowSecondValue || expected2 == null || stripWhitespace(expected2).equals(sresp) == false) {
        // Each log receives desc, a slash and the stripped text. Both logs are flushed before the
        // throw so that the buffered lines reach their files.
        actualLog.print(desc);
        actualLog.println("/" + sresp);
        expectedLog.print(desc);
        expectedLog.println("/" + expected);
        expectedLog.flush();
  	    actualLog.flush();
        // A plain Exception, so JUnit reports an error rather than a failure. The message is
        // failure followed directly by desc, for example failuretestPosition_1, with no separator.
        throw new Exception("failure" + desc);
      }
      else {
        // Reached only when the first value failed and the stripped expected2 equals the reply;
        // the pass is announced on standard output.
        System.out.println(desc + " matched 2nd value");
        return true;
      }
    }
    // Reached only after the first comparison succeeded, so this returns true. The method never
    // returns false, because every mismatch either matches expected2 or throws.
    return (expected.equals(sresp));
  }

  /**
   * Resolves filename against the working directory, so tests must run where the server/ request
   * files are reachable. A missing file throws FileNotFoundException, and the test errors before
   * anything is sent.
   */
  private String readFile(String filename) throws Exception {
    File input = new File(filename);
    FileInputStream fis= new FileInputStream(input.getAbsoluteFile());
    // InputStreamReader is created without a charset, so it decodes with the platform default.
    BufferedReader in = new BufferedReader(new InputStreamReader(fis));
    StringBuffer inputBuffer = new StringBuffer(300);
    String line;
    // readLine drops each line terminator and the append adds \n back. CRLF files therefore arrive
    // with plain newlines, and the result ends with \n unless the file is empty.
    while((line = in.readLine()) != null){
      inputBuffer.append(line).append("\n");
    }
    in.close();
    return inputBuffer.toString();
  }

  /**
   * Needs no file and no ply setup; passes when the server answers a bare PingRequest with
   * aliveResponse.
   */
  public void testPing() throws Exception {
    String pingRequest =
      "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
      "<PingRequest/>\n";
    checkResponse("ping",pingRequest, aliveResponse);
  }

  /**
   * JUnit does not run this method because it takes parameters, and no test method or main calls
   * it. A ply of 2 sends ply='2' and any other value sends ply='3', both with threads='2', so 2 is
   * the deciding value here just as in loadExpectations. Each request must get okResponse back, or
   * checkResponse throws.
   */
  public void setupGame(int ply, String trace) throws Exception {
    if (ply == 2) {
      String setupRequest=
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<SetupRequest ply='2' threads='2'/>\n";
      checkResponse("setup",setupRequest, okResponse);
    } else {
      String setupRequest=
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<SetupRequest ply='3' threads='2'/>\n";
      checkResponse("setup",setupRequest, okResponse);
    }
    // A null trace skips the second request. Otherwise the value is placed, as given, between
    // double quotes in the trace attribute, and that reply must also be okResponse.
    if (trace != null) {
      String traceRequest=
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<SetupRequest trace=\"" + trace + "\"/>\n";
      checkResponse("setup",traceRequest, okResponse);
    }
  }

  /**
   * Every file-based test follows this pattern: read the request, send it, and compare with a
   * field from the currently loaded set. The description string is what appears in the logs and in
   * the exception message.
   */
  public void testWrongSideEval1() throws Exception {
    String checkDancingRequest = readFile("server/wrong_side_eval.xml");
    checkResponse("testDancing 1",checkDancingRequest,wrongSideEval1Expected);
  }

  public void testWrongSideEval2() throws Exception {
    String checkDancingRequest = readFile("server/wrong_side_eval2.xml");
    checkResponse("testDancing 2",checkDancingRequest,wrongSideEval2Expected);
  }

  public void testPosition1() throws Exception {
    String position1Request = readFile("server/position_1.xml");
    checkResponse("testPosition_1",position1Request,position1Expected);
  }

  public void testPosition2() throws Exception {
    String position2Request = readFile("server/position_2.xml");
    checkResponse("testPosition_2",position2Request,position2Expected);
  }

  public void testPosition3() throws Exception {
    String position3Request = readFile("server/position_3.xml");
    // The second value is the fallback used only when allowSecondValue is true.
    checkResponse("testPosition_3",position3Request,position3Expected, position3AltExpected);
  }

  public void testPosition4() throws Exception {
    String position4Request = readFile("server/position_4.xml");
    checkResponse("testPosition_4",position4Request,position4Expected);
  }

  public void testPosition5() throws Exception {
    String position5Request = readFile("server/position_5.xml");
    checkResponse("testPosition_5",position5Request,position5Expected);
  }

  public void testPosition6() throws Exception {
    String position6Request = readFile("server/position_6.xml");
    checkResponse("testPosition_6",position6Request,position6Expected);
  }

    public void testPosition7() throws Exception {
        String position7Request = readFile("server/position_7.xml");
        checkResponse("testPosition_7",position7Request,position7Expected);
    }

  public void testPosition8() throws Exception {
    String position8Request = readFile("server/position_8.xml");
    checkResponse("testPosition_8",position8Request,position8Expected);
  }

    public void testPositionC1() throws Exception {
        String positionC1Request = readFile("server/position_C1.xml");
        checkResponse("testPosition_C1",positionC1Request,positionC1Expected);
    }

  public void testPositionC2() throws Exception {
        String positionC2Request = readFile("server/position_C2.xml");
        // positionC2Expected is tried first and positionC2AltExpected is the fallback; in the
        // one-ply set the first is empty.
        checkResponse("testPosition_C2",positionC2Request,positionC2Expected, positionC2AltExpected);
  }

  public void testPositionC3() throws Exception {
        String positionC3Request = readFile("server/position_C3.xml");
        // The argument order is swapped relative to C2 and C4: positionC3AltExpected is tried
        // first, and positionC3Expected only when allowSecondValue permits.
        checkResponse("testPosition_C3",positionC3Request, positionC3AltExpected,positionC3Expected);
  }

  public void testPositionC4() throws Exception {
        String positionC4Request = readFile("server/position_C4.xml");
        checkResponse("testPosition_C4",positionC4Request, positionC4Expected,positionC4AltExpected);
  }

  public void testPositionC5() throws Exception {
        String positionC5Request = readFile("server/position_C5.xml");
        checkResponse("testPosition_C5",positionC5Request, positionC5Expected);
  }

    public void testPositionC6() throws Exception {
        String positionC6Request = readFile("server/position_C6.xml");
        checkResponse("testPosition_C6",positionC6Request,positionC6Expected);
    }

    public void testPositionC7() throws Exception {
        String positionC7Request = readFile("server/position_C7.xml");
        checkResponse("testPosition_C7",positionC7Request,positionC7Expected);
    }

    public void testPositionT1() throws Exception {
        String positionT1Request = readFile("server/position_T1.xml");
        checkResponse("testPosition_T1",positionT1Request, positionT1Expected);
    }

    public void testPositionT2() throws Exception {
        String positionT2Request = readFile("server/position_T2.xml");
        checkResponse("testPosition_T2",positionT2Request, positionT2Expected, positionT2AltExpected);
    }

    public void testPositionT3() throws Exception {
        String positionT3Request = readFile("server/position_T3.xml");
        checkResponse("testPosition_T3",positionT3Request, positionT3Expected, positionT3AltExpected);
    }

    public void testPositionT4() throws Exception {
        String positionT4Request = readFile("server/position_T4.xml");
        checkResponse("testPosition_T4",positionT4Request, positionT4Expected);
    }
    public void testPositionT5() throws Exception {
        String positionT5Request = readFile("server/position_T5.xml");
        checkResponse("testPosition_T5",positionT5Request, positionT5Expected);
    }

    public void testPositionT6() throws Exception {
        String positionT6Request = readFile("server/position_T6.xml");
        checkResponse("testPosition_T6",positionT6Request, positionT6Expected);
    }

    public void testPositionT7() throws Exception {
        String positionT7Request = readFile("server/position_T7.xml");
        // Compares with the fixed tutorCubeOwnerResult, so this expectation does not change with
        // loadExpectations.
        checkResponse("testPosition_T7",positionT7Request, tutorCubeOwnerResult);
    }

    /**
     * The CL tests compare with the fixed constants near the top of the class rather than with
     * loaded fields, and they allow no second value.
     */
    public void testPositionCL1() throws Exception {
        String positionLM1Request = readFile("server/position_CL_1.xml");
        checkResponse("testPosition_CL_1",positionLM1Request,
              evalStandardResult);
    }
    public void testPositionCL2() throws Exception {
        String positionLM2Request = readFile("server/position_CL_2.xml");
        checkResponse("testPosition_CL_2",positionLM2Request,
                    evalMisalignedResult);
    }
    public void testPositionCL3() throws Exception {
        String positionLM3Request = readFile("server/position_CL_3.xml");
        checkResponse("testPosition_CL_3",positionLM3Request,
                    evalShortResult);
    }
    public void testPositionCL4() throws Exception {
        String positionLM4Request = readFile("server/position_CL_4.xml");
        checkResponse("testPosition_CL_4",positionLM4Request,
                  tutorThreeMovesResult);
    }
    /**
     * Builds a default two-ply instance, connects through setUp and sends a single ping. Any
     * exception, including a connection failure, is printed with an error? prefix instead of
     * propagating out of main.
     */
    public static void main(String[] args) {
      try {
        ServerTest me = new ServerTest();
        me.setUp();
        me.testPing();
      } catch (Exception ex) {
         System.out.println("error?"+ex);
      }
    }
}
