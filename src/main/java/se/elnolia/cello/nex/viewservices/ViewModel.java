package se.elnolia.cello.nex.viewservices;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A view file: the view's name, description and the tree of MO classes it shows.
 */
public class ViewModel {

  private final String xmlModelString;
  private final Element viewElement;
  private Element topElement = null;

  /**
   * @param xml the view file's text.
   * @param schema the view schema.
   * @throws IOException when the text is not a valid view.
   */
  public ViewModel(final String xml, final URL schema) throws IOException {
    xmlModelString = xml;
    try {
      // The text is validated against the schema before it is parsed. Text that breaks the view
      // schema fails as an IOException and no model is built. Each step reads its own
      // StringReader, since a reader is used up once read.
      SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schema).newValidator()
          .validate(new StreamSource(new StringReader(xml)));
      viewElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    } catch (SAXException | ParserConfigurationException e) {
      throw new IOException(e.getMessage(), e);
    }
    // Keeps the last element child of the view element, and stays null when there is none.
    for (Node child = viewElement.getFirstChild(); null != child; child = child.getNextSibling()) {
      if (child instanceof Element) {
        topElement = (Element) child;
      }
    }
  }

  /**
   * @return the view's name.
   */
  public String getName() {
    return viewElement.getAttribute("name");
  }

  /**
   * @return the view's description.
   */
  public String getDescription() {
    return viewElement.getAttribute("description");
  }

  /**
   * @return the class of the view's top MO.
   */
  public String getTopMoClass() {
    // Throws NullPointerException when the view element has no element child.
    return topElement.getAttribute("class");
  }

  /**
   * @return the outer mo element.
   */
  public Element getTopElement() {
    return topElement;
  }

  /**
   * @return the view file's text as read.
   */
  public String getXmlModelString() {
    return xmlModelString;
  }
}
