// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

import java.io.StringWriter;
import java.util.ArrayList;

/** An element with a name, its text and its child elements. */
public class XmlElement {

  private final java.lang.String FLocalName;
  private java.lang.String FValue;
  private final ArrayList<XmlElement> FElements = new ArrayList<XmlElement>();

  public XmlElement(java.lang.String aName) {
    this(aName, "");
  }

  public XmlElement(java.lang.String aName, java.lang.String aValue) {
    FLocalName = aName;
    FValue = aValue;
  }

  /** The child elements, in order. */
  public Iterable<XmlElement> getElements() {
    return FElements;
  }

  public java.lang.String getLocalName() {
    return FLocalName;
  }

  /** The element's own text. */
  public java.lang.String getValue() {
    return FValue;
  }

  public void setValue(java.lang.String aValue) {
    FValue = aValue;
  }

  /** The first child element named aName, or null; the namespace is not used. */
  public XmlElement FirstElementWithName(java.lang.String aName, java.lang.String aNamespace) {
    for (XmlElement e : FElements) if (e.FLocalName.equals(aName)) return e;
    return null;
  }

  public void AddElement(XmlElement aElement) {
    FElements.add(aElement);
  }

  /** The element as XML text, without declaration or added whitespace. */
  @Override
  public java.lang.String toString() {
    StringWriter Result = new StringWriter();
    XmlDocument.Write(this, null, "UTF-8", Result);
    return Result.toString();
  }

  static XmlElement FromDom(Element aNode) {
    java.lang.String name = aNode.getNodeName();
    XmlElement Result = new XmlElement(name.substring(name.indexOf(':') + 1));
    StringBuilder text = new StringBuilder();
    for (Node n = aNode.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) Result.AddElement(FromDom((Element) n));
      else if (n instanceof Text) text.append(((Text) n).getData());
    }
    Result.FValue = text.toString();
    return Result;
  }

  /** Text is written only for elements without child elements; aIndentation (when not null) puts each child element on its own line. */
  Element ToDom(Document aDocument, java.lang.String aIndentation, int aLevel) {
    Element Result = aDocument.createElement(FLocalName);
    if (FElements.isEmpty()) {
      if (!String.IsNullOrEmpty(FValue)) Result.appendChild(aDocument.createTextNode(FValue));
      return Result;
    }
    for (XmlElement e : FElements) {
      if (aIndentation != null) Result.appendChild(aDocument.createTextNode("\n" + aIndentation.repeat(aLevel + 1)));
      Result.appendChild(e.ToDom(aDocument, aIndentation, aLevel + 1));
    }
    if (aIndentation != null) Result.appendChild(aDocument.createTextNode("\n" + aIndentation.repeat(aLevel)));
    return Result;
  }
}
