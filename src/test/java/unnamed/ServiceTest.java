/*
 * Runs the MIDlet against a local MusicService by pointing http.proxyHost and http.proxyPort at
 * it. The tests walk a user's path in name order: a failed connection, the categories fetch, the
 * start-up messages, a category's songs, then the player. Each test starts on the screen the one
 * before left, so the test1 to test5 prefixes with NAME_ASCENDING keep them in sequence. The
 * server records every request line with its body, so the tests can check what was asked for and
 * that cached data is not fetched again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import service.MusicService;

/** Categories, messages, songs, playing and no connection, against the service's stand-in, in the order a user meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceTest {
    static MusicService service;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the server take any free port, which is read back later through
        // service.port().
        service = new MusicService(0, new File("stubs"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        Harness.start();
    }

    static void dismissAlert(String text) {
        Harness.waitFor(() -> Harness.current() instanceof Alert, 5000);
        assertEquals(text, ((Alert) Harness.current()).getString());
        MainCanvas.getInstance().commandAction((Command) Harness.field("backCommand"), Harness.current());
    }

    /** Takes the playing song near its end, then waits until the same song plays again from its start. */
    static void endSongAndWaitForReplay() throws Exception {
        Player playing = (Player) Harness.field("player");
        long duration = playing.getDuration();
        // Media times are in microseconds, so this jumps to 0.3 seconds before the end. The wait
        // passes only when a player with the same duration is STARTED again, within its first 5
        // seconds, and the screen does not mark it as stopped.
        playing.setMediaTime(duration - 300000L);
        Harness.waitFor(() -> {
            Player player = (Player) Harness.field("player");
            return player != null && player.getState() == Player.STARTED && player.getDuration() == duration
                && player.getMediaTime() < 5000000L && !(Boolean) Harness.field("playerStopped");
        }, 3000);
    }

    @Test
    public void test1NoConnectionAlertsAndStaysUsable() throws Exception {
        // Binding port 0 and closing the socket at once leaves a port that nothing listens on, so
        // the proxy connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        Harness.press(Harness.FIRE);
        dismissAlert("Khong ket noi duoc voi may chu. Vui long thu lai.");
        Harness.waitFor(() -> Harness.current() == MainCanvas.getInstance(), 2000);
        assertEquals(1, Harness.screen());
        Harness.press(Harness.DOWN);
        assertEquals(1, Harness.field("selectedIndex"));
        Harness.press(Harness.UP);
        // Points the proxy back at the server, since the tests that follow need a working
        // connection.
        System.setProperty("http.proxyPort", "" + service.port());
    }

    @Test
    public void test2CategoriesGetACopyIdFirst() throws Exception {
        Harness.press(Harness.FIRE);
        Harness.waitFor(() -> Harness.screen() == 2, 5000);
        // With no saved copy id, the first request is getid, and the categories request then
        // carries the id C1 that came back.
        assertEquals("POST /ms/getid version=1.0.0&build_id=1", service.requests.get(0));
        assertTrue(service.requests.get(1).startsWith("POST /ms/getcats "));
        assertTrue(service.requests.get(1).contains("copy_id=C1"));
        assertEquals("C1", Session.getInstance().getCopyId());
        assertEquals("T\u1EA3i xong", Harness.field("loadingText"));
        assertEquals(10, CategoryManager.getInstance().getCategories().size());
    }

    @Test
    public void test3MessagesShowBeforeTheList() {
        // After the categories load, queued messages come before the list: screenSub 20 shows the
        // information message, and each right soft press moves on to the next message and then to
        // the list.
        assertEquals(20, Harness.field("screenSub"));
        assertEquals("Th\u00F4ng tin", Harness.field("titleText"));
        assertEquals("Ch\u00E0o m\u1EEBng b\u1EA1n \u0111\u1EBFn v\u1EDBi d\u1ECBch v\u1EE5 nh\u1EA1c. M\u1ED7i tu\u1EA7n c\u00F3 b\u00E0i h\u00E1t m\u1EDBi.",
            ((Message) Message.getInstance().getMessages().elementAt(0)).text);
        Harness.press(Harness.RIGHT_SOFT);
        assertEquals("C\u1EADp nh\u1EADt", Harness.field("titleText"));
        assertEquals("C\u00F3", Harness.field("leftHint"));
        Harness.press(Harness.RIGHT_SOFT);
        assertEquals(-1, Harness.field("screenSub"));
        assertEquals(10, MainCanvas.getItems(MainCanvas.getInstance()).size());
        assertTrue((Boolean) Harness.field("scrollable"));
    }

    @Test
    public void test4SongsAreFetchedOncePerCategory() {
        Harness.press(Harness.DOWN);
        Harness.press(Harness.FIRE);
        Harness.waitFor(() -> Harness.screen() == 3, 5000);
        assertEquals("Nh\u1EA1c tr\u1EEF t\u00ECnh", Harness.field("titleText"));
        assertEquals(3, MainCanvas.getItems(MainCanvas.getInstance()).size());
        assertEquals("M\u00F9a thu H\u00E0 N\u1ED9i", MainCanvas.getItems(MainCanvas.getInstance()).elementAt(0).toString());
        String last = service.requests.get(service.requests.size() - 1);
        // The songs of the second category go out as catid 2 on the path /ms/getsongs/2/20, with
        // the copy id.
        assertTrue(last, last.startsWith("POST /ms/getsongs/2/20 ") && last.contains("catid=2") && last.contains("copy_id=C1"));
        int asked = service.requests.size();
        Harness.press(Harness.RIGHT_SOFT);
        assertEquals(2, Harness.screen());
        assertEquals(1, Harness.field("selectedIndex"));
        Harness.press(Harness.FIRE);
        assertEquals(3, Harness.screen());
        assertEquals("M\u00F9a thu H\u00E0 N\u1ED9i", MainCanvas.getItems(MainCanvas.getInstance()).elementAt(0).toString());
        // Going back and opening the same category again adds no request, so its songs were kept
        // from the first fetch.
        assertEquals(asked, service.requests.size());
    }

    @Test
    public void test5PlayPauseVolumeReplayAndBack() throws Exception {
        Harness.press(Harness.DOWN);
        Harness.press(Harness.FIRE);
        assertEquals(7, Harness.screen());
        Harness.waitFor(() -> !(Boolean) Harness.field("playerStopped"), 5000);
        Harness.waitFor(() -> (Long) Harness.field("mediaPosition") > 0, 3000);
        assertTrue(((String) service.requests.get(service.requests.size() - 1)).startsWith("GET /media/song"));
        assertEquals(1, Harness.field("selectedIndex"));
        assertTrue((Long) Harness.field("mediaDuration") > 4000000L);

        // FIRE pauses the song and the '5' key resumes it.
        Harness.press(Harness.FIRE);
        assertTrue((Boolean) Harness.field("playerStopped"));
        Harness.press('5');
        assertTrue(!(Boolean) Harness.field("playerStopped"));

        // Volume moves in steps of 10: up from 50 gives 60, and two presses of '8' bring it down
        // to 40.
        Harness.press(Harness.UP);
        assertEquals(60, Session.getInstance().volume);
        Harness.press('8');
        Harness.press('8');
        assertEquals(40, Session.getInstance().volume);

        Player first = (Player) Harness.field("player");
        endSongAndWaitForReplay();

        Harness.press(Harness.RIGHT_SOFT);
        assertEquals(3, Harness.screen());
        // Going back to the song list releases the player and keeps the song highlighted.
        assertEquals(null, Harness.field("player"));
        assertEquals(1, Harness.field("selectedIndex"));
        int asked = service.requests.size();
        Harness.press(Harness.FIRE);
        Harness.waitFor(() -> !(Boolean) Harness.field("playerStopped"), 3000);
        // Playing the same song again adds no request, yet a new Player is created.
        assertEquals(asked, service.requests.size());
        assertNotSame(first, Harness.field("player"));
    }
}
