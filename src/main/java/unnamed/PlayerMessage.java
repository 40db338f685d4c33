/*
 * Carries a payload and type to a player's internal handler, where send hands it over once and
 * marks it sent. If the player is released or its playback thread has ended, the message is logged
 * as ignored and any thread waiting on this object is woken instead.
 */
package unnamed;

import android.os.Looper;

public final class PlayerMessage {
   public final MessageTarget target;
   public final ExoPlayerImplInternal internalPlayer;
   public Object payload;
   public final Looper looper;
   public int type;
   public boolean isSent;

   public PlayerMessage(ExoPlayerImplInternal internalPlayer, MessageTarget target, Timeline timeline, int mediaItemIndex, Looper looper) {
      this.internalPlayer = internalPlayer;
      this.target = target;
      this.looper = looper;
   }

   public final synchronized void notifySenderThatDeliveryIsProcessed(boolean isDelivered) {
      this.notifyAll();
   }

   public final void send() {
      // send may run only once per message; a second call fails the state check.
      Preconditions.checkState(!this.isSent);
      this.isSent = true;
      ExoPlayerImplInternal internalPlayer = this.internalPlayer;
      if (!internalPlayer.released && internalPlayer.playbackLooper.getThread().isAlive()) {
         internalPlayer.handler.obtainMessage(14, this).sendToTarget();
         return;
      }
      Logger.w("ExoPlayerImplInternal", "Ignoring messages sent after release.");
      this.notifySenderThatDeliveryIsProcessed(false);
   }
}
