package com.cynelia.kazak;

/**
 * The sound button shown while the sound is on; a touch on it turns the sound off. Its twin
 * "button-sound-is-off" stands in the same place while the sound is off.
 */
class ButtonSoundOff extends MyActor {
    ButtonSoundOff() {
        super(-12, 716, "button-sound-is-on");
    }
}
