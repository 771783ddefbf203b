/*
 * Posts an issue report whose response has no body, so only success or error matters.
 */
package it.ixnenex.sgtv.api;

import unnamed.IssueReport;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface ReportIssueService {
    @POST("issues/add")
    Observable<Void> sendIssue(@Body IssueReport issueReport);
}
