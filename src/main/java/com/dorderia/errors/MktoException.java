package com.dorderia.errors;

/**
 * A failed SDK request: missing settings, a network error or an error answer of the server. The
 * message says which.
 */
public class MktoException extends Exception {

    /**
     * A checked exception, so every caller of an SDK request must catch or declare it.
     */
    public MktoException(String message) {
        super(message);
    }
}
