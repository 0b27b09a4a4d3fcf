package model;

/** What the setup wizard learns on its way, kept as JSON (Gson) until AnalyticsLogger sends it. */
public class OnboardingData {
    public String deviceId, manufacturer, model, sdkVersion, appVersion, languageName, location;
    public boolean imeEnabled, keyboardSelected, languageSelected;
}
