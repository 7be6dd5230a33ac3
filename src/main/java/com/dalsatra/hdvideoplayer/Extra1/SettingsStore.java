/*
 * Wraps a private "settings" preferences file holding one flag, "last_played". The flag reads
 * false until setLastPlayed writes it. VideoPlayActivity1.leave sets it to true each time it saves
 * a play position.
 */
package com.dalsatra.hdvideoplayer.Extra1;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings: whether any video has been played yet.
 */
public class SettingsStore {
    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public Boolean getLastPlayed() {
        return prefs.getBoolean("last_played", false);
    }

    public void setLastPlayed(boolean played) {
        prefs.edit().putBoolean("last_played", played).apply();
    }
}
