package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.EveningDay;
import unnamed.GET;
import unnamed.hsx;

public interface FeaturedService {
    /**
     * It takes no parameters, so every call requests the same resource.
     */
    @GET("featured")
    hsx<List<EveningDay>> featured();
}
