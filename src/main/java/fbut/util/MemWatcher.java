/*
 * Daemon thread at priority 6 that logs SystemInfo.memoryUsage() through SystemInfo.LOG every
 * interval milliseconds and stops when its sleep throws.
 */
package fbut.util;

class MemWatcher extends Thread {
    int interval; // main run interval

    public MemWatcher(int interval) {
	super("MemWatcher");
	this.setPriority(6);
	this.setDaemon(true);
	this.interval = interval;
    }

    public void run() {
	while (true) {
	    SystemInfo.LOG.info("<<"+SystemInfo.memoryUsage()+">>");
	    try {
		sleep(interval);
	    } catch (Exception ex) {
		SystemInfo.LOG.error("memWatch:",ex);
		break;
	    }
	}
    }
}
