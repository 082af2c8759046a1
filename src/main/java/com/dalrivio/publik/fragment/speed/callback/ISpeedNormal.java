/*
 * Contract that supplies a normal duration and receives speed values on back, confirm and change,
 * each with a speed-change flag.
 */
package com.dalrivio.publik.fragment.speed.callback;

public interface ISpeedNormal {

    int getNormalDuration();

    void onBack(float value, boolean speedChange);

    void onSure(float value, boolean speedChange);

    void onChangeSpeed(float value, boolean speedChange, boolean end);


}
