package jeez.pms.bean.pojo;

/**
 * A point in GCJ-02 coordinates, longitude first. Equal points are the same cache key.
 */
public class Gcj02Coordinate {
    private final double longitude;
    private final double latitude;

    public Gcj02Coordinate(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Gcj02Coordinate)) {
            return false;
        }
        Gcj02Coordinate other = (Gcj02Coordinate) o;
        return Double.compare(longitude, other.longitude) == 0 && Double.compare(latitude, other.latitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(longitude).hashCode() + Double.valueOf(latitude).hashCode();
    }
}
