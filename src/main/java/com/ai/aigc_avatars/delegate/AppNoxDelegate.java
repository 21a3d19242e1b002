package com.ai.aigc_avatars.delegate;

import com.nox.delegate.NoxDelegate;

/**
 * The app's delegate for the self-update SDK, handed over by NoxSdkConfig.createDelegate. The app
 * takes over none of the SDK's steps.
 */
public class AppNoxDelegate implements NoxDelegate {
}
