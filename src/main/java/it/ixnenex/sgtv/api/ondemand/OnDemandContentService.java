package it.ixnenex.sgtv.api.ondemand;

import java.util.List;

import unnamed.AsyncResult;
import unnamed.AsyncStream;
import unnamed.Endpoint;
import unnamed.OnDemandContent;
import unnamed.PathParam;
import unnamed.PlayInfo;
import unnamed.QueryParam;

public interface OnDemandContentService {

  /**
   * Get Contents by ParentID
   *
   * @param parentId The ID of the parent
   * @param hasChildren Whether the expected contents have children
   * @param fields Additional fields that should be returned for each content
   */
  @Endpoint(value = "onDemand/contents")
  AsyncResult<List<OnDemandContent>> contents(@QueryParam(value = "parentId") String parentId,
                                                @QueryParam(value = "hasChildren") Boolean hasChildren,
                                                @QueryParam(value = "fields") String fields);

  /**
   * Info needed to play a content
   *
   * @param id the contentId
   * @return play info
   */
  @Endpoint(value = "onDemand/contents/{id}/playInfo")
  AsyncStream<PlayInfo> playInfo(@PathParam(value = "id") String id);

}
