package es.zensavia.transport.b;

/**
 * String hider: returns its argument unchanged.
 */
final class a$a {

	static String J(final String text) {
		return text;
	}
}
