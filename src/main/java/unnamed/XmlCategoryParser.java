package unnamed;

import java.io.IOException;

public final class XmlCategoryParser extends XmlNode
{
    public int currentIndex = -1;
    
    /**
     * Handles node events and tracks the index of the current element.
     */
    public final void onNodeEvent(int depth, int eventType, Object node)
    {
        if (eventType == 2)
        {
            currentIndex = depth;
        }
        else if (currentIndex >= depth)
        {
            currentIndex++;
        }
        super.onNodeEvent(depth, eventType, node);
    }
    
    /**
     * Parses the XML document.
     * 
     * @param parser
     *        Parser instance to get parsing events from.
     */
    public final void parseDocument(XmlReader parser) throws IOException,
                    XmlParseException
    {
        // Initial setup
        parser.reset(0, null, null);
        parser.skipWhitespace();
        parser.disableFeature("http://xmlpull.org/v1/doc/properties.html#xmldecl-standalone");
        
        super.parse(parser);
        
        if (parser.eventType != 1)
        {
            throw new RuntimeException("Document end expected!");
        }
    }
}
