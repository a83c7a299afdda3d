/*
 * Carries app-wide switches and values: ads, update prompts, promotion id and HTML, feedback and
 * ad probabilities, engine and ad selectors, play quality, and a blocked-version flag and
 * threshold. As a BmobObject subclass, its fields can be mapped by the Bmob SDK to a backend
 * table. It has only getters and setters, so the defaults below hold until a value is set or
 * loaded. Its names overlap FreeMusic, but here promotionID, promotionHtml and vipID start as null
 * and VersionJMD is an int, so readers must handle null.
 */
package music.player.ruansong.musicliuba.c_d_feedback;

import cn.bmob.v3.BmobObject;

public class VideoDownload extends BmobObject {

    /**
     * 是否显示广告开关
     * */
    private boolean showAD = true;

    /**
     * 是否显示更新开关
     * */
    private boolean showUpdate = false;

    /**
     * 是否开启强制更新开关
     * */
    private boolean forcedUpdate = false;

    /**
     * 广告ID
     * */
    private String promotionID = null;

    /**
     * 概率
     * */
    private int popupProbability = 1;

    /**
     * html弹框的html内容获取的地方
     * */
    private String promotionHtml = null;

    /**
     * 反馈按钮概率显示
     * */
    private int feedbackProbability = 10;

    /**
     * Starts as null with no fallback, unlike FreeMusic's string defaults.
     */
    private String vipID=null;

    /**
     * The default is returned unchanged; nothing here checks its format.
     */
    private String playQuality="M500";



    /**
     * tubeDownload
     * */
    private boolean tubeDownload = true;

    /**
     * tubePlay
     * */
    private boolean tubePlay = false;


    /**
     * Both selectors are kept and returned as strings with no parsing here, so any comparison is
     * textual: "2" and "02" differ.
     */
    private String AdSelect = "1256";


    private String AdSelect2 = "2";

    /**
     * 版本禁止访问
     * */
     private boolean isJMD = false;

    /**
     * 版本禁止访问
     * */
    private int VersionJMD = 9999999;


    /**
     * Tube engine selector.
     * */
    private String TubeEngine = "1";

    /**
     * 广告策略概率显示
     *
     * **/
    private int admobProbability = 1;


    /**
     * These accessors appear before their field; the field's default matches TubeEngine's.
     */
    public String getTubeEngine2() {
        return TubeEngine2;
    }

    public void setTubeEngine2(String tubeEngine2) {
        TubeEngine2 = tubeEngine2;
    }

    private String TubeEngine2 = "1";

    public int getAdmobProbability() {
        return admobProbability;
    }

    public void setAdmobProbability(int admobProbability) {
        this.admobProbability = admobProbability;
    }

    public String getTubeEngine() {
        return TubeEngine;
    }

    public void setTubeEngine(String tubeEngine) {
        TubeEngine = tubeEngine;
    }

    /**
     * The getter shares its field's name, so the property is read with isJMD() and written with
     * setJMD(boolean). FreeMusic has a setJMD with the same signature, but it stores nothing.
     */
    public boolean isJMD() {
        return isJMD;
    }

    public void setJMD(boolean JMD) {
        isJMD = JMD;
    }

    public String getAdSelect2() {
        return AdSelect2;
    }

    public void setAdSelect2(String adSelect2) {
        AdSelect2 = adSelect2;
    }

    /**
     * Returned as a plain int with no empty check, whereas FreeMusic parses a string and resets an
     * empty one.
     */
    public int getVersionJMD() {
        return VersionJMD;
    }

    public void setVersionJMD(int versionJMD) {
        VersionJMD = versionJMD;
    }

    public String getAdSelect() {
        return AdSelect;
    }

    public void setAdSelect(String adSelect) {
        AdSelect = adSelect;
    }

    public boolean isShowAD() {
        return showAD;
    }

    public void setShowAD(boolean showAD) {
        this.showAD = showAD;
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public String getPromotionID() {
        return promotionID;
    }

    public void setPromotionID(String promotionID) {
        this.promotionID = promotionID;
    }

    public int getPopupProbability() {
        return popupProbability;
    }

    public void setPopupProbability(int popupProbability) {
        this.popupProbability = popupProbability;
    }

    public String getPromotionHtml() {
        return promotionHtml;
    }

    public void setPromotionHtml(String promotionHtml) {
        this.promotionHtml = promotionHtml;
    }

    /**
     * Default 10; the setter applies no range check.
     */
    public int getFeedbackProbability() {
        return feedbackProbability;
    }

    public void setFeedbackProbability(int feedbackProbability) {
        this.feedbackProbability = feedbackProbability;
    }

    public String getVipID() {
        return vipID;
    }

    public void setVipID(String vipID) {
        this.vipID = vipID;
    }

    public String getPlayQuality() {
        return playQuality;
    }

    public void setPlayQuality(String playQuality) {
        this.playQuality = playQuality;
    }

    public boolean isTubeDownload() {
        return tubeDownload;
    }

    public void setTubeDownload(boolean tubeDownload) {
        this.tubeDownload = tubeDownload;
    }

    public boolean isTubePlay() {
        return tubePlay;
    }

    public void setTubePlay(boolean tubePlay) {
        this.tubePlay = tubePlay;
    }
}
