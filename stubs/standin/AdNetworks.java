// Plumbing shared by the ad networks' stand-ins (AdMob, Audience Network, SigMob, AppLovin, ...): their
// callbacks come on the main thread, as the real SDKs' do, and a test's own call may tell a network to fail its loads.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdNetworks {
    private static final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    /** For tests only: makes every load of the network fail (or fill again). */
    public static void failLoads(String network, boolean fail) {
        if (fail) failing.add(network); else failing.remove(network);
    }

    public static boolean failsLoad(String network) {
        return failing.contains(network);
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
