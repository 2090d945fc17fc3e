package unnamed;

/**
 * How WebViewActivity loads its page. The intent carries the ordinal, and 0 (CORE) is the
 * default, so the order of the constants is part of the intent format.
 */
public enum WebViewClientType {
    /** Help pages and documents of the app's own servers. */
    CORE,
    /** The connected-apps (sharing) page, which signs the user's session in. */
    CONNECTED_APPS
}
