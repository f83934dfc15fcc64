package es.zensavia.transport.f;

/**
 * Limits of the cutoff date checked by {@code d_2}.
 */
public class a {

	/** Minutes allowed past the cutoff date. */
	public static int minutesPastCutoff = 0;
}
