// Stand-in for the maker's request library set-up (not served by any registry): JsonRequester asks it
// once to be ready; the OkHttp client it uses needs no set-up here.
package org.basekit.net.request.core;

public final class RequestInitializer {
    public static final RequestInitializer INSTANCE = new RequestInitializer();

    public void ensureInitialized() {
    }
}
