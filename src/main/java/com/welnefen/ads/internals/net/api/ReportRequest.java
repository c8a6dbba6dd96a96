/*
 * Turns one EventReport into plain query parameters on the report URL and sends a GET with retry
 * and the optional timeout. Only the HTTP status is checked. Url and report must be set before
 * execute.
 */
package com.welnefen.ads.internals.net.api;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.net.model.EventReport;
import com.welnefen.ads.internals.utils.net.UrlParamsBuilder;

/**
 * Sends one event or error report as query parameters.
 */
class ReportRequest
{
  private final HostContext contextService;
  private String url;
  private Integer timeout;
  private EventReport report;

  ReportRequest(HostContext service)
  {
    this.contextService = service;
  }

  public void execute()
  {
    try
    {
      // Seven report fields map to event, type, msg, stack, adspaceid, rid and sid; the stack
      // trace, if set, goes into the URL as a query value.
      String requestUrl = this.contextService.createService(UrlParamsBuilder.class).forUrl(this.url).param("event", this.report.event).param("type", this.report.errorType).param("msg", this.report.message).param("stack", this.report.stack).param("adspaceid", this.report.adSpaceId).param("rid", this.report.requestId).param("sid", this.report.shareId).build();
      // A status other than 200 throws, and the reply body is ignored.
      RequestSupport.get(requestUrl, this.timeout);
    }
    catch (Throwable thrown)
    {
      throw RequestSupport.rethrow(thrown);
    }
  }

  public ReportRequest setUrl(String url)
  {
    this.url = url;
    return this;
  }

  public ReportRequest setTimeout(Integer timeout)
  {
    this.timeout = timeout;
    return this;
  }

  public ReportRequest setReport(EventReport report)
  {
    this.report = report;
    return this;
  }
}
