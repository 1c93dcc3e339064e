/*
 * Holds one search position with its cube equity, listener, score, depth, ply and rank.
 */
package zennenix.tachiai;

import zennenix.Board;
import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;

class SearchNode {


    Board position;


    Equity result = new CubeEquity();


    EvalListener best;


    int score;


    int depth;


    int ply;


    int rank;
}
