/*
 * Holds a mutable user id, which stays null until assigned.
 */
package sdk;

public class PushGroupAction {
    public String userId;
}
