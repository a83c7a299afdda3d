/*
 * Holds local defaults for ad and update switches, a promotion id and HTML text, engine and
 * strategy selectors, and a blocked-version threshold. It also holds two name lists that fill
 * themselves with built-in entries on first read if still empty. It mirrors many VideoDownload
 * fields but is a plain object. It keeps the threshold as a string that is parsed on read, and it
 * starts promotionID at "" instead of null.
 */
package music.player.ruansong.musicliuba.c_d_feedback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every getter returns its field unchanged except getVersionJMD, getSingerNames and getSongNames,
 * which may write to their fields before returning.
 */
public class FreeMusic {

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
    private String promotionID = "";

    /**
     * 概率，多少概率显示本次广告
     * */
    private int popupProbability = 1;

    /**
     * html弹框的html内容获取的地方
     * */
    private String promotionHtml = "Faster download speed, faster listening speed...";

    /**
     * tubeDownload
     * */
    private boolean tubeDownload = true;



    /**
     * 版本禁止访问
     * */
    private String VersionJMD = "9999999";
    /**
     * 空实现
     * */
    public void setJMD(boolean JMD) {
    }

    /**
     * 版本禁止访问，为空时使用默认值
     * */
    public int getVersionJMD() {
        // An empty or null value is replaced in the field itself, so the default sticks. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        if(TextUtils.isEmpty(VersionJMD))
            VersionJMD = "9999999";
        return Integer.parseInt(VersionJMD);
    }

    /**
     * 版本禁止访问
     * */
    public void setVersionJMD(String versionJMD) {
        // Stores the string unchecked; parsing happens only when getVersionJMD is called.
        VersionJMD = versionJMD;
    }


    /**
     * Tube engine selector.
     * */
    private String TubeEngine = "2";

    /**
     * Ad strategy.
     * */
    private int strategyAD = 1;


    /**
     * Default 1; the setter applies no range check.
     */
    public int getStrategyAD() {
        return strategyAD;
    }

    public void setStrategyAD(int strategyAD) {
        this.strategyAD = strategyAD;
    }

    /**
     * Both lists start empty and are filled only by the add methods or lazily by their getters.
     */
    private List<String> songNames = new ArrayList<>();

    private List<String> singerNames = new ArrayList<>();



    public List<String> getSingerNames() {
        // Defaults are added only while the list is empty, so adding a name first suppresses them.
        // For example, addSingerNames("x") followed by getSingerNames() returns just ["x"], while
        // a first read of an empty list yields five entries.
        if(singerNames.size()<1) {
            singerNames.add("tips-official");
            singerNames.add("kismat-konnection");

            singerNames.add("nexa-music");
            singerNames.add("cardi-b");
            singerNames.add("beyoncé");
        }
        // Returns the live list rather than a copy, so a caller's changes alter this object's
        // state.
        return singerNames;
    }

    /**
     * Appends with no duplicate check.
     */
    public void addSingerNames(String mp3Name) {
        singerNames.add(mp3Name);
    }

    public void addSongNames(String mp3Name) {
        songNames.add(mp3Name);
    }

    public List<String> getSongNames() {
        // Follows the same lazy rule as getSingerNames and fills 17 entries; four of them also
        // appear in the singer defaults.
        if(songNames.size()<1) {

            songNames.add("paapi");
            songNames.add("pappi");
            songNames.add("ai-papi");

            songNames.add("tips-official");

            songNames.add("move-your-body");
            songNames.add("ek-din-teri");



            songNames.add("baby-jealous");
            songNames.add("queen-of-my-castle");
            songNames.add("nexa-music");



            songNames.add("bad-guy");
            songNames.add("aimyon");
            songNames.add("marigold");
            songNames.add("あいみょん");
            songNames.add("マリーゴールド");
            songNames.add("billie-eilish");
            songNames.add("cardi-b");
            songNames.add("beyoncé");
        }
        return songNames;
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

    public boolean isTubeDownload() {
        return tubeDownload;
    }

    public void setTubeDownload(boolean tubeDownload) {
        this.tubeDownload = tubeDownload;
    }

    public String getTubeEngine() {
        return TubeEngine;
    }

    public void setTubeEngine(String tubeEngine) {
        TubeEngine = tubeEngine;
    }
}
