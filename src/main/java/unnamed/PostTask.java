/*
 * Runs one of seven deferred actions, chosen by kind, and casts target and argument to the types
 * that action needs. Kinds 0 and 1 forward a message or envelope. Kind 2 flushes a pipeline only
 * for its active request. Kind 3 swaps a player's surface info and releases the old GL surface.
 * Kind 4 draws a frame, and kind 5 releases and removes a cache entry by id. Any other kind clears
 * a gate flag and opens a latch. The creator must pair each kind with objects of the matching
 * types, or the casts throw ClassCastException.
 */
package unnamed;

import android.opengl.EGLDisplay;
import android.util.SparseArray;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public final class PostTask implements Task {
   public final int kind;
   public final Object target;
   public final Object argument;

   public PostTask(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            MessageChannel channel = (MessageChannel) this.target;
            Message message = (Message) this.argument;
            channel.sink.deliver(message);
            return;
         }
         case 1: {
            Dispatcher deliver = (Dispatcher) this.target;
            Envelope envelope = (Envelope) this.argument;
            deliver.dispatch(envelope, true);
            return;
         }
         case 2: {
            Pipeline pipeline = (Pipeline) this.target;
            RenderRequest request = (RenderRequest) this.argument;
            // A request that is no longer the pipeline's active one is ignored, so a stale task
            // neither bumps count nor flushes.
            if (request == pipeline.activeRequest) {
               pipeline.count++;
               pipeline.flush();
            }
            return;
         }
         case 3: {
            Player player = (Player) this.target;
            SurfaceInfo surfaceInfo = (SurfaceInfo) this.argument;
            // Nothing happens while a change is pending or when the new info equals the current
            // one. Objects.equals treats two nulls as equal.
            if (player.pending == null && !Objects.equals(player.info, surfaceInfo)) {
               SurfaceInfo currentInfo = player.info;
               // Release the current surface when the new one has a different key.
               if (currentInfo != null && (surfaceInfo == null || !currentInfo.key.equals(surfaceInfo.key))) {
                  final Executor executor = player.executor;
                  final EGLDisplay display = player.display;
                  if (player.surface != null) {
                     try {
                        if (false) {
                           throw (SurfaceException) null;
                        }
                        if (false) {
                           throw (TimestampedException) null;
                        }
                        RenderRequest request = player.request;
                        if (request != null) {
                           request.release();
                           player.request = null;
                        }
                        // The surface is made current with the player's width and height before it
                        // is destroyed.
                        GlUtil.makeCurrent(display, player.width, player.height, 1, 1);
                        GlUtil.destroySurface(display, player.surface);
                     } catch (SurfaceException e) {
                        executor.execute(new Command(7, player, e));
                     } catch (TimestampedException e2) {
                        executor.execute(new Command(8, player, e2));
                     } finally {
                        player.surface = null;
                     }
                  }
               }
               SurfaceInfo previousInfo = player.info;
               // dirty is true whenever width, height or rotation differs, or either side is null.
               // For example, a new info with the same key but width 720 instead of 1280 keeps the
               // surface yet sets dirty.
               player.dirty = previousInfo == null || surfaceInfo == null
                     || previousInfo.width != surfaceInfo.width
                     || previousInfo.height != surfaceInfo.height
                     || previousInfo.rotation != surfaceInfo.rotation;
               player.info = surfaceInfo;
            }
            return;
         }
         case 4: {
            FrameRenderer renderer = (FrameRenderer) this.target;
            Geometry size = (Geometry) this.argument;
            renderer.sink.draw(renderer.frame, size.width, size.height);
            return;
         }
         case 5: {
            Pool pool = (Pool) this.target;
            Message message = (Message) this.argument;
            Cache cache = pool.cache;
            cache.getClass();
            int id = message.id;
            // The thread check runs before the table is touched, and checkState requires the id to
            // be present before get.
            GlUtil.checkThread();
            EntryTable table = cache.table;
            SparseArray entries = table.entries;
            Preconditions.checkState(Defaults.indexOf(entries, id));
            EntryLease entry = (EntryLease) entries.get(id);
            // The token is released before the entry is removed and the table flushed.
            entry.releaser.release(entry.token);
            entries.remove(id);
            table.flush();
            return;
         }
         default: {
            Gate gate = (Gate) this.target;
            CountDownLatch latch = (CountDownLatch) this.argument;
            // The flag is cleared under the gate's lock, and only then is the latch counted down,
            // so a thread woken by the latch finds ready already false.
            synchronized (gate.lock) {
               gate.ready = false;
            }
            latch.countDown();
            return;
         }
      }
   }
}
