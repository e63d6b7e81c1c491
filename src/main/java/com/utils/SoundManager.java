/*
 * Plays the game's sound effects and a timer clip, gated by a call-state listener, the ringer
 * mode, foreground state and the user's sound setting. The constructor builds a SoundPool suited
 * to the API level, loads every clip and reads the music stream volume. getInstance builds a new
 * SoundManager when the stored instance, the pool or the player is null, then registers the call
 * listener. Each play method checks isGameSoundAllowed and PreferenceManager.isSoundEnabled before
 * playing, and catches and prints failures. release unregisters the listener and nulls the pool
 * and player, so the next getInstance rebuilds everything.
 */
package com.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.welritia.sueca.R;

/**
 * Sound effects play through one shared SoundPool and the timer clip through one MediaPlayer. All
 * state is static, so every instance shares it; the live instance is kept in
 * PreferenceManager.soundPlayer.
 */
public class SoundManager {


    /**
     * Static, so the context from the latest construction serves every instance, including the
     * listener registration in getInstance and the checks in isGameSoundAllowed.
     */
    private static Context context;
    static MediaPlayer mediaPlayer;
    /**
     * Sample IDs returned by SoundPool.load; each ID refers to the pool that loaded it.
     */
    private static int clickSoundId, dealtCardSoundId, throwCardSoundId, hukumOpenSoundId, throwMindiSoundId,  mindiWonSoundId;
    public static SoundPool soundPool;
    /**
     * Per-instance gain, 0 to 1, used by most effects. It stays 0.99 if reading the stream volume
     * fails.
     */
    float volume = 0.99f;
    private static int oppoMindiWonSoundId;
    private static int winSoundId,loseSoundId;
    private static int magicCollectSoundId;
    private static int magicFullSoundId;
    private static int jokerAnimationSoundId;
    private static int userTurnsComeSoundId;
    private static int dailySpinSoundId;
    private static int hathComingSoundId;

    /**
     * The pool must exist before the load calls, so initialization runs first. load returns an ID
     * at once while decoding continues in the background, and playing an ID before it has finished
     * loading produces no sound.
     */
    public SoundManager(Context context) {
        Logger.log("wwwwwwwwwwwwwsss MUSIC Contructor");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initSoundPoolModern();
        } else {
            initSoundPoolLegacy();
        }
        // Writes the static field through this, so it replaces the context for all instances.
        this.context = context;
        clickSoundId = soundPool.load(this.context, R.raw.button_click, 1);
        dealtCardSoundId = soundPool.load(this.context, R.raw.dealt_card, 1);
        throwCardSoundId = soundPool.load(this.context, R.raw.throw_card, 1);
        hukumOpenSoundId = soundPool.load(this.context, R.raw.hukum_open, 1);
        throwMindiSoundId = soundPool.load(this.context, R.raw.throw_mindi, 1);
        mindiWonSoundId = soundPool.load(this.context, R.raw.mindi_won, 1);
        oppoMindiWonSoundId = soundPool.load(this.context, R.raw.oppo_mindi_won, 1);
        winSoundId = soundPool.load(this.context, R.raw.win_sound, 1);
        loseSoundId = soundPool.load(this.context, R.raw.lose_sound, 1);
        magicCollectSoundId = soundPool.load(this.context, R.raw.magic_collect, 1);
        magicFullSoundId = soundPool.load(this.context, R.raw.magic_full, 1);
        jokerAnimationSoundId = soundPool.load(this.context, R.raw.joker_animation, 1);
        userTurnsComeSoundId = soundPool.load(this.context, R.raw.user_turns_come, 1);
        hathComingSoundId = soundPool.load(this.context, R.raw.hath_coming, 1);
        dailySpinSoundId = soundPool.load(this.context, R.raw.daily_spin, 1);

        try {
            mediaPlayer = new MediaPlayer();
            // MediaPlayer.create returns null when the clip cannot be prepared. setLooping then
            // throws, the catch logs it, and mediaPlayer stays null, so the next getInstance call
            // rebuilds the whole manager.
            mediaPlayer = MediaPlayer.create(this.context, R.raw.last_ten_second);
            mediaPlayer.setLooping(false);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("wwwwwwwwwwwwwsss MUSIC EXCEPTION CONSTRUCTOR");
        }
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int streamType = AudioManager.STREAM_MUSIC;
            int currentVolume = audio.getStreamVolume(streamType);
            int maxVolume = audio.getStreamMaxVolume(streamType);
            // Volume follows the music stream only at construction. For example, 6 of 15 steps
            // gives 0.4. Later system volume changes take effect only when a new instance is
            // built.
            volume = ((float) currentVolume) / maxVolume;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SoundManager getInstance(Context context) {
        Logger.log("wwwwwwwwwwwwwsss MUSIC INSTANCE");
        try {
            // Any one of the three being null, for example after release, triggers a full rebuild.
            // The rebuild replaces the stored instance and reloads all clips.
            if (PreferenceManager.soundPlayer == null || soundPool == null || mediaPlayer == null) {
                Logger.log("wwwwwwwwwwwwwsss MUSIC INSTANCE = null");
                PreferenceManager.soundPlayer = new SoundManager(context);
            }
            try {
                // Runs on every call, not only after a rebuild, and uses the static context.
                TelephonyManager mgr = (TelephonyManager) SoundManager.context.getSystemService(Context.TELEPHONY_SERVICE);
                if (mgr != null) {
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PreferenceManager.soundPlayer;
    }

    @SuppressWarnings("deprecation")
    private void initSoundPoolLegacy() {
        // Pre-Lollipop constructor: up to 10 simultaneous streams on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
    }

    /**
     * Modern soundpool initialization for Android 5+ devices.
     */
    private void initSoundPoolModern() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // Same 10-stream limit as the legacy pool.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(10)
                .build();
    }

    /**
     * Written by phoneStateListener and read by isGameSoundAllowed. It stays false until a
     * call-state callback arrives.
     */
    private static boolean inCall=false;
    // Create a listener
    static PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // Phone is ringing
                inCall = true;
                Logger.log("CALL_STATE_RINGING Incoming call: " + "Pause music");
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Call is finished
                inCall = false;
                Logger.log("CALL_STATE_IDLE Incoming call: " + "Pause music");
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                inCall = true;
                Logger.log("CALL_STATE_OFFHOOK Incoming call: " + "Pause music");
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Sound plays only when there is no call, the ringer is in normal mode, and one of this app's
     * activities is in front. inCall is checked first so a call mutes sound whatever the ringer mode.
     */
    private boolean isGameSoundAllowed() {
        if (inCall)
            return false;
        // getMyMemoryState fills this new info with the current process's state. Only importance
        // is read, and any value other than foreground mutes sound.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);

        // The default branch covers normal ringer mode, where the foreground check decides.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                return false;
            default:
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.log("_GAME_SOUND : activity true");
                    return true;
                } else {
                    Logger.log("_GAME_SOUND : activity false");
                    return false;
                }
        }
    }


    public void playClick() {
        try {
            // After release nulls the pool, this builds a one-stream pool holding only the click
            // clip. Because load is asynchronous, the first play right after such a rebuild can be
            // silent.
            if (soundPool == null) {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                clickSoundId = soundPool.load(this.context, R.raw.button_click, 1);
            }
            // The click uses a fixed 0.99 gain rather than the stream-derived volume.
            if (soundPool != null && isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(clickSoundId, 0.99f, 0.99f, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playDealtCard() {
        try {
            // When the pool is null, as after release, play throws inside the try and nothing is
            // heard. The same holds for every effect here that has no rebuild step.
            if (isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(dealtCardSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playThrowCard() {
        try {
            if (isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(throwCardSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playHukumOpen() {
        try {
            if (isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(hukumOpenSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void playWin() {
        try {
            if (isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(winSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void playMagicFull() {

        try {
            // Same rebuild-when-null step as playClick, loading only magic_full and playing at a
            // fixed 0.99 gain.
            if (soundPool == null) {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                magicFullSoundId = soundPool.load(this.context, R.raw.magic_full, 1);
            }
            if (soundPool != null && isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(magicFullSoundId, 0.99f, 0.99f, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void playMagicCollect() {

        try {
            // Rebuild-when-null step loading only magic_collect, played at a fixed 0.99 gain.
            if (soundPool == null) {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                magicCollectSoundId = soundPool.load(this.context, R.raw.magic_collect, 1);
            }
            if (soundPool != null && isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(magicCollectSoundId, 0.99f, 0.99f, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void playLose() {
        try {
            if (isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(loseSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void playUserTurnsCome() {
        try {
            if (isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(userTurnsComeSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playHathComing() {
        try {
            if (isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(hathComingSoundId, volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playDailySpin() {

        try {
            // Rebuild-when-null step loading only daily_spin, played at a fixed 0.99 gain.
            if (soundPool == null) {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                dailySpinSoundId = soundPool.load(this.context, R.raw.daily_spin, 1);
            }
            if (soundPool != null && isGameSoundAllowed() && PreferenceManager.isSoundEnabled())
                soundPool.play(dailySpinSoundId, 0.99f, 0.99f, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void playBackgroundMusic() {
        // Unlike the effects, these checks sit outside the try, so an exception from
        // isGameSoundAllowed reaches the caller.
        if (isGameSoundAllowed() && PreferenceManager.isSoundEnabled()) {
            try {
                // Skips start while the clip is playing, so repeated calls don't restart it. After
                // the clip completes, start plays it again from the beginning.
                if(mediaPlayer!=null && !mediaPlayer.isPlaying())
                    mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseMusic() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Rewinding after pause makes the next playBackgroundMusic start the clip from the
                // beginning, so this acts as stop-and-reset.
                mediaPlayer.seekTo(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the static pool and player makes the null check in getInstance fire, so the next
     * call builds a fresh manager. Play methods called in between either rebuild a one-clip pool
     * or play nothing.
     */
    public void release() {
        Logger.log("wwwwwwwwwwwwwsss MUSIC release");
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mgr != null) {
                // LISTEN_NONE stops call-state callbacks; inCall keeps whatever value it last had.
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            soundPool.release();
            soundPool = null;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
