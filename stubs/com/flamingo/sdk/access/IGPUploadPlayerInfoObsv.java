/* Stand-in for the Guopan SDK (not served by any registry): only what PlatformGuopan uses. */
package com.flamingo.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(GPUploadPlayerInfoResult result);
}
