package es.zensavia.transport;

/**
 * Store of the stored documents; only used as a type here.
 */
public class f_2 {
}
