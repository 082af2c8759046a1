/*
 * Builds the music panel in code: a switch for the clips' own sound, a label with the current
 * music's name, and "more music" and "no music" buttons. The host activity must implement
 * IVideoEditorHandler, because onAttach casts the context to it. init should run before the view
 * is created, since onCreateView reads the cloud fields it sets. The more button opens
 * MoreMusicActivityV2. The chosen music comes back in onActivityResult, is turned into a Music by
 * VirtualVideo.createMusic, and setMusic stores it in the TempVideoParams instance before asking
 * the editor to reload. "No music" goes through the same setMusic with null.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.model.AudioMusicInfo;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.IVideoEditorHandler;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.MoreMusicActivityV2;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model.CloudAuthorizationInfo;

/**
 * The music panel: the clips' own sound on or off (the listener is told), the music chosen from
 * the cloud or local library (MoreMusicActivityV2, its result comes back through the host's
 * onActivityResult), or no music.
 */
public class MusicFragmentEx extends BaseFragment {

    /**
     * Both methods are called together on every switch change: onVoiceChanged first, then
     * onVoiceClick.
     */
    public interface IMusicListener {
        /**
         * The clips' own sound switch changed (checked: the switch is on).
         */
        void onVoiceChanged(boolean checked);

        /**
         * Receives the switch view itself.
         */
        void onVoiceClick(View view);
    }

    /**
     * The same key LocalAndCloudMusicFragment uses when it puts the chosen music into the result
     * intent.
     */
    private static final String EXTRA_MUSIC_INFO = "musicinfo.....";

    /**
     * Null until init, so switch changes are then not reported.
     */
    private IMusicListener mListener;
    private IVideoEditorHandler mEditorHandler;
    /**
     * True until init runs; after that it is true only when cloudTypeUrl is non-empty.
     */
    private boolean mNewApi = true;
    private String mCloudTypeUrl;
    private String mCloudUrl;
    /**
     * Wrapped in a CloudAuthorizationInfo when the more button opens the music screen.
     */
    private String mCloudAuthorization;
    private boolean mEnableNetWorkMusic;
    private boolean mHideDubbing;
    /**
     * Null until onCreateView, which is why setMusic checks it.
     */
    private TextView mMusicName;

    /**
     * The panel's settings: the music libraries' urls and switches, the ending length and the
     * layout of the sound switch.
     */
    public void init(boolean enableLocalMusic, float trailerDuration, String musicUrl, int voiceLayoutType,
                     IMusicListener listener, String cloudTypeUrl, String cloudUrl, boolean enableNetWorkMusic,
                     boolean enableLocalMusicSwitch, boolean hideDubbing, String cloudAuthorization) {
        mListener = listener;
        // For example, a null or "" cloudTypeUrl gives false.
        mNewApi = !TextUtils.isEmpty(cloudTypeUrl);
        mCloudTypeUrl = cloudTypeUrl;
        // Falls back to musicUrl; for example, cloudUrl null and musicUrl "u" gives "u".
        mCloudUrl = TextUtils.isEmpty(cloudUrl) ? musicUrl : cloudUrl;
        mEnableNetWorkMusic = enableNetWorkMusic;
        mHideDubbing = hideDubbing;
        mCloudAuthorization = cloudAuthorization;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement IVideoEditorHandler.
        mEditorHandler = (IVideoEditorHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Switch voice = new Switch(context);
        voice.setText(org.prirelio.sjcam.zone.R.string.original_sound);
        // Set before the listener is attached, so the initial state does not fire onVoiceChanged.
        voice.setChecked(!mEditorHandler.isMediaMute());
        voice.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (mListener != null) {
                mListener.onVoiceChanged(isChecked);
                mListener.onVoiceClick(buttonView);
            }
        });
        root.addView(voice);
        mMusicName = new TextView(context);
        root.addView(mMusicName);
        LinearLayout bar = new LinearLayout(context);
        Button more = new Button(context);
        more.setText(org.prirelio.sjcam.zone.R.string.more_music);
        // For example, enableNetWorkMusic false and both urls empty leaves the button disabled.
        more.setEnabled(mEnableNetWorkMusic || !TextUtils.isEmpty(mCloudUrl));
        more.setOnClickListener(v -> MoreMusicActivityV2.onMusic(getActivity(), mNewApi, mCloudTypeUrl, mCloudUrl,
                new CloudAuthorizationInfo(mCloudAuthorization)));
        Button none = new Button(context);
        none.setText(org.prirelio.sjcam.zone.R.string.no_music);
        // Clears the music and blanks the name label.
        none.setOnClickListener(v -> setMusic(null, null));
        bar.addView(more);
        bar.addView(none);
        root.addView(bar);
        // Kept in the base class's mRoot field.
        mRoot = root;
        return root;
    }

    /**
     * The music chosen in MoreMusicActivityV2 (its part, in milliseconds) becomes the video's music.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a missing intent leaves the current music unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        AudioMusicInfo info = data.getParcelableExtra(EXTRA_MUSIC_INFO);
        // A choice without a file path is ignored as well.
        if (info == null || TextUtils.isEmpty(info.getPath())) {
            return;
        }
        Music music = VirtualVideo.createMusic(info.getPath());
        // Only a non-empty range trims the music. For example, start 5000 and end 20000 give 5.0
        // to 20.0 seconds; an end at or before the start keeps the whole file.
        if (info.getEnd() > info.getStart()) {
            music.setTimeRange(info.getStart() / 1000f, info.getEnd() / 1000f);
        }
        setMusic(music, info.getName());
    }

    private void setMusic(Music music, String name) {
        // Null here means no music; reload(true) runs on every call, so the editor is asked to
        // reload even when the music is cleared.
        TempVideoParams.getInstance().setMusicObject(music);
        if (mMusicName != null) {
            // A null name shows an empty label.
            mMusicName.setText(name == null ? "" : name);
        }
        mEditorHandler.reload(true);
    }
}
