// Stand-in for UpdateAppManager (com.vector.update_app, not served by the registry): what the
// update check found, as the app's UpdateCallback.parseJson fills it.
package com.vector.update_app;

public class UpdateAppBean {
    private String update, apkFileUrl, newVersion, updateLog, targetPath;

    /** "Yes" when the server has a newer version. */
    public UpdateAppBean setUpdate(String update) { this.update = update; return this; }
    public UpdateAppBean setApkFileUrl(String apkFileUrl) { this.apkFileUrl = apkFileUrl; return this; }
    public UpdateAppBean setNewVersion(String newVersion) { this.newVersion = newVersion; return this; }
    public UpdateAppBean setUpdateLog(String updateLog) { this.updateLog = updateLog; return this; }
    /** The folder the APK is downloaded into. */
    public UpdateAppBean setTargetPath(String targetPath) { this.targetPath = targetPath; return this; }

    public boolean isUpdate() { return "Yes".equals(update); }
    public String getApkFileUrl() { return apkFileUrl; }
    public String getNewVersion() { return newVersion; }
    public String getUpdateLog() { return updateLog; }
    public String getTargetPath() { return targetPath; }
}
