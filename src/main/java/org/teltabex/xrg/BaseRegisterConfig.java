/*
 * Supplies the two endpoints XrgClient posts to. Each endpoint is formed by concatenating a host
 * with a path.
 */
package org.teltabex.xrg;

/**
 * Where the register client registers this install and reads its record.
 */
public abstract class BaseRegisterConfig {

    public abstract String getRegisterHost();

    public abstract String getRegisterPath();

    public abstract String getUserHost();

    public abstract String getInfoPath();
}
