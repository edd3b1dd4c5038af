/*
 * Tests the launched AppActivity and the bridge that Start.call drives. Start.call sends a line of
 * service, action and JSON arguments, and its list holds what went back to the engine; the tests
 * read the first entry. Answers take the form JsbCall.successCall or JsbCall.failureCall with a
 * callback id matched as cb followed by digits. The last test checks which events reach
 * FirebaseAnalytics.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elnonor.jsb.PluginManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Start.launch();
    }

    @Test
    public void startLaunchesAppActivityWithItsApplication() {
        assertSame(activity, AppActivity.Instance);
        assertSame(activity, PluginManager.getInstance().getActivity());
        assertTrue(activity.getApplication() instanceof AppApplication);
    }

    @Test
    public void unknownServiceActionOrArgumentsFailThroughJsbCall() throws Exception {
        // Three failure levels are checked: an unknown service, an unknown action of a known
        // service, and arguments that are not valid JSON.
        assertTrue(Start.call("NoSuch run {}", 100).get(0).matches("JsbCall.failureCall\\(\"cb\\d+\", \"unknown service: NoSuch\"\\)"));
        assertTrue(Start.call("CheckApkExist noSuch {}", 100).get(0).contains("unknown action: CheckApkExist.noSuch"));
        assertTrue(Start.call("CheckApkExist checkApkExist {bad", 100).get(0).contains("bad arguments"));
    }

    @Test
    public void checkApkExistAnswersInstalledAndMissingPackages() throws Exception {
        // An installed package answers with its ApplicationInfo's text. A missing package and a
        // missing appName both answer notExist.
        assertTrue(Start.call("CheckApkExist checkApkExist {\"appName\":\"net.solitaireff.tripeaks\"}", 100).get(0)
                .matches("JsbCall.successCall\\(\"cb\\d+\", \"ApplicationInfo\\{\\w+ net.solitaireff.tripeaks}\"\\)"));
        assertTrue(Start.call("CheckApkExist checkApkExist {\"appName\":\"no.such.app\"}", 100).get(0).endsWith("\"notExist\")"));
        assertTrue(Start.call("CheckApkExist checkApkExist {}", 100).get(0).endsWith("\"notExist\")"));
    }

    @Test
    public void sendFireBaseBIReachesFirebaseAnalytics() throws Exception {
        Start.call("FirebaseAnalyticsBI sendFireBaseBI {\"eventKey\":\"use_item\",\"eventName\":\"hint\"}", 100);
        // An eventKey the bridge does not know is dropped. Its eventName never reaches the
        // recorded events, while the known key's name is the last one recorded.
        Start.call("FirebaseAnalyticsBI sendFireBaseBI {\"eventKey\":\"unknown\",\"eventName\":\"dropped\"}", 100);
        List<String> events = FirebaseAnalytics.getInstance(activity).events;
        assertEquals("hint", events.get(events.size() - 1));
        assertTrue(!events.contains("dropped"));
    }
}
