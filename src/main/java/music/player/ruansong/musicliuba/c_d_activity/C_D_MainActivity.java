package music.player.ruansong.musicliuba.c_d_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.musicdownload.ffopmnh.R;

import org.greenrobot.eventbus.EventBus;

import music.player.ruansong.musicliuba.c_d_feedback.C_D_FeedbackActivity;
import music.player.ruansong.musicliuba.c_d_feedback.RemoveAdDialogFragment;
import music.player.ruansong.musicliuba.c_d_fragments.BottomFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_JMDFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_KGFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_KWFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_VKFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_YTFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_YTFragment2;
import music.player.ruansong.musicliuba.c_d_model.C_D_BaseActivity;
import music.player.ruansong.musicliuba.c_d_model.C_D_KeywordsEvent;
import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;
import music.player.ruansong.musicliuba.c_d_utils.AdUtils;
import music.player.ruansong.musicliuba.playlist.C_PlaylistActivity;

/**
 * Main screen: the search box, one page for each search source, the bottom play bar and the ways
 * to the other screens.
 */
public class C_D_MainActivity extends C_D_BaseActivity {
    private static final String[] TITLES = {"Jamendo", "Kugou", "Kuwo", "VK", "YouTube", "YouTube 2"};

    private EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activity_main);

        ViewPager pager = findViewById(R.id.pager);
        pager.setOffscreenPageLimit(TITLES.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new C_D_JMDFragment();
                    case 1:
                        return new C_D_KGFragment();
                    case 2:
                        return new C_D_KWFragment();
                    case 3:
                        return new C_D_VKFragment();
                    case 4:
                        return new C_D_YTFragment();
                    default:
                        return new C_D_YTFragment2();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_container, new BottomFragment()).commit();

        searchText = findViewById(R.id.search_text);
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        findViewById(R.id.search).setOnClickListener(v -> search());
        findViewById(R.id.open_downloads).setOnClickListener(v -> startActivity(new Intent(this, C_D_DownloadActivity.class)));
        findViewById(R.id.open_playlists).setOnClickListener(v -> startActivity(new Intent(this, C_PlaylistActivity.class)));
        findViewById(R.id.open_feedback).setOnClickListener(v -> startActivity(new Intent(this, C_D_FeedbackActivity.class)));
        findViewById(R.id.remove_ads).setOnClickListener(v -> new RemoveAdDialogFragment().show(getSupportFragmentManager(), "REMOVE_ADS"));

        startService(new Intent(this, C_D_MusicService.class));
        AdUtils.initAd(this);
    }

    private void search() {
        String keyword = searchText.getText().toString().trim();
        if (!keyword.isEmpty()) {
            EventBus.getDefault().postSticky(new C_D_KeywordsEvent(keyword));
        }
    }
}
