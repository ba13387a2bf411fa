/*
 * Gathers fixed key strings and a few numbers that other classes share. In the attendance screen,
 * the day keys, Daily_Once and Reward_Coins name integer values that are read and written through
 * Preferenc. Every member is static, so callers use them without creating an instance.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

public class Constant {

    public static final String Captured_Time = "captured_time";
    /**
     * DailyLimit is the number 10, while Daily_Limit is a key string. The two names differ only by
     * the underscore, so check the type when picking one. CaptchaDailyLimit, which is 25, and
     * Captcha_Limit are paired the same way.
     */
    public static final int DailyLimit = 10;
    public static final String Daily_Limit = "daily_limit";
    public static final String Daily_Limit_Date = "daily_limit_date";
    public static final int CaptchaDailyLimit = 25;
    public static final String Captcha_Limit = "captcha_limit";
    public static final String Captcha_Date = "captcha_date";

    public static final String Splash_Ad= "splash_ad";

    public static final String User_Email = "user_email";
    public static final String User_Name = "user_name";

    public static final String User_Image = "user_image";
    public static final String User_Mobnum = "mobile_name";

    public static final String Gender = "gender";
    public static final String Paytm = "paytm";

    public static final String Ten_Coin = "ten_coin";
    public static final String Twenty_Coin = "twenty_coin";
    public static final String Five_Coin = "five_coin";
    public static final String TwentyFive_Coin = "twentyfive_coin";

    public static final String Get_Extra_Time = "get_extra_time";
    public static final String Coins = "coins";
    /**
     * Key for the coin balance that the attendance screen shows and raises by 30 for each claim.
     */
    public static final String Reward_Coins = "reward_coins";
    public static final String Scratch_Time = "scratch_time";


    public static final String Daily_Attandance = "daily_attandance";
    /**
     * Each of the seven day keys holds 0 or 1. The attendance screen writes 1 when that day is
     * claimed and sets all seven back to 0 in its Monday reset.
     */
    public static final String Monday_Redeem = "monday_redeem";
    public static final String Tuesday_Redeem = "tuesday_redeem";
    public static final String Wednesday_Redeem = "wednesday_redeem";
    public static final String Thursday_Redeem = "thursday_redeem";
    public static final String Friday_Redeem = "friday_redeem";
    public static final String Saturday_Redeem = "saturday_redeem";
    public static final String Sunday_Redeem = "sunday_redeem";
    /**
     * Holds 1 after the Monday reset and 0 after a claim on Tuesday through Sunday, and that 0 is
     * what lets the next Monday reset run again.
     */
    public static final String Daily_Once = "daily_once";
    public static final String Is_App_Rated = "is_app_rated";

    public static final String Date = "date";
    public static final String WatchVideo_Date = "watch_video_date";
    public static final String Spin_Date = "spin_date";

    public static final String Refer_Code = "refer_code";

    public static final String IsDownloadFragment = "is_download_fragment";
    public static final String Fifteen_Coin = "fifteen_coin";
    public static final String Watch_AD_All = "watch_ad_all";
    public static final String Rate_Complete = "rate_complete";

    public static final String Daily_Survey_Limit = "daily_survey_limit";
    public static final String Survey_Daily = "survey_daily";
    public static final String Survey_Complete = "survey_complete";
    public static final String OneTime_Login = "one_time_login";

    public static final String INTENT_FILTER_DOWNLOAD_COMPLETE = "video.get.offer.song.complete";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_FILE_NAME = "file_name";
    /**
     * Unlike the other members this one is not final, so it can be reassigned at run time.
     */
    public static int APP_REQUEST_CODE = 99;

}
