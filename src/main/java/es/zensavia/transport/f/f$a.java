package es.zensavia.transport.f;

/**
 * The three kinds of document.
 */
public final class f$a {

	public static final int a = 1;
	public static final int b = 2;
	public static final int c = 3;

	/** All the kinds, in order. */
	public static int[] a() {
		return new int[] { a, b, c };
	}
}
