package com.sellazo.www;

public class AppConfig {
    /**
     * The platform's base address, for its API and its web pages. A setting (-Dsellazo.app.url);
     * the default is the stand-in server on this machine. It carries its port, since HttpClient
     * does not use the default port registered for the http scheme.
     */
    public static final String APP_URL = System.getProperty("sellazo.app.url", "http://127.0.0.1:4008");
}
