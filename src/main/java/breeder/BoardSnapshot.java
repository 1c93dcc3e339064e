/*
 * Pairs a clone of a board with a player number.
 */
package breeder;

import zennenix.Board;

class BoardSnapshot {
  Board board;
  int player;

  BoardSnapshot(Board board, int player) {
    this.player = player;
    this.board = (Board)board.clone();
  }

}
