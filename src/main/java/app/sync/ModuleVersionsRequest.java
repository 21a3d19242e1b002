/*
 * An abstract HTTP interceptor that adds only a public, mutable map from module name to version,
 * null until set.
 */
package app.sync;

import java.util.HashMap;

import org.galsatia.interceptor.BaseHttpInterceptor;

/**
 * A request that reports the module versions the client holds (name to version).
 */
public abstract class ModuleVersionsRequest extends BaseHttpInterceptor {
    public HashMap<String, Integer> moduleVersions;
}
