/*
 * Reads the contracts of the branches with the card administrators: by branch, contract number and
 * administrator, by administrator and contract number alone, and the contract of a branch with an
 * operator that holds the authorization code used to download its files. Where several contracts
 * match, the one of lowest id is returned.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.dao.FilialContratoCartaoDAO;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import org.hibernate.criterion.Order;

public class FilialContratoCartaoDAOImpl<Pojo extends FilialContratoCartao> extends HibernateGenericDAO<Pojo, Long> implements FilialContratoCartaoDAO<Pojo> {

	private static final long serialVersionUID = -2135520768719208153L;

	@Override
	public Pojo busca(Filial filial, String numeroContrato, AdministradoraCartao administradora) {
		return primeiro(new AtsCriterionFactory().igual("filial", filial).igual("numeroContrato", numeroContrato).igual("administradora", administradora));
	}

	@Override
	public Pojo buscaPeloContrato(AdministradoraCartao administradora, String numeroContrato) {
		return primeiro(new AtsCriterionFactory().igual("administradora", administradora).igual("numeroContrato", numeroContrato));
	}

	@Override
	public Pojo buscaTokenWebservice(Filial filial, TipoOperadoraCartao operadora) {
		return primeiro(new AtsCriterionFactory().igual("filial", filial).igual("administradora", AdministradoraCartao.doTipo(operadora))
				.naoVazio("codigoAutorizacao"));
	}

	@SuppressWarnings("unchecked")
	private Pojo primeiro(AtsCriterionFactory filtragem) {
		return (Pojo) criaCriterio().add(filtragem.criterio()).addOrder(Order.asc("id")).setMaxResults(1).uniqueResult();
	}
}
