package es.zensavia.transport.b;

/**
 * String hider: returns its argument unchanged.
 */
final class a$a$1 {

	static String j(final String text) {
		return text;
	}
}
