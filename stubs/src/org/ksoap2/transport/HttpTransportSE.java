// Stand-in for the ksoap2-android SDK (org.ksoap2.transport): posts a SOAP 1.1 envelope over HTTP(S) and reads the answer.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpTransportSE {

    private final String url;
    private final int timeout;
    private int responseCode = -1;
    private List<HeaderProperty> responseHeaders = new ArrayList<HeaderProperty>();

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    /**
     * Posts envelope.bodyOut and sets envelope.bodyIn from the answer; a SOAP fault (HTTP 500 too)
     * becomes a SoapFault in bodyIn, any other HTTP error an IOException naming the status.
     * Returns the response headers.
     */
    public List call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        byte[] request = envelope.write().getBytes("UTF-8");
        responseCode = -1;
        responseHeaders = new ArrayList<HeaderProperty>();
        byte[] answer;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            if (headers != null) {
                for (HeaderProperty header : headers) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            responseCode = connection.getResponseCode();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        responseHeaders.add(new HeaderProperty(field.getKey(), value));
                    }
                }
            }
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            answer = in == null ? new byte[0] : readAll(in);
        } finally {
            connection.disconnect();
        }

        if (responseCode >= 300) {
            IOException httpError = new IOException("HTTP request failed, HTTP status: " + responseCode);
            try {
                parse(envelope, answer);
            } catch (XmlPullParserException e) {
                throw httpError;
            }
            if (!(envelope.bodyIn instanceof SoapFault)) {
                throw httpError;
            }
        } else {
            parse(envelope, answer);
        }
        return responseHeaders;
    }

    /** The status and headers of the last call (-1 and none when no answer came). */
    public ServiceConnection getServiceConnection() throws IOException {
        final int code = responseCode;
        final List<HeaderProperty> properties = responseHeaders;
        return new ServiceConnection() {
            @Override
            public int getResponseCode() {
                return code;
            }

            @Override
            public List getResponseProperties() {
                return properties;
            }
        };
    }

    private static void parse(SoapEnvelope envelope, byte[] answer) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(answer), null);
        envelope.parse(parser);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        try {
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        return buffer.toByteArray();
    }
}
