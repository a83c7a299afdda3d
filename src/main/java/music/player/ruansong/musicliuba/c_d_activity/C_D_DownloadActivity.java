/*
 * Hosts the downloads list fragment under a toolbar with an up arrow. The toolbar menu's folder
 * item opens a dialog naming the download folder, and its copy button puts the folder name on the
 * clipboard with a toast to confirm.
 */
package music.player.ruansong.musicliuba.c_d_activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.musicdownload.ffopmnh.R;

import music.player.ruansong.musicliuba.c_d_fragments.C_D_MyDownloadFragment;
import music.player.ruansong.musicliuba.c_d_model.C_D_BaseActivity;
import music.player.ruansong.musicliuba.c_d_utils.AdUtils;

public class C_D_DownloadActivity extends C_D_BaseActivity {

    C_D_MyDownloadFragment downloadFragment;
    private ClipboardManager cm;
    private ClipData mClipData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activity_download);

        Toolbar toolbar=findViewById(R.id.toolbar_activity_download);
        toolbar.setTitle("My Download");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On a new instance the field is always null, so each onCreate builds a fresh fragment.
        // replace then swaps out whatever the container held, and commitAllowingStateLoss avoids
        // an exception if the state has already been saved.
        if (downloadFragment==null)
            downloadFragment=new C_D_MyDownloadFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_cont,downloadFragment).commitAllowingStateLoss();
        try{
            // Any exception from AdUtils.showLocal is ignored, so the screen opens either way.
            AdUtils.showLocal();
        }catch (Exception e){

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.a_d_menu_toolbar_download, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.folder:
                getPath();
                break;
            default:
                break;
        }
        // The method reports true for every item, including ones it does not handle, so no other
        // handler sees them.
        return true;
    }

    private void getPath() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setTitle("Download Dir")
                .setMessage("Music downloaded  folder:  Music/AFreeMusic")
                .setNegativeButton("copy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only the folder name goes onto the clipboard, not the path shown in the
                        // dialog message.
                        mClipData = ClipData.newPlainText("Label", "AFreeMusic");
                        cm.setPrimaryClip(mClipData);
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(),"Already pasted to clipboard",Toast.LENGTH_LONG).show();
                    }
                });
        dialog.create().show();

    }

}
