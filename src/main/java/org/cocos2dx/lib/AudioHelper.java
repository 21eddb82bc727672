/*
 * Routes the engine's static audio calls to one lazily created instance that owns a sound-effect
 * component and a music component. getInstance builds the instance and both components. The load
 * and play methods rebuild a component that release has cleared, while stop, pause and resume
 * calls do nothing when it is absent. The two lifecycle hooks pause or resume music and sound
 * effects together.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * 音频播放组件
 * 支持音乐/音效播放
 */
public class AudioHelper {
    private static final String LOG_TAG = "Cocos2dx";
    /**
     * Set by the first getInstance call and never cleared; release drops only the components, not
     * this instance.
     */
    private static AudioHelper s_instance = null;
    private AudioSound m_sound = null;
    private AudioMusic m_music = null;

    private AudioHelper() {
    }

    /**
     * Every static method below except the two lifecycle hooks reads s_instance without a null
     * check, so getInstance must run before them.
     */
    public static AudioHelper getInstance() {
        if (s_instance == null) {
            s_instance = new AudioHelper();
            s_instance.init();
        }
        return s_instance;
    }

    static void logDebug(String msg) {
        Log.d(LOG_TAG, msg);
    }

    private void init() {
        initSound();
        initMusic();
    }

    private void initSound() {
        if (m_sound == null) {
            m_sound = new AudioSound();
        }
    }

    private void initMusic() {
        if (m_music == null) {
            m_music = new AudioMusic();
        }
    }

    /**
     * Does nothing until getInstance has created the instance. autoPause pauses every active sound
     * stream at once, so no stream IDs are needed here.
     */
    public static void onEnterBackground() {
        if (s_instance != null) {
            if (s_instance.m_sound != null) {
                s_instance.m_sound.autoPause();
            }
            if (s_instance.m_music != null) {
                s_instance.m_music.pause();
            }
        }
    }

    /**
     * Mirrors onEnterBackground: autoResume restarts only the streams that autoPause paused, and
     * music is restarted through start.
     */
    public static void onEnterForeground() {
        if (s_instance != null) {
            if (s_instance.m_sound != null) {
                s_instance.m_sound.autoResume();
            }
            if (s_instance.m_music != null) {
                s_instance.m_music.resume();
            }
        }
    }

    //===music===//
    public static void loadMusic(String name) {
        s_instance.initMusic();
        s_instance.m_music.load(name);
    }

    public static void playMusic(final String name) {
        s_instance.initMusic();
        s_instance.m_music.play(name);
    }
    public static void stopMusic() {
        if (s_instance.m_music != null) {
            s_instance.m_music.stop();
        }
    }
    public static void pauseMusic() {
        if (s_instance.m_music != null) {
            s_instance.m_music.pause();
        }
    }
    public static void resumeMusic() {
        if (s_instance.m_music != null) {
            s_instance.m_music.resume();
        }
    }

    //===sound===//
    public static void loadSound(String name, int priority) {
        s_instance.initSound();
        s_instance.m_sound.load(name, priority);
    }

    public static int playSound(String name, int priority, int loop, int rate) {
        s_instance.initSound();
        // The engine passes the rate as a percentage: 100 becomes 1.0f for normal speed, and 150
        // becomes 1.5f.
        return s_instance.m_sound.play(name, priority, loop, rate / 100.0f);
    }
    public static void stopSound(int streamID) {
        if (s_instance.m_sound != null) {
            s_instance.m_sound.stop(streamID);
        }
    }
    public static void pauseSound(int streamID) {
        if (s_instance.m_sound != null) {
            s_instance.m_sound.pause(streamID);
        }
    }
    public static void resumeSound(int streamID) {
        if (s_instance.m_sound != null) {
            s_instance.m_sound.resume(streamID);
        }
    }
    /**
     * Pauses sound effects only, with the same call as the background hook; music keeps playing.
     */
    public static void pauseAllSound() {
        if (s_instance.m_sound != null) {
            s_instance.m_sound.autoPause();
        }
    }
    public static void resumeAllSound() {
        if (s_instance.m_sound != null) {
            s_instance.m_sound.autoResume();
        }
    }

    /**
     * m_music and m_sound are cleared so the next music or sound call builds a new player or pool.
     */
    public static void release() {
        if (s_instance.m_sound != null) {
            s_instance.m_sound.release();
            s_instance.m_sound = null;
        }
        if (s_instance.m_music != null) {
            s_instance.m_music.release();
            s_instance.m_music = null;
        }
    }
}
