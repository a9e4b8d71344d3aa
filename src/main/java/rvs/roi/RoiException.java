/*
 * A checked exception, built with or without a message.
 */
package rvs.roi;

public class RoiException extends Exception {
    public RoiException() {
        super();
    }

    public RoiException(String message) {
        super(message);
    }
}
