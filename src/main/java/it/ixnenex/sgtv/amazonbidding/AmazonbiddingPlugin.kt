/*
 * Bridges a Flutter method channel named amazonbidding to Amazon's ad SDK. A Dart-side init call
 * registers the SDK with an app key and sets the initDone flag. Later getAdvertisingKeyWords calls
 * build a bid request of the given size and reply with the response's custom targeting parameters.
 * Each non-bid outcome replies with an empty map rather than a channel error: no init, a missing
 * argument, no ads, or an SDK failure.
 */
package it.ixnenex.sgtv.amazonbidding

import android.content.Context
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class AmazonbiddingPlugin: FlutterPlugin, MethodCallHandler {
  private lateinit var channel: MethodChannel
  private lateinit var context: Context
  /**
   * Set only by init when APP_KEY is present; until then every bid request is answered with an
   * empty map.
   */
  private var initDone = false


  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "amazonbidding")
    channel.setMethodCallHandler(this)

    context = flutterPluginBinding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
      when (call.method) {
        "init" -> {
          init(
            context = context,
            call = call,
          )
          result.success(true)
        }
        "getAdvertisingKeyWords" -> loadRequestAmazonBidding(
          result = result,
          call = call
        )
        else -> result.notImplemented()
    }
  }

  private fun loadRequestAmazonBidding(
    result: Result,
    call: MethodCall,
  ) {
    if (!this.initDone) {
      result.success(HashMap<String, Any>())
    } else {
      val width = call.argument<Int>("WIDTH")
      val height = call.argument<Int>("HEIGHT")
      val adUnit = call.argument<String>("AD_UNIT")

      if (width == null || height == null || adUnit == null) {
        result.success(HashMap<String, Any>())
        return
      }

      val adLoader = DTBAdRequest()
      // A width of exactly 9999 requests an interstitial slot for adUnit and ignores height; any
      // other width builds a fixed slot, for example 320 by 50.
      if (width ==  9999) adLoader.setSizes(DTBAdSize.DTBInterstitialAdSize(adUnit))
      else adLoader.setSizes(DTBAdSize(width, height, adUnit))

      // The reply is sent asynchronously, and each callback path calls result.success exactly
      // once, since a Flutter Result may be answered only once.
      adLoader.loadAd(object : DTBAdCallback {
        override fun onSuccess( dtbAdResponse: DTBAdResponse ) {
          if (dtbAdResponse.getAdCount() > 0) {
            result.success(dtbAdResponse.defaultDisplayAdsRequestCustomParams)
          } else {
            result.success(HashMap<String, Any>())
          }
        }
        override fun onFailure(adError: AdError) {
          result.success(HashMap<String, Any>())
        }
      })
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
      channel.setMethodCallHandler(null)
  }

  fun init(context: Context, call: MethodCall) {
    val appKey = call.argument<String>("APP_KEY")
    if (appKey != null) {
      //  Init SDK
      AdRegistration.getInstance( appKey,  context)
      // Bids are declared as served through Google Ad Manager, and MRAID 1.0 to 3.0 creatives are
      // allowed under the custom policy.
      AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER))
      AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
      AdRegistration.setMRAIDPolicy( MRAIDPolicy.CUSTOM )
      this.initDone = true
    }
  }
}
