// Stand-in for the status a cast device reports (play-services-cast, not served): volume, mute, volume steps.
package castclient;

public final class DeviceStatus {
    public final double volume;
    public final boolean muted;
    public final int volumeSteps;

    public DeviceStatus(double volume, boolean muted, int volumeSteps) {
        this.volume = volume;
        this.muted = muted;
        this.volumeSteps = volumeSteps;
    }
}
