/*
 * Checked exception that carries no message or cause and has no other state.
 */
package it.ixnenex.isstreaming.airplay;

public class DeviceVerificationNotSupportedException extends Exception
{
	public DeviceVerificationNotSupportedException()
	{
	}
}
