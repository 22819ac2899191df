/*
 * Shared SDK state, kept in static fields so every subclass and instance reads the same context,
 * init settings, current user, dialog data and listener. Init fills these fields, and other
 * classes test mContext to see whether setup has happened. The class also holds the server
 * endpoint constants and the SDK version string.
 */
package com.jalralio.sdk.common;

import android.content.Context;

import com.jalralio.sdk.model.DialogData;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.UserEntity;

public class Play800Context{
    private static final String TAG = "Play800Context";

    private static Play800Context instance = null;

    public static Play800Context getInstance(){
        if (instance == null) {
            synchronized (Play800Context.class) {
                if (instance == null) {
                    instance = new Play800Context();
                }
            }
        }
        return instance;
    }

    /**
     * Writes static fields, so a second call replaces the context, settings and listener for every
     * class that reads them.
     */
    public void Init( Context context, InitInfo initinfo, final Play800CallBackListener listener){
        mContext = context;
        mInitinfo = initinfo;
        Play800Context.listener = listener;
    }
    /**
     * Play800DB opens its database with this context, and Play800SDK treats null here as not yet
     * initialized.
     */
    protected static Context mContext;

    protected static InitInfo mInitinfo;

    /**
     * Play800DB sets this after a successful insert or update of a user; LogoutNowLoginUser sets
     * it back to null.
     */
    protected static UserEntity NowLoginUser;

    public static DialogData mDialogData;


    public static UserEntity getNowLoginUser() {
        return NowLoginUser;
    }

    public static void LogoutNowLoginUser() {
        Play800Context.NowLoginUser = null;
    }

    protected static Play800CallBackListener listener;

    public static final String URLHOST = "https://center.gamecenter.example";
    /**
     * Most of these are paths ending in '?' so a query string can follow; URLFORGETPASSWORD and
     * URLUSERAGREEMENT are complete addresses instead.
     */
    public static final String URLLOGIN = "/api/login?";
    public static final String URLREGIST = "/api/regist?";
    public static final String URLMOBILELOGIN = "/api/mobilelogin?";
    public static final String URLSENDMOBILECODE = "/api/sendmobilecode?";
    public static final String URLACTIVATE = "/api/activate?";
    public static final String URLBINDUSER = "/api/binduser?";
    public static final String URLGETPAYORDER = "/api/getPayOrder?";
    public static final String URLFORGETPASSWORD = "http://m.gamecenter.example/user/findpass?webview=1";
    public static final String URLCHECKBINDTELCODE = "/api/checkbindtelcode?";
    public static final String URLDIALOGDATA = "/api/dialog?";
    public static final String URLDEFAULTTACCOUNT = "/api/defaultaccount?";
    public static final String URLUSERAGREEMENT = "http://www.gameportal.example/wapsdk/userprotocol?";


    public static final String PLAY800_SDK_VERSION = "2.0.3";

}
