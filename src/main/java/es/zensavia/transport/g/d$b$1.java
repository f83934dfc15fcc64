package es.zensavia.transport.g;

/**
 * String hider: returns its argument unchanged.
 */
final class d$b$1 {

	static String B(final String text) {
		return text;
	}
}
