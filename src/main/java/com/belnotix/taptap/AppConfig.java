/*
 * Holds the app's constants in one place: the backend URLs, the ids and keys handed to the SDKs,
 * the placement names sent with each points credit, the parallel arrays behind the video rows, and
 * the strings of the rate dialog.
 */
package com.belnotix.taptap;

public class AppConfig {

    // The app's backend: the stand-in server on this machine (stubs/standin), reached through the
    // run's hosts file (stubs/hosts)
    public static final String mirrorServerUrl = "http://localhost/";
    /**
     * Built by joining the base URL with the register path, so mirrorServerUrl must keep its
     * trailing slash or the path runs straight into the host.
     */
    public static final String fcmUrl = mirrorServerUrl + "fcm/register.php";

    public static final String appUuid = "6f1c2a4e-8d3b-4c5a-9e7f-0b1d2c3e4f5a";
    public static final String adxmiAppId = "taptap";
    public static final String whiteMobiKey = "taptap";

    // Daily reward in points
    public static final int cashThreshold = 50;

    // Placements name where points come from
    public static final String dailyRewardPlacement = "daily_reward";
    /**
     * Each placement string goes to App.addPoints with the amount and names the source of that
     * credit; MainActivity passes the WhiteMobi one, and ChartboostAdapter, VungleAdapter and
     * RevMobAdapter each pass their own.
     */
    public static final String obroRioOfferWallPlacement = "obrorio_offerwall";
    public static final String whiteMobiOfferWallPlacement = "whitemobi_offerwall";
    public static final String chartboostVideoPlacement = "chartboost_video";
    public static final String vungleVideoPlacement = "vungle_video";
    public static final String adColonyVideoPlacement = "adcolony_video";
    public static final String revMobVideoPlacement = "revmob_video";

    // Video rows, in VideoActivity's order
    public static final String[] videoTitles = {"Chartboost", "Vungle", "AdColony", "RevMob"};
    /**
     * Same length and order as videoTitles and videoDescriptions, so index i of all three arrays
     * describes one row; a new network needs an entry at the same position in each array.
     */
    public static final int[] videoIcons = {R.drawable.video_chartboost, R.drawable.video_vungle, R.drawable.video_adcolony, R.drawable.video_revmob};
    public static final String[] videoDescriptions = {"Watch a video, earn 1 point", "Watch a video, earn 1 point", "Watch a video, earn 1 point", "Watch a video, earn 1 point"};

    public static final String rateTitle = "Rate us";
    /**
     * Has one %s, so formatting it takes exactly one argument.
     */
    public static final String rateMessage = "If you enjoy %s, please take a moment to rate it.";
    public static final String rateNowButton = "Rate Now";
    public static final String rateNoButton = "No, Thanks";
    public static final String rateLaterButton = "Later";
}
