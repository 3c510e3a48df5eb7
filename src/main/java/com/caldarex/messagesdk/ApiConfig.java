/*
 * authUrl is public and not final, so it can be replaced at run time; every payment request reads
 * it anew.
 */
package com.caldarex.messagesdk;

/**
 * Addresses of the cloud host's services. The auth url comes from the auth file the host leaves on
 * a cloud phone; until then it is this setting (system property messagesdk.authUrl).
 */
public class ApiConfig {
    public static String authUrl = System.getProperty("messagesdk.authUrl", "http://127.0.0.1:8080/auth");
}
