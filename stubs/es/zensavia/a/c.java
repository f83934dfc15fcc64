package es.zensavia.a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.fsrar.services.dataexchange._2014._03.IUploadService;

/**
 * Stand-in for the client library (the library itself cannot be had here): it keeps the
 * settings it is given, posts each document as XML to its base address, has a work folder,
 * and hands out an upload service that serves the files of the folder named by its base
 * address.
 */
public class c {

	private static final Logger LOG = LoggerFactory.getLogger(c.class);

	private String address;
	private int chunkSize;
	private String activity;
	private boolean logRaw;
	private String rawHeaders;
	private boolean logHeaders;
	private File folder;
	private a exitCheck;

	/** The base address. */
	public void c(final String address) {
		this.address = address;
	}

	/** The size of the chunks a request body is streamed in. */
	public void a(final int chunkSize) {
		this.chunkSize = chunkSize;
	}

	/** Who the activity log names as the sender. */
	public void a(final String activity) {
		this.activity = activity;
	}

	public void a(final boolean logRaw) {
		this.logRaw = logRaw;
	}

	/** The header line written before each raw request in the log. */
	public void b(final String rawHeaders) {
		this.rawHeaders = rawHeaders;
	}

	public void b(final boolean logHeaders) {
		this.logHeaders = logHeaders;
	}

	/** The work folder. */
	public void a(final File folder) {
		this.folder = folder;
	}

	public File a() {
		return folder;
	}

	/** Asked before each document whether the work may go on. */
	public void a(final a exitCheck) {
		this.exitCheck = exitCheck;
	}

	/** Posts a document to the base address; any answer but 200 fails. */
	public void a(final String id, final String type, final byte[] content, final Map<String, String> metadata)
			throws IOException, ParserConfigurationException, TransformerException {
		if (exitCheck != null && !exitCheck.a()) {
			throw new IOException("stopped by the exit check");
		}
		final Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		final Element root = xml.createElement("Document");
		root.setAttribute("id", id);
		root.setAttribute("type", type);
		for (final Map.Entry<String, String> entry : metadata.entrySet()) {
			final Element meta = xml.createElement("Meta");
			meta.setAttribute("name", entry.getKey());
			meta.setTextContent(entry.getValue());
			root.appendChild(meta);
		}
		final Element body = xml.createElement("Content");
		body.setTextContent(Base64.getEncoder().encodeToString(content));
		root.appendChild(body);
		xml.appendChild(root);
		final ByteArrayOutputStream request = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(xml), new StreamResult(request));
		if (logRaw) {
			LOG.debug("{}\n{}", rawHeaders, request);
		}

		final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/xml");
			if (chunkSize > 0) {
				connection.setChunkedStreamingMode(chunkSize);
			}
			try (OutputStream out = connection.getOutputStream()) {
				request.writeTo(out);
			}
			final int status = connection.getResponseCode();
			if (logHeaders) {
				LOG.debug("{}", connection.getHeaderFields());
			}
			if (status != 200) {
				throw new IOException(address + " answered " + status);
			}
		} finally {
			connection.disconnect();
		}
		if (activity != null) {
			LOG.info("{} sent {} {}", activity, type, id);
		}
	}

	/** The upload service: serves the files of the folder named by the base address. */
	public IUploadService a(final HashMap<?, ?> options) {
		return new UploadFolder(new File(address));
	}
}
