/*
 * Serial port the fiscal printer is connected to.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum PortaECF {
	COM1,
	COM2,
	COM3,
	COM4;
}
