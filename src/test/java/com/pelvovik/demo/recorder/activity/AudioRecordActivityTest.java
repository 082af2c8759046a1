/*
 * Drives the audio recorder screen under Robolectric in two ways. The first test follows a record
 * tap through the consent screen to the service start, then checks the start Intent's message
 * type, its serialized config, the media row inserted for the take, and the foreground types the
 * service declares. The second test sends the screen local broadcasts shaped like the service's
 * messages and checks which controls show. Both tests initialise the SDK and grant the microphone
 * and notification permissions before the screen is built with setup().
 */
package com.pelvovik.demo.recorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.core.AudioRecordConfig;
import com.pelvovik.demo.recorder.core.RecSdkService;
import com.pelvovik.utils.PathUtils;
import com.sr.core.activity.VerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.List;

/**
 * Recorder: tapping record, after the capture consent, asks the recorder service (a foreground service of the
 * microphone and the media projection) to record the microphone into a new audio entry, in the folder the Files tab lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordActivityTest {

    @Test
    public void recordTapStartsTheRecorderService() throws Exception {
        // The application object must be an AppInit, since the cast fails otherwise; initialising
        // the SDK comes before any screen is built.
        Application app = RuntimeEnvironment.getApplication();
        ((AppInit) app).initializeSdk();
        // The permissions are granted before the activity is created, so the screen finds them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        assertFalse(recorder.isFinishing());
        recorder.findViewById(R.id.btnAudioRecorder).performClick();
        // Idling the main looper runs whatever the click posted; without it, no started activity
        // would be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();

        // The tap opens VerifyActivity first, not the service, so the consent step has to be
        // played through.
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), consent.getComponent().getClassName());
        // VerifyActivity is built from the very Intent the recorder started, so it sees the
        // recorder's extras.
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, consent).setup().get();
        Intent ask = shadowOf(verify).getNextStartedActivityForResult().intent;
        // Answers the consent screen's request with RESULT_OK and a "projection" extra, then idles
        // so the recorder can react and start the service.
        shadowOf(verify).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("projection", "granted"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RecSdkService.class.getName(), start.getComponent().getClassName());
        // The start Intent has to carry message type 2; the default 0 is returned if the extra is
        // missing, so a missing extra fails here.
        assertEquals(2, start.getIntExtra("com.audiosdk.messageType", 0));
        AudioRecordConfig config = (AudioRecordConfig) start.getSerializableExtra("intent_extra_rec_config");
        assertEquals(1, config.getAudioSource());
        // The recording target is a MediaStore content URI, not a file path.
        assertTrue(config.getPath().startsWith("content://media/external/audio/"));
        // The last insert is taken as the take's entry, since the content resolver may have
        // recorded earlier inserts.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        String folder = rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        // The row's RELATIVE_PATH, resolved under public external storage, must be the same folder
        // that PathUtils.getAudioPath() names.
        assertEquals(new File(PathUtils.getAudioPath()), Environment.getExternalStoragePublicDirectory(folder));   // the Files tab's
        // The OR of the two flags means both types, and only these, must be declared for the
        // service.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION,
                app.getPackageManager().getServiceInfo(start.getComponent(), 0).getForegroundServiceType());
    }

    @Test
    public void failedRecordingGivesTheRecordButtonBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((AppInit) app).initializeSdk();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        // Unlike the first test, no consent is played here; the service messages are sent straight
        // to the screen.
        recorder.findViewById(R.id.btnAudioRecorder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // sendBroadcastSync delivers to registered receivers before it returns, so the visibility
        // checks right after need no looper idling.
        LocalBroadcastManager service = LocalBroadcastManager.getInstance(app);
        // Message type 9 hides the record button, as the assertion below expects.
        service.sendBroadcastSync(new Intent("com.audiosdk.ACTION_MSG").putExtra("com.audiosdk.messageType", 9));   // begun
        assertEquals(View.GONE, recorder.findViewById(R.id.btnAudioRecorder).getVisibility());
        // Message type 6 with result -1 must show the record button again and hide the stop
        // controls.
        service.sendBroadcastSync(new Intent("com.audiosdk.ACTION_MSG").putExtra("com.audiosdk.messageType", 6)
                .putExtra("result", -1));   // failed
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.btnAudioRecorder).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.ll_stop).getVisibility());
    }
}
