/*
 * Declares two callbacks, onStart and onProgress, each receiving session and response objects.
 */
package unnamed;

public interface ImeAnimationCallback {
    void onStart(TransferSession animation, TransferResponse bounds);
    void onProgress(TransferSession insets, TransferResponse animations, ExportException runningAnimations);
}
