package com.pv.twonky.cloud.jsengine;

/**
 * Represents the attributes of an authentication requirement for
 * a restricted HTTP resource. Includes the URL and headers required for
 * the request, plus the original resource URL.
 */
public class AuthInfo {

  private String mAuthUrl;
  private String[] mHeaders;
  private String mOriginalUrl;


  /**
   * Stores the given references as they are, with no copying or null checks.
   */
  public AuthInfo(String origUrl, String authUrl, String[] headers) {
    mOriginalUrl = origUrl;
    mAuthUrl = authUrl;
    mHeaders = headers;
  }

  public String getOriginalUrl() {
    return mOriginalUrl;
  }

  public String getAuthUrl() {
    return mAuthUrl;
  }

  /**
   * Returns the stored array itself, so changes made by a caller are seen by this object.
   */
  public String[] getHeaders() {
    return mHeaders;
  }
}
