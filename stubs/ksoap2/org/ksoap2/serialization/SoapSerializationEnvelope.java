/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (not served by any registry we reach):
 * getResponse() gives what the reply's response element holds.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The response element's first child: its text for a plain value, null when it holds none. */
    public Object getResponse() {
        SoapObject response = (SoapObject) bodyIn;
        // Several children give only the first here; ksoap2 returns them in a Vector.
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }
}
