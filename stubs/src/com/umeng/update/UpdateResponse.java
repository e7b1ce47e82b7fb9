// Stand-in for the Umeng update SDK: what an update check found.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    /** Where the new apk lies once downloaded; null when it is not. */
    public String path;
}
