/*
 * Plain holder of layout numbers for one tile, plus links to its parent and child tiles.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TileState {
  int index = 0;
  int count = 0;
  int lastSize;
  int columns;
  int rows;
  int width;
  int depth;
  int[] levels = null;
  boolean visible;

  TileState parent;
  List<TileState> children = new ArrayList<TileState>();

  int gap;
  int padding;

  public int getIndex() {
    return index;
  }

  public int getCount() {
    return count;
  }

}
