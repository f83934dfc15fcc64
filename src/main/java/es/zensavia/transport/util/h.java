package es.zensavia.transport.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Utilidades de formato y de XML.
 */
public class h {

	/** Da formato a un campo para la salida: se escribe sin cambios. */
	public String a(final String field) {
		return field;
	}

	/** Un {@link DocumentBuilder} que reconoce espacios de nombres. */
	public static DocumentBuilder a() throws ParserConfigurationException {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}
}
