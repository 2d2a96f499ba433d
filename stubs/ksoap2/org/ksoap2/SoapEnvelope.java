/*
 * Stand-in for ksoap2-android's SoapEnvelope (not served by any registry we reach): only the
 * SOAP version constant and the body that WebserviceCall uses.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public Object bodyIn;
    public Object bodyOut;
    public boolean dotNet;

    /**
     * The version is ignored here; ksoap2 keeps it and sets its namespaces from it.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
