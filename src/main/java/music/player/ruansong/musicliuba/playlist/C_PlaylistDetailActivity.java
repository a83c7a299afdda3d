/*
 * Displays the songs stored for one playlist, named by an intent extra, in a RecyclerView, and
 * routes each row's menu actions to dialogs or a share intent. The list comes from
 * C_D_MyDbFunctions.getPlaylistSongs, first in onCreate and again whenever the database's static
 * listener fires after a rename, removal or playlist change. That listener is a single static
 * slot, so registering here replaces whatever listener was set before.
 */
package music.player.ruansong.musicliuba.playlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.musicdownload.ffopmnh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.c_d_utils.BarUtils;
import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

/**
 * Shows the songs of one playlist; the list is reloaded from the database whenever playlists change.
 */
public class C_PlaylistDetailActivity extends AppCompatActivity{

    /**
     * Intent extra key under which callers pass the playlist name; the name both titles the screen
     * and selects the rows loaded from SONGS.
     */
    public static String EXTRA_PLAYLIST = "extra_playlist";
    private String playlist;

    private TextView title;
    private ImageView btn_return;
    private PlaylistSongAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activity_playlist_detail);
        BarUtils.setStatusBarLightMode(C_PlaylistDetailActivity.this,false);
        playlist = getIntent().getStringExtra(EXTRA_PLAYLIST);
        recyclerView = findViewById(R.id.rv_songs);
        LinearLayoutManager mLayoutManager                           = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        title = findViewById(R.id.title_playlist);

        btn_return = findViewById(R.id.btn_back);
        title.setText(playlist);
        Log.e("列表名", playlist + "giaoigaoigao");
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts with an empty list and is filled from the database a few lines below.
        adapter = new PlaylistSongAdapter(this, new ArrayList<>(), R.layout.c_d_playlist_song_item);
        recyclerView.setAdapter(adapter);
        adapter.setDatas(getSongList());
        adapter.setOnClick(new PlaylistSongAdapter.OnClick() {
            @Override
            public void remove(Song song) {
                // Removal goes through a confirmation dialog; the delete it performs in the
                // database fires the listener below, which reloads this list.
                RemoveFromPlaylistDialog.create(song, playlist).show(getSupportFragmentManager(), "REMOVE_FROM_PLAYLIST");
            }
            @Override
            public void share(Song song) {
                shareMusic(song.getData());
            }
            @Override
            public void addPlaylist(Song song) {
               C_AddToPlaylistDialog.create(song).show(getSupportFragmentManager(),"ADD_PLAYLIST");
            }
        });
      // Each database write that calls listener.change() reloads the songs for this playlist name
      // and rebinds every row, which is how removals made in RemoveFromPlaylistDialog show up
      // here.
      C_D_MyDbFunctions.setListener(new C_D_MyDbFunctions.PlaylistListener() {
          @Override
          public void change() {
              adapter.setDatas(getSongList());
              adapter.notifyDataSetChanged();
          }
      });

    }
    private void shareMusic(String url){

        File file=new File(url);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            Uri contentUri = FileProvider.getUriForFile(C_PlaylistDetailActivity.this, "com.musicdownload.ffopmnh.provider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM,contentUri);
        }else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    @NonNull
    private List<Song> getSongList() {
        // Reads the SONGS rows whose playlist column equals the current name; an unknown name
        // yields an empty list.
        return C_D_MyDbFunctions.getInstance(this).getPlaylistSongs(playlist);
    }

}
