/*
 * Status codes (cStat) of the NF-e web services that the code checks by name; toString gives the
 * code as the services write it.
 */
package br.com.talteno.base;

public enum CStat {

	/** Lote em processamento. */
	_105;

	@Override
	public String toString() {
		return name().substring(1);
	}
}
