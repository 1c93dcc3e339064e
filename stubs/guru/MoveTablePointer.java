/*
 * Stand-in for guru.MoveTablePointer, one ranked move of the outside GammonGuru engine (not
 * served by any registry). Holds a legal move of the board's own move generator, its parts in
 * the engine's point numbering.
 */
package guru;

import zennenix.Move;

public class MoveTablePointer {

    /** One part of the move: engine points (25 = bar of player 1, 0 = bar of player 2). */
    public static class Part {
        int from, to;
        public int getFrom() { return from; }
        public int getTo() { return to; }
    }

    private final Move move;
    private final Part[] parts = new Part[4];

    MoveTablePointer(Move move, int side) {
        this.move = move;
        for (int i = 0; i < 4; i++) {
            parts[i] = new Part();
            parts[i].from = toEngine(move.from[i], side);
            parts[i].to = toEngine(move.to[i], side);
        }
    }

    /** own point of side -1 (player 1) or 1 (player 2) to engine point; unused parts give 25/25 */
    private static int toEngine(int point, int side) {
        if (point < 0) return 25;
        if (point == 25) return side == -1 ? 25 : 0;
        if (point == 0) return side == -1 ? 26 : 27;
        return side == -1 ? point : 25 - point;
    }

    public Move exportMove() {
        return move;
    }

    public Part get(int i) {
        return parts[i];
    }
}
