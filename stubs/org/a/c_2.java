/*
 * Stand-in for the page fetch chain the app calls under this name, handed on to the served jsoup:
 * c_2.a(url) connects, and the chain ends in a() (get the page) and r() (its text).
 */
package org.a;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class c_2 {
    private Connection connection;
    private Document document;

    /** Connects to url. */
    public static c_2 a(String url) {
        c_2 fetch = new c_2();
        fetch.connection = Jsoup.connect(url);
        return fetch;
    }

    /** Adds request data. */
    public c_2 a(String key, String value) {
        connection.data(key, value);
        return this;
    }

    /** Sets the user agent. */
    public c_2 b(String userAgent) {
        connection.userAgent(userAgent);
        return this;
    }

    /** Ignores the content type, so that a plain-text page is read too. */
    public c_2 a(boolean ignoreContentType) {
        connection.ignoreContentType(ignoreContentType);
        return this;
    }

    /** Sets the timeout in ms. */
    public c_2 a(int timeoutMillis) {
        connection.timeout(timeoutMillis);
        return this;
    }

    /** Gets the page. */
    public c_2 a() throws IOException {
        document = connection.get();
        return this;
    }

    /** The page's text. */
    public String r() {
        return document.text();
    }
}
