package us.zoom.proguard;

/**
 * The host that makes, places and removes a dynamic control panel.
 */
public interface DynamicContainerHost {
}
