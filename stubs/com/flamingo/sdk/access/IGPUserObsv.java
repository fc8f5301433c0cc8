/* Stand-in for the Guopan SDK (not served by any registry): only what PlatformGuopan uses. */
package com.flamingo.sdk.access;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
