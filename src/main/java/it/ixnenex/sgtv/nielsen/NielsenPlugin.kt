/*
 * Exposes one Flutter method on the nielsen channel that starts Nielsen's measurement SDK and
 * loads fixed static page metadata. onMethodCall requires the enableDebug argument and passes it
 * to initNielsenAndLoadMetaData. It keeps the returned AppSdk only when the response reports
 * success. That method builds the config JSON from the installed package's version name,
 * constructs the SDK, then loads metadata. JSON errors are folded into a NielsenResponse, which
 * the handler turns into a NIELSEN_ERROR channel error.
 */
package it.ixnenex.sgtv.nielsen

import android.content.Context
import android.content.pm.PackageManager
import com.nielsen.app.sdk.AppSdk
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONException
import org.json.JSONObject

class NielsenPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
  private val channelNielsenErrorCode = "NIELSEN_ERROR"
  private val methodNameNielsenInit = "initNielsenAndLoadMetaData"
  private val methodArgKeyEnableDebug = "enableDebug"
  private lateinit var channel : MethodChannel
  private lateinit var context: Context
  private var nielsenAppSdk: AppSdk? = null

  private val configNielsenAppId = "YOUR_NIELSEN_APP_ID"
  private val configAppName = "SuperGuidaTV"
  private val configSfCode = "it"

  private val metadataType = "static"
  private val metadataSection = "home_SuperGuidaTV_android"
  private val metadataAssetId = "Home"
  private val packageName = "it.ixnenex.sgtv"

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "nielsen")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when {
      // Calls without enableDebug, or with any other method name, fall through to notImplemented.
      call.method == methodNameNielsenInit && call.hasArgument(methodArgKeyEnableDebug) -> {
        // Only a Boolean true enables debug; false, null, or a non-Boolean value such as the
        // string "true" leaves it off.
        val enableDebug = call.argument<Any>(methodArgKeyEnableDebug) == true
        val response: NielsenResponse = initNielsenAndLoadMetaData(context, enableDebug)

        with(response) {
          if (this.success && this.nielsenAppSdk != null) {
            // The qualified this is required because inside with(response) the bare name
            // nielsenAppSdk resolves to the response's property.
            this@NielsenPlugin.nielsenAppSdk = nielsenAppSdk
            result.success(true)
          } else {
            result.error(channelNielsenErrorCode, message, error)
          }
        }
      }
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  /**
   * Init nielsen SDK and load metadata data
   */
  fun initNielsenAndLoadMetaData(
    context: Context,
    enableDebug: Boolean
  ): NielsenResponse {
    // Declared outside the first try so the second block can use it; every path through the first
    // try either assigns it or returns.
    val nielsenAppSdk: AppSdk

    try {
      // get the App Version
      val packageManager = context.packageManager
      // The version is read for the fixed packageName rather than the context's own package, and
      // is sent as appversion.
      val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)

      val versionName = packageInfo.versionName

      // create JSON Object…
      val jsonObject = JSONObject()
      // fill in the config values
      jsonObject.put("appid", configNielsenAppId)
      jsonObject.put("appversion", versionName)
      jsonObject.put("appname", configAppName)
      jsonObject.put("sfcode", configSfCode)

      if (enableDebug) {
        jsonObject.put("nol_devDebug", "DEBUG")
      }

      // open the sdk and return the AppSdk instance
      nielsenAppSdk = AppSdk(context.applicationContext, jsonObject) { _, _, _ -> }
    } catch (exception: JSONException) {
      return NielsenResponse(
        success = false,
        nielsenAppSdk = null,
        message = "An error occurred while executing Nielsen init",
        error = exception
      )
    }

    // Metadata loading has its own try, so a failure here is reported with a distinct message and
    // no SDK is returned.
    try {
      nielsenAppSdk.loadMetadata(
        JSONObject()
        .put("type", metadataType)
          .put("section", metadataSection)
        .put("assetid", metadataAssetId)
      )

      return NielsenResponse(
        success = true,
        nielsenAppSdk = nielsenAppSdk,
        message = null,
        error = null
      )
    } catch (exception: JSONException) {
      return NielsenResponse(
        success = false,
        nielsenAppSdk = null,
        message = "An error occurred while loading metadata",
        error = exception
      )
    }
  }

  data class NielsenResponse(
    var success: Boolean,
    var nielsenAppSdk: AppSdk?,
    var message: String?,
    var error: Exception?
  )
}
