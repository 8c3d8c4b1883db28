/*
 * Maintenance of the ECF integration parameters.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ParametroIntegracaoECFDelphi;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ParametroIntegracaoECFCadastroFacade<Pojo extends ParametroIntegracaoECF> extends CadastroFacade<Pojo> {

	/**
	 * Grava os parâmetros do ECF enviados pelo ponto de venda da filial.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void atualizaParametrosECF(ParametroIntegracaoECFDelphi dados, Filial filial);

	/**
	 * @return se algum ponto de venda da filial tem parâmetros de integração diferentes dos atuais
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean existeConfiguracaoDiferente(Filial filial);

	/**
	 * @return a data da versão dos parâmetros de integração do ponto de venda, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Date retornaDataVersionParametroIntegracaoECF(Filial filial, String numeroPdv);

}
