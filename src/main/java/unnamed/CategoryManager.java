/*
 * Downloads the category list from a fixed service URL and parses the XML reply into Catalog
 * entries plus messages. loadCategories adds version and build parameters and calls
 * fetchCategories, which POSTs through the HttpFetcher singleton, gunzips the bytes and hands an
 * in-memory stream to parseCategories. Parsing replaces the categories vector. Children of type 3
 * messages become PriceConfig entries in their store, and every other message goes to the Message
 * singleton.
 */
package unnamed;

import com.talsavel.mpod.MPodMIDlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

public final class CategoryManager
{
    private static CategoryManager            instance;
    /**
     * Null until the first parse; getCategories hides this by returning a fresh empty Vector
     * rather than null.
     */
    private Vector categories = null;
    
    private CategoryManager()
    {
    }
    
    public final Vector getCategories()
    {
        if (categories == null)
        {
            return new Vector();
        }
        return categories;
    }
    
    public final void loadCategories() throws XmlPullParserException,
                    IOException, Exception
    {
        String url = "http://service.musicapp.example/ms/getcats";
        Hashtable t = new Hashtable();
        t.put("version", MPodMIDlet.getInstance().getVersion());
        t.put("build_id", MPodMIDlet.getInstance().getBuildId());
        try
        {
            fetchCategories(url, t);
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    public final void fetchCategories(String url, Hashtable params)
                    throws XmlPullParserException, IOException, Exception
    {
        InputStream bin = new ByteArrayInputStream(
                        GzipCodec.decompress(HttpFetcher.getInstance().fetchBytes(url, "POST", params)));
        parseCategories(bin);
    }
    
    public final void parseCategories(InputStream in)
                    throws XmlPullParserException, IOException, Exception
    {
        System.out.println("Category List: \n"
                        + StreamUtil.readStream(in));
        // The debug dump above consumed the stream, so reset rewinds it to the start; this relies
        // on a stream that supports reset, such as the ByteArrayInputStream built by
        // fetchCategories.
        in.reset();
        Document doc = new Document();
        KXmlParser parser = new KXmlParser();
        parser.setInput(in, "UTF-8");
        // Assigned before parsing starts, so a parse failure leaves an empty or partly filled
        // list, never the previous one.
        categories = new Vector();
        doc.parse(parser);
        Catalog newCat = null;
        Element catalogs;
        Element node;
        Element mess;
        
        catalogs = doc.getRootElement().getElement("", "catalogs");
        // The loop stops at the first child that is not an element (getElement returns null for
        // text nodes), so entries must follow each other with no text between them.
        for (int i = 0; i < catalogs.getChildCount(); i++)
        {
            node = catalogs.getElement(i);
            if (node == null)
            {
                break;
            }
            
            newCat = new Catalog();
            newCat.id = node.getAttributeValue("", "id");
            newCat.name = node.getAttributeValue("", "name");
            System.out.println(newCat);
            categories.addElement(newCat);
        }
        
        mess = doc.getRootElement().getElement("", "messages");
        for (int i = 0; i < mess.getChildCount(); i++)
        {
            node = mess.getElement(i);
            if (node == null)
            {
                break;
            }
            
            // A missing or non-numeric type attribute makes parseInt throw, which ends the whole
            // parse.
            int type = Integer.parseInt(node.getAttributeValue("",
                            "type"));
            Message message = new Message(type);
            Element textElem = node.getElement(0);
            message.text = textElem.getAttributeValue("", "textstr");
            // Type 3 holds price settings: each child of the first element becomes a PriceConfig,
            // and the Message itself is not stored anywhere.
            if (message.type == 3)
            {
                for (int j = 0; j < textElem.getChildCount(); j++)
                {
                    Element config = textElem.getElement(j);
                    PriceConfig pc = new PriceConfig();
                    pc.priceNumber = config.getAttributeValue("", "number");
                    pc.priceValue = config.getAttributeValue("", "price");
                    pc.notify = config.getAttributeValue("", "notify");
                    
                    PriceConfigStore.getInstance().store(pc);
                    System.out
                                    .println("Price Config: " + pc);
                }
            }
            else
            {
                // general message
                System.out.println(message);
                Message.getInstance().addMessage(message);
            }
            
        }
        
        in.close();
    }
    
    public static final CategoryManager getInstance()
    {
        if (instance == null)
        {
            instance = new CategoryManager();
        }
        return instance;
    }
}
