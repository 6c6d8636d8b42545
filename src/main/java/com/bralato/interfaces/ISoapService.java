/*
 * One SOAP call whose loadResult returns the response body as a SoapObject.
 */
package com.bralato.interfaces;

import org.ksoap2.serialization.SoapObject;

public interface ISoapService {

	SoapObject loadResult();
}
