/*
 * Loads a song list from a web API and keeps the raw replies per category for reuse. loadCatalog
 * posts params through HttpFetcher, gunzips the reply, parses it into SongEntry objects and caches
 * the compressed bytes under the catid parameter. getCachedSongs re-parses cached bytes, and
 * getSongs returns whichever list was parsed last, since both share the single songs field.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

public final class SongCatalog {

	private Vector songs;
	private Hashtable cache = new Hashtable();
        private static SongCatalog instance;

	private SongCatalog() {
		Vector allsongs = new Vector();
	}

	public final void loadCatalog(String apiUrl, Hashtable params) throws XmlPullParserException, IOException, Exception {
		byte[] respose;
		respose = HttpFetcher.getInstance().fetchBytes(apiUrl, "POST", params);
                // The reply is decompressed twice, once to print and once to parse, because
                // printing consumes its stream.
                System.out.println(StreamUtil.readStream(new ByteArrayInputStream(GzipCodec.decompress(respose))));
		parseSongs(new ByteArrayInputStream(GzipCodec.decompress(respose)));
		// Caches the compressed bytes only after parsing succeeds, so a parse exception leaves the
		// cache unchanged; a missing catid makes Hashtable.put throw.
		cache.put(params.get("catid"), respose);
	}

	public final void parseSongs(InputStream stream) throws XmlPullParserException, IOException, Exception {


		System.out.println("Free mem: " + Runtime.getRuntime().freeMemory());
		System.gc();

		long start = System.currentTimeMillis();
            	// Rewinds a ByteArrayInputStream to its start; a stream without mark support may
            	// throw here.
            	stream.reset();
		Document doc = new Document();
            	KXmlParser r = new KXmlParser();
		r.setInput(stream, "UTF-8");

            	// songs is replaced before parsing, so a parse failure leaves it empty rather than
            	// holding the previous list.
            	songs = new Vector();
            	doc.parse(r);

		Element e, s = null;

                // Expects a songs element under the root; each child is read as one song, and a
                // missing attribute leaves its field null.
                e = doc.getRootElement().getElement("", "songs");

		for (int i = 0; i < e.getChildCount(); i++) {
			s = e.getElement(i);
			// getElement returns null for a non-element child such as whitespace text, which ends
			// the loop instead of skipping that child.
			if (s == null) break;
			SongEntry entry = new SongEntry();
			entry.songId = s.getAttributeValue("", "id");
			entry.songName = s.getAttributeValue("", "name");
			entry.fileName = s.getAttributeValue("", "file");
			s.getAttributeValue("", "comment");
			entry.number = s.getAttributeValue("", "number");
			entry.smsCode = s.getAttributeValue("", "sms");
			songs.addElement(entry);
		}
		stream.close();
		System.out.println("Total time parse song list: " + (System.currentTimeMillis() - start));

	}

	public final static SongCatalog getInstance() {
		if (instance == null) {
			instance = new SongCatalog();
		}
		return instance;
	}

	public final Vector getSongs(){
            if (this.songs == null) return new Vector();
            return this.songs;
        }

	/**
	 * Returns a new empty Vector when nothing is cached for catID; parse errors are printed and
	 * the method then returns whatever songs holds.
	 */
	public final Vector getCachedSongs(String catID) {
            byte[] data;
            data = (byte[]) cache.get(catID);
            System.out.println("Cache = " + cache + " catID = " + catID + " Data = " + data + " Exp = " + (data == null));
            if (data == null) {
                return new Vector();
            }
            try {
                parseSongs(new ByteArrayInputStream(GzipCodec.decompress(data)));
            } catch (XmlPullParserException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return getSongs();
	}

	public final boolean isCached(String catID) {
		byte[] data = (byte[]) cache.get(catID);
		if (data != null) {
			return true;
		}
		return false;
	}
}
