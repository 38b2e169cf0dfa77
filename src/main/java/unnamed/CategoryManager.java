package unnamed;

import com.talsavel.mpod.MPodMIDlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class CategoryManager
{
    private static CategoryManager            instance;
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
    
    public final void loadCategories() throws XmlParseException,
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
                    throws XmlParseException, IOException, Exception
    {
        InputStream bin = new ByteArrayInputStream(
                        GzipCodec.decompress(HttpFetcher.getInstance().fetchBytes(url, "POST", params)));
        parseCategories(bin);
    }
    
    public final void parseCategories(InputStream in)
                    throws XmlParseException, IOException, Exception
    {
        System.out.println("Category List: \n"
                        + StreamUtil.readStream(in));
        in.reset();
        XmlCategoryParser catparser = new XmlCategoryParser();
        XmlReader parser = new XmlReader();
        parser.setInput(in, "UTF-8");
        categories = new Vector();
        catparser.parseDocument(parser);
        Catalog newCat = null;
        XmlElement catalogs;
        XmlElement node;
        XmlElement mess;
        
        catalogs = catparser.findElement("", "catalogs");
        for (int i = 0; i < catalogs.getChildCount(); i++)
        {
            node = catalogs.getChild(i);
            if (node == null)
            {
                break;
            }
            
            newCat = new Catalog();
            newCat.id = node.getValue("", "id");
            newCat.name = node.getValue("", "name");
            System.out.println(newCat);
            categories.addElement(newCat);
        }
        
        mess = catparser.findElement("", "messages");
        for (int i = 0; i < mess.getChildCount(); i++)
        {
            node = mess.getChild(i);
            if (node == null)
            {
                break;
            }
            
            int type = Integer.parseInt(node.getValue("",
                            "type"));
            Message message = new Message(type);
            XmlElement textElem = node.getChild(0);
            message.text = textElem.getValue("", "textstr");
            if (message.type == 3)
            {
                for (int j = 0; j < textElem.getChildCount(); j++)
                {
                    XmlElement config = textElem.getChild(j);
                    PriceConfig pc = new PriceConfig();
                    pc.priceNumber = config.getValue("", "number");
                    pc.priceValue = config.getValue("", "price");
                    pc.notifyNumber = config.getValue("", "notify");
                    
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
