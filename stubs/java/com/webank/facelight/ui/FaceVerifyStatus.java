// Stand-in for the Webank face SDK's FaceVerifyStatus: the check modes.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {ACT}
}
