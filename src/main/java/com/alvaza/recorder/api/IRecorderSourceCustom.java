package com.alvaza.recorder.api;

/**
 * A recorder source made by the app (RecorderCore.setVirtualVideoAndPrepare): the camera recorded
 * with a player view instead of the recorder's own preview.
 */
public interface IRecorderSourceCustom {
}
