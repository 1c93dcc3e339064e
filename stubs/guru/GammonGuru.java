/*
 * Stand-in for guru.GammonGuru, an outside backgammon engine that cannot be had (not served by
 * any registry). It plays legal moves from zennenix.Board's own move generator in the order the
 * generator gives them, never doubles, always takes, and reports even chances.
 * Points: index 1..24 seen from player 1 (negative = player 1, positive = player 2), 25/26 bar
 * and off of player 1, 0/27 bar and off of player 2; player 1 is side -1, player 2 side 1.
 */
package guru;

import zennenix.Board;
import zennenix.Move;

import engine.EngineEquity;

import fbut.util.FVector;

public class GammonGuru {

    private final FVector moves = new FVector();
    private int side;

    public GammonGuru(int level) {
    }

    public void setMovesSearchStyle(int style) {
    }

    public void setTwoPlyRollFactor(int factor) {
    }

    public void setDoublingPolicy(double policy) {
    }

    /** @return 2: hold the cube */
    public int offerDoublingCube(int[] points, int player, int cube, int matchLength, int[] scores, int matchState) {
        return 2;
    }

    /** @return 3: accept */
    public int acceptDoublingCube(int[] points, int player, int cube, int matchLength, int[] scores, int matchState) {
        return 3;
    }

    public EngineEquity evalPosition(int[] points, int player, int cube, int matchLength, int[] scores, int matchState) {
        return evenChances();
    }

    public int generateAndRankLegalMoves(int player, int[] points, int[] dice) {
        Board board = new Board();
        board.clear();
        for (int i = 1; i <= 24; i++)
            board.atPut(-1, i, points[i]);
        board.atPut(-1, 25, points[25]);
        board.atPut(-1, 0, points[26]);
        board.atPut(1, 25, points[0]);
        board.atPut(1, 0, points[27]);
        side = (player == 1) ? -1 : 1;
        moves.removeAllElements();
        return board.allowed(side, dice[0], dice[1], moves);
    }

    public int getNumberOfRankedMoves() {
        return moves.size();
    }

    public MoveTablePointer getRankedMoveSetPointer(int i) {
        return new MoveTablePointer((Move) moves.elementAt(i), side);
    }

    public EngineEquity getRankedMoveSetWin(int i) {
        return evenChances();
    }

    private static EngineEquity evenChances() {
        EngineEquity eq = new EngineEquity();
        eq.winChances[0] = eq.winChances[1] = 0.5;
        return eq;
    }
}
