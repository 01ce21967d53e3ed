/*
 * Checked exception with an optional detail message, signalling a failed read.
 */
package com.calvotro.io;

public class ReadException extends Exception {

    public ReadException() {
        super();
    }

    public ReadException(String detailMessage) {
        super(detailMessage);
    }
}
