/*
 * Persists the login and the user's choices in one private SharedPreferences file, with a fixed
 * key string and a setter and getter per value. Writes go through apply(), which updates the
 * in-memory copy at once and saves to disk in the background, so a getter called right after a
 * setter already sees the new value. Integer ids use -1 as the none value, and logout wipes the
 * whole file.
 */
package com.example.mojaaplikacja.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sesja użytkownika w SharedPreferences: token (pełna wartość nagłówka "Bearer …"), dane z profilu,
 * aktywny pies, tryb śledzenia, aktywna organizacja i ustawienia wyświetlania.
 */
public class SessionManager {
    /**
     * Every SessionManager opened with this name reads the same preferences file, so separate
     * instances share one state.
     */
    private static final String PREFS = "session";
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveBearerToken(String bearerToken) { prefs.edit().putString("bearer_token", bearerToken).apply(); }
    public String getBearerToken() { return prefs.getString("bearer_token", null); }
    /**
     * Logged in means only that some token is stored; nothing here checks it against the server.
     */
    public boolean isLoggedIn() { return getBearerToken() != null; }

    public void saveProfile(String userImie, boolean premium) {
        prefs.edit().putString("user_imie", userImie).putBoolean("is_premium", premium).apply();
    }
    public String getUserImie() { return prefs.getString("user_imie", null); }
    public boolean isPremium() { return prefs.getBoolean("is_premium", false); }

    public void setActiveDog(int dogId, String dogName) {
        prefs.edit().putInt("active_dog_id", dogId).putString("active_dog_name", dogName).apply();
    }
    /**
     * -1 is both the default and the none marker. DogDetailsScreen writes -1 back after deleting
     * the active dog.
     */
    public int getActiveDogId() { return prefs.getInt("active_dog_id", -1); }
    public String getActiveDogName() { return prefs.getString("active_dog_name", null); }
    public boolean hasActiveDog() { return getActiveDogId() != -1; }

    public void setTrackingMode(String mode) { prefs.edit().putString("tracking_mode", mode).apply(); }
    /**
     * Falls back to human until a mode is set, which is the same default the trail response
     * classes use.
     */
    public String getTrackingMode() { return prefs.getString("tracking_mode", "human"); }

    public void setActiveOrg(int orgId, boolean admin) {
        prefs.edit().putInt("active_org_id", orgId).putBoolean("active_org_admin", admin).apply();
    }
    /**
     * -1 when no organization has been chosen or after logout.
     */
    public int getActiveOrgId() { return prefs.getInt("active_org_id", -1); }
    public boolean isActiveOrgAdmin() { return prefs.getBoolean("active_org_admin", false); }

    /**
     * Every display flag defaults to true, so a missing key means show.
     */
    public boolean shouldShowWeatherIcon() { return prefs.getBoolean("show_weather_icon", true); }
    public boolean shouldShowTemperature() { return prefs.getBoolean("show_temperature", true); }
    public boolean shouldShowHumidity() { return prefs.getBoolean("show_humidity", true); }
    public boolean shouldShowWind() { return prefs.getBoolean("show_wind", true); }
    public boolean shouldShowRatingsOnList() { return prefs.getBoolean("show_ratings_on_list", true); }
    public boolean shouldAskRatingAfterTrail() { return prefs.getBoolean("ask_rating_after_trail", true); }

    /**
     * Clears every key, not only the token, so active dog, organization, tracking mode and display
     * flags all return to their defaults.
     */
    public void logout() { prefs.edit().clear().apply(); }
}
