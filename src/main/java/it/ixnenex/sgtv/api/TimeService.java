/*
 * Requests the current UTC epoch time from the API, parsed as a Long.
 */
package it.ixnenex.sgtv.api;

import retrofit2.http.GET;
import rx.Observable;

public interface TimeService {
    @GET("time/epoch/utc")
    Observable<Long> timeEpochUtc();
}
