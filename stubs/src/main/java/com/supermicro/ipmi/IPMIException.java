/*
 * Stand-in for the vendor library's exception of a failed IPMI request.
 */
package com.supermicro.ipmi;

public class IPMIException extends Exception {
    public IPMIException(String message) {
        super(message);
    }
}
