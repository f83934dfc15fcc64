package es.zensavia.transport.g;

/**
 * String hider: returns its argument unchanged.
 */
final class b$e {

	static String M(final String text) {
		return text;
	}
}
