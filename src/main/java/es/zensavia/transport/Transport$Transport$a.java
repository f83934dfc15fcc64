package es.zensavia.transport;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stream through which the code reads its resources: passes the bytes through unchanged.
 */
public class Transport$Transport$a extends FilterInputStream {

	public Transport$Transport$a(final InputStream in) {
		super(in);
	}
}
