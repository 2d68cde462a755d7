package EvriVex;

/**
 * The RMCP+ session state that a CSession may carry.
 */
public class IPMISession {
}
