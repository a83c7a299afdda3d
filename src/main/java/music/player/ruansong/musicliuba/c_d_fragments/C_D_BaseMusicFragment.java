/*
 * Base fragment for a tab of search results, with a paged song list, a spinner, a hint image and
 * an empty view. A sticky keyword event resets page to 0 and calls searchMusic, which subclasses
 * override to clear the list through super and then request the first page. Scrolling to the last
 * item calls onLoadMore with the same keywords. The spinner's visibility also serves as the busy
 * flag, because paging is blocked while it shows. The loading() call shows it and dismissDialog()
 * or loadingError() hides it.
 */
package music.player.ruansong.musicliuba.c_d_fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.musicdownload.ffopmnh.R;

import java.util.ArrayList;

import music.player.ruansong.musicliuba.c_d_model.C_D_KeywordsEvent;
import music.player.ruansong.musicliuba.c_d_model.C_D_MusicAdapter;
import music.player.ruansong.musicliuba.c_d_model.C_D_Song;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class C_D_BaseMusicFragment extends Fragment {

    protected int page = 0;
    protected ProgressBar loading;
    protected ImageView please;
    protected TextView noResult;
    protected RecyclerView recyclerView;
    protected String keywords;

    protected C_D_MusicAdapter adapter;
    protected ArrayList<C_D_Song> songs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_d_fragment_music, container, false);

        loading = view.findViewById(R.id.loading);
        please = view.findViewById(R.id.please_search);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        noResult = view.findViewById(R.id.empty);
        // The adapter starts empty; subclasses give it the songs list through setDatas after each
        // response.
        adapter = new C_D_MusicAdapter(getContext(), new ArrayList<C_D_Song>(), R.layout.c_d_song_list_item);

        adapter.setFragmentManager(getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // For example, with 20 rows, the row at index 19 being fully visible equals
                // getItemCount() - 1 and triggers a load; -1 means no row is fully visible.
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                // load the next page once the last item is fully visible
                if (lastVisibleItem == layoutManager.getItemCount() - 1 && lastVisibleItem != -1) {
                    // No paging happens before a keyword has arrived, nor while a page is loading.
                    if (!TextUtils.isEmpty(keywords) && loading.getVisibility() != View.VISIBLE)
                        onLoadMore(keywords);
                }
            }
        });

        // The subscription is sticky, so the latest keywords event is delivered as soon as the
        // view registers. onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        return view;
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetKeywordsEvent(C_D_KeywordsEvent event) {
        if (event != null) {
            if (keywords != null && !event.getKeyword().equals(keywords)) {
                this.keywords = event.getKeyword();
            }
            this.keywords = event.getKeyword();
            page = 0;
            searchMusic(keywords);
        }
    }


    public void searchMusic(String searchKey) {
        // Clears the list and the adapter only when it holds songs; subclasses call this first and
        // then send their own request.
        if (songs.size() > 0) {
            songs.clear();
            adapter.setDatas(new ArrayList<C_D_Song>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the empty view but leaves any songs already listed in place.
     */
    protected void loadingError() {
        dismissDialog();
        noResult.setVisibility(View.VISIBLE);
    }

    /**
     * Making the spinner visible is what stops the scroll listener from starting another page.
     */
    protected void loading() {
        if (noResult.getVisibility() == View.VISIBLE) {
            noResult.setVisibility(View.GONE);
        }
        if (please.getVisibility() == View.VISIBLE) {
            please.setVisibility(View.GONE);
        }
        loading.setVisibility(View.VISIBLE);
    }

    protected void dismissDialog() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Called with the current keywords when the last row is fully visible and no load is running.
     */
    public abstract void onLoadMore(String searchKey);

    /**
     * Unregistering here and registering again in a new view redelivers the last sticky keyword,
     * which starts the search again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
