package pt.opensoft.xml;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Builds a JDOM Document. Recoverable errors are collected and returned by parse; a malformed
 * document throws JDOMException.
 */
public class XmlBuilder {
    private SAXBuilder builder;
    private Document document;

    public XmlBuilder(boolean validate) {
        builder = new SAXBuilder(validate);
    }

    /**
     * @return the recoverable errors met, empty when the document is good
     */
    public List parse(Reader reader) throws JDOMException, IOException {
        final List errors = new ArrayList();
        builder.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {
            }

            public void error(SAXParseException e) {
                errors.add(e);
            }

            public void fatalError(SAXParseException e) throws SAXException {
                throw e;
            }
        });
        document = builder.build(reader);
        return errors;
    }

    public Document getDocument() {
        return document;
    }
}
