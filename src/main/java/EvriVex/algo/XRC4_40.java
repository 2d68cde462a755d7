package EvriVex.algo;

/**
 * The xRC4-40 confidentiality algorithm state of a CSession.
 */
public class XRC4_40 {
}
