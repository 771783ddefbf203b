// Stand-in for the Welredor SDK's advertising-id alias provider: no advertising-id service runs
// here, so the device's Android id stands for it.
package com.welredor.android.aaid

import android.content.Context
import android.provider.Settings
import com.welredor.android.Alias
import java.util.Date

class AaidAliasProvider(private val context: Context) {
  fun alias(): Alias? {
    val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: return null
    return Alias.create("aaid", id, null, Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000))
  }
}
