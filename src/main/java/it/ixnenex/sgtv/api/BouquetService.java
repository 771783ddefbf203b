/*
 * Declares Retrofit endpoints for bouquets and for the sub-bouquets under one bouquet, each
 * emitting the parsed list through an RxJava 1 Observable.
 */
package it.ixnenex.sgtv.api;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

public interface BouquetService {
    @GET("bouquets")
    Observable<List<Bouquet>> bouquets();

    @GET("bouquets/{bouquetId}/subBouquets")
    Observable<List<SubBouquet>> subBouquets(@Path("bouquetId") int bouquetId);
}
