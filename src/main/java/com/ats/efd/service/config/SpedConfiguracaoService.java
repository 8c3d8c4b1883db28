/*
 * Reads and writes the SPED parameters of a branch as one object: the accountant and the general
 * settings.
 */
package com.ats.efd.service.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

public interface SpedConfiguracaoService {

	/**
	 * @return os parâmetros do SPED da filial
	 */
	ParametroSpedLivrosFiscais carrega(Filial filial);

	/**
	 * Grava os parâmetros do SPED da filial.
	 */
	void salva(ParametroSpedLivrosFiscais parametros, Filial filial);

}
