// Replacement for the maker's UI library JS bridge (BridgeHandler), written from this project's callers.
package com.jruilibrary.widget.jsbridje;

/**
 * Native side of the page's calls through {@link BridgeWebView}.
 */
public interface BridgeHandler {

    /** A message the page sent without a handler name (to the default handler). */
    void handler(String data, CallBackFunction function);

    /** A call of the named handler with its data; {@code function} answers the page. */
    void handler(String name, String data, CallBackFunction function);

    /** A link the page navigates to (the default handler decides how to open it). */
    void urlHandler(String url, CallBackFunction function);
}
