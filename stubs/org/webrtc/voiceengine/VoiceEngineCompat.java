// Stand-in for the WebRTC voice engine (not served): it answers the audio stream type of a call.
package org.webrtc.voiceengine;

import android.media.AudioManager;

/**
 * Stand-in for the WebRTC voice engine (not served): the audio stream the meeting plays its sounds
 * on, the voice-call stream.
 */
public class VoiceEngineCompat {
    public static int getAudioStreamType() {
        return AudioManager.STREAM_VOICE_CALL;
    }
}
