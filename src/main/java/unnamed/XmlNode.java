package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * A node of the parsed XML tree: its children are elements (type 2) and texts (under their
 * event type).
 */
public class XmlNode {

	private Vector children = new Vector();

	/**
	 * Reads events into children until an end tag or the document's end.
	 */
	public void parse(XmlReader p) throws IOException, XmlParseException {
		while (p.eventType != 3 && p.eventType != 1) {
			if (p.eventType == 2) {
				XmlElement child = findChild(p.getNamespace(), p.getName());
				addChild(2, child);
				child.parse(p);
			} else {
				if (p.getText() != null) {
					addChild(p.eventType, p.getText());
				}
				p.next();
			}
		}
	}

	public final int getChildCount() {
		return this.children.size();
	}

	/**
	 * The element at i, or null where that child is text.
	 */
	public final XmlElement getChild(int i) {
		Object child = this.children.elementAt(i);
		if (child instanceof XmlElement) {
			return (XmlElement) child;
		}
		return null;
	}

	public final void addChild(int type, Object child) {
		onNodeEvent(getChildCount(), type, child);
	}

	/**
	 * Inserts the child at index; an element gets this node as its parent.
	 */
	public void onNodeEvent(int index, int type, Object child) {
		if (type == 2) {
			((XmlElement) child).parent = this;
		}
		this.children.insertElementAt(child, index);
	}

	public XmlElement findChild(String namespace, String name) {
		XmlElement element = new XmlElement();
		element.prefix = namespace;
		element.localName = name;
		return element;
	}

	/**
	 * The first element of that name below this node, searched depth first, or null.
	 */
	public final XmlElement findElement(String namespace, String name) {
		for (int i = 0; i < getChildCount(); i++) {
			XmlElement child = getChild(i);
			if (child != null) {
				if (name.equals(child.localName) && namespace.equals(child.prefix)) {
					return child;
				}
				child = child.findElement(namespace, name);
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}
}
