// Stand-in for the Welredor SDK's identity alias: a named id, its priority and its expiry.
package com.welredor.android

import java.util.Date

class Alias private constructor(val name: String, val value: String, val priority: Int?, val expiresAt: Date) {
  companion object {
    fun create(name: String, value: String, priority: Int?, expiresAt: Date): Alias {
      require(name.isNotBlank() && value.isNotBlank()) { "an alias needs a name and a value" }
      return Alias(name, value, priority, expiresAt)
    }
  }
}
