package org.cocos2dx.lib;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * 音效播放组件
 */
public class AudioSound implements SoundPool.OnLoadCompleteListener {
    private SoundPool m_soundPool = null;
    private HashMap<String, SoundInfo> m_soundInfos = new HashMap<String, SoundInfo>();
    private SparseArray<SoundInfo> m_soundIdList = new SparseArray<SoundInfo>();

    /**
     * The pool is created once per instance. If construction throws, m_soundPool stays null and
     * every method returns early with null or 0.
     */
    public AudioSound() {
        try {
            // Allows at most 30 simultaneous streams, reduced to 3 on the model matched below.
            int maxSteams = 30;
            if (Build.MODEL.contains("GT-I9100")) {
                maxSteams = 3;
            }
            m_soundPool = new SoundPool(maxSteams, AudioManager.STREAM_MUSIC, 0);
            m_soundPool.setOnLoadCompleteListener(this);
        } catch (Exception e) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            logDebug(stringWriter.toString());
        }
    }

    /**
     * Callback after asynchronous load
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int soundID, int status) {
        try {
            // Maps SoundPool's load id back to the entry that load() registered. The lock waits
            // for load() to register it when the callback comes first, on another thread.
            SoundInfo soundInfo;
            synchronized (this) {
                soundInfo = m_soundIdList.get(soundID);
            }
            if (soundInfo != null) {
                soundInfo.id = soundID;
                // Notifies only when play() has marked this entry as waiting for its load.
                if (soundInfo.isLock == true) {
                    soundInfo.isLock = false;
                    synchronized (soundInfo) {
                        soundInfo.notifyAll();
                    }
                }
            }
        } catch (Exception e) {
            logDebug("error: " + e.getMessage());
        }
    }

    public static void logDebug(String msg) {
        Log.d("Cocos2dx", msg);
    }

    /**
     * Load sound
     *
     * @param pathname file name
     * @param priority The priority of this stream. 0 is the lowest priority.
     */
    public SoundInfo load(String pathname, int priority) {
        if(m_soundPool == null) {
            return null;
        }
        // Keeps one entry per path. A repeat load returns the cached entry even while it is still
        // loading, and the new priority is ignored.
        SoundInfo soundInfo = m_soundInfos.get(pathname);
        if (soundInfo != null) {
            return soundInfo;
        }
        try {
            AssetManager am = Cocos2dxActivity.getContext().getAssets();
            AssetFileDescriptor afd = am.openFd("Sounds/" + pathname);
            if (afd != null) {
                // An id of -1 means the asynchronous load has not finished. onLoadComplete
                // replaces it with the real sound id.
                soundInfo = new SoundInfo(-1, priority);
                m_soundInfos.put(pathname, soundInfo);
                synchronized (this) {
                    int id = m_soundPool.load(afd, priority);
                    // Keyed by SoundPool's sound id so the completion callback can find this entry.
                    m_soundIdList.put(id, soundInfo);
                }
                // SoundPool keeps its own copy of the descriptor.
                afd.close();
                return soundInfo;
            }
            logDebug("sound not found: " + pathname);
        } catch (Exception e) {
            logDebug("error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Play sound
     *
     * @param pathname sound name
     * @param priority The priority of this sound. 0 uses the priority given at load.
     * @param loop Repeat mode. 0 is mean once. -1 is endless loop
     * @param rate Playback rate, 1.0 is normal speed
     */
    public int play(String pathname, int priority, int loop, float rate) {
        int streamID = 0;
        if(m_soundPool != null) {
            try {
                SoundInfo soundResource = m_soundInfos.get(pathname);
                if (soundResource == null) {
                    soundResource = load(pathname, priority);
                }
                if (soundResource != null) {
                    // Blocks the caller for at most 500 ms. If the load is still unfinished after
                    // that, nothing plays and 0 is returned.
                    if (soundResource.id == -1) {
                        //block wait
                        soundResource.isLock = true;
                        synchronized (soundResource) {
                            soundResource.wait(500);
                        }
                    }
                    if (soundResource.id != -1) {
                        // A priority of 0 falls back to the priority given at load time.
                        if (priority == 0) {
                            priority = soundResource.priority;
                        }
                        // Plays at full volume on both channels. The returned stream id is 0 when
                        // nothing was played.
                        streamID = m_soundPool.play(soundResource.id, 1.0f, 1.0f, priority, loop, rate);
                    }
                }
            } catch (Exception e) {
                logDebug("error: " + e.getMessage());
            }
        }
        return streamID;
    }

    /**
     * Stop sound
     */
    public void stop(int streamID) {
        if(m_soundPool != null) {
            m_soundPool.stop(streamID);
        }
    }
    /**
     * Pause sound
     */
    public void pause(int streamID) {
        if(m_soundPool != null) {
            m_soundPool.pause(streamID);
        }
    }
    /**
     * Resumes a paused sound
     */
    public void resume(int streamID) {
        if(m_soundPool != null) {
            m_soundPool.resume(streamID);
        }
    }
    /**
     * Pause all sound
     */
    public void autoPause() {
        if(m_soundPool != null) {
            m_soundPool.autoPause();
        }
    }
    /**
     * Resume all of the previously paused sound
     */
    public void autoResume() {
        if(m_soundPool != null) {
            m_soundPool.autoResume();
        }
    }

    /**
     * Release sound
     */
    public void release() {
        // After release, every method returns early on the null m_soundPool check before touching
        // the cleared maps.
        if(m_soundPool != null) {
            m_soundPool.release();
            m_soundPool = null;
        }
        if (m_soundInfos != null) {
            m_soundInfos.clear();
            m_soundInfos = null;
        }
        if (m_soundIdList != null) {
            m_soundIdList.clear();
            m_soundIdList = null;
        }
    }

    /**
     * Sound information
     */
    class SoundInfo {
        public int id;
        public int priority;
        /**
         * Set by play() before it waits, and cleared by onLoadComplete before it notifies.
         */
        public boolean isLock;

        public SoundInfo(int id, int priority) {
            this.id = id;
            this.priority = priority;
            isLock = false;
        }
    }
}
