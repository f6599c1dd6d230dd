/*
 * Callback through which each handler reports a position, using 0, 0 and an empty address for
 * timeouts, errors and skipped providers.
 */
package jeez.pms.web;

public interface PositionListener {
    void getPosition(double latitude, double longitude, String address);
}
