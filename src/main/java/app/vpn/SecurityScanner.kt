/*
 * Each instance plays one of several unrelated roles, and the role is chosen by the constructor
 * used and recorded in type. The roles are sharing files or text through a chooser, reading the
 * display orientation, restoring a persisted string queue, linking dual camera outputs, finishing
 * secure storage migrations, relaying an event stream, and tracking adapter entries for readiness
 * and JSON reports. Every role keeps its objects in the same five untyped slots, and each method
 * casts them back to the types it needs. A method is therefore only valid on an instance built for
 * its role, and a mismatch fails with a ClassCastException at the first cast.
 */
package app.vpn

import ad.bridge.AdapterKeys
import ad.bridge.DeviceState
import ad.bridge.DispatchCallback
import ad.bridge.ErrorType
import app.vpn.ExistingConnectionPolicy
import ad.bridge.FailureNotification
import ad.bridge.InitStatus
import ad.bridge.KeyConstants
import ad.bridge.MainDispatcher
import ad.bridge.PendingRequest
import ad.bridge.ReadinessMonitor
import ad.bridge.ScheduledTask
import ad.bridge.SdkInfo
import ad.bridge.TimeoutRunnable
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.InstallSourceInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import app.auth.PlatformCompat
import biometric.AuthResults
import biometricmigration.BiometricMigrationCallback
import camera.CameraSource
import camera.OutputSurfaceConfig
import camera.PendingSurface
import cameraconfig.DynamicRangeSpec
import cameraconfig.SurfaceOutputSpec
import cameraplugin.CameraSettings
import camerautil.CameraExecutors
import camerautil.CameraLog
import camerautil.ThreadChecks
import checks.StateChecks
import com.google.android.gms.auth.api.identity.c_2
import com.ironsource.adqualitysdk.sdk.StringFog
import com.gartenix.android.MainActivity
import content.UriProvider
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import dualcamera.DualOutputConfig
import dualcamera.FrameProcessor
import encryptedprefs.EncryptedPreferences
import events.DefaultEventEmitter
import events.EventEmitter
import events.EventStream
import events.StreamSubscriptionHandler
import futures.CallbackRunnable
import futures.FutureChains
import io.flutter.embedding.engine.renderer.k_2
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.ScheduledThreadPoolExecutor
import javax.crypto.Cipher
import legacy.LegacyStorage
import linking.LinkSurfaceFunction
import orientation.OrientationTracker
import org.json.JSONException
import org.json.JSONObject
import platform.DeviceOrientation
import quality.QualitySettings
import securestorage.MigrationCallback
import securestorage.SecureStorage
import share.ShareResultManager
import storageinit.StorageInitCallback
import surfaceedge.OutputEdge

/**
 * Holds the state of several helpers; [type] tells which one an instance serves.
 *
 * ## Security Features:
 * - Accessibility service monitoring
 * - Device admin detection
 * - Known stalkerware keywords
 * - Permission analysis
 * - Root/su binary detection
 *
 * Other instances share files, report the display orientation, finish secure storage
 * migrations, keep a persisted topic operation queue or track adapter readiness.
 */
class SecurityScanner : StreamSubscriptionHandler, MigrationCallback {

  /**
   * Role selector. The dedicated constructors fix it to 7, 8, 9, 10, 11, 12 or 15. onSuccess and
   * onError treat 13 as the cipher migration and every other value as the biometric migration.
   */
  @JvmField
  val type: Int

  /**
   * Role-dependent slot: the Context for sharing, the Activity for orientation, the
   * SharedPreferences for the queue, the entry map keyed by name for readiness (type 12), or the
   * original prefs or authenticated Cipher during migration.
   */
  @JvmField
  var context: Any? = null

  /**
   * Role-dependent slot: the optional anchor Activity for sharing, the event emitter while a
   * stream is listened to, the preference key for the queue, the ReadinessMonitor for
   * onStatusChanged, or the migrated prefs or data map during migration.
   */
  @JvmField
  var holder: Any? = null

  /**
   * Role-dependent slot: the ShareResultManager, the queue item separator, or the LegacyStorage or
   * target SharedPreferences used during migration.
   */
  @JvmField
  var settings: Any? = null

  /**
   * Role-dependent slot: the lazy provider authority, the in-memory queue, the migration callback,
   * or the pending-request holder read by onStatusChanged.
   */
  @JvmField
  var callback: Any? = null

  /**
   * Role-dependent slot: the lazy pending-intent flag, the OrientationTracker, the executor, the
   * SecureStorage, or the list of keys that onStatusChanged waits on.
   */
  @JvmField
  var state: Any? = null

  /**
   * Leaves every slot null, so the caller must fill the slots before calling any method that casts
   * them.
   */
  constructor(type: Int) {
    this.type = type
  }

  /**
   * Migration constructor; the caller passes type, which decides whether onSuccess and onError run
   * the cipher path (13) or the biometric path.
   */
  constructor(
    storage: SecureStorage?, context: Any?, holder: Any?, settings: Any?,
    callback: MigrationCallback?, type: Int
  ) : this(type) {
    this.state = storage
    this.context = context
    this.holder = holder
    this.settings = settings
    this.callback = callback
  }

  /**
   * Starts the readiness role with an empty entry map. The Handler created here is not kept.
   */
  constructor(context: QualitySettings?) : this(12) {
    this.settings = context
    this.context = HashMap<String, ExistingConnectionPolicy>()
    Handler(Looper.getMainLooper())
  }

  /**
   * Sharing role. holder stays null until an Activity is attached, and while it is null, share
   * starts the chooser from this context in a new task. Both lazy values are first computed during
   * share.
   */
  constructor(context: Context, manager: ShareResultManager) : this(7) {
    this.context = context
    holder = null
    settings = manager
    // Authority of the file provider used for shared files
    callback = lazy { "${(this.context as Context).packageName}.share_provider" }
    // Extra flags for the chooser's pending intent
    state = lazy { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0 }
  }

  /**
   * The tracker receives this instance, so it can read orientation through getDeviceOrientation.
   */
  constructor(activity: Activity) : this(8) {
    this.context = activity
    state = OrientationTracker(this)
  }

  /**
   * Queue role: the deque starts empty and restoreQueue fills it from the preference stored under
   * holder, splitting on settings.
   */
  constructor(context: SharedPreferences, queue: ScheduledThreadPoolExecutor) : this(9) {
    val queueResult = ArrayDeque<String>()
    callback = queueResult
    this.context = context
    holder = "topic_operation_queue"
    settings = ","
    state = queue
  }

  /**
   * The two camera sources go into holder and settings and the frame processor into context.
   * processDualSurfaces does not read these slots.
   */
  constructor(library: CameraSource?, entry: CameraSource?, query: FrameProcessor?) : this(10) {
    holder = library
    settings = entry
    context = query
  }

  /**
   * Type 15 keeps the stream, both camera settings and the renderer object, in that order, in
   * holder, settings, callback and state.
   */
  constructor(
    library: Context?, key: EventStream?, type: CameraSettings?, frames: CameraSettings?, error: k_2?
  ) : this(15) {
    this.context = library
    holder = key
    settings = type
    callback = frames
    state = error
  }

  /**
   * Type 11 stores the first three strings and both maps. The type and frames strings are not
   * kept.
   */
  constructor(
    context: String?, library: String?, key: String?, type: String?, frames: String?,
    error: Map<*, *>?, res: Map<*, *>?
  ) : this(11) {
    this.context = context
    holder = library
    settings = key
    callback = error
    state = res
  }

  /**
   * Checks every slot before throwing, so one exception names all missing values at once. For
   * example, with the surface and the dynamic range null, the message is "Missing required
   * properties: surface dynamicRange". A slot holding the wrong type throws ClassCastException
   * instead.
   */
  fun build(): OutputSurfaceConfig {
    var missing = ""
    if ((context as PendingSurface?) == null) {
      missing = " surface"
    }
    if ((callback as List<*>?) == null) {
      missing += " sharedSurfaces"
    }
    if ((holder as Int?) == null) {
      missing += " mirrorMode"
    }
    if ((settings as Int?) == null) {
      missing += " surfaceGroupId"
    }
    if ((state as DynamicRangeSpec?) == null) {
      missing += " dynamicRange"
    }
    if (missing.isNotEmpty()) {
      throw IllegalStateException("Missing required properties:$missing")
    }
    return OutputSurfaceConfig(
      context as PendingSurface,
      callback as List<*>,
      holder as Int,
      settings as Int,
      state as DynamicRangeSpec
    )
  }

  /**
   * Links the output edge of [entry] to the processor, using one output spec per camera.
   */
  fun processDualSurfaces(
    primaryCamera: CameraSource,
    secondaryCamera: CameraSource,
    primaryEdge: OutputEdge,
    secondaryEdge: OutputEdge,
    entry: Map.Entry<DualOutputConfig, OutputEdge>
  ) {
    // Each camera gets its own spec: resolution from that camera's edge, crop, rotation and
    // mirroring from the matching half of the entry's config, and the camera itself only when its
    // edge carries a camera transform.
    val outputEdge = entry.value
    CameraLog.debug("DualSurfaceProcessorNode", "     -> outputEdge = $outputEdge")
    val primaryOutputSpec = SurfaceOutputSpec(
      primaryEdge.streamSpec.resolution,
      entry.key.primary.cropRect,
      if (primaryEdge.hasCameraTransform) primaryCamera else null,
      entry.key.primary.rotationDegrees,
      entry.key.primary.mirroring
    )
    val secondaryOutputSpec = SurfaceOutputSpec(
      secondaryEdge.streamSpec.resolution,
      entry.key.secondary.cropRect,
      if (secondaryEdge.hasCameraTransform) secondaryCamera else null,
      entry.key.secondary.rotationDegrees,
      entry.key.secondary.mirroring
    )
    val primaryConfig = entry.key.primary
    // Linking must run on the main thread on an open edge. The flag is set before the asynchronous
    // work starts, so a second call fails checkState even while the first link is still pending.
    ThreadChecks.checkMainThread()
    outputEdge.checkNotClosed()
    StateChecks.checkState("Consumer can only be linked once.", !outputEdge.consumerLinked)
    outputEdge.consumerLinked = true
    val surface = outputEdge.surface
    // Waits for the edge's surface, then runs the link function on the main thread executor with
    // the primary format and both specs.
    val future = FutureChains.transformAsync(
      surface.surfaceFuture(),
      LinkSurfaceFunction(primaryConfig.format, outputEdge, surface, primaryOutputSpec, secondaryOutputSpec),
      CameraExecutors.mainThreadExecutor()
    )
    // Attaches linkCallback to the resulting future through CallbackRunnable, executing on the
    // main thread executor.
    val linkCallback = DispatchCallback(this, 12, outputEdge, false)
    val executor = CameraExecutors.mainThreadExecutor()
    future.addListener(CallbackRunnable(0, future, linkCallback), executor)
  }

  /**
   * Get current display with backwards compatibility.
   *
   * On API 30+ (Android 11), uses Context.display.
   * On older versions, uses the deprecated WindowManager.getDefaultDisplay().
   */
  fun getDisplay(): Display {
    // context must hold an Activity, which the orientation constructor provides.
    val activity = context as Activity
    // Check if we can use the modern API (Android 11 / API 30+)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val modernDisplay = activity.display
      if (modernDisplay != null) {
        return modernDisplay
      }
    }

    // Fallback for Android 10 and below, or when no display is attached
    @Suppress("DEPRECATION")
    return (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
  }

  /**
   * In the cipher path, a cipher failure keeps the original encrypted prefs as the storage and
   * still reports success, so initialization continues on the old storage. The biometric path
   * wraps the error in a cancellation exception for its callback.
   */
  override fun onError(error: Exception) {
    when (type) {
      13 -> {
        Log.e(
          "FlutterSecureStorage",
          "Cipher initialization failed during migration. Using EncryptedSharedPreferences.",
          error
        )
        val originalPrefs = context as EncryptedPreferences
        (state as SecureStorage).preferences = originalPrefs
        (callback as StorageInitCallback).onSuccess(null)
      }

      else -> {
        Log.e("FlutterSecureStorage", "Biometric authentication failed for migration", error)
        (callback as BiometricMigrationCallback).onError(
          Exception(
            "Migration cancelled: Biometric authentication failed",
            error
          )
        )
      }
    }
  }

  /**
   * Prefers the anchor Activity over the stored context; both give the same share_plus subfolder
   * of the app cache.
   */
  fun getShareCacheDir(): File {
    return File(((holder as Activity?) ?: (context as Context)).cacheDir, "share_plus")
  }

  /**
   * holder holds the emitter only between onListen and onCancel.
   */
  override fun onCancel(arguments: Any?) {
    holder = null
  }

  override fun onListen(arguments: Any?, events: EventEmitter?) {
    holder = events as DefaultEventEmitter?
  }

  /**
   * Cipher path: copies data from the original into the migrated prefs with the current cipher,
   * switches to the migrated prefs, then clears legacy storage. Any exception reverts to the
   * original prefs and still reports success, so this path never reports failure to the callback.
   */
  override fun onSuccess(params: Any?) {
    when (type) {
      13 -> {
        params as Void?
        val callback = callback as StorageInitCallback
        val migratedPrefs = holder as SharedPreferences
        val originalPrefs = context as EncryptedPreferences
        val storage = state as SecureStorage
        try {
          storage.migrate(originalPrefs, migratedPrefs, storage.storageCipher)
          storage.preferences = migratedPrefs

          Log.i(
            "FlutterSecureStorage",
            "Migration completed successfully. Now using custom cipher storage."
          )

          // Legacy data is cleared only after migrate has returned without throwing.
          SecureStorage.clearLegacy(settings as LegacyStorage)
          callback.onSuccess(null)
        } catch (e: Exception) {
          Log.e(
            "FlutterSecureStorage",
            "Migration failed. Falling back to EncryptedSharedPreferences.",
            e
          )
          storage.preferences = originalPrefs
          callback.onSuccess(null)
        }
      }

      else -> {
        AuthResults.check(params)
        val callback = callback as BiometricMigrationCallback
        val storage = state as SecureStorage
        try {
          Log.d("FlutterSecureStorage", "Step 5/6: Initializing current biometric cipher...")
          // Builds the new cipher storage from the authenticated Cipher kept in context.
          val cipherStorage = storage.cipherFactory.create(
            storage.appContext,
            (context as Cipher)
          )

          Log.d(
            "FlutterSecureStorage",
            "Step 6/6: Encrypting all data with current biometric cipher..."
          )

          // Re-encrypts every entry of the holder map into the target prefs.
          SecureStorage.writeAll(
            (holder as HashMap<*, *>),
            (settings as SharedPreferences),
            cipherStorage
          )

          // The new cipher is adopted only after writeAll returns. If writeAll throws, the old
          // cipher stays in place and the error goes to the callback.
          storage.storageCipher = cipherStorage
          Log.i(
            "FlutterSecureStorage",
            "Non-biometric\u2192Biometric migration completed! Data now requires biometric authentication."
          )
          callback.onSuccess(null)
        } catch (e: Exception) {
          Log.e("FlutterSecureStorage", "Failed to complete migration after authentication", e)
          callback.onError(e)
        }
      }
    }
  }

  /**
   * Get the current device orientation.
   *
   * Uses [getDisplay] to read the rotation and maps it to a [DeviceOrientation].
   *
   * @return The current device orientation as a DeviceOrientation enum.
   */
  fun getDeviceOrientation(): DeviceOrientation {
    val display = getDisplay()

    // Any rotation value outside the four Surface constants maps to PORTRAIT_UP.
    val orientation = when (display.rotation) {
      Surface.ROTATION_0 -> DeviceOrientation.PORTRAIT_UP

      Surface.ROTATION_90 -> DeviceOrientation.LANDSCAPE_LEFT

      Surface.ROTATION_180 -> DeviceOrientation.PORTRAIT_DOWN

      Surface.ROTATION_270 -> DeviceOrientation.LANDSCAPE_RIGHT

      else -> DeviceOrientation.PORTRAIT_UP
    }

    return orientation
  }

  @Throws(IOException::class)
  fun share(arguments: Map<*, *>) {
    // Empties the cache left by a previous share first. listFiles returns null when the folder is
    // missing, and then nothing is deleted.
    val textShareCacheDir = getShareCacheDir()
    val files = textShareCacheDir.listFiles()
    if (textShareCacheDir.exists() && files != null && files.isNotEmpty()) {
      for (file in files) {
        file.delete()
      }
      textShareCacheDir.delete()
    }
    val text = arguments["text"] as String?
    val uriString = arguments["uri"] as String?
    val subject = arguments["subject"] as String?
    val dialogTitle = arguments["title"] as String?

    val paths = (arguments["paths"] as List<*>?)?.filterIsInstance<String>()
    val mimeTypes = (arguments["mimeTypes"] as List<*>?)?.filterIsInstance<String>()

    val activity = context as Context
    var uris: ArrayList<Uri>? = null
    if (paths != null) {
      uris = ArrayList(paths.size)
      for (path in paths) {
        val file = File(path)
        var isInCacheDir = false
        try {
          // Compares canonical paths, so relative segments are resolved before the prefix test. If
          // canonicalPath throws, the file is treated as outside the cache.
          isInCacheDir = file.canonicalPath.startsWith(getShareCacheDir().canonicalPath)
        } catch (_: IOException) {
        }
        if (isInCacheDir) {
          throw IOException("Shared file can not be located in '${getShareCacheDir().canonicalPath}'")
        }
        val shareCacheDir = getShareCacheDir()
        if (!shareCacheDir.exists()) {
          shareCacheDir.mkdirs()
        }
        val temp = File(shareCacheDir, file.name)
        // Each file is copied under its own name. With overwrite false, two paths with the same
        // file name throw FileAlreadyExistsException on the second copy.
        file.copyTo(temp, false)
        val anchorActivity = holder as Activity?
        val uri: Uri = UriProvider.getUriForFile(
          anchorActivity ?: activity,
          (callback as Lazy<*>).value as String,
          temp
        )
        uris.add(uri)
      }
    }
    val shareIntent = Intent()
    // Without paths this is a text share, and the uri argument, when present, replaces text as the
    // shared content.
    if (uris == null) {
      shareIntent.action = Intent.ACTION_SEND
      shareIntent.type = "text/plain"
      shareIntent.putExtra(Intent.EXTRA_TEXT, uriString ?: text)
      if (!subject.isNullOrBlank()) {
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
      }
      if (!dialogTitle.isNullOrBlank()) {
        shareIntent.putExtra(Intent.EXTRA_TITLE, dialogTitle)
      }
    } else {
      // A paths list that ends up empty, for example one containing only non-string elements,
      // fails here rather than producing an empty share.
      if (uris.isEmpty()) {
        throw IOException("Error sharing files: No files found")
      }
      if (uris.size == 1) {
        // Only the first MIME type is used for a single file. The mimeTypes list need not match
        // the number of paths.
        val mimeType: String =
          if (mimeTypes.isNullOrEmpty()) "*/*" else mimeTypes[0]
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = mimeType
        shareIntent.putExtra(Intent.EXTRA_STREAM, uris[0])
      } else {
        shareIntent.action = Intent.ACTION_SEND_MULTIPLE
        // Common type of all entries: exact, "base/*" when only subtypes differ, else "*/*"
        fun mimeTypeConcatenate(): String {
          if (mimeTypes.isNullOrEmpty()) {
            return "*/*"
          }
          if (mimeTypes.size == 1) {
            return mimeTypes[0]
          }
          var commonMimeType = mimeTypes[0]
          for (i in 1..mimeTypes.lastIndex) {
            if (commonMimeType != mimeTypes[i]) {
              if (firstPathSegment(commonMimeType) != firstPathSegment(mimeTypes[i])) {
                return "*/*"
              }
              commonMimeType = firstPathSegment(mimeTypes[i]) + "/*"
            }
          }
          return commonMimeType
        }
        shareIntent.type = mimeTypeConcatenate()
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
      }
      if (!text.isNullOrBlank()) {
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
      }
      if (!subject.isNullOrBlank()) {
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
      }
      if (!dialogTitle.isNullOrBlank()) {
        shareIntent.putExtra(Intent.EXTRA_TITLE, dialogTitle)
      }
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    // Request code 0 with FLAG_UPDATE_CURRENT reuses one broadcast intent across shares. Its
    // sender is handed to the chooser, which notifies SharePlusPendingIntent of the chosen target.
    val broadcastIntent = PendingIntent.getBroadcast(
      activity, 0, Intent(activity, SharePlusPendingIntent::class.java),
      ((state as Lazy<*>).value as Number).toInt() or PendingIntent.FLAG_UPDATE_CURRENT
    )
    val chooserIntent = Intent.createChooser(
      shareIntent,
      dialogTitle,
      broadcastIntent.intentSender
    )
    // Grants read and write access on every copied URI to each package that resolves the chooser,
    // in addition to the read flag set on the intent.
    if (uris != null) {
      val resInfoList =
        ((holder as Activity?) ?: activity).packageManager.queryIntentActivities(
          chooserIntent, PackageManager.MATCH_DEFAULT_ONLY
        )
      for (resolveInfo in resInfoList) {
        val packageName = resolveInfo.activityInfo.packageName
        for (uri in uris) {
          ((holder as Activity?) ?: activity).grantUriPermission(
            packageName, uri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
          )
        }
      }
    }
    val anchorActivity = holder as Activity?
    if (anchorActivity != null) {
      // With an anchor Activity, the outcome comes back through the activity result for this
      // request code.
      anchorActivity.startActivityForResult(chooserIntent, 22643)
    } else {
      // Starting from a non-Activity context requires a new task, and no result can come back
      // through an activity.
      chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      val manager = settings as ShareResultManager
      // The compareAndSet answers a pending result callback at most once, with the unavailable
      // marker, and then drops it.
      if (manager.isCalledBack.compareAndSet(false, true)) {
        val result = manager.callback
        if (result != null) {
          result.success("dev.fluttercommunity.plus/share/unavailable")
          manager.callback = null
        }
      }
      activity.startActivity(chooserIntent)
    }
  }

  @Synchronized
  fun isFullyReady(includeAll: Boolean): Boolean {
    // Keys are lowercased, so map keys must also be lowercase to match.
    val keys = lowercasedKeys(includeAll)
    // Every requested key must have an entry with status ﻛ, and a missing entry counts as not
    // ready.
    val allReady = keys.all { getEntry(it)?.status == InitStatus.ﻛ }
    if (!allReady) {
      return false
    }
    val entries = context as HashMap<String, ExistingConnectionPolicy>?
    if (entries != null && entries.isNotEmpty()) {
      // After that, the method returns true only if some entry outside the requested keys is also
      // ﻛ. For example, if the map holds only the default key, isFullyReady(false) returns false
      // even when that entry is ready.
      for (id in entries.keys) {
        if (keys.contains(id)) {
          continue
        }
        val entry = getEntry(id)
        if (entry != null && entry.status == InitStatus.ﻛ) {
          return true
        }
      }
    }
    return false
  }

  @Throws(JSONException::class)
  fun toJson(): JSONObject {
    val json = JSONObject()
    // Builds one JSON object per entry, keyed by the entry name. An empty or absent map gives an
    // empty object.
    val entries =
      (context as HashMap<String, ExistingConnectionPolicy>?)?.values?.toList() ?: emptyList()

    for (connSettings in entries) {
      val keyName = connSettings.name
      val connJson = JSONObject()
      try {
        connJson.put(KeyConstants.KEY_VERSION, connSettings.version)
        if (connSettings.reused) connJson.put(StringFog.decrypt("", ""), true)
        connJson.put(StringFog.decrypt("", ""), connSettings.status.name)

        // With status ﻏ, the value is the error type name. Otherwise it is null, and org.json's
        // put with a null value removes the key.
        if (connSettings.errorType != ErrorType.ﾒ) {
          connJson.put(
            StringFog.decrypt("", ""),
            when (connSettings.status) {
              InitStatus.ﻏ -> connSettings.errorType.name
              else -> null
            }
          )

          // The error code is written for ｋ and ﾇ, and the message additionally for ﾇ.
          if (connSettings.errorType == ErrorType.ｋ || connSettings.errorType == ErrorType.ﾇ) {
            connJson.put(KeyConstants.KEY_ERROR_CODE, connSettings.errorCode)
            if (connSettings.errorType == ErrorType.ﾇ) {
              connJson.put(StringFog.decrypt("", ""), connSettings.errorMessage)
            }
          }
        }
        // Durations are derived from timestamps. For example, start 1000, load 1300 and ready 1450
        // give 300 and 150. The load duration is skipped for reused entries, and the ready
        // duration is skipped while readyTime is not positive.
        if (connSettings.loadTime > 0L && !connSettings.reused) {
          connJson.put(StringFog.decrypt("", ""), connSettings.loadTime - connSettings.startTime)
        }
        if (connSettings.readyTime > 0L) {
          connJson.put(StringFog.decrypt("", ""), connSettings.readyTime - connSettings.loadTime)
        }
        if (connSettings.waitTime >= 0L) {
          connJson.put(StringFog.decrypt("", ""), connSettings.waitTime)
        }
      } catch (_: JSONException) {
      }
      json.put(keyName, connJson)
    }
    return json
  }

  fun getEntry(prefix: String): ExistingConnectionPolicy? {
    // Exact-key lookup that returns null when the map or the key is absent.
    return (context as HashMap<*, *>?)?.get(prefix) as ExistingConnectionPolicy?
  }

  companion object {
    /**
     * Creates a new FirebaseMessaging queue object from a SharedPreferences object.
     *
     * @param sharedPreferences  that stores the queue on the disk.
     * @param executorService    instance for synchronizing the queue operations.
     */
    @JvmStatic
    fun restoreQueue(
      sharedPreferences: SharedPreferences,
      executorService: ScheduledThreadPoolExecutor
    ): SecurityScanner {
      val queue = SecurityScanner(sharedPreferences, executorService)
      val items = queue.callback as ArrayDeque<String>
      // Locks the deque, so restoring and later queue operations that lock it cannot interleave.
      synchronized(items) {
        items.clear()
        val queueStrings =
          (queue.context as SharedPreferences).getString(queue.holder as String, "")
        // A stored string without the separator gives an empty queue, so a single item stored
        // without a trailing comma is not restored.
        if (TextUtils.isEmpty(queueStrings) || !queueStrings!!.contains(queue.settings as String)) {
          return queue
        }
        val queueStrList: Array<String> =
          queueStrings.split(queue.settings as String).toTypedArray()
        if (queueStrList.isEmpty()) {
          Log.e(
            "FirebaseMessaging",
            "Corrupted queue. Please check the queue contents and item separator provided"
          )
        }
        for (queueStr in queueStrList) {
          if (!TextUtils.isEmpty(queueStr)) {
            items.add(queueStr)
          }
        }
      }
      return queue
    }

    @JvmStatic
    fun firstPathSegment(path: String?): String =
      if (path?.contains("/") == true) {
        path.substring(0, path.indexOf("/"))
      } else {
        "*"
      }

    /** Lowercased adapter keys: all of them, or only the default one. */
    @JvmStatic
    fun lowercasedKeys(includeAll: Boolean): ArrayList<String> =
      ArrayList<String>().apply {
        if (includeAll) {
          (AdapterKeys.ALL as List<String>).forEach { add(it.lowercase(Locale.getDefault())) }
        } else add(AdapterKeys.DEFAULT.lowercase(Locale.getDefault()))
      }

    /**
     * Reacts to a status change of [entry]: refreshes the readiness monitor and, once all
     * tracked keys are ready, releases the pending requests (or fails them on an error status).
     */
    @JvmStatic
    fun onStatusChanged(
      scanner: SecurityScanner,
      key: String,
      entry: ExistingConnectionPolicy
    ) {
      // The monitor reacts only to statuses other than ﾇ, ｋ and ﾒ, and only while it is not
      // stopped.
      val monitor = scanner.holder as ReadinessMonitor?
      if (monitor != null) {
        val status = entry.status
        if (status != InitStatus.ﾇ && status != InitStatus.ｋ && status != InitStatus.ﾒ && !monitor.stopped) {
          val sdkVersion = SdkInfo.VERSION
          monitor.lastEventTime = SystemClock.elapsedRealtime()
          monitor.networkSnapshot = DeviceState.snapshot(monitor.config.context)
          if (monitor.timeoutEnabled && !monitor.timedOut) {
            // Removing every pending callback before posting keeps exactly one timeout scheduled,
            // measured from this event.
            monitor.handler?.removeCallbacksAndMessages(null)
            monitor.handler?.postDelayed(TimeoutRunnable(monitor), monitor.timeoutMillis)
          }
          // With waitForAll, the monitor finishes once no entry in the owner's tracker is in
          // status ﾇ, ｋ or ﾒ.
          if (monitor.waitForAll) {
            val tracked =
              ((monitor.owner.tracker as SecurityScanner).context as HashMap<String, ExistingConnectionPolicy>?)
                ?.values?.toList() ?: emptyList()
            val anyPending = tracked.any {
              it.status == InitStatus.ﾇ || it.status == InitStatus.ｋ || it.status == InitStatus.ﾒ
            }
            if (!anyPending) {
              monitor.finish(false)
            }
          }
        }
      }

      val pending = scanner.callback as c_2?
      val keys = scanner.state as ArrayList<String>
      // The pending holder is consulted only when the changed key is one of the keys in state.
      if (pending != null && keys.contains(key)) {
        // The outer loop stops at the first key whose entry is missing or not ﻛ. The inner loop
        // then scans all keys: if any entry has status ﻏ or ﻐ, every request not yet notified is
        // failed with ErrorType.ﱡ on the main thread. Otherwise the method returns and keeps
        // waiting.
        for (name in keys) {
          val current = scanner.getEntry(name)
          if (current != null && current.status == InitStatus.ﻛ) {
            continue
          }
          for (other in keys) {
            val candidate = scanner.getEntry(other) ?: continue
            val candidateStatus = candidate.status
            if (candidateStatus != InitStatus.ﻏ && candidateStatus != InitStatus.ﻐ) {
              continue
            }
            pending.b = true
            // Iterates over a copy, so the queued list may change during dispatch without breaking
            // the loop.
            for (request in ArrayList(pending.d as ArrayList<PendingRequest>)) {
              if (!request.notified) {
                request.notified = true
                val errorType = ErrorType.ﱡ
                val owner = pending.c as SecurityScanner
                MainDispatcher.execute(FailureNotification(owner, request.key, errorType))
              }
            }
            return
          }
          return
        }
        // Reached only when every key in state has an entry with status ﻛ.
        pending.a = true
        pending.b = false
        val queued = pending.d as ArrayList<PendingRequest>
        // Takes a copy, then clears the queue before dispatching, so each request is submitted
        // once even if this method runs again.
        val requests = ArrayList(queued)
        queued.clear()
        val now = System.currentTimeMillis()
        for (request in requests) {
          val requestKey = request.key
          // Wait time is in wall-clock milliseconds. For example, a request created at 10000 and
          // released at 10250 records 250, which toJson reports when it is not negative.
          val waited = now - request.createdAt
          val readyEntry = (pending.c as SecurityScanner).getEntry(requestKey)
          if (readyEntry != null) {
            readyEntry.waitTime = waited
          }
          MainDispatcher.submit(request.listener.task as ScheduledTask)
        }
      }
    }
  }
}
