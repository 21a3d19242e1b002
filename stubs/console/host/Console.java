// The host's console (stand-in for Flutter's Dart side and for the user's fingers): starts the app
// under Robolectric and runs the commands read from standard input, one a line, until it ends.
package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {

    public static void main(String[] args) {
        JUnitCore.main(Console.class.getName());
    }

    @Test
    public void run() throws Exception {
        Host host = Host.start(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // While readLine waits, nothing pumps the main looper, so the app stands still, unlike on
        // a device.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) host.exec(line.trim());
        }
    }
}
