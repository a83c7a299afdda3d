/*
 * Binds each playlist row: its name, a song count, a tap that opens the detail screen, and an
 * option menu to play, rename or delete it. Rename and delete are passed to the MoreListener the
 * activity sets. Play copies the playlist's songs into C_D_Song objects, hands them to
 * C_D_SongsCollector, and broadcasts a control intent.
 */
package music.player.ruansong.musicliuba.playlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.musicdownload.ffopmnh.R;

import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_model.C_D_SongsCollector;
import music.player.ruansong.musicliuba.c_d_utils.AdUtils;
import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

public class C_PlaylistAdapter extends C_BaseAdapter<C_Playlist> {
    private MoreListener moreListener;

    public C_PlaylistAdapter(Context context, List<C_Playlist> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public void convert(int position, C_BaseHolder holder, C_Playlist item) {
        holder.setText(R.id.name, item.name);
        // Queries the database on every bind, looking the songs up by playlist name.
        List<Song> allSongs = C_D_MyDbFunctions.getInstance(mContext).getPlaylistSongs(item.name);
        int size = allSongs.size();
        // 0 and 1 both use the singular, so 0 shows "0 song" and 2 shows "2 songs".
        if (size<=1){
            holder.setText(R.id.text_songs, size+" song");
        }else {
        holder.setText(R.id.text_songs, size+" songs");
        }
        // This copy is built at bind time, so Play uses the songs as they stood when the row was
        // last bound.
        ArrayList<C_D_Song> mMusiclist = new ArrayList<>();
        for (int i = 0; i < allSongs.size(); i++) {
            C_D_Song song = new C_D_Song();
            song.setArtist(allSongs.get(i).artistName);
            song.setTitle(allSongs.get(i).title);
            song.setDataPath(allSongs.get(i).getData());
            mMusiclist.add(song);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, C_PlaylistDetailActivity.class);
                intent.putExtra(C_PlaylistDetailActivity.EXTRA_PLAYLIST, item.name);
                mContext.startActivity(intent);
                AdUtils.showLocal();
            }
        });
        holder.setViewOnClickListener(R.id.option, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                builder.setTitle(item.name);
                String[] list = {"Play", "Rename", "Delete"};
                builder.setItems(list, (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    // For an empty playlist, Play does nothing and no ad is shown.
                                    if (mMusiclist.size()<=0){
                                        return;
                                    }
                                    AdUtils.showLocal();
                                    C_D_SongsCollector.setSongsList(mMusiclist);
                                    sendBroadcastOnCommand(0);
                                    break;
                                case 1:
                                    // setMoreListener must have been called before a Rename or
                                    // Delete choice, or this call hits a null listener.
                                    moreListener.rename(item);
                                    break;
                                case 2:
                                    moreListener.delete(item);
                                    break;
                            }
                        }
                );
                builder.show();
            }
        });
    }
    private void sendBroadcastOnCommand(int number) {
        // The broadcast carries a fixed action and two int extras that its receiver reads by these
        // keys.
        Intent intent = new Intent("MusicService.ACTTION_CONTROL");
        // command is always 0; number carries the caller's value, which Play also passes as 0.
        intent.putExtra("command", 0);
        intent.putExtra("number", number);
        mContext.sendBroadcast(intent);
    }
    /**
     * Callbacks for menu choices that need the host screen, which opens the matching dialogs.
     */
    public interface MoreListener {
        void rename(C_Playlist p);

        void delete(C_Playlist p);
    }
}
