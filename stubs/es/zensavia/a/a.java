package es.zensavia.a;

/**
 * Stand-in for the client library's exit check (the library itself cannot be had here):
 * asked before each piece of work whether the work may go on.
 */
public interface a {

	boolean a();
}
