// Stand-in for the cast receiver application's status (play-services-cast, not served): the text the
// running application reports.
package castapi;

public final class CastStatus {
    public final String statusText;

    public CastStatus(String statusText) {
        this.statusText = statusText;
    }
}
