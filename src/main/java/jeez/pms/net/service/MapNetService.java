package jeez.pms.net.service;

import com.wz.location.map.model.LatLng;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 地图服务的坐标系转换：coords 为 "lng,lat|lng,lat"，from/to 为 "bd09"、"gcj02" 等
 */
public interface MapNetService {

    @GET("coordinate/convert")
    Call<List<LatLng>> bd09AndGcj02(@Query("access_key") String key, @Query("coords") String coords,
                                    @Query("from") String from, @Query("to") String to);
}
