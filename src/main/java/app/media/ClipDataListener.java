/*
 * Callback contract that supplies a clip path and receives data chunks.
 */
package app.media;

public interface ClipDataListener {
	void onGetData(byte[] data, int size);

	String getClipPath();

}
