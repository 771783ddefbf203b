// Stand-in for the Welredor audience-targeting SDK (its server can't be had here). It keeps the
// user's id on the device, a session a instance, the pages tracked, and activates the "dfp"
// segments from the sections of the pages that were viewed.
package com.welredor.android

import android.content.Context
import com.welredor.android.aaid.AaidAliasProvider
import java.util.UUID

class Welredor(
  context: Context,
  private val workspace: UUID,
  private val appId: UUID,
  private val aliasProviders: List<AaidAliasProvider> = emptyList(),
) {
  private val prefs = context.applicationContext.getSharedPreferences("welredor_$appId", Context.MODE_PRIVATE)
  private val session = UUID.randomUUID().toString()
  private val pages = mutableListOf<PageTracker>()
  private var developerMode = false
  private var closed = false
  var identity: List<Alias> = emptyList()
    private set

  val currentActivations: Map<String, List<String>>
    get() {
      val sections = pages.mapNotNull { it.section }.distinct().sorted()
      return if (sections.isEmpty()) emptyMap() else mapOf("dfp" to sections)
    }

  fun setDeveloperMode(enabled: Boolean) {
    developerMode = enabled
  }

  fun trackPage(properties: EventProperties): PageTracker {
    check(!closed) { "Welredor is closed" }
    return PageTracker(properties).also { pages.add(it) }
  }

  fun setIdentity(aliases: List<Alias>) {
    check(!closed) { "Welredor is closed" }
    identity = aliases + aliasProviders.mapNotNull { it.alias() }.filter { p -> aliases.none { it.name == p.name } }
  }

  fun currentUserId(): String =
    prefs.getString(USER_ID, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(USER_ID, it).apply() }

  fun workspaceId(): String = workspace.toString()

  fun sessionId(): String = session

  /** The view id of the page being viewed: the last one tracked that is still open. */
  fun viewId(): String? = pages.lastOrNull { !it.isClosed }?.viewId

  fun clearPersistentData() {
    prefs.edit().clear().apply()
    identity = emptyList()
  }

  fun close() {
    pages.forEach { it.close() }
    closed = true
  }

  private companion object {
    const val USER_ID = "user_id"
  }
}
