package app.session;

/** A service handed to a player state. */
public class Service {
}
