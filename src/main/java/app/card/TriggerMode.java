/*
 * Lists the three trigger modes: SHAKE, SCREENSHOT and FAB.
 */
package app.card;

public enum TriggerMode { SHAKE, SCREENSHOT, FAB }
