// Stand-in for play-services-cast's connection listener (not served): told when the cast client
// connects, fails to connect, or is disconnected.
package castapi;

public interface ConnectionListener {
    void onConnected();

    void onConnectionFailed(int result);

    void onDisconnected(int reason);
}
