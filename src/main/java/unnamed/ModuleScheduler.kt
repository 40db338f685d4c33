/*
 * Stores, arms, cancels and reports module alerts kept in a local database. It also holds static
 * helpers for media header parsing, image decoding, camera choice, argument checks and number
 * conversion. Alerts enter through scheduleModuleAlert or updateSchedules, which write rows
 * through PluginDelegate and ModuleDatabase. scheduleAlarm then arms one AlarmManager broadcast
 * per schedule key, and onModuleAlarm handles that broadcast by re-arming, presenting or
 * discarding the schedule. buildNotificationStatus is the shared last step: it prunes expired
 * rows, re-arms each remaining row whose channel is enabled, and reports availability, pending and
 * delivered alerts. replaceScopes marks revoked audiences with local=-1, and scheduleModuleAlert
 * refuses any audience marked that way.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.MediaExtractor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Range
import android.util.Size
import dev.comon.notifications.ModuleAlarmReceiver
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ThrowingCollector
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

abstract class ModuleScheduler {

    abstract fun linkNodes(node: Waiter?, next: Waiter?)

    abstract fun assignThread(node: Waiter?, thread: Thread?)

    abstract fun compareAndSetListeners(owner: AbstractFuture?, expected: FutureListener?, update: FutureListener?): Boolean

    abstract fun compareAndSetValue(owner: AbstractFuture?, expected: Any?, update: Any?): Boolean

    abstract fun compareAndSetNodes(owner: AbstractFuture?, expected: Waiter?, update: Waiter?): Boolean

    abstract fun exchangeListeners(owner: AbstractFuture?): FutureListener?

    abstract fun exchangeNodes(owner: AbstractFuture?): Waiter?

    companion object {
        // Null until the first getBackgroundExecutor call creates a single-thread executor. That
        // getter is @Synchronized, so two first callers cannot each create one.
        @JvmField var backgroundExecutor: ExecutorService? = null
        @Volatile @JvmField var cachedList: ArrayList<Any?>? = null
        // Null means not yet queried. hasWatchFeature fills this and hasGoogleFeature on its first
        // call and never resets them, so later calls skip the PackageManager.
        @JvmField var isWatch: Boolean? = null
        @JvmField var hasGoogleFeature: Boolean? = null
        @JvmField var cachedFeature: Boolean? = null
        @JvmField var otherCachedFeature: Boolean? = null
        @JvmField val ac3BlocksPerSyncframe = intArrayOf(1, 2, 3, 6)
        @JvmField val ac3SampleRates = intArrayOf(48000, 44100, 32000)
        @JvmField val ac3SampleRatesHalf = intArrayOf(24000, 22050, 16000)
        @JvmField val ac3ChannelCounts = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)
        // ac3SampleRates is indexed by the sample-rate code 0..2. ac3BitratesKbps and
        // ac3FrameSizes44100 are both indexed by half the frame-size code, so their 19 entries
        // cover frame-size codes 0..37.
        @JvmField val ac3BitratesKbps = intArrayOf(32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576,
            640)
        @JvmField val ac3FrameSizes44100 = intArrayOf(69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114,
            1253, 1393)
        @JvmField val closedEmpty = Symbol("CLOSED_EMPTY", 1)
        @JvmField val mpegMimeTypes = arrayOf("audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg")
        @JvmField val mpegSampleRates = intArrayOf(44100, 48000, 32000)
        // Each of the five MPEG bitrate tables has 14 entries and is read at bitrateIndex - 1.
        // getMpegFrameLength rejects indices 0 and 15 first, so only positions 0..13 are ever
        // read.
        @JvmField val mpegL1Bitrates = intArrayOf(32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000,
            384000, 416000, 448000)
        @JvmField val mpegL2Bitrates = intArrayOf(32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000,
            192000, 224000, 256000)
        @JvmField val mpegL3Bitrates = intArrayOf(32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000,
            256000, 320000, 384000)
        @JvmField val mpegL2BitratesAlt = intArrayOf(32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000,
            224000, 256000, 320000)
        @JvmField val mpegL3BitratesLowRate = intArrayOf(8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000,
            144000, 160000)
        @JvmField val lock = Any()

        @JvmStatic
        fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            // Matching uses key equality. A single element therefore answers a lookup for its own
            // key only and gives null for any other key.
            if (element.key == key) {
                return element
            }
            return null
        }

        @JvmStatic
        @Synchronized
        fun getBackgroundExecutor(): Executor {
            if (backgroundExecutor == null) {
                // The thread factory names every thread the executor creates, which makes the
                // thread easy to find in dumps. Because the pool has one thread, submitted tasks
                // run one at a time in submission order.
                backgroundExecutor = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "ExoPlayer:BackgroundExecutor") }
            }
            return backgroundExecutor!!
        }

        @JvmStatic
        fun getAc3SyncframeSize(sampleRateCode: Int, frameSizeCode: Int): Int {
            // Both codes are range-checked before any table lookup: sampleRateCode must be 0..2
            // and frameSizeCode 0..37, because half of it must be below 19. Anything else gives
            // -1.
            val halfFrameSizeCode = frameSizeCode / 2
            if (sampleRateCode >= 0 && sampleRateCode < 3 && frameSizeCode >= 0 && halfFrameSizeCode < 19) {
                val sampleRate = ac3SampleRates[sampleRateCode]
                // At 44100 the odd frame-size codes add one to the table value before doubling.
                // Example: codes (1, 5) give half 2, table value 104, and (1 + 104) * 2 = 210.
                if (sampleRate == 44100) {
                    val frameSize = ac3FrameSizes44100[halfFrameSizeCode]
                    return (frameSizeCode % 2 + frameSize) * 2
                }
                // At the other two rates the size comes straight from the bitrate. Example:
                // frame-size code 5 gives bitrate 48, so 48 * 4 = 192 at 48000 (code 0) and 48 * 6
                // = 288 at 32000 (code 2).
                val bitrate = ac3BitratesKbps[halfFrameSizeCode]
                if (sampleRate == 32000) {
                    return bitrate * 6
                }
                return bitrate * 4
            }
            return -1
        }

        @JvmStatic
        fun getAttribute(parser: XmlResourceParser, name: String): String? {
            // The Android resource namespace is tried first, so an android: attribute wins over a
            // plain one with the same name. Null means neither form is present.
            val attributeValue = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name)
            if (attributeValue == null) {
                return parser.getAttributeValue(null, name)
            }
            return attributeValue
        }

        @JvmStatic
        fun getMpegFrameLength(header: Int): Int {
            // -2097152 has exactly the top 11 bits set, so the header passes only when all of
            // those bits are 1. Any other header gives -1.
            if ((header and -2097152) == -2097152) {
                // Fields are read from fixed bit positions: version from bits 19-20, layer from
                // 17-18, bitrate index from 12-15, sample-rate index from 10-11 and padding from
                // bit 9. Version 1, layer 0, bitrate index 0 or 15, and sample-rate index 3 each
                // lead to -1.
                val version = (header ushr 19) and 3
                if (version != 1) {
                    val layer = (header ushr 17) and 3
                    if (layer != 0) {
                        val bitrateIndex = (header ushr 12) and 15
                        if (!(bitrateIndex == 0 || bitrateIndex == 15)) {
                            val sampleRateIndex = (header ushr 10) and 3
                            if (sampleRateIndex != 3) {
                                var sampleRate = mpegSampleRates[sampleRateIndex]
                                // The table rate is halved for version 2 and quartered for version
                                // 0. For example, index 1 gives 24000 with version 2 and 12000
                                // with version 0.
                                if (version == 2) {
                                    sampleRate /= 2
                                } else if (version == 0) {
                                    sampleRate /= 4
                                }
                                val padding = (header ushr 9) and 1
                                // For layer 3 the bitrate * 12 / sampleRate quotient is padded and
                                // then multiplied by 4. Example: version 3, bitrate index 1
                                // (32000) at 32000 Hz with padding 1 gives (12 + 1) * 4 = 52.
                                if (layer == 3) {
                                    return (((if (version == 3) mpegL1Bitrates[bitrateIndex - 1] else mpegL2Bitrates[bitrateIndex - 1]) * 12) / sampleRate + padding) * 4
                                }
                                // Integer division truncates before padding is added. Example:
                                // version 3, layer 1, bitrate index 9, rate index 0, padding 0
                                // reads mpegL2BitratesAlt[8] = 128000, so 128000 * 144 / 44100 =
                                // 417.
                                return (((if (version != 3) mpegL3BitratesLowRate[bitrateIndex - 1] else if (layer == 2) mpegL3Bitrates[bitrateIndex - 1] else mpegL2BitratesAlt[bitrateIndex - 1]) * if (version == 3) 144 else if (layer == 1) 72 else 144) / sampleRate) + padding
                            }
                        }
                    }
                }
            }
            return -1
        }

        @JvmStatic
        fun getMimeType(context: Context, mediaItem: ConfiguredMediaItem): String? {
            // A media item without local configuration gives null. An explicitly configured MIME
            // type is returned unchanged, and the uri is consulted only when that type is null.
            val localConfiguration: LocalConfiguration = mediaItem.localConfiguration ?: return null
            val mimeType = localConfiguration.mimeType
            val uri = localConfiguration.uri
            if (mimeType == null) {
                // For content URIs the ContentResolver answers and the path is never examined.
                // That answer may itself be null.
                if (uri.scheme == "content") {
                    return context.contentResolver.getType(uri)
                }
                val path = uri.path ?: return null
                val lastIndexOf = path.lastIndexOf(".")
                // The extension must be non-empty, so a path ending in a dot or with no dot falls
                // through to return null. Matching ignores case: "IMG.JPG" gives "image/jpeg", and
                // an unknown extension such as ".txt" gives null.
                if (lastIndexOf >= 0 && lastIndexOf < path.length - 1) {
                    return when (path.substring(lastIndexOf + 1).lowercase()) {
                        "arw", "cr2", "k25", "raw" -> "image/raw"
                        "bmp", "dib" -> "image/bmp"
                        "gif" -> "image/gif"
                        "ico" -> "image/x-icon"
                        "jfi", "jif", "jpe", "jpg", "jfif", "jpeg" -> "image/jpeg"
                        "png" -> "image/png"
                        "svg", "svgz" -> "image/svg+xml"
                        "tif", "tiff" -> "image/tiff"
                        "avif" -> "image/avif"
                        "heic" -> "image/heic"
                        "heif" -> "image/heif"
                        "webp" -> "image/webp"
                        else -> null
                    }
                }
            }
            return mimeType
        }

        @JvmStatic
        fun getTrackTypeForMimeType(mimeType: String?): Int {
            val trackType = MimeTypes.getTrackType(mimeType)
            // Image tracks are handled as video tracks.
            return if (trackType == 4) 2 else trackType
        }

        @JvmStatic
        fun createAlarmIntent(context: Context, id: String): Intent {
            // The data URI carries the id, so intents for different ids differ in
            // Intent.filterEquals even though every PendingIntent uses request code 0.
            // scheduleAlarm and cancelAlarm both build their intent here, and cancelAlarm relies
            // on that to find the same PendingIntent again.
            return Intent(context, ModuleAlarmReceiver::class.java).setData(Uri.parse("comon-notification://module-alarm/" + id))
        }

        @JvmStatic
        fun hasWatchFeature(context: Context): Boolean {
            val packageManager = context.packageManager
            if (isWatch == null) {
                isWatch = packageManager.hasSystemFeature("android.hardware.type.watch")
            }
            if (hasGoogleFeature == null) {
                hasGoogleFeature = context.packageManager.hasSystemFeature("cn.google")
            }
            // Both cached feature flags must be true and the device must run API 30 or later. The
            // two flags are cached, but the SDK check runs on every call.
            return isWatch!! && hasGoogleFeature!! && Build.VERSION.SDK_INT >= 30
        }

        @JvmStatic
        fun removeExpiredSchedules(context: Context, delegate: PluginDelegate, currentTimeMillis: Long): ArrayList<ScheduledModuleAlert> {
            // Each schedule whose validUntilUtcMs is at or before currentTimeMillis loses its
            // alarm and its row, and the survivors are returned in load order. Example: with now =
            // 5000, validUntil 5000 is removed and 5001 is kept.
            val schedules = delegate.loadSchedules(null)
            val unexpired = ArrayList<ScheduledModuleAlert>()
            for (scheduledModuleAlert in schedules) {
                if (scheduledModuleAlert.validUntilUtcMs > currentTimeMillis) {
                    unexpired.add(scheduledModuleAlert)
                } else {
                    cancelAlarm(context, scheduledModuleAlert.buildKey())
                    delegate.deleteSchedule(scheduledModuleAlert.buildKey())
                }
            }
            return unexpired
        }

        @JvmStatic
        fun readManifestMetadata(context: Context): ManifestMetadata? {
            val applicationInfo: ApplicationInfo
            try {
                // GET_META_DATA is needed for applicationInfo.metaData to be filled. If the app's
                // own package cannot be found, the error is handed to Logger and the method
                // returns null.
                applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.handle(e)
                return null
            }
            val metaData = applicationInfo.metaData
            // The current key is read first and the legacy key only when the current one is
            // absent. With no metaData bundle at all the value is null.
            val primary = if (metaData == null) null else metaData.getString(MetadataKeys.PRIMARY.key, null)
                ?: metaData.getString(MetadataKeys.PRIMARY_LEGACY.key)
            val tertiary = metaData?.getString(MetadataKeys.TERTIARY.key, null)
            val quaternary = metaData?.getString(MetadataKeys.QUATERNARY.key, null)
            val secondary = if (metaData == null) null else metaData.getString(MetadataKeys.SECONDARY.key, null)
                ?: metaData.getString(MetadataKeys.SECONDARY_LEGACY.key)
            // Only primary, secondary and the native library directory go into the result. Either
            // string may be null.
            return ManifestMetadata(primary, secondary, applicationInfo.nativeLibraryDir)
        }

        // Returns the total rotation when every effect is a MatrixTransformation and every ScaleAndRotateTransformation angle is a multiple
        // of 90; otherwise -1. Every other effect must accept the dimensions current at its
        // position.
        @JvmStatic
        fun getEffectsRotation(format: TrackFormat, effects: ImmutableList<*>): Float {
            val rotationDegrees = format.rotationDegrees
            val height = format.height
            val width = format.width
            val baseRemainder = rotationDegrees % 180
            // Starting dimensions are swapped when the format's own rotation is an odd multiple of
            // 90. Example: 1920x1080 with rotationDegrees 90 starts as width 1080 and height 1920,
            // so isNoOp checks see the displayed shape.
            var currentWidth = if (baseRemainder == 0) width else height
            var currentHeight = if (baseRemainder == 0) height else width
            var totalRotation = 0.0f
            for (index in 0 until effects.size) {
                val effect = effects[index] as Effect
                if (effect !is MatrixTransformation) {
                    return -1.0f
                }
                // Each rotation step is added to the running total, and the current dimensions are
                // recomputed from the original width and height using that total modulo 180. A 90
                // step after another 90 therefore restores the unswapped shape.
                if (effect is ScaleAndRotateTransformation) {
                    val degrees = effect.rotationDegrees
                    if (degrees % 90.0f != 0.0f) {
                        return -1.0f
                    }
                    totalRotation += degrees
                    val remainder = totalRotation % 180.0f
                    currentWidth = if (remainder == 0.0f) width else height
                    currentHeight = if (remainder == 0.0f) height else width
                } else if (!effect.isNoOp(currentWidth, currentHeight)) {
                    return -1.0f
                }
            }
            // The result is reduced modulo 360 and keeps the sign of Kotlin's %. Example: 90 + 90
            // + 270 = 450 returns 90, while a single -90 returns -90.
            val normalized = totalRotation % 360.0f
            if (normalized % 90.0f == 0.0f) {
                return normalized
            }
            return -1.0f
        }

        @JvmStatic
        fun getMatchingEntry(element: CoroutineContext.Element, targetKey: CoroutineContext.Key<*>): CoroutineContext {
            // Returns the empty context if the element's key matches the target, otherwise the element itself.
            return if (element.key == targetKey) {
                EmptyCoroutineContext
            } else {
                element
            }
        }

        @JvmStatic
        fun buildNotificationStatus(context: Context): Map<String, Any?> {
            // Each call builds its own PluginDelegate over the shared database from
            // NotificationHelper. The same pruning and re-arming also run when this is called
            // after saves.
            val delegate = PluginDelegate(25, NotificationHelper.INSTANCE.getDatabase(context))
            val currentTimeMillis = System.currentTimeMillis()
            val modulesEnabled = isNotificationEnabled(context, "comon.modules.v1")
            val alarmsEnabled = isNotificationEnabled(context, "comon.modules.alarm.v1")
            val anyEnabled = modulesEnabled || alarmsEnabled
            // Starts true unless API 31+ reports that exact alarms are not allowed. Later each
            // scheduleAlarm result is ANDed in, so one inexact arming turns availability to
            // "inexact".
            var exact = !(Build.VERSION.SDK_INT >= 31 && !context.getSystemService(AlarmManager::class.java)!!.canScheduleExactAlarms())
            val pending = ArrayList<Any?>()
            for (scheduledModuleAlert in removeExpiredSchedules(context, delegate, currentTimeMillis)) {
                // A schedule is re-armed only when its channel is enabled: the alarm channel for
                // alarm schedules, the module channel otherwise. Disabled schedules are neither
                // re-armed nor listed as pending.
                if (if (scheduledModuleAlert.alarm) alarmsEnabled else modulesEnabled) {
                    val armedExact = scheduleAlarm(context, scheduledModuleAlert, currentTimeMillis)
                    exact = armedExact && exact
                    // Rows whose fire time has passed but that are still valid are re-armed
                    // (scheduleAlarm moves them to now + 1) but are left out of the pending list.
                    if (scheduledModuleAlert.fireAtUtcMs > currentTimeMillis) {
                        pending.add(scheduledModuleAlert.toMap())
                    }
                }
            }

            val activeNotifications = NotificationHelper.getNotificationManager(context).activeNotifications
            val tags = ArrayList<String?>(activeNotifications.size)
            for (statusBarNotification in activeNotifications) {
                tags.add(statusBarNotification.tag)
            }
            // Notification tags of notifications still on screen are collected into a set, and a
            // module ledger entry counts as delivered only while its id is among those tags.
            val activeTags = tags.toSet()
            val history = NotificationHelper.INSTANCE.getDatabase(context).listLiveLedger()
            val deliveredEntries = ArrayList<Map<String, Any?>>()
            for (entry in history) {
                if (entry["kind"] == "module" && activeTags.contains(entry["id"])) {
                    deliveredEntries.add(entry)
                }
            }
            val alerts = ArrayList<Map<String, Any?>>()
            for (entry in deliveredEntries) {
                // A delivered entry whose audience has no known scope is dropped. The others
                // become scope, module and alert maps, the same shape replaceModuleAlarms accepts
                // as identities.
                val scope = delegate.findScope(entry.getValue("aud") as String)
                var alertMap: Map<String, Any?>? = null
                if (scope != null) {
                    alertMap = mapOf(
                        "scope" to scope,
                        "module" to entry.getValue("chat"),
                        "alert" to entry.getValue("event")
                    )
                }
                if (alertMap != null) {
                    alerts.add(alertMap)
                }
            }
            // The LinkedHashSet removes duplicate triples and keeps the first occurrence of each
            // in ledger order.
            val delivered = LinkedHashSet(alerts).toList()

            // More than 256 distinct delivered alerts throws instead of returning. Because the
            // pruning and re-arming above have already run, their effects stay even when this
            // throws.
            if (delivered.size <= 256) {
                // Availability is "denied" when both channels are off, otherwise "exact" only if
                // every armed alarm and the platform check allowed exact timing, otherwise
                // "inexact".
                return mapOf(
                    "availability" to if (!anyEnabled) "denied" else if (exact) "exact" else "inexact",
                    "pending" to pending,
                    "delivered" to delivered
                )
            }
            throw IllegalArgumentException("Failed requirement.")
        }

        @JvmStatic
        fun parseVersion(version: String?): VersionInfo? {
            if (version != null && !version.isBlank()) {
                // The minor and patch groups are not optional, so all three numbers are required.
                // "2.10.3-beta" gives 2, 10, 3 and "beta", while "1.2" and "v1.2.3" give null.
                val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(version)
                if (matcher.matches()) {
                    val majorText = matcher.group(1)
                    if (majorText != null) {
                        // \d+ does not limit length, so a digit run too large for Int makes
                        // Integer.parseInt throw NumberFormatException instead of returning null.
                        val major = Integer.parseInt(majorText)
                        val minorText = matcher.group(2)
                        if (minorText != null) {
                            val minor = Integer.parseInt(minorText)
                            val patchText = matcher.group(3)
                            if (patchText != null) {
                                val patch = Integer.parseInt(patchText)
                                // A missing suffix becomes the empty string, so the suffix passed
                                // to VersionInfo is never null.
                                val suffix = if (matcher.group(4) != null) matcher.group(4) else ""
                                return VersionInfo(Objects.requireNonNull(suffix), major, minor, patch)
                            }
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun parsePsshAtom(data: ByteArray): PsshAtom? {
            val atom = ByteReader(data)
            // 32 bytes is the smallest box the reads below need: size, type, version word, a
            // 16-byte UUID and the data size, each int being 4 bytes. Shorter input returns null
            // before any read.
            if (atom.limit < 32) {
                return null
            }
            atom.setPosition(0)
            val bytesLeft = atom.bytesLeft()
            // The declared box size must equal the whole buffer. A box followed by other bytes, or
            // cut short, is rejected.
            val atomSize = atom.readInt()
            if (atomSize != bytesLeft) {
                Log.w("PsshAtomUtil", "Advertised atom size (" + atomSize + ") does not match buffer size: " + bytesLeft)
                return null
            }
            val atomType = atom.readInt()
            if (atomType != 1886614376) {
                Log.w("PsshAtomUtil", "Atom type is not pssh: " + atomType)
                return null
            }
            // Only versions 0 and 1 pass. Version 1 has a key id count and 16 bytes per key id
            // between the UUID and the data size, and these must be read to reach the data size.
            val version = Mp4Box.parseFullAtomVersion(atom.readInt())
            if (version > 1) {
                Log.w("PsshAtomUtil", "Unsupported pssh version: " + version)
                return null
            }
            val uuid = UUID(atom.readLong(), atom.readLong())
            if (version == 1) {
                val keyIdCount = atom.readUnsignedIntToInt()
                val keyIds = arrayOfNulls<UUID>(keyIdCount)
                for (index in 0 until keyIdCount) {
                    keyIds[index] = UUID(atom.readLong(), atom.readLong())
                }
            }
            // The data size must account for exactly every byte left. Example: a version 0 box
            // with 4 data bytes must be 36 bytes long, with 4 in this field.
            val dataSize = atom.readUnsignedIntToInt()
            val remaining = atom.bytesLeft()
            if (dataSize != remaining) {
                Log.w("PsshAtomUtil", "Atom data size (" + dataSize + ") does not match the bytes left: " + remaining)
                return null
            }
            atom.readBytes(ByteArray(dataSize), 0, dataSize)
            // Only the system UUID is set on the result. Every mismatch before this point returns
            // null after a warning rather than throwing.
            val result = PsshAtom()
            result.uuid = uuid
            return result
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseShareTarget(parser: XmlResourceParser): ShareTarget? {
            // The parser must be positioned on the share-target start tag, because targetClass is
            // read from the current element before the loop advances.
            val targetClass = getAttribute(parser, "targetClass")
            val targetData = ArrayList<ShareTargetData>()
            val categories = ArrayList<String?>()
            // Reads forward until END_DOCUMENT or the closing share-target tag. Each data start
            // tag becomes a ShareTargetData holding its mimeType, and each category start tag adds
            // its name, which may be null.
            while (true) {
                val event = parser.next()
                if (event == XmlPullParser.END_DOCUMENT) {
                    break
                }
                if (event == XmlPullParser.START_TAG) {
                    val name = parser.name
                    if (name != "data") {
                        if (name != "category") {
                            continue
                        }
                        categories.add(getAttribute(parser, "name"))
                        continue
                    }
                    getAttribute(parser, "scheme")
                    getAttribute(parser, "host")
                    getAttribute(parser, "port")
                    getAttribute(parser, "path")
                    getAttribute(parser, "pathPattern")
                    getAttribute(parser, "pathPrefix")
                    val mimeType = getAttribute(parser, "mimeType")
                    targetData.add(ShareTargetData(mimeType))
                    continue
                }
                if (event == XmlPullParser.END_TAG && parser.name == "share-target") {
                    break
                }
            }
            // At least one data entry, a targetClass and at least one category are all required.
            // Otherwise the whole share-target is skipped with null rather than reported as an
            // error.
            if (!targetData.isEmpty() && targetClass != null && !categories.isEmpty()) {
                return ShareTarget(targetData.toTypedArray(), targetClass, categories.toTypedArray())
            }
            return null
        }

        @JvmStatic
        fun getShareTargets(context: Context): ArrayList<ShareTarget>? {
            val shareTargets = ArrayList<ShareTarget>()
            // The query is limited to this app's own launcher activities, so share targets come
            // only from their shortcuts metadata.
            val intent = Intent("android.intent.action.MAIN")
            intent.addCategory("android.intent.category.LAUNCHER")
            intent.setPackage(context.packageName)
            // Without GET_META_DATA activityInfo.metaData is not filled.
            val activities: List<ResolveInfo>? = context.packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA)
            if (activities != null) {
                for (info in activities) {
                    val activityInfo = info.activityInfo
                    val metaData = activityInfo.metaData
                    if (metaData != null && metaData.containsKey("android.app.shortcuts")) {
                        val parsed = ArrayList<ShareTarget>()
                        // A declared but unloadable shortcuts resource throws, and this throw sits
                        // outside the try below, so it propagates to the caller.
                        val parser = activityInfo.loadXmlMetaData(context.packageManager, "android.app.shortcuts")
                            ?: throw IllegalArgumentException("Failed to open android.app.shortcuts meta-data resource of " + activityInfo.name)
                        // A parse failure is only logged. Targets parsed before the failure are
                        // still added because addAll runs after the catch, and the result is never
                        // null.
                        try {
                            while (true) {
                                val event = parser.next()
                                if (event == XmlPullParser.END_DOCUMENT) {
                                    break
                                }
                                if (event == XmlPullParser.START_TAG && parser.name == "share-target") {
                                    val shareTarget = parseShareTarget(parser)
                                    if (shareTarget != null) {
                                        parsed.add(shareTarget)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("ShareTargetXmlParser", "Failed to parse the Xml resource: ", e)
                        }
                        parser.close()
                        shareTargets.addAll(parsed)
                    }
                }
            }
            return shareTargets
        }

        @JvmStatic
        fun resolveEntry(element: CoroutineContext.Element, otherEntry: CoroutineContext): CoroutineContext {
            // An empty other context leaves the element as is. Otherwise other is folded onto the
            // element with DispatchFunction2(2).
            return if (otherEntry === EmptyCoroutineContext) element else otherEntry.fold(element as CoroutineContext, DispatchFunction2(2)) as CoroutineContext
        }

        @JvmStatic
        fun scheduleAlarm(context: Context, scheduledModuleAlert: ScheduledModuleAlert, now: Long): Boolean {
            // Returns true only when an exact alarm was set. FLAG_UPDATE_CURRENT reuses the
            // PendingIntent for the same id, so arming a key again replaces its earlier alarm
            // instead of adding a second one.
            val alarmIntent = createAlarmIntent(context, scheduledModuleAlert.buildKey())
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            val broadcast: PendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, flags)
            val fireAt: Long = scheduledModuleAlert.fireAtUtcMs
            // A fire time already in the past is moved to 1 ms after now so the alarm goes off at
            // once. Example: fireAt 1000 with now 5000 arms at 5001.
            val max: Long = Math.max(fireAt, 1 + now)

            // On API 31+ without exact-alarm permission, the inexact idle-allowed alarm is used
            // straight away and false is returned, without trying the exact call.
            if (Build.VERSION.SDK_INT >= 31) {
                val alarmManager = context.getSystemService(AlarmManager::class.java)!!
                if (!alarmManager.canScheduleExactAlarms()) {
                    context.getSystemService(AlarmManager::class.java)!!.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, max, broadcast)
                    return false
                }
            }
            try {
                // With RTC_WAKEUP fire times are wall-clock milliseconds and the device wakes for
                // them. A SecurityException here also falls back to the inexact call.
                context.getSystemService(AlarmManager::class.java)!!.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, max, broadcast)
                return true
            } catch (e: SecurityException) {
                context.getSystemService(AlarmManager::class.java)!!.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, max, broadcast)
                return false
            }
        }

        @JvmStatic
        fun applyImageTrackRotation(metadata: ImageMetadata, extractor: MediaExtractor) {
            // Only the first track whose MIME type starts with "image/" is used. Without such a
            // track, or when the extractor throws (which is logged), metadata is left unchanged.
            try {
                val trackCount = extractor.trackCount
                var rotation = 0
                for (track in 0 until trackCount) {
                    val trackFormat = extractor.getTrackFormat(track)
                    val mime = trackFormat.getString("mime")
                    if (mime != null && mime.startsWith("image/")) {
                        if (trackFormat.containsKey("rotation-degrees")) {
                            rotation = trackFormat.getInteger("rotation-degrees")
                        }
                        // Width and height are swapped only for 90 and 270. Example: decoded
                        // 4000x3000 with rotation 90 stores width 3000 and height 4000, while
                        // rotation 0 or 180 keeps 4000x3000.
                        var first = metadata.decodedHeight
                        var second = metadata.decodedWidth
                        if (rotation != 90 && rotation != 270) {
                            val swap = second
                            second = first
                            first = swap
                        }
                        metadata.width = first
                        metadata.height = second
                        metadata.rotationDegrees = rotation
                        return
                    }
                }
                return
            } catch (e: Exception) {
                Log.e("MediaMetadataReader", "Failed to decode HEIF image using MediaExtractor", e)
                return
            }
        }

        @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, KeyStoreException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class, UnrecoverableKeyException::class, CertificateException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
        @JvmStatic
        fun scheduleModuleAlert(
            context: Context,
            audience: String,
            chatKey: String,
            payload: LinkedHashMap<String, Any?>
        ) {
            val helper = NotificationHelper.INSTANCE
            // Locking on the NotificationHelper singleton serializes concurrent schedule writes,
            // so the duplicate check and the save below cannot interleave with another call.
            synchronized(helper) {
                val database = helper.getDatabase(context)
                val delegate = PluginDelegate(25, database)
                val query = "SELECT 1 FROM module_scopes WHERE aud=? AND local<0"
                // A module_scopes row with local below zero marks the audience as revoked, which
                // replaceScopes does by setting local=-1. A revoked audience makes the method
                // throw instead of scheduling.
                val revoked = (delegate.delegate as ModuleDatabase).writableDatabase
                    .rawQuery(query, arrayOf(audience))
                    .use { cursor -> cursor.moveToFirst() }

                if (!revoked) {
                    // storeChallenge runs before the scope lookup, so the chat key is stored even
                    // when the audience has no scope and the method returns at the next check.
                    database.storeChallenge(chatKey)
                    val scopeHash = delegate.findScope(audience)
                    if (scopeHash == null) {
                        return
                    }
                    val chatId = payload.getValue("chat") as String
                    val eventId = payload.getValue("event") as String
                    // An existing schedule with the same scope, chat and event triple makes the
                    // call a no-op, so redelivered payloads do not create duplicate alarms.
                    if (delegate.loadModuleSchedules().containsValue(Triple(scopeHash, chatId, eventId))) {
                        return
                    }
                    val time = System.currentTimeMillis()
                    removeExpiredSchedules(context, delegate, time)
                    val fields = buildMap<String, Any?> {
                        put("scope", scopeHash)
                        put("module", chatId)
                        put("alert", eventId)
                        // Payload times are in seconds and rows store milliseconds. Example: fire
                        // 1700 becomes 1700000. A missing or non-Long value throws here.
                        put("fireAtUtcMs", (payload.getValue("fire") as Long) * 1000L)
                        put("validUntilUtcMs", (payload.getValue("until") as Long) * 1000L)
                        put("title", payload.getValue("sender"))
                        put("body", payload.getValue("text"))
                        // The alarm flag is stored only when the payload value is exactly true.
                        // Any other value, or none, leaves it out.
                        if (payload["alarm"] == true) {
                            put("alarm", true)
                        }
                    }
                    // A successful save triggers buildNotificationStatus, which arms the new row's
                    // alarm along with the others. Its returned map is discarded.
                    if (delegate.saveSchedule(ModuleSchedules.fromMap(time, fields))) {
                        buildNotificationStatus(context)
                    }
                    return
                }
                throw IllegalArgumentException("Failed requirement.")
            }
        }

        @JvmStatic
        fun registerGeneratedPlugins(flutterEngine: FlutterEngine) {
            try {
                // Registration goes through reflection, so any failure to find or invoke
                // registerWith is logged twice instead of thrown, and the engine stays without
                // those plugins.
                GeneratedPluginRegistrant::class.java.getDeclaredMethod("registerWith", FlutterEngine::class.java).invoke(null, flutterEngine)
            } catch (e: Exception) {
                Log.e("GeneratedPluginsRegister", "Tried to automatically register plugins with FlutterEngine (" + flutterEngine + ") but could not find or invoke the GeneratedPluginRegistrant.")
                Log.e("GeneratedPluginsRegister", "Received exception while registering", e)
            }
        }

        @JvmStatic
        fun replaceModuleAlarms(context: Context, identities: List<*>) {
            // At most 256 identities are accepted. Each must be a map whose key set is exactly
            // scope, module and alert: an extra or missing key throws, as does a non-string value
            // when cast.
            if (identities.size <= 256) {
                val triples = ArrayList<Triple<String, String, String>>(identities.size)
                for (item in identities) {
                    val map = item as Map<*, *>
                    // The companion setOf builds an insertion-ordered set, and Set equality
                    // ignores the concrete class, so this compares key contents only.
                    if (map.keys == setOf("scope", "module", "alert")) {
                        triples.add(Triple(map["scope"] as String, map["module"] as String, map["alert"] as String))
                    } else {
                        throw IllegalArgumentException("Failed requirement.")
                    }
                }
                val keys = triples.toSet()
                val database = NotificationHelper.INSTANCE.getDatabase(context)
                val delegate = PluginDelegate(25, database)
                // Matching schedules lose both their row and their alarm. Schedules not named in
                // identities are left untouched.
                for ((scheduleId, scheduleKey) in delegate.loadModuleSchedules()) {
                    if (keys.contains(scheduleKey)) {
                        delegate.deleteSchedule(scheduleId)
                        cancelAlarm(context, scheduleId)
                    }
                }
                val history = database.listLiveLedger()
                val matchingEntries = ArrayList<Map<String, Any?>>()
                // Delivered module notifications are matched on the same triple, with the audience
                // mapped through findScope. Their ids go to removeChallengeNotifications.
                for (entry in history) {
                    if (entry["kind"] == "module") {
                        val scopeHash = delegate.findScope(entry.getValue("aud") as String)
                        val module = entry.getValue("chat")
                        val alert = entry.getValue("event")
                        // findScope may give null; such a triple matches nothing, since
                        // every key holds three strings.
                        if (keys.contains(Triple(scopeHash, module, alert))) {
                            matchingEntries.add(entry)
                        }
                    }
                }
                val ids = ArrayList<String>(matchingEntries.size)
                for (entry in matchingEntries) {
                    ids.add(entry.getValue("id") as String)
                }
                NotificationHelper.INSTANCE.removeChallengeNotifications(context, ids)
                return
            }
            throw IllegalArgumentException("Failed requirement.")
        }

        @JvmStatic
        fun asIntList(vararg values: Int): List<Int> {
            // An empty vararg gives the shared empty list. Otherwise the array is wrapped as
            // IntArrayAsList over positions 0 until size, the form that toIntArray reads back
            // directly.
            if (values.isEmpty()) {
                return Collections.emptyList()
            }
            return IntArrayAsList(values, 0, values.size)
        }

        @JvmStatic
        fun updateSchedules(
            context: Context,
            notifications: List<*>,
            retained: List<*>
        ): Map<String, Any?> {
            val currentTimeMillis = System.currentTimeMillis()
            // The total of new notifications plus retained keys is capped at 20. Over the cap, the
            // method throws before touching the database.
            if (notifications.size + retained.size <= 20) {
                val database = NotificationHelper.INSTANCE.getDatabase(context)
                val delegate = PluginDelegate(25, database)
                // Stored schedules are loaded only when some retained keys need matching.
                val schedules: Iterable<ScheduledModuleAlert> = if (retained.isEmpty()) emptyList() else delegate.loadSchedules(null)
                val kept = ArrayList<ScheduledModuleAlert>(retained.size)
                for (pendingKey in retained) {
                    // singleOrNull gives null both when no stored schedule has this pending key
                    // and when more than one does, so each key in retained must match exactly one row.
                    // A key whose schedule has already reached its fire time is rejected too.
                    val scheduledModuleAlert = schedules.singleOrNull { input -> input.toMap() == pendingKey }
                    // Any retained key that fails its match throws before anything is written, so
                    // a bad key leaves existing rows and alarms unchanged.
                    if (scheduledModuleAlert == null || scheduledModuleAlert.fireAtUtcMs <= currentTimeMillis) {
                        throw IllegalArgumentException("Failed requirement.")
                    }
                    kept.add(scheduledModuleAlert)
                }
                val added = ArrayList<ScheduledModuleAlert>(notifications.size)
                for (item in notifications) {
                    added.add(ModuleSchedules.fromMap(currentTimeMillis, item as Map<*, *>))
                }
                val combined = ArrayList<ScheduledModuleAlert>(added.size + kept.size)
                // New schedules come first and retained ones after. This order is kept for the id
                // check, the payload list and the inserts.
                combined.addAll(added)
                combined.addAll(kept)
                val combinedIds = ArrayList<String>(combined.size)
                for (scheduledModuleAlert in combined) {
                    combinedIds.add(scheduledModuleAlert.buildKey())
                }
                // Two entries with the same built key, whether new or retained, make the method
                // throw. Example: a new map equal to a retained one yields a duplicate id.
                if (combinedIds.toSet().size == combined.size) {
                    // Stored ids are read before the table is cleared so that alarms of rows that
                    // disappear can be cancelled afterwards.
                    val storedIds = database.writableDatabase.rawQuery("SELECT id FROM module_schedules", null).use { cursor ->
                        val ids = ArrayList<String>()
                        while (cursor.moveToNext()) {
                            ids.add(cursor.getString(0))
                        }
                        ids
                    }
                    if (combined.size <= 20) {
                        val sealedIds = ArrayList<String>(combined.size)
                        for (scheduledModuleAlert in combined) {
                            sealedIds.add(scheduledModuleAlert.buildKey())
                        }
                        if (sealedIds.toSet().size == combined.size) {
                            // Every payload is encrypted before the transaction starts, so an
                            // encryption failure throws while the old rows are still intact.
                            val payloads = ArrayList<Any?>(combined.size)
                            for (scheduledModuleAlert in combined) {
                                // The first argument to ModuleDatabase.encrypt joins the id, audience,
                                // module, event and both times. Each payload is therefore sealed
                                // against the same values written in its row's other columns.
                                val key = TupleKey.of(
                                    scheduledModuleAlert.buildKey(),
                                    scheduledModuleAlert.scope,
                                    scheduledModuleAlert.module,
                                    scheduledModuleAlert.alert,
                                    scheduledModuleAlert.fireAtUtcMs.toString(),
                                    scheduledModuleAlert.validUntilUtcMs.toString()
                                )
                                val content = mapOf("title" to scheduledModuleAlert.title, "body" to scheduledModuleAlert.body)
                                val extra: Map<String, Any?> =
                                    if (scheduledModuleAlert.alarm) Collections.singletonMap("alarm", true) else emptyMap()
                                val merged = LinkedHashMap<String, Any?>(content)
                                merged.putAll(extra)
                                val json = JSONObject(merged as Map<*, *>).toString()
                                payloads.add(ModuleDatabase.encrypt(key, json.toByteArray(Charsets.UTF_8)))
                            }
                            // Delete-all plus the inserts commit together. If an insert fails,
                            // endTransaction without setTransactionSuccessful rolls back to the
                            // previous rows.
                            database.writableDatabase.beginTransaction()
                            try {
                                database.writableDatabase.execSQL("DELETE FROM module_schedules")
                                // i walks combined in the order used to build payloads, so
                                // each row gets its own sealed payload.
                                var i = 0
                                for (scheduledModuleAlert in combined) {
                                    val next = i + 1
                                    // Each row's scope is registered through insertLocalScope
                                    // before the row that refers to it is inserted.
                                    delegate.insertLocalScope(scheduledModuleAlert.scope)
                                    database.writableDatabase.execSQL(
                                        "INSERT INTO module_schedules VALUES(?,?,?,?,?,?,?)", arrayOf<Any?>(
                                            scheduledModuleAlert.buildKey(),
                                            scheduledModuleAlert.scope,
                                            scheduledModuleAlert.module,
                                            scheduledModuleAlert.alert,
                                            scheduledModuleAlert.fireAtUtcMs,
                                            scheduledModuleAlert.validUntilUtcMs,
                                            payloads[i]
                                        )
                                    )
                                    i = next
                                }
                                database.writableDatabase.setTransactionSuccessful()
                            } finally {
                                database.writableDatabase.endTransaction()
                            }
                            val finalIds = ArrayList<String>(combined.size)
                            for (scheduledModuleAlert in combined) {
                                finalIds.add(scheduledModuleAlert.buildKey())
                            }
                            val currentIds = finalIds.toSet()
                            // Only ids that were stored before and are absent now lose their
                            // alarm. Kept and new ids are armed again by buildNotificationStatus
                            // below.
                            for (staleId in storedIds) {
                                if (!currentIds.contains(staleId)) {
                                    cancelAlarm(context, staleId)
                                }
                            }
                            return buildNotificationStatus(context)
                        }
                    }
                    throw IllegalArgumentException("Failed requirement.")
                }
                throw IllegalArgumentException("Failed requirement.")
            }
            throw IllegalArgumentException("Failed requirement.")
        }

        @JvmStatic
        fun isNotificationEnabled(context: Context, channelId: String): Boolean {
            if (NotificationCompatHelper(context).manager.areNotificationsEnabled()) {
                val notificationChannel = NotificationHelper.getNotificationManager(context).getNotificationChannel(channelId)
                // Requires app-level notifications to be on. A channel that does not exist counts
                // as enabled, and IMPORTANCE_NONE counts as off.
                if (notificationChannel == null || notificationChannel.importance != NotificationManager.IMPORTANCE_NONE) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun replaceScopes(context: Context, scopeList: List<*>) {
            // The list must have at most 256 entries and no duplicates. Each scope must be a
            // non-empty string of at most 1024 UTF-8 bytes, or the method throws before any
            // change.
            if (scopeList.size <= 256 && scopeList.toSet().size == scopeList.size) {
                for (item in scopeList) {
                    val scope = item as String
                    if (scope.isEmpty() || scope.toByteArray(Charsets.UTF_8).size > 1024) {
                        throw IllegalArgumentException("Failed requirement.")
                    }
                }
                val scopes = scopeList.toSet()
                val database = NotificationHelper.INSTANCE.getDatabase(context)
                val delegate = PluginDelegate(25, database)
                // Schedules in scopes outside the new list are deleted and their alarms cancelled.
                for ((scheduleId, scheduleKey) in delegate.loadModuleSchedules()) {
                    if (!scopes.contains(scheduleKey.first)) {
                        delegate.deleteSchedule(scheduleId)
                        cancelAlarm(context, scheduleId)
                    }
                }
                val history = database.listLiveLedger()
                val staleEntries = ArrayList<Map<String, Any?>>()
                for (entry in history) {
                    // Visible module notifications whose audience maps to a scope outside the list
                    // are removed. Audiences without a known scope are left alone.
                    if (entry["kind"] == "module") {
                        val scope = delegate.findScope(entry.getValue("aud") as String)
                        if (scope != null && !scopes.contains(scope)) {
                            staleEntries.add(entry)
                        }
                    }
                }
                val ids = ArrayList<String>(staleEntries.size)
                for (entry in staleEntries) {
                    ids.add(entry.getValue("id") as String)
                }
                NotificationHelper.INSTANCE.removeChallengeNotifications(context, ids)
                val helper = delegate.delegate as ModuleDatabase
                // Audiences are collected from rows whose scope column is outside the new list.
                // The local column decides per audience whether the scope row is deleted or only
                // marked.
                val removedScopes = helper.writableDatabase.rawQuery("SELECT aud,scope,local FROM module_scopes", null).use { cursor ->
                    val removed = ArrayList<Pair<String, Boolean>>()
                    while (cursor.moveToNext()) {
                        if (!scopes.contains(cursor.getString(1))) {
                            removed.add(Pair(cursor.getString(0), cursor.getInt(2) == 1))
                        }
                    }
                    removed
                }
                helper.writableDatabase.beginTransaction()
                try {
                    // For each dropped audience, its actions are deleted and its module ledger
                    // rows marked dead. A row with local == 1 is deleted, while any other value
                    // becomes local = -1, which scheduleModuleAlert then treats as revoked.
                    for ((first, second) in removedScopes) {
                        helper.writableDatabase.execSQL("DELETE FROM module_actions WHERE aud=?", arrayOf(first))
                        helper.writableDatabase.execSQL("UPDATE ledger SET dead=1 WHERE kind='module' AND aud=?", arrayOf(first))
                        if (second) {
                            helper.writableDatabase.execSQL("DELETE FROM module_scopes WHERE aud=?", arrayOf(first))
                        } else {
                            helper.writableDatabase.execSQL("UPDATE module_scopes SET local=-1 WHERE aud=?", arrayOf(first))
                        }
                    }
                    helper.writableDatabase.setTransactionSuccessful()
                } finally {
                    helper.writableDatabase.endTransaction()
                }
                return
            }
            throw IllegalArgumentException("Failed requirement.")
        }

        @JvmStatic
        fun cancelAlarm(context: Context, id: String) {
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling an
            // id that was never armed, or already cancelled, does nothing.
            val broadcast: PendingIntent? = PendingIntent.getBroadcast(context, 0, createAlarmIntent(context, id), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
            if (broadcast == null) {
                return
            }
            context.getSystemService(AlarmManager::class.java)!!.cancel(broadcast)
            // Cancelling the PendingIntent itself, after removing the alarm, means a later
            // FLAG_NO_CREATE lookup for this id finds nothing.
            broadcast.cancel()
        }

        @JvmStatic
        fun saturatedCast(value: Long): Int {
            // Values outside Int clamp to the nearest bound instead of wrapping. Example:
            // 3000000000 gives 2147483647, and -3000000000 gives -2147483648.
            if (value > Int.MAX_VALUE) {
                return Int.MAX_VALUE
            }
            if (value < Int.MIN_VALUE) {
                return Int.MIN_VALUE
            }
            return value.toInt()
        }

        @JvmStatic
        fun setOf(vararg elements: Any?): Set<Any?> {
            // Zero or one element give the small JDK sets. Larger inputs go into a LinkedHashSet,
            // which keeps first-seen order and drops duplicates.
            return when (elements.size) {
                0 -> emptySet()
                1 -> Collections.singleton(elements[0])
                else -> elements.toCollection(LinkedHashSet(elements.size))
            }
        }

        @JvmStatic
        fun toIntArray(collection: Collection<*>): IntArray {
            // IntArrayAsList input is copied from its start to end range. Any other collection is
            // unboxed element by element, so a null or non-Number element makes the cast throw.
            if (collection is IntArrayAsList) {
                return Arrays.copyOfRange(collection.array, collection.start, collection.end)
            }
            val boxed = collection.toTypedArray()
            val length = boxed.size
            val result = IntArray(length)
            for (index in 0 until length) {
                result[index] = (boxed[index] as Number).toInt()
            }
            return result
        }

        @JvmStatic
        fun tryParseInt(string: String): Int? {
            val parsed: Long? = run parse@{
                if (string.isEmpty()) {
                    return@parse null
                }
                // A leading '-' is allowed but '+' is not. A lone "-" and the empty string give
                // null.
                val start = if (string[0] == '-') 1 else 0
                if (start == string.length) {
                    return@parse null
                }
                var index = start + 1
                val firstChar = string[start]
                // Characters at or above 0x80 are rejected without a table lookup. For ASCII, the
                // AsciiDigits.asciiDigits value must be between 0 and 9 to count as a digit.
                val firstDigit: Int = if (firstChar < '\u0080') AsciiDigits.asciiDigits[firstChar.code].toInt() else -1
                if (firstDigit < 0 || firstDigit >= 10) {
                    return@parse null
                }
                // Accumulates negatively so that Long.MIN_VALUE can be represented.
                var accumulator = -firstDigit.toLong()
                while (index < string.length) {
                    val c = string[index]
                    index++
                    val digit: Int = if (c < '\u0080') AsciiDigits.asciiDigits[c.code].toInt() else -1
                    // -922337203685477580 is Long.MIN_VALUE / 10 truncated. An accumulator below
                    // it would overflow when multiplied by 10, so parsing stops with null.
                    if (digit < 0 || digit >= 10 || accumulator < -922337203685477580L) {
                        return@parse null
                    }
                    val scaled = accumulator * 10L
                    // After scaling, subtracting the digit must not go past Long.MIN_VALUE.
                    // Example: scaled -9223372036854775800 with digit 9 is rejected.
                    if (scaled < Long.MIN_VALUE + digit) {
                        return@parse null
                    }
                    accumulator = scaled - digit
                }
                // Negative inputs keep the accumulator. Positive ones are negated, except
                // Long.MIN_VALUE, which has no positive counterpart. Example: "-42" goes -4, then
                // -40 - 2 = -42.
                if (start != 0) {
                    accumulator
                } else if (accumulator == Long.MIN_VALUE) {
                    null
                } else {
                    -accumulator
                }
            }
            // The Long result is returned only if it survives a round trip through Int.
            // "2147483648" parses as a Long but gives null.
            if (parsed != null && parsed == parsed.toInt().toLong()) {
                return parsed.toInt()
            }
            return null
        }

        @JvmStatic
        fun checkHandlerThread(handler: Handler) {
            val looper = Looper.myLooper()
            // Throws unless the calling thread's looper is the handler's looper. A thread with no
            // looper is reported as "null current looper".
            if (looper != handler.looper) {
                val current = if (looper != null) looper.thread.name else "null current looper"
                throw IllegalStateException("Must be called on " + handler.looper.thread.name
                        + " thread, but got " + current + ".")
            }
        }

        @JvmStatic
        fun mergeProcessedInputs(builder: ExportResultBuilder, inputs: ImmutableList<*>, primaryName: String?, secondaryName: String?) {
            (builder.processedInputsBuilder as ImmutableList.Builder).addAll(inputs)
            if (primaryName != null) {
                builder.audioEncoderName = primaryName
            }
            if (secondaryName != null) {
                builder.videoEncoderName = secondaryName
            }
        }

        @JvmStatic
        fun checkNotEmpty(s: String?) {
            // TextUtils.isEmpty is true for null and for length 0. Whitespace-only strings pass.
            if (TextUtils.isEmpty(s)) {
                throw IllegalArgumentException("Given String is empty or null")
            }
        }

        @JvmStatic
        fun applyTrackFormat(builder: ExportResultBuilder, trackType: Int, format: TrackFormat, rate: Int, count: Int) {
            val mimeType = format.sampleMimeType
            // Track type 1 fills the audio fields and type 2 the video fields. Any other type
            // changes nothing. Besides positive values, channel count, width and height accept
            // only -1, and sample rate and bitrates accept only -2147483647.
            if (trackType == 1) {
                builder.audioMimeType = mimeType
                val channelCount = format.channelCount
                Preconditions.checkArgument(channelCount > 0 || channelCount == -1)
                builder.channelCount = channelCount
                val sampleRate = format.sampleRate
                Preconditions.checkArgument(sampleRate > 0 || sampleRate == -2147483647)
                builder.sampleRate = sampleRate
                Preconditions.checkArgument(rate > 0 || rate == -2147483647)
                builder.averageAudioBitrate = rate
                return
            }
            if (trackType == 2) {
                builder.videoMimeType = mimeType
                val width = format.width
                Preconditions.checkArgument(width > 0 || width == -1)
                builder.width = width
                val height = format.height
                Preconditions.checkArgument(height > 0 || height == -1)
                builder.height = height
                builder.colorInfo = format.colorInfo
                Preconditions.checkArgument(rate > 0 || rate == -2147483647)
                builder.averageVideoBitrate = rate
                // A video frame count of zero is allowed, but a negative one fails the check.
                Preconditions.checkArgument(count >= 0)
                builder.videoFrameCount = count
            }
        }

        @JvmStatic
        fun checkNotEmptyWithMessage(
            s: String?,
            message: String
        ) {
            if (TextUtils.isEmpty(s)) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun cancelMatchingAlarms(context: Context, audience: String, chatKey: String, eventKey: String) {
            val database = PluginDelegate(25, NotificationHelper.INSTANCE.getDatabase(context))
            // An audience without a known scope returns at once. Otherwise every schedule whose
            // triple matches exactly loses its row and its alarm.
            val scopeHash = database.findScope(audience) ?: return
            for ((id, key) in database.loadModuleSchedules()) {
                if (key == Triple(scopeHash, chatKey, eventKey)) {
                    database.deleteSchedule(id)
                    cancelAlarm(context, id)
                }
            }
        }

        @JvmStatic
        fun checkNotGoogleApiHandlerThread() {
            val looper = Looper.myLooper()
            // Threads without a looper always pass. Only a looper thread whose name is exactly
            // "GoogleApiHandler" is refused.
            if (looper != null) {
                val name = looper.thread.name
                if (name == "GoogleApiHandler") {
                    throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
                }
            }
        }

        @JvmStatic
        fun checkNotNull(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("null reference")
            }
        }

        @JvmStatic
        fun checkNotNullWithMessage(obj: Any?, message: String) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // The accepted range is 2 through 36 inclusive. 1 and 37 both throw.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix " + radix + " was not in valid range " + IntRange(2, 36))
            }
        }

        @JvmStatic
        fun checkedCast(value: Long): Int {
            // toInt keeps the low 32 bits, so the round trip back to Long is equal only when the
            // value fits in Int. Example: 4294967297 gives 1 and fails the check.
            val result = value.toInt()
            Preconditions.checkArgument(value, "Out of range: %s", result.toLong() == value)
            return result
        }

        @JvmStatic
        fun hasUnsupportedItems(effects: Effects): Boolean {
            val audioProcessors: ImmutableList<*> = effects.audioProcessors
            val videoEffects: ImmutableList<*> = effects.videoEffects
            for (i in 0 until audioProcessors.size) {
                val processor = audioProcessors[i]
                // An audio processor counts as unsupported if it is a DurationChangingProcessor, or if getDurationAfterProcessorApplied does not give
                // back 1000000000 for that input.
                if (processor is DurationChangingProcessor || (processor as AudioEffect).getDurationAfterProcessorApplied(1000000000L) != 1000000000L) {
                    return true
                }
            }
            for (i in 0 until videoEffects.size) {
                val effect = videoEffects[i] as Effect
            }
            return false
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeBitmap(data: ByteArray, length: Int, options: BitmapFactory.Options?, maxSize: Int): Bitmap {
            var decodeOptions = options
            var rotation = 0
            var orientation = 1
            // Passing -1 as maxSize skips the bounds pass and decodes at full size, and the
            // options may then stay null.
            if (maxSize != -1) {
                if (decodeOptions == null) {
                    decodeOptions = BitmapFactory.Options()
                }
                decodeOptions.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(data, 0, length, decodeOptions)
                var largestSide = Math.max(decodeOptions.outWidth, decodeOptions.outHeight)
                decodeOptions.inJustDecodeBounds = false
                decodeOptions.inSampleSize = 1
                // The sample size doubles until the halved largest side is no longer above
                // maxSize. Example: 4000x3000 with maxSize 1000 gives 4000, 2000, 1000, so
                // inSampleSize is 4.
                while (largestSide > maxSize) {
                    decodeOptions.inSampleSize *= 2
                    largestSide /= 2
                }
            }
            val bitmap = BitmapFactory.decodeByteArray(data, 0, length, decodeOptions)
            // inSampleSize is reset to 1 after decoding so that an options object the caller
            // reuses does not keep the downscale.
            if (decodeOptions != null) {
                decodeOptions.inSampleSize = 1
            }
            if (bitmap == null) {
                throw MalformedContentException.createForMalformedContainer(IllegalStateException(), "Could not decode image data")
            }
            // EXIF is read from the full byte array, not just length bytes. A missing or
            // unparsable Orientation tag keeps orientation 1, which means no rotation.
            val exif = ByteArrayInputStream(data).use { stream -> ExifData(stream) }
            val attribute = exif.getExifAttribute("Orientation")
            if (attribute != null) {
                try {
                    orientation = attribute.getIntValue(exif.exifByteOrder)
                } catch (e: NumberFormatException) {
                }
            }
            // Orientations 3 and 4 rotate 180, 6 and 7 rotate 90, and 5 and 8 rotate 270. Values 1
            // and 2 and unknown values leave the bitmap unrotated, and no flip is applied in any
            // case.
            when (orientation) {
                3, 4 -> rotation = 180
                5, 8 -> rotation = 270
                6, 7 -> rotation = 90
                else -> {}
            }
            if (rotation != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
            }
            return bitmap
        }

        @JvmStatic
        suspend fun <T> emitAllImpl(collector: FlowCollector<T>, channel: ReceiveChannel<T>, consume: Boolean) {
            // A ThrowingCollector rethrows its stored exception before the channel is read, so
            // nothing is received from the channel in that case.
            if (collector is ThrowingCollector) {
                throw collector.e
            }
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (e: Throwable) {
                // On failure with consume set, the channel is cancelled with the error itself, or
                // with a wrapping CancellationException whose cause is the error. The original
                // error is then rethrown.
                if (consume) {
                    val cause = e as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) }
                    channel.cancel(cause)
                }
                throw e
            }
            // With consume set, the channel is also cancelled after normal completion. Without it,
            // the channel is left open for other receivers.
            if (consume) {
                channel.cancel(null)
            }
        }

        @JvmStatic
        fun charEquals(c: Char, other: Char, ignoreCase: Boolean): Boolean {
            if (c == other) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            // The second comparison through toLowerCase catches characters whose upper-case forms
            // differ but whose lower-case forms agree.
            val upper = Character.toUpperCase(c)
            val otherUpper = Character.toUpperCase(other)
            return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
        }

        @JvmStatic
        fun mapEquals(map: Map<*, *>, obj: Any?): Boolean {
            // Equal when both refer to the same object, or when the other is any Map with an equal
            // entry set, whatever its class.
            return if (map === obj) {
                true
            } else if (obj !is Map<*, *>) {
                false
            } else {
                return map.entries == obj.entries
            }
        }

        @JvmStatic
        @Throws(JpegException::class)
        fun buildVideoMetadata(
            path: String,
            durationMs: Long,
            side: Int,
            hasAudio: Boolean,
            bitmap: Bitmap?
        ): Map<String, Any?> {
            // A null bitmap throws JpegException. The poster passed in is recycled in the outer
            // finally on every path, so callers must not use it after this call.
            val poster: Bitmap = bitmap ?: throw JpegException("failed")
            var resized: Bitmap = poster
            try {
                // The poster is scaled to side x side without keeping its aspect ratio, then
                // compressed to JPEG at quality 80. A failed compress throws.
                if (poster.width != side || poster.height != side) {
                    resized = Bitmap.createScaledBitmap(poster, side, side, true)
                }
                val posterBytes: ByteArray
                try {
                    val buffer = ByteArrayOutputStream()
                    if (!resized.compress(Bitmap.CompressFormat.JPEG, 80, buffer)) {
                        throw JpegException("failed")
                    }
                    posterBytes = buffer.toByteArray()
                } finally {
                    // The scaled copy is recycled only when it is a separate bitmap, so the poster
                    // is not recycled twice.
                    if (resized !== poster) {
                        resized.recycle()
                    }
                }

                // The placeholder's longest side is at most 100 px, it is never upscaled, and each
                // side is at least 1 px. Example: 1920x1080 gives scale 0.052, so 100x56 and 22400
                // RGBA bytes.
                val scale = Math.min(1.0, 100.0 / Math.max(poster.width, poster.height))
                val placeholderWidth = Math.max(1, (poster.width * scale).toInt())
                val placeholderHeight = Math.max(1, (poster.height * scale).toInt())
                val scaled = Bitmap.createScaledBitmap(poster, placeholderWidth, placeholderHeight, true)
                val pixelCount = placeholderWidth * placeholderHeight
                val rgba = ByteArray(pixelCount * 4)
                try {
                    val pixels = IntArray(pixelCount)
                    scaled.getPixels(pixels, 0, placeholderWidth, 0, 0, placeholderWidth, placeholderHeight)
                    for (i in 0 until pixelCount) {
                        val color = pixels[i]
                        val offset = i * 4
                        // Each ARGB int becomes red, green and blue bytes taken by shifting, and
                        // alpha is always written as -1, which is 255 unsigned, so the placeholder
                        // is fully opaque.
                        rgba[offset] = (color shr 16).toByte()
                        rgba[offset + 1] = (color shr 8).toByte()
                        rgba[offset + 2] = color.toByte()
                        rgba[offset + 3] = -1
                    }
                } finally {
                    if (scaled !== poster) {
                        scaled.recycle()
                    }
                }

                // sizeBytes comes from File.length, which gives 0 when nothing exists at the path.
                return mapOf(
                    "path" to path,
                    "durationMs" to durationMs,
                    "sizeBytes" to File(path).length(),
                    "side" to side,
                    "hasAudio" to hasAudio,
                    "poster" to posterBytes,
                    "placeholderWidth" to placeholderWidth,
                    "placeholderHeight" to placeholderHeight,
                    "placeholder" to rgba
                )
            } finally {
                poster.recycle()
            }
        }

        @JvmStatic
        fun chooseCamera(cameraManager: CameraManager, s: String, camera: VideoSettings): CameraInfo? {
            val fps = camera.frameRate
            val resolution = camera.resolution
            // Only "back" maps to LENS_FACING_BACK; any other value asks for LENS_FACING_FRONT.
            val lensFacing = if (s == "back") CameraCharacteristics.LENS_FACING_BACK else CameraCharacteristics.LENS_FACING_FRONT
            // A failure listing cameras gives null. A camera whose characteristics throw is
            // skipped, and the first camera that passes every check below is returned.
            val cameraIds = try {
                cameraManager.cameraIdList
            } catch (e: Exception) {
                return null
            }
            for (cameraId in cameraIds) {
                val cameraCharacteristics = try {
                    cameraManager.getCameraCharacteristics(cameraId)
                } catch (e: Exception) {
                    continue
                }
                val facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing == null || facing != lensFacing) {
                    continue
                }
                val characteristics = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: continue
                val srcSizes = characteristics.getOutputSizes(SurfaceTexture::class.java) ?: continue
                // The target is 640x480 when the requested resolution is 480 or lower, otherwise
                // 1280x720. Sizes with a long side above 1920 are dropped first.
                val target = if (resolution <= 480) Pair(640, 480) else Pair(1280, 720)
                val base = ArrayList<Size>()
                for (size in srcSizes) {
                    if (Math.max(size.width, size.height) <= 1920) {
                        base.add(size)
                    }
                }
                val filtered = ArrayList<Size>()
                for (size in base) {
                    // The short side must reach the requested resolution. Example: with 720, sizes
                    // 1920x1080 and 1280x720 pass, but 640x480 does not.
                    if (Math.min(size.width, size.height) >= resolution) {
                        filtered.add(size)
                    }
                }
                // Closest to the target dimensions, else the largest size within the bound.
                val closest = filtered.minByOrNull {
                    // The distance compares the long side with the target's first value and the
                    // short side with its second. Example: 1280x720 scores 0 and 1920x1080 scores
                    // 640 + 360 = 1000.
                    Math.abs(Math.max(it.width, it.height) - target.first) + Math.abs(Math.min(it.width, it.height) - target.second)
                }
                // When no size reaches the resolution, the largest-area size within the 1920 bound
                // is used. A camera with no sizes left is skipped.
                val size = closest ?: base.maxByOrNull { it.width * it.height } ?: continue
                val ranges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                var range: Range<Int>? = null
                if (ranges != null) {
                    // The range whose upper bound equals the frame rate is preferred, taking the
                    // highest lower bound. Example: with 30, [30,30] beats [15,30].
                    range = ranges.filter { it.upper != null && it.upper == fps }.maxByOrNull { it.lower }
                }
                if (range == null) {
                    // The fallback is the range with the smallest upper bound at or above the
                    // frame rate. If none exists, the range stays null and the camera is still
                    // returned.
                    range = if (ranges != null) ranges.filter { it.upper >= fps }.minByOrNull { it.upper } else null
                }
                val timestampSource = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE)
                val timestampRealtime = timestampSource != null && timestampSource == CameraMetadata.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME

                val af = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
                val hasContinuousVideo = af != null && af.indexOf(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO) >= 0

                val sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)

                // A missing sensor orientation is reported as 0. The lens argument is passed
                // through unchanged.
                return CameraInfo(s, Objects.requireNonNull(cameraId), sensorOrientation ?: 0, size.width, size.height, range, timestampRealtime, hasContinuousVideo)
            }
            return null
        }

        @JvmStatic
        fun onModuleAlarm(context: Context, id: String) {
            val helper = NotificationHelper.INSTANCE
            val delegate = PluginDelegate(25, helper.getDatabase(context))
            val schedules = delegate.loadSchedules(id)
            // Only one stored row for the id proceeds. None or several make the broadcast a no-op
            // and leave the rows in place.
            val alert = (if (schedules.size == 1) schedules[0] else null) ?: return
            val validUntil = alert.validUntilUtcMs
            val fireAt = alert.fireAtUtcMs
            val currentTimeMillis = System.currentTimeMillis()
            // An alarm that fires early is armed again for the stored time and the row is kept.
            if (currentTimeMillis < fireAt) {
                scheduleAlarm(context, alert, currentTimeMillis)
                return
            }
            // Presentation happens only before validUntil. At or after it, the alert is dropped
            // silently, but the row is still deleted below.
            if (currentTimeMillis < validUntil) {
                val chatKey = PluginDelegate(25, helper.getDatabase(context)).insertLocalScope(alert.scope)
                val fields = mapOf(
                    "id" to alert.buildKey(),
                    "chat" to alert.module,
                    "event" to alert.alert,
                    "sender" to alert.title,
                    "text" to alert.body,
                    "iat" to fireAt / 1000L,
                    "exp" to validUntil / 1000L,
                    "action" to "module_alert"
                )
                val extra: Map<String, Any?> =
                    if (alert.alarm) Collections.singletonMap("alarm", true) else emptyMap()
                val payload = LinkedHashMap<String, Any?>(fields)
                payload.putAll(extra)
                // The shouldPresent callback is passed only while a chat is open and a listener is
                // set. Otherwise null goes to AlertPresenter.
                val shouldPresent = if (NotificationHelper.chatOpen) {
                    NotificationHelper.listener?.let { plugin -> { map: Any?, onResult: Any? -> plugin.invokeShouldPresent(map as Map<*, *>, onResult as Function1<*, *>) } }
                } else {
                    null
                }
                AlertPresenter.sendModuleAlert(context, chatKey, null, payload, shouldPresent)
            }
            // This deletion runs only once the fire time has been reached, whether the alert was
            // presented or had expired.
            delegate.deleteSchedule(id)
        }

        @JvmStatic
        fun fromByteArray(bytes: ByteArray): Int {
            // Only the first four bytes are read, and fewer than four fail the check.
            Preconditions.checkArgument(bytes.size >= 4, "array too small: %s < %s", bytes.size, 4)
            return fromBytes(bytes[0], bytes[1], bytes[2], bytes[3])
        }

        @JvmStatic
        fun fromBytes(b1: Byte, b2: Byte, b3: Byte, b4: Byte): Int {
            // The bytes combine big-endian. The lower three are masked to drop sign extension, and
            // the top one needs no mask because shl 24 discards those bits. Example: 01 02 03 04
            // gives 16909060.
            return (b1.toInt() shl 24) or ((b2.toInt() and 0xff) shl 16) or ((b3.toInt() and 0xff) shl 8) or (b4.toInt() and 0xff)
        }
    }
}
