// Stand-in for the ksoap2-android SDK (org.ksoap2): the SOAP envelope a transport sends and fills.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The answer: the body's first element, or a SoapFault. */
    public Object bodyIn;
    /** The request: the method element with its parameters. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The request as an XML document. */
    public abstract String write();

    /** Reads an answer envelope into bodyIn. */
    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
