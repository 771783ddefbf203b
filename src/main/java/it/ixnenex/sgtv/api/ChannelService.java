package it.ixnenex.sgtv.api;

import java.util.List;
import java.util.Map;

import unnamed.Channel;
import unnamed.LiveChannel;
import unnamed.Call;
import unnamed.GET;
import unnamed.Path;
import unnamed.QueryMap;
import unnamed.hst;

public interface ChannelService {
    @GET("channels")
    hst<List<Channel>> channels(@QueryMap Map<String, Object> options);

    @GET("bouquets/{bouquetId}/channels")
    hst<List<Channel>> channelsByBouquet(@Path("bouquetId") int bouquetId);

    @GET("subBouquets/{subBouquetId}/channels")
    hst<List<Channel>> channelsBySubBouquet(@Path("subBouquetId") int subBouquetId);

    /**
     * This is the same endpoint as channels(), but these options accept only string values.
     */
    @GET("channels")
    hst<List<Channel>> getAll(@QueryMap Map<String, String> options);

    /**
     * This returns a plain Call for callers that execute or enqueue the request themselves.
     */
    @GET("channels")
    Call<List<Channel>> getAllCall();

    @GET("channels")
    hst<List<Channel>> getAllChannels();

    @GET("channels/{id}/live")
    hst<LiveChannel> live(@Path("id") int id);
}
