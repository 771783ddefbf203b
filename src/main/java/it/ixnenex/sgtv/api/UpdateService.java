/*
 * Checks for an app update using caller-built query parameters, returning a Call that must be
 * executed or enqueued.
 */
package it.ixnenex.sgtv.api;

import java.util.Map;

import unnamed.AppUpdate;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface UpdateService {
    @GET("app-update")
    Call<AppUpdate> get(@QueryMap Map<String, String> query);
}
