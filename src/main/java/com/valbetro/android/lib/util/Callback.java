/*
 * Receives a service response as a message type, with or without a state code.
 */
package com.valbetro.android.lib.util;

public interface Callback
{
	public void returnServiceResponse(int _iMessageType, int _iState);
	public void returnServiceResponse(int _iMessageType);
}
