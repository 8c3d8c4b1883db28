/*
 * Licence of use of the system: validates the licence key of a branch and tells whether a
 * validated licence frees a given system (module), by its code (sigla).
 */
package com.ats.framework.service.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

public interface SenhaAtsAcessoService {

	/**
	 * Valida a licença de uso da filial.
	 *
	 * @return a licença validada
	 * @throws com.ats.framework.exception.ValidationException quando a licença não é válida
	 */
	SenhaSistema validaAcesso(Filial filial);

	/**
	 * @return true quando a licença libera o sistema com a sigla informada
	 */
	boolean temAcesso(SenhaSistema licenca, String siglaSistema);

}
