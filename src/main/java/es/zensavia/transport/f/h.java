package es.zensavia.transport.f;

/**
 * A received file record; only used as a type here.
 */
public class h {
}
