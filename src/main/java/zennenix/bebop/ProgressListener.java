package zennenix.bebop;

/** <p>
    Receives the progress of {@link BearoffEvaluator#buildDatabase buildDatabase}.
*/
interface ProgressListener {
    /** Called with the percentage calculated so far.
        @param percent how much percent is calculated
        @return false to cancel the build
    */
    boolean onProgress (double percent);
}
