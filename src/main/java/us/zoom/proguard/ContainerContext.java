package us.zoom.proguard;

/**
 * The factory that makes a dynamic content panel and attaches it to its parent's root view.
 */
public interface ContainerContext {
}
