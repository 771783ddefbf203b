package it.ixnenex.sgtv.api;

import unnamed.GET;
import unnamed.hst;

public interface TimeService {
    /**
     * It returns the server's UTC epoch time as a single Long.
     */
    @GET("time/epoch/utc")
    hst<Long> timeEpochUtc();
}
