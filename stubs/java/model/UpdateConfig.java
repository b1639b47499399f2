// Stand-in for UpdateAppUtils' update settings.
package model;

/**
 * Only apkSaveName can be read back here; the library's UpdateConfig also exposes both flags for
 * reading.
 */
public class UpdateConfig {
    private String apkSaveName;
    private boolean alwaysShow, alwaysShowDownLoadDialog;

    public String getApkSaveName() {
        return apkSaveName;
    }

    public void setApkSaveName(String apkSaveName) {
        this.apkSaveName = apkSaveName;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }
}
