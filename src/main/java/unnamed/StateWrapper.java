/*
 * Holds one TimeRange, fixed at construction.
 */
package unnamed;

public final class StateWrapper {
  public final TimeRange state;

  public StateWrapper(TimeRange state) {
    this.state = state;
  }
}
