package es.zensavia.transport;

/**
 * Limits of the rate-limited calls of {@link d_2}.
 */
public class i {

	/** Seconds that must pass between two calls of one method. */
	public static int secondsBetweenCalls = 60;
}
