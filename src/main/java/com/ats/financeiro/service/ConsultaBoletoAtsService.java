/*
 * Fetches the bills of the system's licence fees issued for the branches.
 */
package com.ats.financeiro.service;

public interface ConsultaBoletoAtsService {

	void consultaBoletos();
}
