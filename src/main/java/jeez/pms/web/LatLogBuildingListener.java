/*
 * Callback taking a latitude, longitude and address, shaped like PositionListener.
 */
package jeez.pms.web;

public interface LatLogBuildingListener {
    void getPosition(double latitude, double longitude, String address);
}
