package it.ixnenex.sgtv.api;

import java.util.Map;

import unnamed.AppUpdate;
import unnamed.Call;
import unnamed.GET;
import unnamed.QueryMap;

public interface UpdateService {
    /**
     * Every entry of the map is sent as a query parameter.
     */
    @GET("app-update")
    Call<AppUpdate> get(@QueryMap Map<String, String> query);
}
