// Stand-in for play-services-cast's session join options (not served); only named by SessionRequestCallback.
package castapi;

public final class RequestOptions {
}
