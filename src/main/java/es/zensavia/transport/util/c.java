package es.zensavia.transport.util;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

/**
 * Key bytes as text for the crypto service.
 */
public class c {

	public static String b(final byte[] key) throws IOException {
		return Base64.encodeBase64String(key);
	}
}
