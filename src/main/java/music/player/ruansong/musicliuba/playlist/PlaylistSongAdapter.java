/*
 * Binds playlist Song items to rows showing title and artist, and turns a tap on a row into
 * playback: it copies the whole current list into C_D_Song objects, hands them to
 * C_D_SongsCollector and broadcasts the tapped position. The options button opens a three-item
 * menu whose choices are forwarded to the OnClick callback the activity sets.
 */
package music.player.ruansong.musicliuba.playlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.media.R;

import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_model.C_D_SongsCollector;
import music.player.ruansong.musicliuba.c_d_utils.AdUtils;

public class PlaylistSongAdapter extends C_BaseAdapter<Song> {

    private OnClick onClick;
    private ArrayList<C_D_Song>mMusiclist = new ArrayList<>();

    public PlaylistSongAdapter(Context context, List<Song> songlist, int layoutId) {
        super(context, songlist, layoutId);
    }

    public void setOnClick(OnClick onClick){
        this.onClick=onClick;
    }


    /**
     * Sends the control broadcast with command 0 and the index into the list just handed to
     * C_D_SongsCollector, so the index only makes sense against that list.
     */
    private void sendBroadcastOnCommand(int number) {
        Intent intent = new Intent("MusicService.ACTTION_CONTROL");
        intent.putExtra("command", 0);
        intent.putExtra("number", number);
        mContext.sendBroadcast(intent);
    }


    /**
     * Called for each bound row; the queue rebuild below runs on every bind, so mMusiclist mirrors
     * mDatas in the same order afterwards, which keeps the tapped position valid as an index into
     * it.
     */
    @Override
    public void convert(final int position, C_BaseHolder holder, Song item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(com.musicdownload.ffopmnh.R.id.artist, item.artistName);
        // Rebuild the play queue from the current data so positions match the shown list
        mMusiclist.clear();
        for (int i=0;i<mDatas.size();i++){
            C_D_Song song = new C_D_Song();
            song.setArtist(mDatas.get(i).artistName);
            song.setTitle(mDatas.get(i).title);
            song.setDataPath(mDatas.get(i).getData());
            mMusiclist.add(song);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.showLocal();
                C_D_SongsCollector.setSongsList(mMusiclist);
                sendBroadcastOnCommand(position);
            }
        });

        holder.setViewOnClickListener(com.musicdownload.ffopmnh.R.id.options, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(item.title);
                // The array order fixes the indices: 0 removes, 1 adds to another playlist, 2
                // shares; onClick must have been set before the menu is used.
                builder.setItems(new String[]{"Delete from playlist", "Add to playlist","share"}, (dialog, which) -> {
                    switch (which) {
                        case 1:
                            onClick.addPlaylist(item);
                            break;
                        case 0:
                            onClick.remove(item);
                            break;
                        case 2:
                            onClick.share(item);
                            break;
                    }
                });
                builder.show();
            }
        });
    }
    public interface OnClick{
        void remove(Song song);

        void share(Song song);

        void addPlaylist(Song song);
    }
}
