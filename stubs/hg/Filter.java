// Stand-in for the sensor filter type of Google Fit's SensorRegistrationRequest (play-services-fitness,
// not served); it is only named in a list type.
package hg;

public interface Filter {
}
