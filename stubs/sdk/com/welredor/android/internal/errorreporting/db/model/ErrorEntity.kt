// Stand-in for the Welredor SDK's error-report row, the entity of the app's ErrorDao.
package com.welredor.android.internal.errorreporting.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "error")
data class ErrorEntity(
  @PrimaryKey(autoGenerate = true) val id: Long = 0,
  val message: String,
  val timeReported: Date,
  val sent: Boolean = false,
)
