/*
 * Queries of the contracts of the branches with the card administrators.
 */
package com.ats.financeiro.model.dao;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.dao.DAO;

public interface FilialContratoCartaoDAO<Pojo extends FilialContratoCartao> extends DAO<Pojo, Long> {

	Pojo busca(Filial filial, String numeroContrato, AdministradoraCartao administradora);

	Pojo buscaPeloContrato(AdministradoraCartao administradora, String numeroContrato);

	/**
	 * Contract of the branch with the operator, which holds the code used to download its files.
	 */
	Pojo buscaTokenWebservice(Filial filial, TipoOperadoraCartao operadora);
}
