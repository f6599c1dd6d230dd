// Stand-in for the ksoap2-android SDK (org.ksoap2.serialization): writes a SOAP 1.1 request and reads the answer into SoapObjects.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style: the parameters take the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The method's result: property 0 of bodyIn, or null when there is none. */
    public Object getResponse() throws IOException {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).values.isEmpty()) {
            return null;
        }
        return ((SoapObject) bodyIn).getProperty(0);
    }

    @Override
    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body>");
        sb.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        String childNs = dotNet ? "" : " xmlns=\"\"";
        for (int i = 0; i < request.names.size(); i++) {
            String name = request.names.get(i);
            Object value = request.values.get(i);
            if (value == null) {
                sb.append('<').append(name).append(childNs).append(" xsi:nil=\"true\" />");
            } else {
                sb.append('<').append(name).append(childNs).append('>')
                        .append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        sb.append("</").append(request.name).append('>');
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    @Override
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            read(parser, false);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        bodyIn = null;
        if (parser.nextTag() == XmlPullParser.END_TAG) {
            return;
        }
        boolean fault = ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName());
        SoapObject body = (SoapObject) read(parser, true);
        if (fault) {
            String text = leaf(body, "faultstring");
            bodyIn = new SoapFault(leaf(body, "faultcode"), text != null ? text : "SOAP fault");
        } else {
            bodyIn = body;
        }
    }

    /**
     * Reads the element at the parser: one with child elements, or empty, becomes a SoapObject
     * (nested ones are named "anyType"), a leaf with text becomes its text.
     */
    private static Object read(XmlPullParser parser, boolean top) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), top ? parser.getName() : "anyType");
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, read(parser, false));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        if (!top && object.names.isEmpty() && text.length() > 0) {
            return text.toString();
        }
        return object;
    }

    private static String leaf(SoapObject object, String name) {
        int i = object.names.indexOf(name);
        return i < 0 ? null : object.values.get(i).toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
