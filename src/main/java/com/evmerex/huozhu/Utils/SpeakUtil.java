/*
 * Speaks text aloud with TextToSpeech, creating the engine on first use and queueing each later
 * text after the earlier ones.
 */
package com.evmerex.huozhu.Utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报推送消息
 */
public class SpeakUtil {
    private TextToSpeech textToSpeech;
    private boolean ready = false;
    private String pending;

    public void Speak(Context context, String text) {
        if (ready) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
            return;
        }
        // Before the engine is ready only the latest text is kept, so two calls made before setup
        // finishes speak just the second text.
        pending = text;
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        textToSpeech.setLanguage(Locale.CHINA);
                        ready = true;
                        textToSpeech.speak(pending, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
                    } else {
                        // If setup fails the engine is dropped, so the next call tries to create
                        // it again.
                        textToSpeech = null;
                    }
                }
            });
        }
    }
}
