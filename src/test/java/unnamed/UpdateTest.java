/*
 * Starts its own server, loads the categories and moves on to the update message. It then checks
 * that accepting the message prints the update URL and sets stopRequested. The program ends here,
 * so this test has a JVM and a MIDlet to itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

import service.MusicService;

/** An update message's "Có" asks the phone to open its URL, then ends the program. */
public class UpdateTest {
    @Test
    public void updateOpensTheUrlAndExits() throws Exception {
        MusicService service = new MusicService(0, new File("stubs"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + service.port());
        Harness.start();
        Harness.press(Harness.FIRE);
        Harness.waitFor(() -> Harness.screen() == 2, 5000);
        Harness.press(Harness.RIGHT_SOFT);
        assertEquals("C\u1EADp nh\u1EADt", Harness.field("titleText"));

        // System.out goes to a buffer while the key is pressed, because the URL the MIDlet asks to
        // open shows up on standard output; the finally block puts System.out back even after a
        // timeout.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            Harness.press(Harness.LEFT_SOFT);
            Harness.waitFor(() -> printed.toString().contains("http://m.player.example/update"), 3000);
        } finally {
            System.setOut(out);
        }
        assertTrue((Boolean) Harness.field("stopRequested"));
        service.stop();
    }
}
