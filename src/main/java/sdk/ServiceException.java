package sdk;

/** A failed service call. */
public class ServiceException extends Exception {
}
