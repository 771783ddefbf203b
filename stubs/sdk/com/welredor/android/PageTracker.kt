// Stand-in for the Welredor SDK's page view: open from its creation, paused, resumed and closed.
package com.welredor.android

import java.util.UUID

class PageTracker internal constructor(private val properties: EventProperties) {
  val viewId: String = UUID.randomUUID().toString()
  var isPaused = false
    private set
  var isClosed = false
    private set

  internal val section: String?
    get() = (properties["page"] as? EventProperties)?.get("section") as? String

  fun resume() {
    check(!isClosed) { "page view $viewId is closed" }
    isPaused = false
  }

  fun pause() {
    check(!isClosed) { "page view $viewId is closed" }
    isPaused = true
  }

  fun close() {
    isClosed = true
  }
}
