/*
 * Robolectric tests of the rewarded-ad plugin, driven the way the Flutter side drives it. Messages
 * are sent on pigeon channels under the GromoreRewardedAdApi prefix, and each ad has its own event
 * channel. The first test initialises, loads, shows, closes, reads the bid and destroys one ad,
 * then checks the order of events on that ad's channel. The second test loads with an empty ad
 * unit id and expects the error reply.
 */
package trade.flutter.plugins.gromore;

import static org.junit.Assert.assertEquals;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GromorePluginTest {
    private static final String API = "dev.flutter.pigeon.GromoreRewardedAdApi.";

    @Test
    public void aLoadedAdShowsRewardsClosesAndReportsItsEcpm() {
        Host host = Host.start(System.out);
        assertEquals(List.of(true), host.send("dev.flutter.pigeon.GromoreInitializerApi.initialize", List.of("YOUR_GROMORE_APP_ID", false)));
        Object identity = ((List<?>) host.send(API + "load", List.of("slot-1"))).get(0);
        // The identity's "#129" entry holds the key that the ad's event channel name ends with.
        String key = (String) ((List<?>) ((Map<?, ?>) identity).get("#129")).get(0);
        String events = "flutter.trade/gromore/rewardedAdEvents@" + key;
        // Listening starts before show so that every event the ad sends is captured.
        host.listen(events, null);
        assertEquals(List.of(true), host.send(API + "isReady", List.of(identity)));
        assertEquals(Arrays.asList((Object) null), host.send(API + "show", List.of(identity)));
        host.pump(1500);
        // The test pumps past the ad's play time before tapping close, so the video completes and
        // the reward is verified before the close.
        host.tap("closeButton");
        assertEquals(List.of(Map.of("#128", Arrays.asList("slot-1", "1000", "pangle"))), host.send(API + "getShowEcpm", List.of(identity)));
        host.send(API + "destroy", List.of(identity));
        // After destroy, isReady answers null rather than false.
        assertEquals(Arrays.asList((Object) null), host.send(API + "isReady", List.of(identity)));

        List<String> seen = new ArrayList<>();
        for (String line : host.received()) {
            Matcher event = Pattern.compile("\"event\":\"(\\w+)\"").matcher(line);
            // A line on this channel carries either an event field or, at the end of the stream, a
            // bare value after the channel name and one separator character.
            if (line.startsWith(events)) seen.add(event.find() ? event.group(1) : line.substring(events.length() + 1));
        }
        assertEquals(List.of("onRewardedAdShow", "onVideoComplete", "onRewardVerify", "onRewardedAdClosed", "endOfStream"), seen);
    }

    @Test
    public void aLoadThatGetsNoAdAnswersTheAdsError() {
        Host host = Host.start(System.out);
        host.send("dev.flutter.pigeon.GromoreInitializerApi.initialize", List.of("YOUR_GROMORE_APP_ID", false));
        List<?> reply = (List<?>) host.send(API + "load", List.of(""));
        assertEquals(Arrays.asList("20001", "no ad for an empty ad unit id", ""), reply);
    }
}
