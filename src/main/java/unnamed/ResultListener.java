/*
 * Callback pair: success delivers a SequenceableLoader, failure delivers a FailureStatus.
 */
package unnamed;

public interface ResultListener {
    void onSuccess(SequenceableLoader result);

    void onFailure(FailureStatus status);
}
