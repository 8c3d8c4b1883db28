/*
 * Labels and rules of the serial number and its three attributes (1 to 3), from the settings.
 */
package com.ats.estoque.model.service;

public interface ParametroSerialService {

	String getLegendaSerial();

	String getLegendaAtributo(int atributo);

	boolean usaAtributo(int atributo);

	boolean obrigaAtributo(int atributo);

}
