package es.zensavia.transport;

/**
 * Task handed on by the download job; only created here.
 */
public class j {
}
