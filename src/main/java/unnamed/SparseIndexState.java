/*
 * Holds a SparseArray of representation states keyed by int, with selectedRepresentationIndex
 * starting at -1.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseIndexState {

  public final SparseArray representationStates;
  public int selectedRepresentationIndex;

  public SparseIndexState() {
    this.representationStates = new SparseArray<>();
    selectedRepresentationIndex = -1;
  }
}
