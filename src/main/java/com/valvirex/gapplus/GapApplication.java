/*
 * Sets up the process once and then hands out shared services to the rest of the app. onCreate
 * initialises Paper first, because the promo counter write, the store database fill and the reads
 * of the stored member and code that follow all depend on it. It then sets up logging, fonts and
 * Zallevik. Screens reach the single instance through get(Context) and ask it for the loyalty and
 * store services, the store database and the analytics tracker. Each of these is built on first
 * request and then kept. Both services share one Retrofit, so they use the same base URL, Gson
 * converter and error-wrapping adapter.
 */
package com.valvirex.gapplus;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.model.GapData;
import com.valvirex.gapplus.model.db.GapStoresDatabase;
import com.valvirex.gapplus.network.ApiErrorCallAdapterFactory;
import com.valvirex.gapplus.network.GapService;
import com.valvirex.gapplus.network.GapStoreService;
import com.valvirex.gapplus.util.PaperUtil;
import com.valvirex.gapplus.util.ZallevikUtil;

import io.paperdb.Paper;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Scheduler;
import rx.schedulers.Schedulers;
import timber.log.Timber;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app: its market, the network services at the API base URL (R.string.api_base_url), the
 * store database and the analytics tracker.
 */
public class GapApplication extends Application {

    public enum CountryType {
        UK, FRANCE, ITALY
    }

    /**
     * The build's flavour; the market flags below are read from it.
     */
    private static final String FLAVOR = "ukproduction";

    /**
     * The promotion banner shows on this many app starts.
     */
    private static final int PROMO_STARTS = 3;

    /**
     * Each of these fields stays null until its getter first runs, and from then on the same
     * object is returned.
     */
    private Retrofit mRetrofit;
    private GapService mGapService;
    private GapStoreService mGapStoreService;
    private GapStoresDatabase mGapStoresDatabase;
    private Tracker mTracker;

    /**
     * Works from any Context, such as an Activity, because it goes through the application
     * context. The cast throws if that context is not a GapApplication.
     */
    public static GapApplication get(Context context) {
        return (GapApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
        Timber.plant(new Timber.DebugTree());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Counts app starts: each launch stores the previous count plus one. isTimeToShowPromo
        // then compares the stored count with PROMO_STARTS.
        Paper.book().write(PaperUtil.ADDICT_PROMO_COUNT, PaperUtil.getAddictPromoCount() + 1);
        // Fills "local_stores" from the bundled or last synced stores before any screen reads it.
        getGapStoresDatabase();

        // A member who signed in on an earlier start gets messages again; anyone else anonymously.
        AuthorizedUser user = PaperUtil.getAuthorizedUser();
        GapData gapData = PaperUtil.getGapCode();
        if (PaperUtil.isZallevikAlreadyInit() && user != null && gapData != null) {
            ZallevikUtil.initialiseZallevik(this, user, gapData.gapId);
        } else {
            ZallevikUtil.initialiseAnonymousZallevik(this);
        }
    }

    /**
     * France is tested before Italy, and UK is the fallback. With FLAVOR "ukproduction" neither
     * "france" nor "italy" is found, so the answer is UK.
     */
    public static CountryType getCountryType() {
        if (isFranceBuild()) {
            return CountryType.FRANCE;
        } else if (isItalianBuild()) {
            return CountryType.ITALY;
        }
        return CountryType.UK;
    }

    public static boolean isUkBuild() {
        return FLAVOR.contains("uk");
    }

    public static boolean isFranceBuild() {
        return FLAVOR.contains("france");
    }

    public static boolean isItalianBuild() {
        return FLAVOR.contains("italy");
    }

    /**
     * True while the stored start count is at most 3, for example for counts 1, 2 and 3 but not 4.
     * onCreate raises the count before any screen can ask.
     */
    public boolean isTimeToShowPromo() {
        return PaperUtil.getAddictPromoCount() <= PROMO_STARTS;
    }

    public Scheduler defaultSubscribeScheduler() {
        return Schedulers.io();
    }

    public synchronized GapService getGapService() {
        if (mGapService == null) {
            mGapService = getRetrofit().create(GapService.class);
        }
        return mGapService;
    }

    public synchronized GapStoreService getGapStoreService() {
        if (mGapStoreService == null) {
            mGapStoreService = getRetrofit().create(GapStoreService.class);
        }
        return mGapStoreService;
    }

    public synchronized GapStoresDatabase getGapStoresDatabase() {
        if (mGapStoresDatabase == null) {
            mGapStoresDatabase = new GapStoresDatabase(this);
        }
        return mGapStoresDatabase;
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }

    /**
     * Not synchronized itself, but it is private and called only from the two synchronized service
     * getters. Those hold the instance lock while the shared Retrofit is built.
     */
    private Retrofit getRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new ApiErrorCallAdapterFactory())
                    .build();
        }
        return mRetrofit;
    }
}
