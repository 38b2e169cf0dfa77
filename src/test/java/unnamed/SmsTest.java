/*
 * Checks the texts the MIDlet sends by SMS: an invitation to friends, buying a song by SMS, and
 * sending a song to a friend, plus the refusal of an empty phone number. Sends go through
 * MicroEmulator's SMS Connection, whose SENT list holds address and text pairs that the tests
 * read. Each send is confirmed by an alert that dismissAlert closes. The tests run in name order,
 * each starting where the one before left off.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.Connection;

import service.MusicService;

/** Download by SMS, send to a friend and invite friends: the texts sent, as the SMS stand-in recorded them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsTest {
    @BeforeClass
    public static void start() throws Exception {
        MusicService service = new MusicService(0, new File("stubs"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + service.port());
        Harness.start();
    }

    /** Types the number into the phone box and presses its OK. */
    static void enterNumber(String number) {
        Harness.waitFor(() -> Harness.current() instanceof TextBox, 2000);
        TextBox box = (TextBox) Harness.current();
        box.setString(number);
        MainCanvas.getInstance().commandAction((Command) Harness.field("okCommand"), box);
    }

    static void assertSent(String address, String text) {
        ServiceTest.dismissAlert("Gui tin nhan thanh cong.");
        // Only the latest recorded send is compared, so earlier sends in the same JVM do not
        // matter.
        assertArrayEquals(new String[] {address, text}, Connection.SENT.get(Connection.SENT.size() - 1));
    }

    /** From the songs of the first category, plays the song at index and opens its "Tải" menu. */
    static void openSendMenu(int index) {
        Harness.select(Harness.DOWN, index);
        Harness.press(Harness.FIRE);
        Harness.press(Harness.LEFT_SOFT);
        assertEquals(8, Harness.screen());
    }

    @Test
    public void test1InviteFriends() {
        Harness.press(Harness.DOWN);
        Harness.press(Harness.FIRE);
        enterNumber("0901234567");
        assertSent("sms://0901234567", "http://m.player.example/");
    }

    @Test
    public void test2DownloadBySmsNamesTheSongsNumberAndPrice() throws Exception {
        Harness.press(Harness.UP);
        Harness.press(Harness.FIRE);
        Harness.waitFor(() -> Harness.screen() == 2, 5000);
        // The two right soft presses dismiss the information and update messages that come before
        // the category list.
        Harness.press(Harness.RIGHT_SOFT);
        Harness.press(Harness.RIGHT_SOFT);
        Harness.press(Harness.FIRE);
        Harness.waitFor(() -> Harness.screen() == 3, 5000);
        openSendMenu(1);
        ServiceTest.endSongAndWaitForReplay();
        assertEquals(0, Harness.field("selectedIndex"));
        Harness.press(Harness.FIRE);
        assertEquals(80, Harness.field("screenSub"));
        ServiceTest.endSongAndWaitForReplay();
        String confirm = (String) Harness.field("messageText");
        // The confirmation names the number and price from the song's price config, 8703 and 3000.
        // Accepting sends the song's SMS code there and returns to the playing song, screen 7.
        assertTrue(confirm, confirm.contains(" 8703. ") && confirm.contains(" 3000 \u0111\u1ED3ng. "));
        Harness.press(Harness.LEFT_SOFT);
        assertSent("sms://8703", "BH 2");
        assertEquals(7, Harness.screen());
        assertTrue(!(Boolean) Harness.field("playerStopped"));
    }

    @Test
    public void test3SendToAFriendShowsTheNotifyText() {
        Harness.press(Harness.RIGHT_SOFT);
        openSendMenu(3);
        Harness.press(Harness.DOWN);
        Harness.press(Harness.LEFT_SOFT);
        enterNumber("0912345678");
        Harness.waitFor(() -> Harness.current() == MainCanvas.getInstance(), 2000);
        // Sending to a friend appends the friend's number to the song's code, as "BH 4
        // 0912345678", and the confirmation names the number and price for 8702.
        assertEquals("B\u1EA1n s\u1EBD nh\u1EADn b\u00E0i h\u00E1t qua tin nh\u1EAFn \u0111\u1EBFn 8702, ph\u00ED 2000 \u0111\u1ED3ng. \u0110\u1ED3ng \u00FD?",
            Harness.field("messageText"));
        Harness.press(Harness.LEFT_SOFT);
        assertSent("sms://8702", "BH 4 0912345678");
    }

    @Test
    public void test4EmptyNumberIsRefused() {
        // The send count is taken first, to show that an empty number sends nothing; after the
        // alert the number box comes back.
        int sent = Connection.SENT.size();
        Harness.press(Harness.LEFT_SOFT);
        Harness.press(Harness.DOWN);
        Harness.press(Harness.LEFT_SOFT);
        enterNumber("");
        ServiceTest.dismissAlert("Vui long nhap so dien thoai hop le.");
        Harness.waitFor(() -> Harness.current() instanceof TextBox, 2000);
        assertEquals(sent, Connection.SENT.size());
    }
}
