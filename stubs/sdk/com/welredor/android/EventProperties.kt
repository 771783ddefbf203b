// Stand-in for the Welredor SDK's event properties: named values, nested, nulls left out.
package com.welredor.android

class EventProperties private constructor(private val values: Map<String, Any>) {
  operator fun get(name: String): Any? = values[name]

  companion object {
    fun from(vararg properties: Pair<String, Any?>): EventProperties =
      EventProperties(properties.mapNotNull { (k, v) -> v?.let { k to it } }.toMap())
  }
}
