/*
 * Answers Flutter method-channel calls for a media gallery plugin as a Runnable. kind 0 handles
 * gallery listing, selection and thumbnails; any other kind handles video staging leases, opened
 * source files and video preparation. Selections live in the plugin's selectedMedia map under
 * random UUID handles. selectDeviceGallery must therefore run before loadSelectedMedia,
 * selectedMediaThumbnail or releaseSelectedMedia can find them. Replies go through
 * MediaGalleryPlugin.postResult, with mode 4 for a value and 2 for an exception. Unknown method
 * names are answered by posting a ReplyTask to the plugin's main handler.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import io.flutter.plugin.common.MethodCall;

import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;

public final class VideoMethodTask implements Runnable {
   /**
    * Picks the method group: 0 for gallery calls, and any other value for video staging and
    * preparation calls.
    */
   public final int kind;
   public final MediaGalleryPlugin plugin;
   public final MethodCall call;
   public final MethodChannel.Result result;

   public VideoMethodTask(MediaGalleryPlugin plugin, MethodCall call, MethodChannel.Result result, int kind) {
      this.kind = kind;
      this.plugin = plugin;
      this.call = call;
      this.result = result;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            ConcurrentHashMap selectedMedia = plugin.selectedMedia;
            Object value;
            // Any failure inside the switch lands in the catch below and becomes an error reply.
            // That covers a PluginException, a missing lateinit property and a null argument.
            try {
               switch (call.method) {
                  case "releaseSelectedMedia": {
                     Object id = call.argument("id");
                     Logger.ensure(selectedMedia);
                     // An unknown id removes nothing and still replies null. A staging lease is
                     // released only when the removed selection holds one.
                     SelectedMedia removed = (SelectedMedia) selectedMedia.remove(id);
                     if (removed != null) {
                        String leaseId = removed.leaseId;
                        if (leaseId != null) {
                           VideoStagingStore store = plugin.fileStore;
                           if (store == null) {
                              // This is Kotlin's lateinit guard:
                              // throwUninitializedPropertyAccessException always throws, so the
                              // throw null after it is never reached.
                              Intrinsics.throwUninitializedPropertyAccessException("files");
                              throw null;
                           }
                           store.releaseLease(leaseId);
                        }
                     }
                     value = null;
                     break;
                  }
                  case "deviceGalleryThumbnail": {
                     // The gallery must be set even before parsing, so an uninitialized gallery
                     // fails this call the same way on every API level.
                     if (plugin.gallery == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gallery");
                        throw null;
                     }
                     String id = (String) call.argument("id");
                     // A missing id is parsed as an empty string, so parse never receives null.
                     MediaEntry entry = MediaStoreGallery.parse(id == null ? "" : id);
                     Uri uri = entry.uri;
                     // From API 29 the gallery makes the thumbnail. Below that, videos go through
                     // the preparer with the URI string and images through the plugin's own
                     // loader.
                     if (Build.VERSION.SDK_INT >= 29) {
                        MediaStoreGallery gallery = plugin.gallery;
                        if (gallery == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("gallery");
                           throw null;
                        }
                        value = gallery.loadThumbnail(entry);
                        break;
                     }
                     if (entry.isVideo) {
                        MediaPreparer preparer = plugin.videoPreparer;
                        if (preparer == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("preparation");
                           throw null;
                        }
                        value = preparer.thumbnail(uri.toString());
                        break;
                     }
                     value = plugin.loadThumbnail(uri);
                     break;
                  }
                  case "selectionThumbnail": {
                     // input may be a URI or a bare path. A string with no scheme, such as
                     // /tmp/a.jpg, is wrapped as a file URI.
                     String path = (String) call.argument("input");
                     if (path == null) {
                        throw new PluginException("invalidSource");
                     }
                     Uri uri = Uri.parse(path);
                     if (uri.getScheme() == null) {
                        uri = Uri.fromFile(new File(path));
                     }
                     value = plugin.loadThumbnail(uri);
                     // When the plugin's loader yields null, the preparer is tried with the
                     // original string rather than the parsed URI.
                     if (value == null) {
                        MediaPreparer preparer = plugin.videoPreparer;
                        if (preparer == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("preparation");
                           throw null;
                        }
                        value = preparer.thumbnail(path);
                     }
                     break;
                  }
                  case "loadSelectedMedia": {
                     SelectedMedia selected = (SelectedMedia) selectedMedia.get(call.argument("id"));
                     if (selected == null) {
                        throw new PluginException("invalidSource");
                     }
                     Uri uri = selected.uri;
                     // Videos are answered with their URI string and never copied. Images are
                     // copied once, and the stored path answers every later call.
                     if (selected.video) {
                        value = uri.toString();
                        break;
                     }
                     if (selected.path == null) {
                        VideoStagingStore store = plugin.fileStore;
                        if (store == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("files");
                           throw null;
                        }
                        // The lease id is stored on the selection before copying, so
                        // releaseSelectedMedia can free the directory even if the copy fails. A
                        // lease left by an earlier failed copy is released before a new one.
                        if (selected.leaseId != null) {
                           store.releaseLease(selected.leaseId);
                        }
                        // The lease map must hold leaseId and directory; if either is missing,
                        // getClass throws before anything is copied.
                        LinkedHashMap lease = store.createLease(false);
                        Object leaseId = lease.get("leaseId");
                        leaseId.getClass();
                        selected.leaseId = (String) leaseId;
                        Object directory = lease.get("directory");
                        directory.getClass();
                        File target = new File((String) directory, "selected-image");
                        Context context = plugin.context;
                        if (context == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("context");
                           throw null;
                        }
                        // openInputStream may return null, and the getClass check then turns that
                        // into an error reply.
                        InputStream input = context.getContentResolver().openInputStream(uri);
                        input.getClass();

                        // Copy the picked content into the staging lease, capped at 128 MiB.
                        try {
                           FileOutputStream output = new FileOutputStream(target);
                           try {
                              // Reads in chunks of 262144 bytes (256 KiB).
                              byte[] buffer = new byte[262144];
                              long total = 0L;

                              while (true) {
                                 int read = input.read(buffer);
                                 if (read < 0) {
                                    break;
                                 }

                                 total += read;
                                 // The total is checked before the chunk is written, so the file
                                 // never passes 134217728 bytes. A stream of exactly that size is
                                 // accepted; one byte more fails with tooLarge and leaves a
                                 // partial file in the lease directory.
                                 if (total > 134217728L) {
                                    throw new PluginException("tooLarge");
                                 }

                                 output.write(buffer, 0, read);
                              }
                           } catch (Throwable e) {
                              // closeFinally closes the stream while keeping the original error,
                              // adding any close failure as suppressed, and the error is then
                              // rethrown.
                              CloseableKt.closeFinally(output, e);
                              throw e;
                           }
                           // On the success path the output is closed before the input.
                           output.close();
                        } catch (Throwable e) {
                           CloseableKt.closeFinally(input, e);
                           throw e;
                        }
                        input.close();
                        // path is set only after both streams close, so a failed copy leaves it
                        // null and the next call copies again.
                        selected.path = target.getPath();
                     }
                     value = selected.path;
                     break;
                  }
                  case "selectDeviceGallery": {
                     List ids = (List) call.argument("ids");
                     // A missing ids argument becomes an empty list, which then fails the size
                     // check.
                     if (ids == null) {
                        ids = CollectionsKt.emptyList();
                     }
                     int size = ids.size();
                     // Requires 1 to 10 ids, no duplicates, and at most 20 selections in total
                     // afterwards. With 15 already selected, 6 new ids fail while 5 pass.
                     Preconditions.require(1 <= size && size < 11
                           && CollectionsKt.toSet(ids).size() == ids.size()
                           && selectedMedia.size() + ids.size() <= 20);

                     ArrayList entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
                     // Every id is checked before any is registered, so one missing asset leaves
                     // selectedMedia unchanged.
                     for (String id : (List<String>) ids) {
                        if (plugin.gallery == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("gallery");
                           throw null;
                        }
                        MediaEntry entry = MediaStoreGallery.parse(id);
                        MediaStoreGallery gallery = plugin.gallery;
                        if (gallery == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("gallery");
                           throw null;
                        }
                        Preconditions.require(gallery.exists(entry));
                        entries.add(entry);
                     }

                     ArrayList selections = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
                     // value refers to the list before it is filled, so the reply sees the filled
                     // list.
                     value = selections;
                     for (Object item : entries) {
                        MediaEntry entry = (MediaEntry) item;
                        // Each selection gets a fresh random UUID handle, separate from the asset
                        // id, so selecting the same asset in two calls yields two handles.
                        String id = UUID.randomUUID().toString();
                        Uri uri = entry.uri;
                        boolean video = entry.isVideo;
                        selectedMedia.put(id, new SelectedMedia(video, uri));
                        // Reply entries follow the order of the requested ids and carry the
                        // handle, the asset id and the video flag.
                        selections.add(MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("id", id), new KeyValuePair("assetId", entry.id), new KeyValuePair("video", video)}));
                     }
                     break;
                  }
                  case "listDeviceGallery": {
                     MediaStoreGallery gallery = plugin.gallery;
                     if (gallery == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gallery");
                        throw null;
                     }
                     Number offset = (Number) call.argument("offset");
                     // A missing offset is passed as -1 and a missing limit as 0.
                     int start = offset != null ? offset.intValue() : -1;
                     Number limit = (Number) call.argument("limit");
                     value = gallery.queryMediaIds(start, limit != null ? limit.intValue() : 0);
                     break;
                  }
                  case "selectedMediaThumbnail": {
                     SelectedMedia selected = (SelectedMedia) selectedMedia.get(call.argument("id"));
                     if (selected == null) {
                        throw new PluginException("invalidSource");
                     }
                     Uri uri = selected.uri;
                     // Unlike loadSelectedMedia, this never copies. Videos go to the preparer as a
                     // URI string and images to the plugin's loader.
                     if (selected.video) {
                        MediaPreparer preparer = plugin.videoPreparer;
                        if (preparer == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("preparation");
                           throw null;
                        }
                        value = preparer.thumbnail(uri.toString());
                        break;
                     }
                     value = plugin.loadThumbnail(uri);
                     break;
                  }
                  default:
                     // Unknown names are answered by ReplyTask kind 1 on the main handler, and
                     // returning here skips the success reply below.
                     plugin.mainHandler.post(new ReplyTask(plugin, result, 1));
                     return;
               }
            } catch (Exception e) {
               MediaGalleryPlugin.postResult(plugin, result, null, e, 2);
               return;
            }

            // The success reply gets its own try, so if posting it throws, an error reply is
            // posted instead.
            try {
               MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
            } catch (Exception e) {
               MediaGalleryPlugin.postResult(plugin, result, null, e, 2);
            }
            return;
         }
         default: {
            // Each recognised case posts its own reply and returns. Only unknown names fall
            // through to the ReplyTask after the switch.
            try {
               Object value;
               switch (call.method) {
                  case "prepareVideo": {
                     Object jobIdArg = call.argument("jobId");
                     // Required arguments go through getClass, so a missing one throws
                     // NullPointerException and is answered as an error.
                     jobIdArg.getClass();
                     // jobId may arrive as any Number and is converted with longValue.
                     long jobId = ((Number) jobIdArg).longValue();
                     MediaPreparer preparer = plugin.videoPreparer;
                     if (preparer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preparation");
                        throw null;
                     }
                     Object inputArg = call.argument("input");
                     inputArg.getClass();
                     String input = (String) inputArg;
                     Object leaseId = call.argument("leaseId");
                     leaseId.getClass();
                     // No reply is posted here. PreparationResult answers when preparation ends, and
                     // progress is reported per jobId.
                     preparer.prepare(input, (String) leaseId, jobId, new ProgressCallback(plugin, jobId), new PreparationResult(plugin, result, 2));
                     return;
                  }
                  case "openVideoOriginal": {
                     VideoStagingStore store = plugin.fileStore;
                     if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("files");
                        throw null;
                     }
                     Object token = call.argument("token");
                     token.getClass();
                     // The token is cast to byte[], so any other argument type fails the call with
                     // ClassCastException.
                     value = store.openSource((byte[]) token);
                     MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
                     return;
                  }
                  case "readVideoOriginal": {
                     VideoStagingStore store = plugin.fileStore;
                     if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("files");
                        throw null;
                     }
                     Object idArg = call.argument("id");
                     idArg.getClass();
                     String id = (String) idArg;
                     Object offsetArg = call.argument("offset");
                     offsetArg.getClass();
                     long offset = ((Number) offsetArg).longValue();
                     Object limitArg = call.argument("limit");
                     limitArg.getClass();
                     // readSource takes the offset first, then the id, then the limit as an int.
                     value = store.readSource(offset, id, ((Number) limitArg).intValue());
                     MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
                     return;
                  }
                  case "captureVideoOriginal": {
                     VideoStagingStore store = plugin.fileStore;
                     if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("files");
                        throw null;
                     }
                     Object input = call.argument("input");
                     input.getClass();
                     value = store.createSourceToken((String) input);
                     MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
                     return;
                  }
                  case "closeVideoOriginal": {
                     VideoStagingStore store = plugin.fileStore;
                     if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("files");
                        throw null;
                     }
                     Object id = call.argument("id");
                     id.getClass();
                     // The entry is removed before its descriptor is closed, so it is gone even if
                     // close throws. An unknown id changes nothing and still replies null.
                     OpenFile file = (OpenFile) store.sources.remove((String) id);
                     if (file != null) {
                        file.descriptor.close();
                     }
                     value = null;
                     MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
                     return;
                  }
                  case "cancelVideoPreparation": {
                     MediaPreparer preparer = plugin.videoPreparer;
                     if (preparer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preparation");
                        throw null;
                     }
                     Object jobIdArg = call.argument("jobId");
                     jobIdArg.getClass();
                     long jobId = ((Number) jobIdArg).longValue();
                     // Passes cancelled as the reason and replies null once cancel returns.
                     preparer.cancel(jobId, "cancelled");
                     value = null;
                     MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
                     return;
                  }
                  case "inspectVideo": {
                     MediaPreparer preparer = plugin.videoPreparer;
                     if (preparer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preparation");
                        throw null;
                     }
                     Object input = call.argument("input");
                     input.getClass();
                     value = preparer.inspect((String) input, new DispatchFunction2(preparer));
                     MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
                     return;
                  }
                  case "createVideoStaging": {
                     VideoStagingStore store = plugin.fileStore;
                     if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("files");
                        throw null;
                     }
                     // Only an input argument equal to Boolean.TRUE passes true; a missing or
                     // different value passes false.
                     value = store.createLease(Intrinsics.areEqual(call.argument("input"), Boolean.TRUE));
                     MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
                     return;
                  }
                  case "releaseVideoStaging": {
                     Object leaseIdArg = call.argument("leaseId");
                     leaseIdArg.getClass();
                     String leaseId = (String) leaseIdArg;
                     MediaPreparer preparer = plugin.videoPreparer;
                     if (preparer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preparation");
                        throw null;
                     }

                     LeaseInfo lease = preparer.lease;
                     // A lease the preparer currently holds cannot be released, and a match fails
                     // with busy. leaseId is non-null after the getClass check, so a null preparer
                     // lease never matches.
                     if (Intrinsics.areEqual(lease != null ? lease.leaseId : null, leaseId)) {
                        throw new PluginException("busy");
                     }

                     VideoStagingStore store = plugin.fileStore;
                     if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("files");
                        throw null;
                     }

                     store.releaseLease(leaseId);
                     value = null;
                     MediaGalleryPlugin.postResult(plugin, result, value, null, 4);
                     return;
                  }
                  default:
                     break;
               }

               // Unknown names in this group get ReplyTask kind 0, unlike the kind 1 used by the
               // gallery group.
               plugin.mainHandler.post(new ReplyTask(plugin, result, 0));
            } catch (Exception e) {
               // Exceptions from any case, including a failing success post, become error replies.
               MediaGalleryPlugin.postResult(plugin, result, null, e, 2);
            }
            return;
         }
      }
   }
}
