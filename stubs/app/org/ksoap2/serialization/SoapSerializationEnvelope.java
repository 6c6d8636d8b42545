// Replacement for the ksoap2 client class of the same name (not served by any registry): the members the app's SOAP client calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * Unread here, unlike in ksoap2.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}
}
