/*
 * Base activity for the app's screens that reads the control panel settings, inflates the caller's
 * layout and places banner and interstitial ads from the network the settings name. Subclasses
 * call the two-argument onCreate first, which fills controlPanelJson and relativeLayoutAd, and
 * then they ask for ads by network name. Each ad request replaces adGenerator and registers this
 * activity as its delegate, so a failure report comes back to onFailedLoadBannerError or
 * onFailedLoadInterstitialError. Those handlers try the fallback network from the settings once
 * per activity instance, tracked by showBanner and showInterstitial.
 */
package com.galvivo.vivecrime.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galvivo.vivecrime.R;
import com.galvivo.vivecrime.ads.AdAdmobGenerator;
import com.galvivo.vivecrime.ads.AdAppnextGenerator;
import com.galvivo.vivecrime.ads.AdFacebookGenerator;
import com.galvivo.vivecrime.ads.AdGenerator;
import com.galvivo.vivecrime.ads.AdStartappGenerator;
import com.galvivo.vivecrime.callbacks.AdsOnLoadFailedCallback;
import com.galvivo.vivecrime.entity.ControlPanelJson;
import com.galvivo.vivecrime.util.ControlPanelManager;
import com.galvivo.vivecrime.util.Util;

import java.util.Random;

public class GodActivity extends AppCompatActivity implements AdsOnLoadFailedCallback {
    public static final int NOTIFICATION_ID = 151202151;
    private Util util= new Util();
    private boolean showInterstitial =true;
    private boolean showBanner =true;
    protected AdGenerator adGenerator;

    protected ControlPanelJson controlPanelJson;
    protected RelativeLayout relativeLayoutAd;
    protected Typeface customFont;
    protected int colorBarId;
    protected boolean meterClicNinja;


    /**
     * Subclasses call this from their own onCreate in place of the platform one. The order
     * matters: the settings are loaded before anything reads them, and findViewById for the ad
     * container only works after setContentView, so relativeLayoutAd must be set before
     * createAndShowBanner is called. The layout must contain a RelativeLayout with id ad.
     */
    protected void onCreate(Bundle savedInstanceState, int idControl) {
        super.onCreate(savedInstanceState);
        controlPanelJson= ControlPanelManager.getControlPanel(getApplicationContext());
        customFont= Typeface.createFromAsset(getAssets(),"roboto.ttf");
        // Without settings the flag stays false; otherwise it is a random draw weighted by the
        // clicNinja percentage.
        meterClicNinja= controlPanelJson!=null && meterClicNinja(controlPanelJson.getClicNinja());
        setContentView(idControl);
        relativeLayoutAd=(RelativeLayout)findViewById(R.id.ad);



    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex after the base context is attached, so classes in secondary dex files
        // can load on older Android versions.
        MultiDex.install(this);

    }



    /**
     * The network type must be non-null, because a switch on a null String throws. An unmatched
     * name, or MOBILECORE, adds no view and leaves adGenerator unchanged. The Admob branch loads
     * its request here. The Facebook and StartApp branches only add the view the generator
     * returns.
     */
    protected void createAndShowBanner(String banner,String idBanner){
        switch (banner){
            case "ADMOB":
                AdView adViewAdmob;
                adGenerator= new AdAdmobGenerator();
                adGenerator.delegate = this ;
                adViewAdmob=(AdView)adGenerator.generateBanner(this,idBanner);
                // The emulator is registered as a test device, so emulator runs receive test ads.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                adViewAdmob.loadAd(adRequest);
                relativeLayoutAd.addView(adViewAdmob);

                break;

            case "FACEBOOK":
                com.facebook.ads.AdView adViewFacebook;
                adGenerator = new AdFacebookGenerator();
                adGenerator.delegate = this ;
                adViewFacebook=(com.facebook.ads.AdView)adGenerator.generateBanner(this,idBanner);
                relativeLayoutAd.addView(adViewFacebook);

                break;

            case "STARTAPP":
                View BannerStartApp;
                adGenerator = new AdStartappGenerator();
                adGenerator.delegate = this ;
                BannerStartApp=(View)adGenerator.generateBanner(this,idBanner);
                relativeLayoutAd.addView(BannerStartApp);
                break;

            case "MOBILECORE":

                break;
        }
    }


    /**
     * nextInt(101) yields 0 to 100 inclusive, so the chance of true is (control+1)/101. For
     * example, 30 gives 31 of 101 values, about 31 percent. A value of 0 still passes when the
     * draw is 0, 100 or more always passes, and a negative value never passes.
     */
    private boolean meterClicNinja(int controlClicNinja){
        Random rn=new Random();
        boolean mostrar =false;
        int numeroRandom= rn.nextInt(101);
        if(numeroRandom<=controlClicNinja){
            mostrar=true;
        }
        return mostrar;
    }



    /**
     * Unlike banners, nothing is added to the layout; the generator shows the interstitial itself.
     * Names other than the four cases do nothing.
     */
    protected void createAndShowInterstitial(String interstitial,String idInterstitial){
        switch (interstitial){

            case "ADMOB":
                adGenerator = new AdAdmobGenerator();
                adGenerator.delegate = this ;
                adGenerator.showInterstitial(this,idInterstitial);

                break;

            case "FACEBOOK":
                adGenerator = new AdFacebookGenerator();
                adGenerator.delegate = this ;
                adGenerator.showInterstitial(this,idInterstitial);
                break;

            case "STARTAPP":
                adGenerator = new AdStartappGenerator();
                adGenerator.delegate = this ;
                adGenerator.showInterstitial(this, idInterstitial);
                break;

            case"APPNEXT":
                adGenerator= new AdAppnextGenerator();
                adGenerator.delegate = this ;
                adGenerator.showInterstitial(this, idInterstitial);
                break;
        }
    }

    @Override
    public void onFailedLoadBannerError() {
        // Only the first failure triggers the fallback network from the settings. The flag is
        // cleared afterwards either way, so a failing fallback does not start another attempt and
        // cannot loop.
        if(showBanner){

            createAndShowBanner(controlPanelJson.getOnFailedBannerType(), controlPanelJson.getOnFailedBannerId());
        }
        showBanner=false;

    }

    @Override
    public void onFailedLoadInterstitialError() {
        if(showInterstitial){
            createAndShowInterstitial(controlPanelJson.getOnFailedInterstitialType(),controlPanelJson.getOnFailedInterstitialId());
        }
        showInterstitial=false;
    }


    /**
     * super is not called, so the back key only writes a log line and does not close the activity.
     */
    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");

    }


}
