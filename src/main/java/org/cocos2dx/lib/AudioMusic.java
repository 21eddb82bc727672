/*
 * Plays one looping background track at a time from the app's Sounds asset folder through a single
 * MediaPlayer. load opens the asset, releases any earlier player, builds a new one and prepares it
 * synchronously. play goes through load and then starts looping, unless the requested track is
 * already playing. The other methods act on whatever player exists and do nothing without one.
 * Failures are caught and logged rather than thrown.
 */
package org.cocos2dx.lib;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 音乐播放组件
 */
public class AudioMusic {
    private MediaPlayer m_mediaPlayer = null;
    /**
     * Name of the asset the current player was built from; play compares against it.
     */
    private String m_name = null;

    public void load(String pathname) {
        try {
            AssetManager am = Cocos2dxActivity.getContext().getAssets();
            // Names are relative to the Sounds folder, so "theme.mp3" opens "Sounds/theme.mp3".
            // openFd throws when the asset is missing, and the catch below logs that case.
            AssetFileDescriptor assetObject = am.openFd("Sounds/" + pathname);
            if (assetObject != null) {
                m_name = pathname;
                // Frees the previous player's resources before its reference is overwritten.
                if (m_mediaPlayer != null) {
                    m_mediaPlayer.release();
                }
                m_mediaPlayer = new MediaPlayer();
                m_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    m_mediaPlayer.setDataSource(assetObject.getFileDescriptor(),
                            assetObject.getStartOffset(), assetObject.getLength());
                } finally {
                    // The descriptor can be closed once setDataSource has returned or thrown.
                    assetObject.close();
                }
                // Blocks until the track can be started, so play can call start right after load
                // returns.
                m_mediaPlayer.prepare();
            } else {
                AudioHelper.logDebug("music not found: " + pathname);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AudioHelper.logDebug("music not found: " + pathname);
        }
    }

    public void play(final String pathname) {
        try {
            // Compares contents: the current track, while it plays, is left untouched. Another
            // track, or the current one not playing, is released, reloaded and started.
            if (!pathname.equals(m_name) || m_mediaPlayer == null || !m_mediaPlayer.isPlaying()) {
                if (m_mediaPlayer != null) {
                    m_mediaPlayer.release();
                    m_mediaPlayer = null;
                    m_name = null;
                }
                // load sets m_name again only once the asset opens, so a failed load leaves no
                // name and the next play retries.
                load(pathname);
                if (m_mediaPlayer != null) {
                    m_mediaPlayer.start();
                    // Every track started here repeats until it is stopped, paused or replaced.
                    m_mediaPlayer.setLooping(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AudioHelper.logDebug("play fail: " + pathname);
        }
    }

    public void stop() {
        if (m_mediaPlayer != null) {
            m_mediaPlayer.stop();
        }
    }
    public void pause() {
        if (m_mediaPlayer != null) {
            m_mediaPlayer.pause();
        }
    }
    public void resume() {
        if (m_mediaPlayer != null) {
            m_mediaPlayer.start();
        }
    }

    public void release() {
        if (m_mediaPlayer != null) {
            // The reference is kept; AudioHelper discards this object after calling release.
            m_mediaPlayer.release();
        }
    }
}
