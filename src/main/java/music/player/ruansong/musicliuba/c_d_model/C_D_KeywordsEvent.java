package music.player.ruansong.musicliuba.c_d_model;

/**
 * Sticky EventBus event that carries the search keyword to every search fragment.
 */
public class C_D_KeywordsEvent {
    private final String keyword;

    public C_D_KeywordsEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
