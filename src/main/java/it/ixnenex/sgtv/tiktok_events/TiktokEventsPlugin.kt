/*
 * Connects a Flutter "tiktok_events" method channel to the TikTok Business SDK; "initSdk" builds a
 * config from the saved application context, initializes the SDK, and answers Dart with true or
 * false from the init callback.
 */
package it.ixnenex.sgtv.tiktok_events

import android.content.Context
import android.util.Log
import com.tiktok.TikTokBusinessSdk
import com.tiktok.TikTokBusinessSdk.TTConfig
import com.tiktok.TikTokBusinessSdk.TTInitCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class TiktokEventsPlugin: FlutterPlugin, MethodCallHandler {
  private lateinit var channel : MethodChannel
  /**
   * Assigned in onAttachedToEngine and read by onMethodCall when it builds the config.
   */
  private lateinit var context: Context

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    Log.d("TIKTOK PLUGIN", "ATTACHED")
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "tiktok_events")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "initSdk") {
      Log.d("TIKTOK PLUGIN", "CALLED")
      val ttConfig = TTConfig(context)
        .setAppId("YOUR_APP_ID")
        .setTTAppId("YOUR_TIKTOK_APP_ID")
      Log.d("TIKTOK PLUGIN", "INIT START WITH CALLBACK")

      // The reply is sent later from this callback, not from onMethodCall itself, and each
      // callback branch answers result once.
      TikTokBusinessSdk.initializeSdk(ttConfig, object : TTInitCallback {
        override fun success() {
          Log.d("TIKTOK PLUGIN", "SUCCESS")
          // Tracking starts only after initialization has succeeded.
          TikTokBusinessSdk.startTrack()
          result.success(true)
        }

        override fun fail(code: Int, msg: String?) {
          Log.d("TIKTOK PLUGIN", "FAILED $msg")
          // Failure is returned as false rather than as an error, so the failure message reaches
          // only the log.
          result.success(false)
        }
      })
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Unregistering stops the channel from routing further calls to this instance.
    channel.setMethodCallHandler(null)
  }
}
