/*
 * Holds dice rolls in a first-in, first-out queue shared between threads, with every method
 * synchronized on the instance. put appends a roll and wakes any waiting threads. take blocks
 * until a roll is present and then removes the oldest one.
 */
package zennenix.play;

import zennenix.Roll;

import java.util.Vector;

import org.log4j.Category;

public class RollLog
{
	private static Category logger = Category.getInstance( "RollQueue");
		
	Vector rolls = new Vector(4);

	public synchronized void put(Roll r)
	{
		try
		{
			logger.info("dm:put");
			rolls.addElement(r);
			this.notifyAll();
		}
		catch (IllegalMonitorStateException imse)
		{
			logger.error("append:"+Thread.currentThread().getName(), imse);
		}
	}

	/**
	 * The while loop checks again after each wake-up, so a taker only proceeds once a roll is
	 * present. If the wait is interrupted, the error is logged and null is returned.
	 */
	public synchronized Roll take()
	{
		Roll r = null;
		try
		{
			logger.info("dm:get"+rolls.size());
			while (rolls.size() == 0)
			{
				this.wait();
				logger.info("wait for roll");
			}
			r = (Roll)rolls.elementAt(0);
			rolls.removeElementAt(0);
		}
		catch (InterruptedException wfre)
		{
			logger.error("wfr:"+wfre);
		}
		catch (IllegalMonitorStateException imse)
		{
			logger.error("get:"+Thread.currentThread().getName(), imse);
		}
		return r;
	}

	public synchronized int size()
	{
		return rolls.size();
	}
}
