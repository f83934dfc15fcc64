package es.zensavia.transport;

/**
 * Holder of the document stores; only used as a type here.
 */
public class h_2 {
}
