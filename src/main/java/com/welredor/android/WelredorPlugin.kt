/*
 * Connects a Flutter method channel named "welredor" to a single Welredor instance and turns each
 * call into page-tracking, identity or targeting-data work. initSdk creates the instance, and
 * setIdentity can rebuild it. Both set sdkInitialized, which together with canSendEvents gates the
 * other calls. Until initSdk has run and setEnabledSendEvents has been called with true, those
 * calls only answer false or an empty map. Page trackers are stored per caller-supplied uuid in
 * trackPagesMap, and trackerToUse points at the one touched last.
 */
package com.welredor.android

import android.content.Context
import androidx.core.content.ContextCompat
import com.welredor.android.aaid.AaidAliasProvider
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WelredorPlugin : FlutterPlugin, MethodCallHandler {
  private lateinit var channel: MethodChannel

  private lateinit var context: Context

  var welredor: Welredor? = null

  /**
   * Formats ptime. The trailing Z is a literal, so the text is only really UTC after
   * onAttachedToEngine sets the time zone.
   */
  val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "welredor")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext

    fmt.timeZone = TimeZone.getTimeZone("UTC")
  }

  /**
   * Starts false and is changed only by setEnabledSendEvents.
   */
  private var canSendEvents: Boolean = false

  var sdkInitialized: Boolean = false

  /**
   * Keys are the uuids sent from Dart. An entry lives from a create operation until destroy or
   * createAndDestroyLastActive removes it.
   */
  var trackPagesMap = hashMapOf<String, PageTracker>()

  var trackerToUse: PageTracker? = null

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "initSdk" -> {
        handleSdkInit(result)
      }

      "setEnabledSendEvents" -> {
        try {
          // A missing or null argument switches sending off.
          canSendEvents = call.argument<Boolean>("enabled") ?: false
          result.success(true)
        } catch (_: Exception) {
          result.success(false)
        }
      }

      "sendPageView" -> {
        handleSendPageView(call, result)
      }

      "customTargetData" -> {
        handleGetCustomTargetData(result)
      }

      "setIdentity" -> {
        // handleSetIdentity suspends, so it runs in a coroutine on the main executor. It replies
        // on that thread, while a reinit closes the old instance on the IO dispatcher. Any
        // exception thrown inside it is answered with false.
        CoroutineScope(ContextCompat.getMainExecutor(context).asCoroutineDispatcher()).launch {
          try {
            handleSetIdentity(call, result)
          } catch (_: Exception) {
            result.success(false)
          }
        }
      }

      else -> {
        result.notImplemented()
      }
    }
  }

  private fun handleSendPageView(call: MethodCall, result: Result) {
    try {
      if (!sdkInitialized || !canSendEvents) {
        result.success(false)
        return
      }

      val uuid = call.argument<String>("uuid")
      val operation: String? = call.argument<String>("operation")
      val data: Any? = call.argument<Any>("data")
      val dataMap = data as? Map<String, Any?>

      // A known uuid reuses its tracker whatever the operation is, including the create
      // operations.
      if (uuid != null && trackPagesMap.containsKey(uuid)) {
        // Si ya existe el uuid se utiliza el mismo
        trackerToUse = trackPagesMap[uuid]

      } else if (operation == "create" || operation == "createAndDestroyLastActive") {

        // Closes the tracker used last and finds its map key by comparing values, so it no longer
        // lingers in trackPagesMap before the new tracker is made.
        if (operation == "createAndDestroyLastActive") {
          // if value == operation == "createAndDestroyLastActive" destroy previous PageView in trackPagesList removing it from list using its map key
          trackerToUse?.close();
          val keyToRemove = trackPagesMap.entries.find { it.value == trackerToUse }?.key
          keyToRemove?.let { trackPagesMap.remove(it) }
        }

        // Each page and user field is read from the nested maps. A missing map or key becomes a
        // null property value.
        val pageTracker =
          welredor?.trackPage(EventProperties.from(
            "page" to EventProperties.from(
              "section" to (dataMap?.get("page") as? Map<String, Any?>)?.get("section"),
              "subsection" to (dataMap?.get("page") as? Map<String, Any?>)?.get("subsection"),
              "type" to (dataMap?.get("page") as? Map<String, Any?>)?.get("type"),
              "id" to (dataMap?.get("page") as? Map<String, Any?>)?.get("id")
            ),
            "user" to EventProperties.from(
              "gender" to (dataMap?.get("user") as? Map<String, Any?>)?.get("gender"),
              "age_range" to (dataMap?.get("user") as? Map<String, Any?>)?.get("age_range"),
              "login_status" to (dataMap?.get("user") as? Map<String, Any?>)?.get("login_status"),
            )
          ))

        // Se define el id unico para asociarlo al pagetracker
        // de esta forma para la siguiente llamada con este mismo uuid
        // ya se tendrá un id asociado
        trackerToUse = pageTracker
        // Creation needs a uuid. If the uuid is null or trackPage returned null, the !! throws and
        // the call is answered with false.
        trackPagesMap[uuid!!] = trackerToUse!!
      } else {
        // An unknown uuid with a non-create operation has no tracker to act on, so it is reported
        // as success.
        result.success(true)
        return
      }

      // After a create, none of these branches match, so registration alone is the result. For
      // example, "pause" on a uuid already in the map pauses that tracker.
      when (operation) {
        "resume" -> trackerToUse!!.resume()

        "pause" -> trackerToUse!!.pause()

        "destroy" -> {
          trackerToUse!!.close()
          // se remueve de la lista una vez destruida la instancia
          trackPagesMap.remove(uuid!!)
        }
      }

      result.success(true)
    } catch (_: Exception) {
      result.success(false)
    }
  }

  private suspend fun handleSetIdentity(call: MethodCall, result: Result) {
    if (!sdkInitialized || !canSendEvents) {
      result.success(false)
      return
    }

    if (welredor == null) {
      result.success(false)
      return
    }

    val emailHash = call.argument<String>("emailHash")
    val userGuidLogged = call.argument<String>("userGuidLogged")
    val deviceAdId = call.argument<String>("deviceAdId")
    val priorityMap = call.argument<Any>("priorityMap")
    val priorityMapValues: Map<String, Any?>? = priorityMap as? Map<String, Any?>
    val reinitWelredor = call.argument<Boolean>("reinitWelredor")

    // The expiry is 30 days after the current device time and is shared by every alias in this
    // call.
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_MONTH, 30)
    val expiryDate = calendar.time

    val alias: MutableList<Alias> = mutableListOf()

    // The old instance has its persisted data cleared and is detached before it is closed off the
    // main thread. sdkInitialized stays false until the replacement, built with the same arguments
    // as in handleSdkInit, exists.
    if (reinitWelredor == true) {
      welredor!!.clearPersistentData()
      val previous = welredor!!
      welredor = null

      withContext(Dispatchers.IO) {
          previous.close()
      }
      sdkInitialized = false

      val aliasProviders = listOf(
        AaidAliasProvider(context)
      )

      welredor = Welredor(
        context,
        UUID.fromString("08cdfe71-67da-407d-b4cc-64aaab77de67"),
        UUID.fromString("770b4cda-1fad-44c2-bc1c-6c44bc7aedd0"),
        aliasProviders = aliasProviders
      )

      welredor!!.setDeveloperMode(false)

      sdkInitialized = true
    }

    // Aliases are added in a fixed order: device_adid, mds_user_hem, then mds_user_id. Their
    // priorities come from the keys deviceAdId, userHem and userId. A missing key gives a null
    // priority, and a value that is not an Int throws, which answers false.
    if (deviceAdId != null) {
      alias.add(
        Alias
        .create(
          "device_adid",
          deviceAdId,
          priorityMapValues?.get("deviceAdId") as Int?,
          expiryDate
        ))
    }

    if (emailHash != null) {
      alias.add(
        Alias
        .create(
          "mds_user_hem",
          emailHash,
          priorityMapValues?.get("userHem") as Int?,
          expiryDate
        ))
    }

    if (userGuidLogged != null) {
      alias.add(
        Alias
        .create(
          "mds_user_id",
          userGuidLogged,
          priorityMapValues?.get("userId") as Int?,
          expiryDate
        ))
    }

    // If no identifiers were sent, the list passed here is empty.
    welredor!!.setIdentity(alias)

    result.success(true)
  }

  /**
   * Answers an empty map, never an error, when the SDK is not ready, the instance is missing or
   * anything throws.
   */
  private fun handleGetCustomTargetData(result: Result) {
    try {
      if (!sdkInitialized || !canSendEvents) {
        val customTargetData: HashMap<String, Any?> = hashMapOf()
        result.success(customTargetData)
        return
      }

      if (welredor == null) {
        val customTargetData: HashMap<String, Any?> = hashMapOf()
        result.success(customTargetData)
        return
      }

      // Segments come from the "dfp" activation. For example, ["s1","s2"] becomes "s1,s2", and a
      // missing key gives an empty list, which joins to an empty string.
      val segments: List<String>? = if (welredor!!.currentActivations.containsKey("dfp")) welredor!!.currentActivations["dfp"] else listOf()

      val parsedData = fmt.format(Date())
      val puid = welredor!!.currentUserId()
      val prmtvwid = welredor!!.workspaceId()
      val prmtvsid = welredor!!.sessionId()
      val prmtvvid = welredor!!.viewId()

      // Keys are fixed. Values from the instance are passed through unchanged, so any of them may
      // be null.
      val map = mapOf(
        "welredor" to segments?.joinToString(","),
        "puid" to puid,
        "ptime" to parsedData,
        "prmtvwid" to prmtvwid,
        "prmtvsid" to prmtvsid,
        "prmtvvid" to prmtvvid
      )
      result.success(map)
    } catch (e: Exception) {
      val customTargetData: HashMap<String, Any?> = hashMapOf()
      result.success(customTargetData)
    }
  }

  private fun handleSdkInit(result: Result) {
    try {

      // A repeated initSdk answers true without building a second instance.
      if (!sdkInitialized) {
        val aliasProviders = listOf(
          AaidAliasProvider(context)
        )

        welredor = Welredor(
          context,
          UUID.fromString("08cdfe71-67da-407d-b4cc-64aaab77de67"),
          UUID.fromString("770b4cda-1fad-44c2-bc1c-6c44bc7aedd0"),
          aliasProviders = aliasProviders
        )

        welredor!!.setDeveloperMode(false)

        sdkInitialized = true

        result.success(true)
      } else {
        result.success(true)
      }

    } catch (_: Exception) {
      result.success(false)
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // The handler is detached and the Welredor instance is closed.
    channel.setMethodCallHandler(null)
    welredor?.close()
    welredor = null
    // Resetting the flag lets a later initSdk build a fresh instance after the engine is attached
    // again.
    sdkInitialized = false
  }
}
