/*
 * Checks that the executor gives approximately the same cube equity for a stored position whether
 * it evaluates in parallel or sequentially, at one to three plies, and prints the timings. One
 * executor and its LicenseConfig wrapper live in static fields, built by the first setUp and
 * reused by every later test. Each comparison loads a position file, turns off caching, runs the
 * parallel evaluation and then the sequential one into separate CubeEquity objects, and asserts
 * that they match.
 */
package zennenix.tachiai;

import zennenix.AppConfig;
import zennenix.Position;
import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;
import zennenix.evaluation.SearchFilter;
import zennenix.jf.PositionFileReader;
import zennenix.play.TachiAI2aBot;
import fbut.random.WeightedAverage;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.log4j.PropertyConfigurator;

public class TachiAIExecutorTest extends TestCase {
	static{PropertyConfigurator.configure("logging.property");}
	
	/** default number of plies to evaluate in tests */	
	static final int DEFAULT_PLY=3;
		
	/** an Executor */
	static Executor executor;
	
	/** the tachi ai instance to test */
	static LicenseConfig tachiAI;
	
	static WeightedAverage helper;
	
	static Equity searchState;
	static Class testClass;
		
    private void printStatus() {
    	System.out.println("taExec:"+tachiAI);
    	if (tachiAI!=null){
	    	System.out.println("ta:eq  :"+tachiAI.getEquity());
	    	System.out.println("ta:accu:"+tachiAI.getAccuracy());	    	
    	}
    }
    	
	public TachiAIExecutorTest(String arg0) {
		super(arg0);
	}

	/**
	 * JUnit 3 makes a new test object for each test method, so the executor is kept in a static
	 * field and built only when it is still null, on the first setUp.
	 */
	protected void setUp() throws Exception {
    	if (executor==null) {
	    	executor = new TachiAINet(TachiAI2aBot.netPath());
	    	tachiAI = new LicenseConfig(executor);
		}
	}

	protected void tearDown() throws Exception {
	}	

	/**
	 * The Class object is looked up once and then kept in testClass, so later calls build the
	 * suite from the cached value.
	 */
	public static Test createSuite() {
		return new TestSuite(testClass== null ? 
			(testClass = classForName("zennenix.tachiai.TachiAIExecutorTest")) : testClass);
	}
	
	
	public void testPosition(){
		System.out.println("test1 called");
		
		Position position = new Position();		
		PositionFileReader.loadPosition("positions/BGP_078.pos",position);		
		new Equity();
		// The dice are passed in, the last argument is null, and the evaluation only runs on the
		// following run call, after which equity and accuracy can be read.
		tachiAI.evaluate(position.board,position.whosOn,position.whosOn,position.diceRed,position.diceGreen,null);
		tachiAI.run();
		System.out.println("equity="+tachiAI.getEquity());
		System.out.println("accu="+tachiAI.getAccuracy());		
	}
	
	/**
	 * Each position test compares the two modes at 1, 2 and 3 plies, so a mismatch at any depth
	 * fails the whole test method.
	 */
	public void testBGP078(){		
		String filename = "positions/BGP_078.pos";
		compareParallelAndSequential(filename,1);
		compareParallelAndSequential(filename,2);
		compareParallelAndSequential(filename,3);
	}
	
	public void testDp1002(){
		String filename = "positions/dp1_002.pos";
		compareParallelAndSequential(filename,1);
		compareParallelAndSequential(filename,2);
		compareParallelAndSequential(filename,3);
	}
	
	public void testDp1003(){
		String filename = "positions/dp1_003.pos";
		compareParallelAndSequential(filename,1);
		compareParallelAndSequential(filename,2);
		compareParallelAndSequential(filename,3);
	}
	
	public void testDp1004(){		
		String filename ="positions/dp1_004.pos";		
		compareParallelAndSequential(filename,1);
		compareParallelAndSequential(filename,2);
		compareParallelAndSequential(filename,3);
	}		
		
	public void compareParallelAndSequential(String filename,int ply){
		// The saveMemory option is set as the string "true" in the General section before each
		// comparison.
		AppConfig.putString("General","saveMemory", String.valueOf(true));
								  		
		String msg = "testing "+filename+"  "+ply+"-ply";
		System.out.println(msg);
		Position position = new Position();		
		PositionFileReader.loadPosition(filename,position);
		
		CubeEquity p1 = new CubeEquity();
		// With the cache off, the sequential run cannot take results stored by the parallel run,
		// so both results are computed.
		executor.setCacheEnabled(false);
		
		CubeEquity p2 = new CubeEquity();
		executor.setParallel(true);

		long a = System.currentTimeMillis();
		// The parallel result goes into p1 and the sequential result into p2, and the parallel
		// flag is switched between the two calls, so this order matters.
		executor.evaluate(position.board,position.whosOn,position.whosOn,p1,ply,SearchFilter.STD_FILTER, null);
		long paraTime = System.currentTimeMillis()-a;
		System.out.println("para time="+paraTime);

		executor.setParallel(false);
		a = System.currentTimeMillis();
		executor.evaluate(position.board,position.whosOn,position.whosOn,p2,ply, SearchFilter.STD_FILTER, null);
		long seqTime = System.currentTimeMillis()-a;		
		System.out.println("seq  time="+seqTime);
		// The speedup is 1 - (para - seq/2) / (seq/2), which is 1 when the parallel run takes half
		// the sequential time, for example seq 1000 ms and para 500 ms gives 1, and para 750 ms
		// gives 0.5. The seqTime > 1 check keeps a zero sequential time out of the divisor.
		if (seqTime>1)System.out.println("speedup: "+(1-(paraTime-(seqTime/2d))/(seqTime/2d)));
		System.out.println("para="+p1);
		System.out.println("seq ="+p2);
		
		// The results are compared with approxEquals rather than exact equality, and the message
		// names the file and the ply.
		assertTrue("equity same "+msg,p1.approxEquals(p2));
	}

	/* loads a class by name, failing with NoClassDefFoundError if it is missing */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}						
	}
}
