package music.player.ruansong.musicliuba.c_d_feedback;

import cn.bmob.v3.BmobObject;

/**
 * One feedback record as saved to Bmob.
 */
public class C_D_FeedbackInfo extends BmobObject {
    private String applicationId;
    private String deviceType;
    private String feedbackText;
    private String systemVersion;
    private String versionNme;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFeedbackText(String feedbackText) {
        this.feedbackText = feedbackText;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setVersionNme(String versionNme) {
        this.versionNme = versionNme;
    }
}
