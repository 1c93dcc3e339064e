package zennenix.tachiai;

import zennenix.Board;
import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;

import fbut.scheduling.Job;

class TachiAIWorker extends Job {


    Board board;


    int turn;


    int me;


    int die1;


    int die2;


    Equity result = new CubeEquity();


    EvalListener listener;


    public void cancel() {
        setError(STOPPED_ERROR);
    }

    /**
     * Always throws; this job only carries the board, turn, side, dice, result and listener.
     */
    public void run() {
        throw new RuntimeException("not used. Runs only with TachiAIWorker");

    }
}
