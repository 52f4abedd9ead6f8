/*
 * Robolectric tests that start EmuActivity with a ROM path and JSON launch data, then check what
 * it shows and what it sets up. Both tests start the activity through open. The first test walks
 * the view tree with collect and checks the text lines, the banner's visibility, the folders and
 * files under AppConfig's paths, and the saved preferences. The second test closes the banner,
 * then adds an interstitial to the content view and removes it again.
 */
package com.calrarex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrarex.arcapp.AppConfig;
import com.calrarex.banner.InterstitialADInfo;
import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The emulator host opens a game, AppConfig is prepared and the ads show. */
@RunWith(RobolectricTestRunner.class)
public class EmuActivityTest {

    /**
     * The same ROM path goes in twice, as its own extra and inside the JSON; gameID and startMode
     * from the JSON are read back in the first test's texts.
     */
    private EmuActivity open(String romPath) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, EmuActivity.class)
                .putExtra("romPath", romPath)
                .putExtra("jsonData", "{\"romPath\":\"" + romPath + "\",\"startMode\":0,\"gameID\":\"509474702\"}");
        // setup() runs create, start, postCreate, resume and visible, so layout and ad views exist
        // when the tests look at them.
        return Robolectric.buildActivity(EmuActivity.class, intent).setup().get();
    }

    @Test
    public void opensWithRomPathShowsBannerAndPreparesAppConfig() {
        String romPath = AppConfig.APP_PATH + "Castle/Castle.gba";
        EmuActivity activity = open(romPath);

        List<String> texts = new ArrayList<>();
        List<BannerView> banners = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, banners);
        assertTrue(texts.contains("ROM: " + romPath));
        assertTrue(texts.contains("gameID: 509474702"));
        assertTrue(texts.contains("startMode: 0"));
        // Exactly one BannerView is expected. Hiding the root ad view's parent makes it report not
        // shown, because isShown checks every ancestor.
        assertEquals(1, banners.size());
        assertTrue(banners.get(0).isShown());
        activity.setRootAdViewParentVisible(false);
        assertFalse(banners.get(0).isShown());

        // Every AppConfig folder must exist after launch. The bundled archives, lists and the
        // guide image must have content; File.length also gives 0 for a missing file, so one check
        // covers both cases.
        String[] folders = {AppConfig.APP_PATH, AppConfig.CONFIG_PATH, AppConfig.INFO_PATH,
                AppConfig.INFO_PATH + "icon/", AppConfig.IPS_PATH, AppConfig.TMP_PATH, AppConfig.ROMDATA_PATH};
        for (String folder : folders) {
            assertTrue(folder, new File(folder).isDirectory());
        }
        assertTrue(new File(AppConfig.APP_PATH + "neogeo.zip").length() > 0);
        assertTrue(new File(AppConfig.APP_PATH + "pgm.zip").length() > 0);
        assertTrue(new File(AppConfig.INFO_PATH + "listcn.txt").length() > 0);
        assertTrue(new File(AppConfig.INFO_PATH + "drvrom.xml").length() > 0);
        assertTrue(new File(activity.getFilesDir(), "guide/guide.png").length() > 0);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The defaults passed are the opposite of the expected values, so each check fails if the
        // key was never written: firstRun off, screen mode stored as the string "0", virtual pad
        // on.
        assertFalse(prefs.getBoolean("firstRun", true));
        assertEquals("0", prefs.getString("screenMode", null));
        assertTrue(prefs.getBoolean("enableVPad", false));
        assertTrue(AppConfig.enableAudio);
    }

    @Test
    public void bannerClosesAndInterstitialShowsAndCloses() {
        EmuActivity activity = open(AppConfig.APP_PATH + "Castle/Castle.gba");
        // The ad parent sits two levels above the banner view. It is taken before closeAd, because
        // afterwards getBannerView gives null.
        View adParent = (View) activity.bannerInfo.getBannerView().getParent().getParent();
        activity.bannerInfo.closeAd();
        assertNull(activity.bannerInfo.getBannerView());
        assertEquals(View.GONE, adParent.getVisibility());

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // The interstitial is built directly on the content view. Showing it appends exactly one
        // child at the end, and closing it removes that child, so the count returns to where it
        // started.
        InterstitialADInfo interstitial = new InterstitialADInfo(activity, content, "pos", "app", 0);
        interstitial.showAd();
        assertEquals(children + 1, content.getChildCount());
        assertNotNull(content.getChildAt(children));
        interstitial.closeAd();
        assertEquals(children, content.getChildCount());
    }

    /**
     * Searches depth first. A BannerView's own children are not searched, and a TextView is
     * treated as a leaf.
     */
    private static void collect(View view, List<String> texts, List<BannerView> banners) {
        if (view instanceof BannerView) {
            banners.add((BannerView) view);
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, banners);
            }
        }
    }
}
