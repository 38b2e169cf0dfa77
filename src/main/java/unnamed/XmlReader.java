package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The XML pull parser (kXML2's KXmlParser). eventType, depth and pairCount follow every move;
 * parser errors come out as XmlParseException.
 */
public final class XmlReader {

	private KXmlParser parser = new KXmlParser();
	public int eventType;
	public int depth;
	public int pairCount;

	private void update() throws XmlParseException {
		try {
			this.eventType = this.parser.getEventType();
		} catch (XmlPullParserException e) {
			throw new XmlParseException(null, this, e);
		}
		this.depth = this.parser.getDepth();
		this.pairCount = this.parser.getAttributeCount();
	}

	public final void setInput(InputStream in, String encoding) throws XmlParseException {
		try {
			this.parser.setInput(in, encoding);
		} catch (XmlPullParserException e) {
			throw new XmlParseException(null, this, e);
		}
		update();
	}

	public final int next() throws IOException, XmlParseException {
		try {
			this.parser.nextToken();
		} catch (XmlPullParserException e) {
			throw new XmlParseException(null, this, e);
		}
		update();
		return this.eventType;
	}

	public final int skipWhitespace() throws IOException, XmlParseException {
		return next();
	}

	public final void reset(int type, String namespace, String name) throws IOException, XmlParseException {
		write(type, namespace, name);
	}

	public final void write(int type, String namespace, String name) throws IOException, XmlParseException {
		try {
			this.parser.require(type, namespace, name);
		} catch (XmlPullParserException e) {
			throw new XmlParseException(null, this, e);
		}
	}

	public final Object disableFeature(String name) {
		return this.parser.getProperty(name);
	}

	public final int getStart(int depth) {
		return this.parser.getNamespaceCount(depth);
	}

	public final String getRowName(int i) {
		return this.parser.getNamespacePrefix(i);
	}

	public final String getRowValue(int i) {
		return this.parser.getNamespaceUri(i);
	}

	public final String getPrefix(int i) {
		return this.parser.getAttributeNamespace(i);
	}

	public final String getLocalName(int i) {
		return this.parser.getAttributeName(i);
	}

	public final String getAttributeValue(int i) {
		return this.parser.getAttributeValue(i);
	}

	public final boolean isEmpty() throws XmlParseException {
		try {
			return this.parser.isEmptyElementTag();
		} catch (XmlPullParserException e) {
			throw new XmlParseException(null, this, e);
		}
	}

	public final String getNamespace() {
		return this.parser.getNamespace();
	}

	public final String getName() {
		return this.parser.getName();
	}

	public final String getText() {
		return this.parser.getText();
	}

	public final String getPosition() {
		return this.parser.getPositionDescription();
	}
}
