package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.Bouquet;
import unnamed.SubBouquet;
import unnamed.GET;
import unnamed.Path;
import unnamed.hst;

public interface BouquetService {
    @GET("bouquets")
    hst<List<Bouquet>> bouquets();

    /**
     * bouquetId fills the {bouquetId} segment, so the parameter name must match it exactly.
     */
    @GET("bouquets/{bouquetId}/subBouquets")
    hst<List<SubBouquet>> subBouquets(@Path("bouquetId") int bouquetId);
}
