/*
 * Fetches the featured list in a single RxJava 1 emission of EveningDay items.
 */
package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.EveningDay;
import retrofit2.http.GET;
import rx.Single;

public interface FeaturedService {
    @GET("featured")
    Single<List<EveningDay>> featured();
}
