/*
 * Checks the audio screen against the portal started by Support.startPortal. Once the reply
 * arrives, the list must hold two names with "Lesson 2" at position 1. Tapping that row must give
 * the activity's mediaPlayer the lesson's url and bring it to the started state.
 */
package in.msm.msmdonation.AudioClusture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import in.msm.msmdonation.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioClustureActivityTest {

    @Test
    public void listsThePortalsAudiosAndATapPlaysIt() throws Exception {
        Support.startPortal();
        AudioClustureActivity audio = Robolectric.buildActivity(AudioClustureActivity.class).setup().get();
        // The list gets its adapter only in the response listener, so waiting for it means the
        // reply has been handled.
        Support.waitFor(() -> audio.list_audio.getAdapter() != null);
        assertEquals(2, audio.list_audio.getAdapter().getCount());
        assertEquals("Lesson 2", audio.list_audio.getAdapter().getItem(1));

        DataSource lesson = DataSource.toDataSource("https://portal.example/files/lesson-2.mp3");
        // Robolectric's shadow player needs media info registered for a data source before it can
        // be prepared; here the duration is 1000 ms and the preparation delay is 0 ms.
        ShadowMediaPlayer.addMediaInfo(lesson, new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(audio.list_audio).performItemClick(1);
        // Idling runs the asynchronous prepare, so the prepared listener has started playback
        // before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lesson, shadowOf(audio.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(audio.mediaPlayer).getState());
    }
}
