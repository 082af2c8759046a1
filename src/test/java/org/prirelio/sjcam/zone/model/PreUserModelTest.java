package org.prirelio.sjcam.zone.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.MentionEditText;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A mentioned user is sent in the post's markup with the nickname escaped, as the publish screen writes it. */
@RunWith(RobolectricTestRunner.class)
public class PreUserModelTest {

    @Test
    public void mentionEscapesTheNickname() {
        MentionEditText text = new MentionEditText(RuntimeEnvironment.getApplication());
        PreUserModel.UserInfo user = new PreUserModel.UserInfo();
        user.setId(3);
        user.setNickname("Ann's");
        text.insert(user);   // as PublishPreViewActivity inserts a picked user
        assertEquals("&nbsp;<user id='3' name='Ann&#39;s'>@Ann&#39;s</user>&nbsp; ", text.getFormatCharSequence().toString());
    }

    @Test
    public void backspaceInAMentionKeepsTheTextAfterIt() {
        android.app.Activity screen = Robolectric.setupActivity(android.app.Activity.class);
        MentionEditText text = new MentionEditText(screen);
        screen.setContentView(text);   // attached, so the posted removal runs
        PreUserModel.UserInfo user = new PreUserModel.UserInfo();
        user.setId(3);
        user.setNickname("Ann");
        text.insert(user);
        text.append("hi");                 // "@Ann hi"
        text.getText().delete(3, 4);       // backspace on the mention's last letter
        ShadowLooper.idleMainLooper();
        assertEquals(" hi", text.getText().toString());   // the whole mention goes, nothing after it
    }
}
