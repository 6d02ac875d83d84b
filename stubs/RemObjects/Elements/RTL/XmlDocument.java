// Stands in for the unavailable runtime library; written from this project's calls.
package RemObjects.Elements.RTL;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/** The JDK's DOM parser reads the XML and its transformer writes it. */
public class XmlDocument {

  private final XmlElement FRoot;
  private java.lang.String FEncoding = "UTF-8";

  private XmlDocument(XmlElement aRoot) {
    FRoot = aRoot;
  }

  /** Throws UncheckedIOException when the file cannot be read, IllegalArgumentException when it is not XML. */
  public static XmlDocument FromFile(java.lang.String aFileName) {
    try {
      return new XmlDocument(XmlElement.FromDom(Builder().parse(new java.io.File(aFileName)).getDocumentElement()));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (SAXException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /** Throws IllegalArgumentException on text that is not XML. */
  public static XmlDocument FromString(java.lang.String aXml) {
    try {
      return new XmlDocument(XmlElement.FromDom(Builder().parse(new InputSource(new StringReader(aXml))).getDocumentElement()));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (SAXException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  public static XmlDocument WithRootElement(XmlElement aRoot) {
    return new XmlDocument(aRoot);
  }

  public XmlElement getRoot() {
    return FRoot;
  }

  public void setEncoding(java.lang.String aEncoding) {
    FEncoding = aEncoding;
  }

  /** Writes the XML declaration with the encoding, then the elements, each on its own line when aOptions.NewLineForElements. */
  public void SaveToFile(java.lang.String aFileName, XmlFormattingOptions aOptions) {
    try (Writer w = Files.newBufferedWriter(Paths.get(aFileName), Charset.forName(FEncoding))) {
      w.write("<?xml version=\"1.0\" encoding=\"" + FEncoding + "\"?>\n");
      Write(FRoot, aOptions.NewLineForElements ? aOptions.Indentation : null, FEncoding, w);
      w.write("\n");
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static void Write(XmlElement aElement, java.lang.String aIndentation, java.lang.String aEncoding, Writer aWriter) {
    try {
      Document d = Builder().newDocument();
      d.appendChild(aElement.ToDom(d, aIndentation, 0));
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.setOutputProperty(OutputKeys.ENCODING, aEncoding);
      t.transform(new DOMSource(d), new StreamResult(aWriter));
    } catch (TransformerException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  /** A parser that reports errors only by throwing them (nothing is printed). */
  private static DocumentBuilder Builder() {
    try {
      DocumentBuilder Result = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      Result.setErrorHandler(new DefaultHandler());
      return Result;
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }
}
