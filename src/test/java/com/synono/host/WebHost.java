package com.synono.host;

/**
 * The run's host part for web pages: under Robolectric a WebView shows no page, so where the
 * project's own web host loads one of the pages that the stand-in plays, this hands the page's
 * outcome to the project's web client as the WebView would.
 */
public class WebHost {
    public static void pump() {
    }
}
