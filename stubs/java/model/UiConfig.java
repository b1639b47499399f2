// Stand-in for UpdateAppUtils' look settings.
package model;

/**
 * Values set here cannot be read back, unlike the library's UiConfig, whose properties are
 * readable.
 */
public class UiConfig {
    private Integer updateLogoImgRes;
    private String uiType = "SIMPLE";

    public void setUpdateLogoImgRes(Integer updateLogoImgRes) {
        this.updateLogoImgRes = updateLogoImgRes;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
