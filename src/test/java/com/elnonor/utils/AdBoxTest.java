/*
 * Drives the ad plugin end to end as the game's JS does, inside one Robolectric game session: each
 * test sends "ADBOX <method> <json>" lines through Start.call and reads the answers the JS side
 * got from Cocos2dxJavascriptJavaBridge.received. It checks those answers against what
 * StandInServer recorded: gateway requests under /api/adbox/1.8 and GA events. The activity and
 * server are static and shared, so launch() acts only once. Tests run in name order and depend on
 * one another: a_ performs the init, and later tests rely on ads that earlier ones left loaded or
 * cached. tearDown clears gateway errors and every network's load failure after each test.
 */
package com.elnonor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.cache.KVCache.BoxCache;
import com.ads.tuyooads.cache.KVCache.PlayCache;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.reward.RewardedVideo;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.elnonor.jsb.JsbCall;
import com.mintegral.msdk.mtgbid.out.BidResponsed;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Start;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import standin.AdBoxGateway;
import standin.AdNetworks;
import standin.StandInServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * ADBox through the ADBOX plugin, as the game's JS uses it. ADBox initialises once a process, so this class runs
 * in a process of its own (pom.xml), launches the game's activity once and follows one game session, test by test
 * in name order: each test one job.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdBoxTest {
    /**
     * The names AdNetworks.failLoads is keyed by. Test a_ expects one ADS_INIT_SUCCESS event per
     * entry, so adding or removing a name here changes that expected count.
     */
    private static final String[] NETWORKS = {"AdMob", "FaceBook", "Sigmob", "Applovin", "Unity", "Vungle", "IronSource", "AdColony",
            "Chartboost", "Fyber", "Helium", "Mintegral"};
    /**
     * Null until the first launch. Test c_ replaces it with a relaunched activity, and later tests
     * look up views in that new one.
     */
    private static AppActivity activity;
    private static StandInServer server;

    /**
     * Every test calls this, but only the first caller in name order (a_) creates the server and
     * activity. The initial quiet wait lets start-up traffic settle before any assertion.
     */
    private static void launch() throws Exception {
        if (activity == null) {
            server = StandInServer.get();
            activity = Start.launch();
            Start.waitQuiet(0, 1000);
        }
    }

    /**
     * Sets or clears the load failure for each named network. tearDown clears all of NETWORKS, so
     * these settings last only until the end of the current test.
     */
    private static void failLoads(boolean fail, String... networks) {
        for (String network : networks) {
            AdNetworks.failLoads(network, fail);
        }
    }

    @After
    public void tearDown() {
        AdBoxGateway.answerErrors(false);
        failLoads(false, NETWORKS);
    }

    /** Makes the call; returns what the JS received until answers stopped coming (at least one, within 10 s). */
    private static List<String> call(String line) throws Exception {
        // Index of the first answer this call can produce, so earlier answers are never returned.
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        List<String> got = Start.call(line, 300);
        // If the first 300 ms quiet window brought nothing, the loop keeps waiting in 300 ms
        // windows from the same index for up to 10 s. After a timeout the list is still empty, and
        // a caller's get(0) throws.
        for (long end = System.currentTimeMillis() + 10000; got.isEmpty() && System.currentTimeMillis() < end; ) {
            got = Start.waitQuiet(from, 300);
        }
        return got;
    }

    /**
     * Polls done until it holds or 15 s pass. Each round waits 50 ms through waitQuiet from the
     * current end of the received list, so it idles without collecting answers.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Start.waitQuiet(Cocos2dxJavascriptJavaBridge.received.size(), 50);
        }
        // Evaluates done once more, so a timeout fails the test here instead of letting it go on.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Turns the checked JSONException into an AssertionError that carries the bad text, so a
     * malformed request body fails the test with its content.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new AssertionError(text, e);
        }
    }

    /** The properties of the events of that name the GA server kept. */
    private static List<JSONObject> gaEvents(String event) {
        List<JSONObject> found = new ArrayList<>();
        // Holds the lock on the event list for the whole scan, so the copy reflects a single state
        // of the list.
        synchronized (server.ga.events) {
            for (JSONObject ga : server.ga.events) {
                // optString gives "" for an event with no name, so it never matches. optJSONObject
                // gives null when properties are missing, so the list may hold nulls.
                if (event.equals(ga.optString("event"))) found.add(ga.optJSONObject("properties"));
            }
        }
        return found;
    }

    /** The policy ids of the /load requests the gateway got. */
    private static List<String> loadedPolicies() {
        List<String> policies = new ArrayList<>();
        // One entry per /load request, repeats included. Counting a policy's entries gives its
        // number of load requests, which e_ compares against auction-finish events.
        for (StandInServer.Request request : server.received("/api/adbox/1.8/load")) {
            policies.add(json(request.text()).optString("slotId"));
        }
        return policies;
    }

    /**
     * Counts the root itself as well as every descendant of the given type, walking child groups
     * recursively.
     */
    private static int countViews(View view, Class<?> type) {
        int count = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countViews(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return count;
    }

    private static JSONArray args(String answer) throws Exception {
        // Takes the text between the first '(' and the last ')' and wraps it in brackets to parse
        // the call's arguments. For example, successCall("id", "{\"type\":\"show\"}") becomes
        // ["id","{\"type\":\"show\"}"]: index 0 is the caller's id and index 1 is the result as a
        // JSON string.
        return new JSONArray("[" + answer.substring(answer.indexOf('(') + 1, answer.lastIndexOf(')')) + "]");
    }

    /** Asserts the answer is a success (or a failure) whose JSON result holds the given key, value pairs. */
    private static void assertAnswer(String answer, boolean success, String... pairs) throws Exception {
        // Success is decided only by this prefix; any other answer counts as a failure answer.
        assertEquals(answer, success, answer.startsWith("JsbCall.successCall("));
        JSONObject result = new JSONObject(args(answer).getString(1));
        // pairs alternates key and value, and an odd count throws. A missing key makes getString
        // throw. Values are compared as strings, so adsValue must be given as "30.0", not as a
        // number.
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals(answer, pairs[i + 1], result.getString(pairs[i]));
        }
    }

    @Test
    public void a_initFailsOnAGatewayErrorThenRetriesAndInitsTheProviders() throws Exception {
        // With the gateway answering errors, the first init attempt fails.
        AdBoxGateway.answerErrors(true);
        failLoads(true, NETWORKS); // the preloads find no ad: nothing is loaded before the next test
        launch();
        // Waits for exactly one init failure event, which lands before any retry.
        idleUntil(() -> gaEvents(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_FAIL).size() == 1);
        // Only the failed /init has been sent so far.
        assertEquals(1, server.received("/api/adbox/1.8/init").size());
        // No /load requests were sent because the init did not succeed.
        assertTrue(loadedPolicies().isEmpty());
        assertAnswer(call("ADBOX reward {}").get(0), false, "type", "failure"); // no ads before the init
        // Playing an interstitial before init is answered with playFail, not with a load failure.
        assertAnswer(call("ADBOX playInterstitialAd {}").get(0), false, "type", "playFail");

        // From here the gateway answers normally, so the next init attempt can succeed.
        AdBoxGateway.answerErrors(false);
        idleUntil(() -> loadedPolicies().size() >= 3 && gaEvents(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_SUCCESS).size() >= NETWORKS.length
                && !gaEvents(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_SUCCESS).isEmpty()
                && ADBOX.videoReward.canLoad("rewardedVideo:190") && ADBOX.videoInterstitial.canLoad("interstitial:105")
                && ADBOX.nativeF.canLoad("nativeFeed:013")); // the preloads went through every network
        // The failed attempt plus the retry.
        assertEquals(2, server.received("/api/adbox/1.8/init").size());
        assertTrue(loadedPolicies().containsAll(List.of("rewardedVideo:190", "interstitial:105", "nativeFeed:013")));
        ArrayList<AlriTraChannel> initialised = new ArrayList<>();
        // getSuccessQueue fills the given list with the channels whose init succeeded.
        InitQueue.getInstance().getSuccessQueue(initialised);
        assertTrue(initialised.containsAll(List.of(AlriTraChannel.ADMOB, AlriTraChannel.FACEBOOK, AlriTraChannel.SIGMOB,
                AlriTraChannel.APPLOVIN, AlriTraChannel.UNITY, AlriTraChannel.VUNGLE, AlriTraChannel.IRONSOURCE, AlriTraChannel.ADCOLONY,
                AlriTraChannel.CHARTBOOST, AlriTraChannel.FYBER, AlriTraChannel.HELIUM, AlriTraChannel.MINTEGRAL)));
        // The status success event comes once, while the per-network success event comes once for
        // each entry of NETWORKS.
        assertEquals(1, gaEvents(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_SUCCESS).size());
        assertEquals(NETWORKS.length, gaEvents(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_SUCCESS).size());
    }

    @Test
    public void b_existsIsFalseBeforeALoadAndTrueAfter() throws Exception {
        launch();
        // Every load in a_ failed, so nothing exists yet. Banner and native are checked at index
        // 0.
        assertFalse(ADBOX.isRewardExits());
        assertFalse(ADBOX.isInterstitialExits());
        assertFalse(ADBOX.isBinnerExits(0));
        assertFalse(ADBOX.isNativeExits(0));
        // Each load answers with its channel and value; native comes from fbads, not admob.
        assertAnswer(call("ADBOX reward {}").get(0), true, "type", "loadSuccess", "adsChannel", "admob", "adsValue", "30.0");
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "admob", "adsValue", "15.0");
        assertAnswer(call("ADBOX banner {}").get(0), true, "type", "loadSuccess", "adsChannel", "admob", "adsValue", "3.0");
        assertAnswer(call("ADBOX nativeFeed {}").get(0), true, "type", "loadSuccess", "adsChannel", "fbads", "adsValue", "5.0");
        assertTrue(ADBOX.isRewardExits());
        assertTrue(ADBOX.isInterstitialExits());
        assertTrue(ADBOX.isBinnerExits(0));
        assertTrue(ADBOX.isNativeExits(0));
    }

    @Test
    public void c_rewardLoadsAndPlaysToCompleteWithTheRewardReport() throws Exception {
        launch();
        // Number of /load requests before the reward call; c_ compares against it to show no new
        // request was made.
        int loads = loadedPolicies().size();
        assertAnswer(call("ADBOX reward {}").get(0), true, "type", "loadSuccess", "adsChannel", "admob");
        assertEquals(loads, loadedPolicies().size()); // the loaded ad answers at once
        // The reward and amount given here must come back inside the /reward report below.
        List<String> played = call("ADBOX playRewardAd {\"reward\":\"hint\",\"amount\":\"3\"}");
        // A completed play answers complete and then close. The close answer is not a successCall,
        // so assertAnswer checks it with success false.
        assertAnswer(played.get(0), true, "type", "complete", "adsChannel", "admob", "adsValue", "30.0");
        assertAnswer(played.get(1), false, "type", "close");
        // The newest /reward request belongs to this play.
        List<StandInServer.Request> reports = server.received("/api/adbox/1.8/reward");
        JSONObject report = new JSONObject(reports.get(reports.size() - 1).text());
        assertEquals("YOUR_ADID", report.getString("adid"));
        // rewardInfo is itself a JSON string inside the report, holding the play call's fields.
        JSONObject rewardInfo = new JSONObject(report.getString("rewardInfo"));
        assertEquals("hint", rewardInfo.getString("reward"));
        assertEquals("3", rewardInfo.getString("amount"));
        // the game starts again: the ad loaded before plays, and its report carries this play's info
        RewardedVideo before = ADBOX.videoReward;
        // Reassigning activity makes later tests find views in the relaunched activity.
        activity = Start.launch();
        idleUntil(() -> ADBOX.videoReward != before && ADBOX.isRewardExits());
        assertAnswer(call("ADBOX playRewardAd {\"reward\":\"coins\",\"amount\":\"5\"}").get(0), true, "type", "complete");
        reports = server.received("/api/adbox/1.8/reward");
        // Compared as an exact string, so both the field order and the values of this play's info
        // matter.
        assertEquals("{\"reward\":\"coins\",\"amount\":\"5\"}", new JSONObject(reports.get(reports.size() - 1).text()).getString("rewardInfo"));
    }

    @Test
    public void d_interstitialLoadsAndPlays() throws Exception {
        launch();
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "admob", "adsValue", "15.0");
        List<String> played = call("ADBOX playInterstitialAd {}");
        // An interstitial play yields exactly three answers: show, clicked, close.
        assertEquals(3, played.size());
        assertAnswer(played.get(0), true, "type", "show", "adsChannel", "admob");
        assertAnswer(played.get(1), true, "type", "clicked");
        assertAnswer(played.get(2), true, "type", "close");
    }

    @Test
    public void e_headerBiddingRunsBeforeTheLayersWhenTheGatewayAnswersIt() throws Exception {
        launch();
        call("ADBOX playInterstitialAd {}"); // shown, closed, then loaded again: /load answers headerBidding
        // each /load runs one auction; its events reach the GA server in order, later than the game goes on: wait for
        // the finish of every interstitial auction, this one's last
        idleUntil(() -> ADBOX.isInterstitialExits() && gaEvents(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FINISH).stream()
                .filter(p -> "interstitial:105".equals(p.optString("policyId"))).count()
                == loadedPolicies().stream().filter("interstitial:105"::equals).count());
        // Auction start events in arrival order; the last one must belong to this interstitial
        // reload.
        List<JSONObject> started = gaEvents(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_START);
        assertEquals("interstitial:105", started.get(started.size() - 1).getString("policyId"));
        // One of the last two starts came from FaceBook.
        assertTrue(started.subList(started.size() - 2, started.size()).stream().anyMatch(p -> "FaceBook".equals(p.optString("provider"))));
        List<JSONObject> failed = gaEvents(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FAILED);
        // The newest failure names the currency reason.
        assertEquals("Header bidding request no currency unit", failed.get(failed.size() - 1).getString("errMsg"));
        // After the auction, the interstitial still loads from admob.
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "admob");
    }

    @Test
    public void f_bannerLoadsShowsAndIsDeleted() throws Exception {
        launch();
        // Kept so the click's callback id can be compared with the load's.
        String loaded = call("ADBOX banner {}").get(0);
        assertAnswer(loaded, true, "type", "loadSuccess", "adsChannel", "admob", "adsValue", "3.0");
        // Margins are passed as strings in the JSON argument.
        List<String> shown = call("ADBOX showBanner {\"rightMargin\":\"0\",\"bottomMargin\":\"20\"}");
        assertAnswer(shown.get(0), true, "type", "success");
        assertAnswer(shown.get(1), true, "type", "click");
        assertEquals(args(loaded).getString(0), args(shown.get(1)).getString(0)); // on the load's callback
        View content = activity.findViewById(android.R.id.content);
        // Exactly one AdMob view is attached under the content root once the banner is shown, and
        // none after it is deleted.
        assertEquals(1, countViews(content, com.google.android.gms.ads.AdView.class));
        assertAnswer(call("ADBOX deleteBanner {}").get(0), true, "type", "success");
        assertEquals(0, countViews(content, com.google.android.gms.ads.AdView.class));
    }

    @Test
    public void g_nativeFeedLoadsShowsAndIsDeleted() throws Exception {
        launch();
        assertAnswer(call("ADBOX nativeFeed {}").get(0), true, "type", "loadSuccess", "adsChannel", "fbads", "adsValue", "5.0");
        List<String> shown = call("ADBOX showNative {}");
        assertAnswer(shown.get(0), true, "type", "success");
        assertAnswer(shown.get(1), true, "type", "click");
        View content = activity.findViewById(android.R.id.content);
        // Exactly one Audience Network native view is attached while shown; deleteNative removes
        // it.
        assertEquals(1, countViews(content, com.facebook.ads.NativeAdView.class));
        assertAnswer(call("ADBOX deleteNative {}").get(0), true, "type", "success");
        assertEquals(0, countViews(content, com.facebook.ads.NativeAdView.class));
    }

    @Test
    public void h_splashShowsIsClickedAndDismissed() throws Exception {
        launch();
        List<String> splash = call("ADBOX splash {}");
        // A splash gives exactly three answers: show, click, dismiss.
        assertEquals(3, splash.size());
        assertAnswer(splash.get(0), true, "type", "show");
        assertAnswer(splash.get(1), true, "type", "click");
        assertAnswer(splash.get(2), true, "type", "dismiss");
    }

    @Test
    public void i_waterfallFallsToTheNextLayerAndFailsAtItsEnd() throws Exception {
        launch();
        // With AdMob and Helium failing, the banner falls through to fbads at 2.0.
        failLoads(true, "AdMob", "Helium");
        assertAnswer(call("ADBOX banner {}").get(0), true, "type", "loadSuccess", "adsChannel", "fbads", "adsValue", "2.0");
        for (int played = 0; played < 2; played++) { // AdMob's, then Helium's cached by an earlier auction
            call("ADBOX playInterstitialAd {}");
            // Each play triggers a reload; waiting for it keeps the next play from finding no ad.
            idleUntil(() -> ADBOX.isInterstitialExits());
        }
        // Once the cached ads are gone, the interstitial falls through to fbads at 10.0.
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "fbads", "adsValue", "10.0");
        assertAnswer(call("ADBOX playInterstitialAd {}").get(0), true, "type", "show", "adsChannel", "fbads");
        failLoads(true, NETWORKS);
        // With every network failing, the whole waterfall ends and the answer carries code 100038.
        assertAnswer(call("ADBOX banner {}").get(0), false, "msg", "Load waterfall end and no fill", "code", "100038");
    }

    @Test
    public void j_loadWhileLoadingIsRefusedAndPlayWithoutAnAdFails() throws Exception {
        launch();
        failLoads(true, NETWORKS);
        call("ADBOX playRewardAd {}"); // the loaded ad plays; the next is Helium's, cached by an earlier auction
        idleUntil(() -> ADBOX.isRewardExits());
        call("ADBOX playRewardAd {}"); // it plays; loading the next one finds none
        // Ad networks still fail, so the reload after the second play leaves no reward.
        assertFalse(ADBOX.isRewardExits());
        // A play with no reward loaded is answered with playFail.
        assertAnswer(call("ADBOX playRewardAd {}").get(0), false, "type", "playFail");
        call("ADBOX playInterstitialAd {}");
        // The first play used the loaded interstitial; the second finds none and reports the
        // not-loaded message.
        assertAnswer(call("ADBOX playInterstitialAd {}").get(0), false, "type", "playFail", "msg", "Show ad but not load.");
        failLoads(false, NETWORKS);
        // Recorded before the burst so that only answers to these four loads are read.
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        // Four loads are fired back to back without waiting, each with its own caller id as the
        // fourth argument.
        for (String call : new String[]{"first", "second", "third", "fourth"}) {
            JsbCall.exec("ADBOX", "reward", "{}", call);
        }
        String refused = Start.waitQuiet(from, 300).get(0); // the third load while loading is one over the cap
        // The first answer to arrive is the refusal, and it names the fourth call's id, so the
        // three calls before it were accepted.
        assertEquals("fourth", args(refused).getString(0));
        assertAnswer(refused, false, "msg", "Don't call load method again while policyId is loading.", "code", "100004");
        // The accepted loads still finish and leave a reward loaded.
        idleUntil(() -> ADBOX.isRewardExits());
        // The refusal affects only the reward policy; an interstitial load still succeeds.
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess");
    }

    @Test
    public void k_showCountsLastTheDayAndTheBoxCacheItsDuring() throws Exception {
        launch();
        PlayCache cache = AdboxManager.getInstance().getAdCache();
        // Earlier tests played admob rewards, so its count is at least 1.
        assertTrue(cache.get("admob").getReward() >= 1);
        List<StandInServer.Request> loads = server.received("/api/adbox/1.8/load");
        // Each /load request carries providerCounts per network and ad type; the latest one
        // reflects those plays.
        JSONObject counts = new JSONObject(loads.get(loads.size() - 1).text()).getJSONObject("providerCounts");
        assertTrue(counts.getJSONObject("AdMob").getInt("rewardedVideo") >= 1);
        // a day later: yesterday's counts, kept until today, are dropped
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        Context context = ThirdSDKManager.getInstance().getContext();
        // Writes the admob entry straight into the shared preferences with createTime yesterday
        // and deleteTime today. commit() writes synchronously, so the fresh PlayCache instances
        // below read it.
        context.getSharedPreferences("play_" + context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("admob", "{\"key\":\"admob\",\"adType\":{\"reward\":4},\"createTime\":" + (today - 1)
                        + ",\"deleteTime\":" + today + ",\"updateTime\":" + (today - 1) + "}").commit();
        // A write for another network through a fresh cache, before the admob entry is read back.
        new PlayCache().addCount("unity", PlayCache.AdType.REWARD);
        // The admob entry has reached its deleteTime, so a fresh cache returns null for it while
        // unity's count remains.
        assertNull(new PlayCache().get("admob"));
        assertNotNull(new PlayCache().get("unity")); // the other networks' counts stay
        BoxCache<String, String> box = new BoxCache<>(4);
        // Stored with 60000 as the third argument, the value is still readable at once.
        box.put("config", "kept", 60000);
        assertEquals("kept", box.get("config"));
        // Overwritten with 0 as the third argument, the next get returns null.
        box.put("config", "expired", 0);
        assertNull(box.get("config"));
    }

    // Chartboost, Fyber, Helium and Mintegral serve once the networks above them fail: the ads loaded before play
    // first, and the next ones are loaded from them. They come before the networks below: Helium's ads cached by the
    // auctions above serve ahead of those until these tests play them.

    @Test
    public void l_headerBiddingLoadsTheWinningBidAndTellsTheLoser() throws Exception {
        launch();
        // Only the networks below the top three can fill this reload.
        failLoads(true, "AdMob", "FaceBook", "Sigmob");
        // Baseline, so exactly one new bid notice can be checked.
        int notices = BidResponsed.NOTICES.size();
        // Plays the loaded reward; the reload runs the header-bidding auction.
        call("ADBOX playRewardAd {}");
        idleUntil(() -> ADBOX.isRewardExits());
        // Helium bids 2.0 USD (14.29 at the gateway's rate), Mintegral 1.0 USD, under its floor of 10.0 (1.4 USD)
        assertAnswer(call("ADBOX reward {}").get(0), true, "type", "loadSuccess", "adsChannel", "Helium", "adsValue", "14.285714285714285");
        // Exactly one notice is added: the loss sent to Mintegral.
        assertEquals(notices + 1, BidResponsed.NOTICES.size());
        // The loss names a Mintegral reward bid id of digits and the reason bidTimeOut.
        assertTrue(BidResponsed.NOTICES.get(notices).matches("loss mtg-bid-reward-bid\\d+ bidTimeOut"));
    }

    @Test
    public void m_heliumServesRewardAndInterstitialFromItsBids() throws Exception {
        launch();
        failLoads(true, "AdMob", "FaceBook", "Sigmob");
        // Plays the loaded interstitial so the reload comes from Helium's bid.
        call("ADBOX playInterstitialAd {}");
        idleUntil(() -> ADBOX.isInterstitialExits());
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "Helium");
        List<String> played = call("ADBOX playInterstitialAd {}");
        assertAnswer(played.get(0), true, "type", "show", "adsChannel", "Helium");
        assertAnswer(played.get(1), true, "type", "close");
        // The reward loaded in l_ is Helium's, so it plays from Helium.
        assertAnswer(call("ADBOX playRewardAd {}").get(0), true, "type", "complete", "adsChannel", "Helium");
    }

    @Test
    public void n_chartboostServesRewardInterstitialAndBanner() throws Exception {
        launch();
        // Every network fails except Chartboost, so the reloads after these plays fall through to
        // it.
        failLoads(true, NETWORKS);
        failLoads(false, "Chartboost");
        call("ADBOX playRewardAd {}");
        call("ADBOX playInterstitialAd {}");
        // Waits until both reloads have filled from Chartboost.
        idleUntil(() -> ADBOX.isRewardExits() && ADBOX.isInterstitialExits());
        assertAnswer(call("ADBOX playRewardAd {}").get(0), true, "type", "complete", "adsChannel", "Chartboost", "adsValue", "4.0");
        // Index 1 is the second answer of the play, the click, which follows show.
        assertAnswer(call("ADBOX playInterstitialAd {}").get(1), true, "type", "clicked", "adsChannel", "Chartboost");
        assertAnswer(call("ADBOX banner {}").get(0), true, "type", "loadSuccess", "adsChannel", "Chartboost", "adsValue", "1.0");
        // Index 1 of showBanner's answers is the click after the success answer.
        assertAnswer(call("ADBOX showBanner {\"rightMargin\":\"0\",\"bottomMargin\":\"20\"}").get(1), true, "type", "click");
    }

    @Test
    public void o_fyberServesRewardInterstitialBannerAndNativeFeed() throws Exception {
        launch();
        // Only Fyber fills, so the reloads after the plays come from it.
        failLoads(true, NETWORKS);
        failLoads(false, "Fyber");
        call("ADBOX playRewardAd {}");
        call("ADBOX playInterstitialAd {}");
        idleUntil(() -> ADBOX.isRewardExits() && ADBOX.isInterstitialExits());
        assertAnswer(call("ADBOX playRewardAd {}").get(0), true, "type", "complete", "adsChannel", "Fyber", "adsValue", "3.5");
        assertAnswer(call("ADBOX playInterstitialAd {}").get(1), true, "type", "clicked", "adsChannel", "Fyber");
        assertAnswer(call("ADBOX banner {}").get(0), true, "type", "loadSuccess", "adsChannel", "Fyber", "adsValue", "0.9");
        assertAnswer(call("ADBOX showBanner {\"rightMargin\":\"0\",\"bottomMargin\":\"20\"}").get(1), true, "type", "click");
        // Fyber also serves the native feed, at 3.0.
        assertAnswer(call("ADBOX nativeFeed {}").get(0), true, "type", "loadSuccess", "adsChannel", "Fyber", "adsValue", "3.0");
        assertAnswer(call("ADBOX showNative {}").get(1), true, "type", "click");
    }

    @Test
    public void p_mintegralServesRewardFromItsBidInterstitialAndBanner() throws Exception {
        launch();
        // Only Mintegral fills; its reward comes from its bid, hence the unrounded value.
        failLoads(true, NETWORKS);
        failLoads(false, "Mintegral");
        call("ADBOX playRewardAd {}");
        call("ADBOX playInterstitialAd {}");
        idleUntil(() -> ADBOX.isRewardExits() && ADBOX.isInterstitialExits());
        // 7.142857142857142 is the bid value as the gateway reports it, compared as a string.
        assertAnswer(call("ADBOX playRewardAd {}").get(0), true, "type", "complete", "adsChannel", "Mintegral", "adsValue", "7.142857142857142");
        assertAnswer(call("ADBOX playInterstitialAd {}").get(1), true, "type", "clicked", "adsChannel", "Mintegral", "adsValue", "1.5");
        assertAnswer(call("ADBOX banner {}").get(0), true, "type", "loadSuccess", "adsChannel", "Mintegral", "adsValue", "0.8");
        assertAnswer(call("ADBOX showBanner {\"rightMargin\":\"0\",\"bottomMargin\":\"20\"}").get(1), true, "type", "click");
    }

    // AppLovin, Unity Ads, Vungle, IronSource, AdColony: the gateway's layers after AdMob, Audience Network, SigMob.
    // Each test leaves only its network filling and plays out the reward and interstitial loaded before: their
    // reloads fall through the failing layers to it.

    @Test
    public void q_applovinServesRewardedInterstitialAndBanner() throws Exception {
        launch();
        // Only AppLovin fills. The two plays use up the ads loaded before, and the reward call
        // that follows waits for the fallen-through reload.
        failLoads(true, NETWORKS);
        failLoads(false, "Applovin");
        call("ADBOX playRewardAd {}");
        call("ADBOX playInterstitialAd {}");
        assertAnswer(call("ADBOX reward {}").get(0), true, "type", "loadSuccess", "adsChannel", "applovin", "adsValue", "9.0");
        List<String> played = call("ADBOX playRewardAd {}");
        assertAnswer(played.get(0), true, "type", "complete", "adsChannel", "applovin");
        // As with the other networks, close comes back as a non-success answer.
        assertAnswer(played.get(1), false, "type", "close");
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "applovin", "adsValue", "7.0");
        played = call("ADBOX playInterstitialAd {}");
        assertAnswer(played.get(0), true, "type", "show", "adsChannel", "applovin");
        assertAnswer(played.get(1), true, "type", "clicked");
        assertAnswer(played.get(2), true, "type", "close");
        // The banner loads from AppLovin at 1.5; deleteBanner at the end removes it before the
        // next test.
        assertAnswer(call("ADBOX banner {}").get(0), true, "type", "loadSuccess", "adsChannel", "applovin", "adsValue", "1.5");
        List<String> shown = call("ADBOX showBanner {\"rightMargin\":\"0\",\"bottomMargin\":\"20\"}");
        assertAnswer(shown.get(0), true, "type", "success");
        assertAnswer(shown.get(1), true, "type", "click");
        call("ADBOX deleteBanner {}");
    }

    @Test
    public void r_unityServesRewardedInterstitialAndBanner() throws Exception {
        launch();
        failLoads(true, NETWORKS);
        failLoads(false, "Unity");
        call("ADBOX playRewardAd {}");
        call("ADBOX playInterstitialAd {}");
        // call keeps waiting up to 10 s for the first answer, so this read sees the Unity fill.
        assertAnswer(call("ADBOX reward {}").get(0), true, "type", "loadSuccess", "adsChannel", "unity", "adsValue", "8.0");
        List<String> played = call("ADBOX playRewardAd {}");
        assertAnswer(played.get(0), true, "type", "complete", "adsChannel", "unity");
        assertAnswer(played.get(1), false, "type", "close");
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "unity", "adsValue", "6.0");
        played = call("ADBOX playInterstitialAd {}");
        // Unity's interstitial gives only show and close, with no click answer.
        assertEquals(2, played.size());
        assertAnswer(played.get(0), true, "type", "show", "adsChannel", "unity");
        assertAnswer(played.get(1), true, "type", "close");
        // Unity's errors name no placement: the ad loaded or shown last takes one, the other stays loaded
        idleUntil(() -> ADBOX.isRewardExits() && ADBOX.isInterstitialExits());
        // At this point the interstitial was loaded last, so the error takes it and leaves the
        // reward loaded.
        UnityAds.reportError(UnityAds.UnityAdsError.SHOW_ERROR, "interstitial");
        assertTrue(ADBOX.isRewardExits());
        assertFalse(ADBOX.isInterstitialExits());
        // Reloads the interstitial, then plays the reward so the reward's reload becomes the most
        // recent one.
        call("ADBOX interstitial {}");
        call("ADBOX playRewardAd {}");
        idleUntil(() -> ADBOX.isRewardExits() && ADBOX.isInterstitialExits());
        // Now the reward was loaded last, so the error takes the reward and leaves the
        // interstitial.
        UnityAds.reportError(UnityAds.UnityAdsError.SHOW_ERROR, "rewarded video");
        assertFalse(ADBOX.isRewardExits());
        assertTrue(ADBOX.isInterstitialExits());
        // Restores the reward before the banner part of the test.
        call("ADBOX reward {}");
        assertAnswer(call("ADBOX banner {}").get(0), true, "type", "loadSuccess", "adsChannel", "unity", "adsValue", "1.4");
        List<String> shown = call("ADBOX showBanner {\"rightMargin\":\"0\",\"bottomMargin\":\"20\"}");
        assertAnswer(shown.get(0), true, "type", "success");
        assertAnswer(shown.get(1), true, "type", "click");
        call("ADBOX deleteBanner {}");
    }

    @Test
    public void s_vungleServesRewardedInterstitialBannerAndNativeFeed() throws Exception {
        launch();
        failLoads(true, NETWORKS);
        failLoads(false, "Vungle");
        call("ADBOX playRewardAd {}");
        call("ADBOX playInterstitialAd {}");
        // Only Vungle fills, so both reloads come from it.
        assertAnswer(call("ADBOX reward {}").get(0), true, "type", "loadSuccess", "adsChannel", "vungle", "adsValue", "7.0");
        List<String> played = call("ADBOX playRewardAd {}");
        assertAnswer(played.get(0), true, "type", "complete", "adsChannel", "vungle");
        assertAnswer(played.get(1), false, "type", "close");
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "vungle", "adsValue", "5.0");
        played = call("ADBOX playInterstitialAd {}");
        // Like Unity, Vungle's interstitial yields only show and close.
        assertEquals(2, played.size());
        assertAnswer(played.get(0), true, "type", "show", "adsChannel", "vungle");
        assertAnswer(played.get(1), true, "type", "close");
        assertAnswer(call("ADBOX banner {}").get(0), true, "type", "loadSuccess", "adsChannel", "vungle", "adsValue", "1.3");
        assertAnswer(call("ADBOX showBanner {\"rightMargin\":\"0\",\"bottomMargin\":\"20\"}").get(0), true, "type", "success");
        call("ADBOX deleteBanner {}");
        assertAnswer(call("ADBOX nativeFeed {}").get(0), true, "type", "loadSuccess", "adsChannel", "vungle", "adsValue", "4.0");
        assertAnswer(call("ADBOX showNative {}").get(0), true, "type", "success");
        // The native feed is shown as one VungleBanner view under the content root.
        assertEquals(1, countViews(activity.findViewById(android.R.id.content), com.vungle.warren.VungleBanner.class));
        call("ADBOX deleteNative {}");
    }

    @Test
    public void t_ironSourceServesRewardedAndInterstitial() throws Exception {
        launch();
        // Only IronSource fills; it serves reward and interstitial and is not asked for a banner
        // here.
        failLoads(true, NETWORKS);
        failLoads(false, "IronSource");
        call("ADBOX playRewardAd {}");
        call("ADBOX playInterstitialAd {}");
        assertAnswer(call("ADBOX reward {}").get(0), true, "type", "loadSuccess", "adsChannel", "ironsource", "adsValue", "6.0");
        List<String> played = call("ADBOX playRewardAd {}");
        assertAnswer(played.get(0), true, "type", "complete", "adsChannel", "ironsource");
        assertAnswer(played.get(1), false, "type", "close");
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "ironsource", "adsValue", "4.0");
        played = call("ADBOX playInterstitialAd {}");
        assertAnswer(played.get(0), true, "type", "show", "adsChannel", "ironsource");
        assertAnswer(played.get(1), true, "type", "clicked");
        assertAnswer(played.get(2), true, "type", "close");
    }

    @Test
    public void u_adColonyServesRewardedInterstitialAndBanner() throws Exception {
        launch();
        // Only AdColony fills; its channel name keeps the capitalised form AdColony.
        failLoads(true, NETWORKS);
        failLoads(false, "AdColony");
        call("ADBOX playRewardAd {}");
        call("ADBOX playInterstitialAd {}");
        assertAnswer(call("ADBOX reward {}").get(0), true, "type", "loadSuccess", "adsChannel", "AdColony", "adsValue", "5.0");
        List<String> played = call("ADBOX playRewardAd {}");
        assertAnswer(played.get(0), true, "type", "complete", "adsChannel", "AdColony");
        assertAnswer(played.get(1), false, "type", "close");
        assertAnswer(call("ADBOX interstitial {}").get(0), true, "type", "loadSuccess", "adsChannel", "AdColony", "adsValue", "3.0");
        played = call("ADBOX playInterstitialAd {}");
        assertAnswer(played.get(0), true, "type", "show", "adsChannel", "AdColony");
        assertAnswer(played.get(1), true, "type", "clicked");
        assertAnswer(played.get(2), true, "type", "close");
        // The banner from AdColony is shown and then deleted, so no view is left behind.
        assertAnswer(call("ADBOX banner {}").get(0), true, "type", "loadSuccess", "adsChannel", "AdColony", "adsValue", "1.2");
        List<String> shown = call("ADBOX showBanner {\"rightMargin\":\"0\",\"bottomMargin\":\"20\"}");
        assertAnswer(shown.get(0), true, "type", "success");
        assertAnswer(shown.get(1), true, "type", "click");
        call("ADBOX deleteBanner {}");
    }
}
