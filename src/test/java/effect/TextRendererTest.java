/*
 * Requests are built as marshalled Parcel bytes and handed to onFeature with a feature number. For
 * feature 1 the reply is bytes whose first float is read back as the line height; for feature 2
 * only a non-null result is checked. Native graphics mode lets the text measuring run real
 * graphics code.
 */
package effect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's text feature: metrics follow the text size, and a wide line still renders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRendererTest {

    /**
     * Writes a null string, then the size; only when text is given do an int 0, the text and an
     * int 4096 follow, so the metrics request ends after the size.
     */
    private static byte[] request(float textSize, String text) {
        Parcel in = Parcel.obtain();
        in.writeString(null);
        in.writeFloat(textSize);
        if (text != null) {
            in.writeInt(0);
            in.writeString(text);
            in.writeInt(4096);
        }
        byte[] data = in.marshall();
        in.recycle();
        return data;
    }

    private static float lineHeight(TextRenderer renderer, float textSize) {
        byte[] reply = (byte[]) renderer.onFeature(1, 0, request(textSize, null));
        Parcel out = Parcel.obtain();
        out.unmarshall(reply, 0, reply.length);
        // After unmarshall the read position must go back to 0, or readFloat starts past the data.
        out.setDataPosition(0);
        float height = out.readFloat();
        out.recycle();
        return height;
    }

    @Test
    public void lineHeightFollowsTheTextSize() {
        TextRenderer renderer = new TextRenderer();
        float small = lineHeight(renderer, 20f);
        float large = lineHeight(renderer, 60f);
        // Tripling the size must more than double the height, e.g. a height of 23 at 20 needs over
        // 46 at 60; the message shows both values.
        assertTrue("20: " + small + ", 60: " + large, large > small * 2);
    }

    @Test
    public void wideLineIsRendered() {
        TextRenderer renderer = new TextRenderer();
        Object result = renderer.onFeature(2, 0,
                request(60f, "A caption line wide enough to pass the cache budget"));
        assertNotNull(result);
    }
}
