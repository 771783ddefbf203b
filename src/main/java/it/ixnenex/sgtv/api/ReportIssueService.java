package it.ixnenex.sgtv.api;

import unnamed.IssueReport;
import unnamed.Body;
import unnamed.POST;
import unnamed.hst;

public interface ReportIssueService {
    /**
     * The response body is Void, so only success or failure matters.
     */
    @POST("issues/add")
    hst<Void> sendIssue(@Body IssueReport issueReport);
}
