/*
 * Declares Retrofit endpoints that list channels, either filtered by a query map or scoped to a
 * bouquet or sub-bouquet, and that fetch one channel's live data. Several methods hit the same
 * channels path and differ only in the wrapper type or the map's value type.
 */
package it.ixnenex.sgtv.api;

import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.LiveChannel;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface ChannelService {
    @GET("channels")
    Observable<List<Channel>> channels(@QueryMap Map<String, Object> options);

    @GET("bouquets/{bouquetId}/channels")
    Observable<List<Channel>> channelsByBouquet(@Path("bouquetId") int bouquetId);

    @GET("subBouquets/{subBouquetId}/channels")
    Observable<List<Channel>> channelsBySubBouquet(@Path("subBouquetId") int subBouquetId);

    @GET("channels")
    Observable<List<Channel>> getAll(@QueryMap Map<String, String> options);

    /**
     * Returns a Call that the caller must execute or enqueue.
     */
    @GET("channels")
    Call<List<Channel>> getAllCall();

    @GET("channels")
    Observable<List<Channel>> getAllChannels();

    @GET("channels/{id}/live")
    Observable<LiveChannel> live(@Path("id") int id);
}
