// Stand-in for the wayz location SDK (com.wayz.location): location modes.
package com.wayz.location;

public enum WzLocationMode {
    HIGHT_ACCURACY,
    NORMAL_MODE
}
