// Stand-in for the self-update SDK's (Nox's) app delegate type, which no registry serves; the stand-in asks nothing of it.
package com.nox.delegate;

public interface NoxDelegate {
}
