package es.zensavia.transport.f;

import es.zensavia.transport.e$Transport;

/**
 * Methods and document kinds known to the transport.
 */
public class f {

	/** The methods whose calls {@code d_2} rate-limits. */
	public static String[] methods = { e$Transport.M(""), e$Transport.M(""), e$Transport.M(""), e$Transport.M(""),
			e$Transport.M(""), e$Transport.M(""), e$Transport.M("") };

	/**
	 * Position (1..3) of a document type among the kinds of {@link f$a}.
	 */
	public static int b(final String type) {
		final int[] kinds = f$a.a();
		for (int index = 0; index < kinds.length; index++) {
			if (String.valueOf(kinds[index]).equals(type)) {
				return index + 1;
			}
		}
		throw new IllegalArgumentException(type);
	}
}
