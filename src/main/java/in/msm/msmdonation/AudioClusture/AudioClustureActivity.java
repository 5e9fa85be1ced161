/*
 * Fetches the portal's audio list once at creation, behind a progress dialog the user cannot
 * cancel, and then fills the ListView with the names. playerModelArrayList keeps each name and url
 * at the same positions as the shown names, so a tapped row's position picks its url. Playback
 * goes through the single mediaPlayer field: each tap releases and replaces it, and onDestroy
 * releases it. A failed request, an unreadable reply and a status other than "true" all end in the
 * same alert.
 */
package in.msm.msmdonation.AudioClusture;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import in.msm.msmdonation.Common.AudioPlayerModel;
import in.msm.msmdonation.Common.BackendVolley;
import in.msm.msmdonation.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the portal's audio lessons by name; a tap plays that lesson.
 */
public class AudioClustureActivity extends AppCompatActivity {
    ListView list_audio;
    ArrayList<AudioPlayerModel> playerModelArrayList = new ArrayList<>();
    ProgressDialog progressDialog;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_clusture);
        list_audio = findViewById(R.id.list_audio);
        // Positions line up because fetchAudios fills names and playerModelArrayList in the same
        // loop. Until the reply arrives the list has no adapter, so there are no rows to tap.
        list_audio.setOnItemClickListener((parent, view, position, id) -> play(playerModelArrayList.get(position).getUrl()));
        progressDialog = new ProgressDialog(this);
        // Because the dialog cannot be cancelled, the user waits until the response listener or
        // the error listener dismisses it; both of them do.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Audios...");
        progressDialog.show();
        fetchAudios();
    }

    private void fetchAudios() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://portal.example/api/audio.php", null,
                response -> {
                    progressDialog.dismiss();
                    try {
                        // The status is compared as the string "true". If the status key is
                        // missing, JSONException is thrown and the catch below shows the alert.
                        if (response.getString("status").equals("true")) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            ArrayList<String> names = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // If any entry lacks name or url, JSONException ends the loop
                                // before setAdapter runs. Entries added before the bad one stay in
                                // playerModelArrayList, but no list is shown.
                                playerModelArrayList.add(new AudioPlayerModel(jsonObject.getString("name"), jsonObject.getString("url")));
                                names.add(jsonObject.getString("name"));
                            }
                            // An empty data array gives an empty list and no alert.
                            list_audio.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                        } else {
                            showAlertWithMessage("Something went wrong");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertWithMessage("Something went wrong");
                    }
                }, error -> {
            progressDialog.dismiss();
            showAlertWithMessage("Something went wrong");
        });
        BackendVolley.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void play(String url) {
        // The previous player is released first, so a lesson still playing stops before the new
        // one is prepared.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once, and playback begins only when the prepared listener
            // fires. Preparing the network source therefore does not block the main thread.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            showAlertWithMessage("Unable to play this audio");
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the player stops the audio and frees the player when the screen is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    public void showAlertWithMessage(String msg) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Alert")
                .setMessage(msg)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The View parameter fits a layout onClick handler, which then gets the normal back behaviour.
     */
    public void onBackPressed(View view) {
        super.onBackPressed();
    }
}
