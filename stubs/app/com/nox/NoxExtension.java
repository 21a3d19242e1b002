// Stand-in for the self-update SDK's (Nox's) extension hook, which no registry serves; the stand-in has no extensions.
package com.nox;

public interface NoxExtension {
}
