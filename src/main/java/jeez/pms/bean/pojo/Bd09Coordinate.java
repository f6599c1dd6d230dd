package jeez.pms.bean.pojo;

/**
 * A point in Baidu's BD-09 coordinates, longitude first. Equal points are the same cache key.
 */
public class Bd09Coordinate {
    private final double longitude;
    private final double latitude;

    public Bd09Coordinate(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Bd09Coordinate)) {
            return false;
        }
        Bd09Coordinate other = (Bd09Coordinate) o;
        return Double.compare(longitude, other.longitude) == 0 && Double.compare(latitude, other.latitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(longitude).hashCode() + Double.valueOf(latitude).hashCode();
    }
}
