/*
 * Checks the main menu after the splash, key movement that wraps around the four items, opening
 * the about screen by typing its number, and the help screen's wrapped, scrolling lines. All tests
 * share the one MIDlet that Harness.start launches, and each ends back on the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start, the menu's keys, help and about. */
public class MenuTest {
    @BeforeClass
    public static void start() {
        Harness.start();
    }

    @Test
    public void splashThenMenuMovedByUpAndDown() {
        // Harness times the splash from the first check of screen 0 until screen 1 appears, so
        // this asserts it stood for about three seconds.
        assertTrue(Harness.splashMillis >= 2900);
        assertEquals("[Nh\u1EA1c, G\u1EEDi cho b\u1EA1n b\u00E8, H\u01B0\u1EDBng d\u1EABn, Gi\u1EDBi thi\u1EC7u]",
            MainCanvas.getItems(MainCanvas.getInstance()).toString());
        int selected = (Integer) Harness.field("selectedIndex");
        Harness.press(Harness.DOWN);
        // Down moves one step from wherever the highlight starts and wraps, so from 3 it goes to
        // 0.
        assertEquals((selected + 1) % 4, Harness.field("selectedIndex"));
        Harness.select(Harness.UP, 0);
        // Up from the first item wraps to the last, index 3.
        Harness.press(Harness.UP);
        assertEquals(3, Harness.field("selectedIndex"));
    }

    @Test
    public void typedNumberOpensAboutWithVersion() {
        // The key code is the character '4' itself; the menu stays up (screen 1) until screen 6
        // replaces it.
        Harness.press('4');
        assertEquals(1, Harness.screen());
        Harness.waitFor(() -> Harness.screen() == 6, 3000);
        Harness.waitFor(() -> MainCanvas.getItems(MainCanvas.getInstance()) != null, 2000);
        assertTrue(MainCanvas.getItems(MainCanvas.getInstance()).contains("$Version 1.0.0"));
        Harness.press(Harness.RIGHT_SOFT);
        assertEquals(1, Harness.screen());
    }

    @Test
    public void helpIsWrappedAndScrolls() {
        Harness.select(Harness.DOWN, 2);
        Harness.press(Harness.FIRE);
        assertEquals(5, Harness.screen());
        Harness.waitFor(() -> MainCanvas.getItems(MainCanvas.getInstance()) != null, 2000);
        Vector lines = MainCanvas.getItems(MainCanvas.getInstance());
        assertEquals("$Di chuy\u1EC3n", lines.elementAt(0));
        for (int i = 0; i < lines.size(); i++) {
            // Every wrapped line must fit in 176 pixels when measured with the screen's own font,
            // which is read through reflection.
            assertTrue(lines.elementAt(i) + " fits", fontWidth((String) lines.elementAt(i)) <= 176);
        }
        Harness.press(Harness.DOWN);
        assertEquals(1, Harness.field("topIndex"));
        Harness.press(Harness.UP);
        assertEquals(0, Harness.field("topIndex"));
        Harness.press(Harness.RIGHT_SOFT);
        assertEquals(1, Harness.screen());
        assertEquals(2, Harness.field("selectedIndex"));
    }

    private static int fontWidth(String line) {
        return ((BitmapFont) Harness.field("font")).stringWidth(line);
    }
}
