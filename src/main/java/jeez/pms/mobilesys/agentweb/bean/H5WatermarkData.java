package jeez.pms.mobilesys.agentweb.bean;

/**
 * The watermark settings that the H5 page hands the app for its next photo, kept in one shared
 * instance until the photo is taken.
 */
public class H5WatermarkData {
    private static H5WatermarkData instance;

    private boolean addWatermark;
    private String title;
    private String username;
    private String tag;
    private String routeName;
    private int photosMinNum;
    private int photosMaxNum;
    private String originPhotoPath;

    private H5WatermarkData() {
    }

    public static synchronized H5WatermarkData getInstance() {
        return getInstance(false);
    }

    /**
     * With renew set, the settings of an earlier request are cleared first.
     */
    public static synchronized H5WatermarkData getInstance(boolean renew) {
        if (instance == null) {
            instance = new H5WatermarkData();
        } else if (renew) {
            instance.reset();
        }
        return instance;
    }

    public void reset() {
        addWatermark = false;
        title = null;
        username = null;
        tag = null;
        routeName = null;
        photosMinNum = 0;
        photosMaxNum = 0;
        originPhotoPath = null;
    }

    public boolean isAddWatermark() {
        return addWatermark;
    }

    public void setAddWatermark(boolean addWatermark) {
        this.addWatermark = addWatermark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setPhotosMinNum(int photosMinNum) {
        this.photosMinNum = photosMinNum;
    }

    public void setPhotosMaxNum(int photosMaxNum) {
        this.photosMaxNum = photosMaxNum;
    }

    public String getOriginPhotoPath() {
        return originPhotoPath;
    }

    public void setOriginPhotoPath(String originPhotoPath) {
        this.originPhotoPath = originPhotoPath;
    }
}
