package EvriVex.algo;

/**
 * The xRC4-128 confidentiality algorithm state of a CSession.
 */
public class XRC4_128 {
}
