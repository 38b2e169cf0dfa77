/*
 * Feeds fixed XML through the parsers and GzipCodec directly, without starting the emulator. One
 * test gzips a sample, unpacks it and parses it, then checks the categories, the message queue and
 * the price configs. Another parses plain, uncompressed XML for songs. The parsers keep their
 * results in singletons, so the assertions read them back through getInstance.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** The parsing of the service's answers, through the program's own classes (no emulator needed). */
public class ParsingTest {
    /**
     * Sample answer with two categories and three messages: an information message, a type 3
     * message that carries price configs for two numbers, and an update message whose text is a
     * URL.
     */
    static final String CATS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>"
        + "<catalogs><catalog id=\"7\" name=\"Nh\u1EA1c tr\u1EBB\"/><catalog id=\"9\" name=\"Rock\"/></catalogs>"
        + "<messages><message type=\"2\"><text textstr=\"Xin ch\u00E0o\"/></message>"
        + "<message type=\"3\"><text textstr=\"\"><config number=\"8701\" price=\"1000d\" notify=\"\"/>"
        + "<config number=\"8702\" price=\"2000d\" notify=\"Tin 8702\"/></text></message>"
        + "<message type=\"1\"><text textstr=\"http://m.player.example/new\"/></message></messages></result>";

    static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        // Encoded as UTF-8, the encoding the XML declares, so the Vietnamese names come through
        // the round trip unchanged.
        out.write(text.getBytes("UTF-8"));
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void categoriesMessagesAndPriceConfigs() throws Exception {
        CategoryManager.getInstance().parseCategories(new ByteArrayInputStream(GzipCodec.decompress(gzip(CATS))));

        Vector cats = CategoryManager.getInstance().getCategories();
        assertEquals(2, cats.size());
        assertEquals("7", ((Catalog) cats.elementAt(0)).id);
        assertEquals("Nh\u1EA1c tr\u1EBB", cats.elementAt(0).toString());
        Vector messages = Message.getInstance().getMessages();
        // Only the type 2 and type 1 messages end up queued, in document order; the type 3
        // message's configs are checked through PriceConfigStore instead.
        assertEquals(2, messages.size());
        assertEquals(2, ((Message) messages.elementAt(0)).type);
        assertEquals("Xin ch\u00E0o", ((Message) messages.elementAt(0)).text);
        assertEquals("http://m.player.example/new", ((Message) messages.elementAt(1)).text);
        assertEquals("1000d", PriceConfigStore.getInstance().getPrice("8701"));
        assertEquals("Tin 8702", PriceConfigStore.getInstance().getNotify("8702"));
    }

    @Test
    public void songsOfACategory() throws Exception {
        SongCatalog.getInstance().parseSongs(new ByteArrayInputStream(("<r><songs>"
            + "<song id=\"1\" name=\"M\u1ED9t\" file=\"http://x/1.mid\" sms=\"BH 1\" number=\"8701\" comment=\"\"/>"
            + "<song id=\"2\" name=\"Hai\" file=\"http://x/2.mid\" sms=\"BH 2\" number=\"8702\" comment=\"\"/>"
            + "</songs></r>").getBytes("UTF-8")));
        Vector songs = SongCatalog.getInstance().getSongs();
        assertEquals(2, songs.size());
        SongEntry second = (SongEntry) songs.elementAt(1);
        assertEquals("2", second.songId);
        assertEquals("Hai", second.toString());
        assertEquals("http://x/2.mid", second.fileName);
        assertEquals("BH 2", second.smsCode);
        assertEquals("8702", second.number);
    }

    @Test
    public void gzipRoundTripAndRefusal() throws Exception {
        assertArrayEquals("\u0110\u00E3 k\u1EBFt n\u1ED1i".getBytes("UTF-8"), GzipCodec.decompress(gzip("\u0110\u00E3 k\u1EBFt n\u1ED1i")));
        try {
            // Bytes without a gzip header must fail with IOException rather than come back
            // unchanged.
            GzipCodec.decompress("plain".getBytes());
            fail("not gzip");
        } catch (IOException expected) {
        }
    }
}
