package zennenix.tachiai;

import zennenix.Board;
import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;

import fbut.scheduling.Job;

class TachiAIWorker extends Job {


    Board board;


    int die1;


    int die2;


    int moveIndex;


    int ply;


    Equity result = new CubeEquity();


    EvalListener listener;


    public void cancel() {
        setError(STOPPED_ERROR);
    }

    /**
     * Always throws; this job only carries the board, dice, move index, ply, result and listener.
     */
    public void run() {
        throw new RuntimeException("not used. Runs only with TachiAIWorker");

    }
}
