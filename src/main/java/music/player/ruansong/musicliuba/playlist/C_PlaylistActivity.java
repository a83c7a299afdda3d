/*
 * Screen that lists all playlists, with buttons to create one and per-row rename and delete
 * actions that open dialogs. The dialogs write through C_D_MyDbFunctions, and this screen learns
 * of their changes through the static listener it installs in onStart, then reloads after a 200 ms
 * delay. init() is the single reload path: it refetches every playlist and rebinds the adapter.
 */
package music.player.ruansong.musicliuba.playlist;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.musicdownload.ffopmnh.R;

import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.c_d_utils.BarUtils;
import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

public class C_PlaylistActivity extends AppCompatActivity {
    List<C_Playlist> playlists =new ArrayList<>();
    private C_PlaylistAdapter adapter;
    private RecyclerView recyclerView;
    private View add;
    private ImageButton menu_add;
    C_D_MyDbFunctions myDbFunctions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activity_playlist);
        BarUtils.setStatusBarLightMode(this,false);

        add = findViewById(R.id.add);
        menu_add = findViewById(R.id.menu_add);
        recyclerView = findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and init() fills it.
        adapter = new C_PlaylistAdapter(this, new ArrayList<>(), R.layout.c_d_playlist_item);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // init() must run after setAdapter, because it writes into the adapter.
        init();

        adapter.setMoreListener(new C_PlaylistAdapter.MoreListener() {
            @Override
            public void rename(C_Playlist playlist) {
                // The rename dialog receives only the name, since playlists are keyed by name
                // throughout.
                RenamePlaylistDialog.create(playlist.name).show(getSupportFragmentManager(), "RENAME_PLAYLIST");
            }

            @Override
            public void delete(C_Playlist p) {
                C_DeletePlaylistDialog.create(p).show(getSupportFragmentManager(), "DELETE_PLAYLIST");
            }
        });
        // This button and menu_add open the same create dialog with no songs.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C_CreatePlaylistDialog.create().show(getSupportFragmentManager(),"CREATE_PLAYLIST");
            }
        });
        menu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C_CreatePlaylistDialog.create().show(getSupportFragmentManager(),"CREATE_PLAYLIST");

            }
        });

    }

    // Reloads the playlists shortly after a database change
    private void reloadLater() {
        // The no-argument Handler posts to the looper of whichever thread calls reloadLater.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        },200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetching on every start picks up changes made while another screen was in front.
        init();
        // Every database change schedules a reload of this screen's list. The listener is set on
        // each start, since the detail screen takes the one static slot while it is open.
        C_D_MyDbFunctions.setListener(new C_D_MyDbFunctions.PlaylistListener() {
            @Override
            public void change() {
                reloadLater();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished screen lets go of the static slot, so it does not keep this activity.
        if (isFinishing()) {
            C_D_MyDbFunctions.setListener(null);
        }
    }

    private void init() {
        // The instance is fetched again on each reload, so the field always holds the latest
        // reference.
        myDbFunctions = C_D_MyDbFunctions.getInstance(this);
        playlists =  myDbFunctions.getAllPlaylists();
        // The adapter is handed the fetched list itself, and notifyDataSetChanged redraws every
        // row.
        adapter.setDatas(playlists);
        adapter.notifyDataSetChanged();
    }
}
