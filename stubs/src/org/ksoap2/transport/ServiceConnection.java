// Stand-in for the ksoap2-android SDK (org.ksoap2.transport): the status and headers of the last HTTP exchange.
package org.ksoap2.transport;

import java.io.IOException;
import java.util.List;

public interface ServiceConnection {

    int getResponseCode() throws IOException;

    /** A list of org.ksoap2.HeaderProperty. */
    List getResponseProperties() throws IOException;
}
