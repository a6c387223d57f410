package us.zoom.proguard;

/**
 * The meeting's host changed.
 */
public class HostChangeEvent {
}
