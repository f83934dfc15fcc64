package es.zensavia.transport;

/**
 * Store of the queued documents; only used as a type here.
 */
public class m {
}
