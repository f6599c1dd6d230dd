// Stand-in for the wayz location SDK (com.wayz.location): receives fixes and errors.
package com.wayz.location;

public interface WzLocationListener {

    void onLocationReceived(WzLocation location);

    void onLocationError(WzException exception);
}
