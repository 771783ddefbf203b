/*
 * Keeps reported errors in a Room table under a rolling quota: cullAndAttemptToReportError drops
 * rows older than the cutoff, counts those left, and inserts only below the limit. The Flow
 * queries observe all rows or only unsent ones, and setPublished flags rows as sent.
 */
package com.welredor.android.internal.errorreporting.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.welredor.android.internal.errorreporting.db.model.ErrorEntity
import kotlinx.coroutines.flow.Flow
import java.util.Date

@Dao
internal abstract class ErrorDao {
    @Insert
    protected abstract suspend fun reportError(error: ErrorEntity): Long

    @Query("DELETE FROM error WHERE timeReported < :fromTime")
    protected abstract suspend fun dropErrors(fromTime: Date)

    @Query("SELECT COUNT(*) FROM error WHERE timeReported >= :fromTime")
    protected abstract suspend fun countErrors(fromTime: Date): Int

    @Query("SELECT * FROM error ORDER BY timeReported")
    abstract fun allErrors(): Flow<List<ErrorEntity>>

    @Query("SELECT * FROM error WHERE sent = 0 ORDER BY timeReported")
    abstract fun unpublishedErrors(): Flow<List<ErrorEntity>>

    @Transaction
    open suspend fun cullAndAttemptToReportError(error: ErrorEntity, fromTime: Date, errorQuotaLimit: Int): Long? {
        dropErrors(fromTime)

        // With a limit of 5, five rows at or after fromTime give null and no insert. With four
        // such rows, the new row is inserted and its id returned.
        return if (countErrors(fromTime) >= errorQuotaLimit) {
            null
        } else {
            reportError(error)
        }
    }

    @Query("UPDATE error SET sent = 1 WHERE id IN (:errorId)")
    abstract suspend fun setPublished(errorId: LongArray)

    @Query("DELETE FROM error")
    abstract suspend fun deleteAllErrors()
}
