package it.ixnenex.sgtv.api.ondemand;

import java.util.List;

import rx.Single;
import rx.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import it.ixnenex.sgtv.model.OnDemandContent;

import it.ixnenex.sgtv.model.v2.OnDemandPlayInfo;


public interface OnDemandContentService {

  /**
   * Get Contents by ParentID
   *
   * @param parentId The ID of the parent
   * @param hasChildren Whether the expected contents have children
   * @param fields Additional fields that should be returned for each content
   */
  @GET(value = "onDemand/contents")
  Single<List<OnDemandContent>> contents(@Query(value = "parentId") String parentId,
                                                @Query(value = "hasChildren") Boolean hasChildren,
                                                @Query(value = "fields") String fields);

  /**
   * Info needed to play a content
   *
   * @param id the contentId
   * @return play info
   */
  @GET(value = "onDemand/contents/{id}/playInfo")
  Observable<OnDemandPlayInfo> playInfo(@Path(value = "id") String id);

}
