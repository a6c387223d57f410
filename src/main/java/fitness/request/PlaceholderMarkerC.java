/*
 * Empty package-private final class with no members, state or behavior.
 */
package fitness.request;

final class PlaceholderMarkerC {}
