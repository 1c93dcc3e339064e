package fbut.util;

/**
 *  Number of processors the Java VM can use.
 */
final class CpuCount {
    static int get() {
	// Always at least 1, and it may change while the VM runs.
	return Runtime.getRuntime().availableProcessors();
    }
}
