package com.velbevo.cognicare.network;

/**
 * Contains details of domain URLs and addresses
 *
 */

public class WebDomain {
    /**
     * Being a compile-time constant, false lets code guarded by this flag be dropped at build
     * time.
     */
    public static final boolean LOG_VISIBILITY = false;
  /**
   * The trailing slash lets paths without a leading slash be appended directly. A run points the
   * app at another server with the system property cognicare.domain.
   */
  public static final String DOMAIN = System.getProperty("cognicare.domain", "https://api.care-service.example/");

}
