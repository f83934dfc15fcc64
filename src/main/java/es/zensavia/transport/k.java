package es.zensavia.transport;

/**
 * Store of the received files; only used as a type here.
 */
public class k {
}
