/*
 * Drives the exit confirmation through Harness. The right soft key opens it, and the left soft key
 * cancels back to the four-item menu. Two right soft presses then open it again and confirm. The
 * test then reads the "session" record directly to check the saved volume, and reopens Session to
 * check that the volume loads back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Exit: the right soft key asks; "Không" returns, "Có" stops the screen's thread, saves and ends. */
public class ExitTest {
    @Test
    public void exitAsksThenSavesAndEnds() throws Exception {
        Harness.start();
        Harness.press(Harness.RIGHT_SOFT);
        assertEquals(10, Harness.field("screenSub"));
        assertEquals("Tho\u00E1t \u1EE9ng d\u1EE5ng", Harness.field("titleText"));
        Harness.press(Harness.LEFT_SOFT);
        assertEquals(-1, Harness.field("screenSub"));
        assertEquals(4, MainCanvas.getItems(MainCanvas.getInstance()).size());

        Session.getInstance().volume = 70;
        Harness.press(Harness.RIGHT_SOFT);
        Harness.press(Harness.RIGHT_SOFT);
        assertTrue((Boolean) Harness.field("stopRequested"));
        RecordStore store = RecordStore.openRecordStore("session", false);
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        // The copy id is written even when it is empty, ahead of the volume, as Session.save
        // writes them.
        assertEquals("", saved.readUTF());
        assertEquals(70, saved.readInt());
        store.closeRecordStore();
        // Zeroing the volume first shows that open really reread the saved 70.
        Session.getInstance().volume = 0;
        Session.getInstance().open();
        assertEquals(70, Session.getInstance().volume);
    }
}
