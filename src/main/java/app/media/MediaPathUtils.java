/*
 * Converts between stored media path strings and Uris, where a Uri string may carry a "|name"
 * suffix that appendFileName adds and toUri strips.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.welnelin.utils.UriUtils;

import java.io.File;

public class MediaPathUtils {
	
	// Paths may carry a "|fileName" suffix, which is stripped before parsing
	public static Uri toUri(String path) {
		if (path != null) {
			if (!path.startsWith(File.separator) && !path.startsWith("asset://")) {
				int indexOf = path.lastIndexOf("|");
				// Requiring an index above zero means a leading "|" is not treated as a suffix.
				if (indexOf > 0) {
					return Uri.parse(path.substring(0, indexOf));
				} else {
					return Uri.parse(path);
				}
			}
		}
		return null;
	}

	public static String appendFileName(Context context, String mSourceFile2) {
		if (TextUtils.isEmpty(mSourceFile2)) {
			return mSourceFile2;
		}
		// Only suffix-free Uri strings are resolved, so a second call leaves an already suffixed
		// string unchanged.
		if (!mSourceFile2.startsWith(File.separator) && !mSourceFile2.contains("|")) {
			String path = UriUtils.getAbsolutePath(context, Uri.parse(mSourceFile2));
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				mSourceFile2 += "|" + file.getName();
			}
		}
		return mSourceFile2;
	}

}
