/*
 * Stand-in for ksoap2-android's HttpTransportSE (not served by any registry we reach): writes the
 * SOAP 1.1 request, POSTs it with HttpURLConnection and reads the reply's response element.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        // Both dumps are filled on every call here, whatever debug says; ksoap2 keeps them only
        // when debug is set.
        requestDump = request((SoapObject) envelope.bodyOut);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(requestDump.getBytes("UTF-8"));
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        responseDump = read(in);
        if (status != 200) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        envelope.bodyIn = parse(responseDump);
    }

    private static String request(SoapObject method) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header /><v:Body>")
                .append("<").append(method.getName()).append(" xmlns=\"").append(method.getNamespace()).append("\">");
        for (int i = 0; i < method.getPropertyCount(); i++) {
            String name = method.getPropertyName(i);
            Object value = method.getProperty(i);
            if (value == null) {
                xml.append("<").append(name).append(" i:null=\"true\" />");
            } else {
                // Every non-null value goes out as d:string text here, whereas ksoap2 types
                // numbers and booleans by their class.
                xml.append("<").append(name).append(" i:type=\"d:string\">")
                        .append(escape(value.toString())).append("</").append(name).append(">");
            }
        }
        return xml.append("</").append(method.getName()).append("></v:Body></v:Envelope>").toString();
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** Reads the Body's first element into a SoapObject: one property per child, text or nested. */
    private static SoapObject parse(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Body")) {
                parser.nextTag();
                return (SoapObject) element(parser);
            }
        }
        return null;
    }

    private static Object element(XmlPullParser parser) throws Exception {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean children = false;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                children = true;
                object.addProperty(parser.getName(), element(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // A leaf element's text comes back as a plain String here, where ksoap2 gives a
        // SoapPrimitive, so code that casts to SoapPrimitive would fail against this stub.
        return children || text.length() == 0 ? object : text.toString();
    }
}
