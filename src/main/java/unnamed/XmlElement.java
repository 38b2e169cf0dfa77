package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class XmlElement extends XmlNode {


	public String prefix;
	public XmlNode parent;
	public String localName;
	public Vector attributes;
	public Vector pairs;

	/**
	 * An element with a parent hands the search to that parent; only a parentless element searches
	 * through XmlNode.
	 */
	public final XmlElement findChild(String uri, String key){
            if (this.parent == null) {
                return super.findChild(uri, key);
            }else{
                return (XmlElement) this.parent.findChild(uri, key);
            }
	}

	/**
	 * attributes is created by setRow, so zero means no attribute was ever set.
	 */
	public final int getRowCount() {
		if (attributes == null) {
			return 0;
		}
		return attributes.size();
	}

	/**
	 * Each row is {namespace, localName, value}, and i must be below getRowCount.
	 */
	public final String getRowNamespace(int i) { 
		String [] s = (String[])attributes.elementAt(i);
		return s[0]; 
	}

	public final String getRowName(int i) { 
		String [] s = (String[])attributes.elementAt(i);
		return s[1]; 
	}

	public final String getRowValue(int i) { 
		String [] s = (String[])attributes.elementAt(i);
		return s[2]; 
	}

    /**
     * A null namespace matches any row, while "" matches only rows set without a namespace,
     * because setRow stores null as "". The first match wins.
     */
    public final String getValue(String namespace, String name) {
		for (int i = 0; i < getRowCount(); i++) {
	    	if (name.equals(getRowName(i))) {
        		if (namespace == null || namespace.equals(getRowNamespace(i))) {
		    		return getRowValue(i);
				}
        	}
		}
		return null;
	}



    public final void parse(XmlReader p) throws IOException, XmlParseException {
    	int s = p.getStart(p.depth - 1);
    	int e = p.getStart(p.depth);
    	for (int i = s; i < e; i++) {
	    	addPair(p.getRowName(i), p.getRowValue(i));
        }
		for (int i = 0; i < p.pairCount; i++) {
			setRow(p.getPrefix(i), p.getLocalName(i), p.getAttributeValue(i));
		}
    	if (p.isEmpty()) {
			p.next();
      	}
		else {
        	p.next();
            super.parse(p);
            // an element with no content still gets one empty child of type 7
            if (getChildCount() == 0) {
	        	addChild(7, "");
            }
        }
	    p.write(3, prefix, localName);
        p.next();
	}

    /**
     * A null value removes a matching row, but if no row matches, a row with a null value is
     * added. An update changes the row in place, so row order is kept.
     */
    public final void setRow(String namespace, String name, String value) {
		if (attributes == null) {
		    attributes = new Vector();
		}
		if (namespace == null) {
		  	namespace = "";
		}
		int i = attributes.size() - 1;
		while (i >= 0) {
		    String [] row = (String[])attributes.elementAt(i);
		    // row[0] - namespace
		    // row[1] - localName
		    // row[2] - value
		    if (row[0].equals(namespace) && row[1].equals(name)) {
		    	if (value == null) {
	            	attributes.removeElementAt(i);
		        }
		        else 
		        {
					row[2] = value;
		    	}
		    	return;
		    }
			i--;
		}
		attributes.addElement(new String[] { namespace, name, value });
    }


    /**
     * Duplicate names are all kept, in the order they were added.
     */
    public final void addPair(String name, String value) {
		if (pairs == null) {
	    	pairs = new Vector();
		}
		pairs.addElement(new String[] { name, value });
    }



}
