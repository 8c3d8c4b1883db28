/*
 * Business rules of the financing and card plans. The lookup lists the active plans of the logged
 * branch for an administrator code and plan type, by the start of the plan code; a plan asks for
 * the card authorization when its administrator does.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.dao.PlanoFinanceiraDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;

import java.util.Collection;
import java.util.List;

public class PlanoFinanceiraBOImpl<Pojo extends PlanoFinanceira> extends GenericBO<Pojo, Long> implements PlanoFinanceiraBO<Pojo> {

	private static final long serialVersionUID = 8800512393590934761L;

	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
	private AcessoService<Permissao> acessoService;

	/**
	 * The first argument is the administrator code and the last the start of the plan code.
	 */
	@Override
	public List<ChaveValor<Long, String>> chavesValorLookup(String textoFiltro, TipoPlanoFinanceira tipoPlanoFinanceira, String propriedadeOrdem) {
		return getPlanoFinanceiraDAO().chavesValorLookup(getAcessoService().getFilial(), textoFiltro, tipoPlanoFinanceira, propriedadeOrdem);
	}

	@Override
	public List<ChaveValor<Long, String>> chavesValorComParcelas(AdmCartaoFinanceira admCartao, int numParcelas) {
		return getPlanoFinanceiraDAO().chavesValorComParcelas(admCartao, numParcelas);
	}

	@Override
	public boolean requerAutorizacaoCartao(Pojo planoFinanceira) {
		return planoFinanceira != null && planoFinanceira.getAdmCartaoFinanceira() != null
				&& getAdmCartaoFinanceiraBO().requerAutorizacaoCartao(planoFinanceira.getAdmCartaoFinanceira());
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		getPlanoFinanceiraDAO().marcaComoSincronizadoECF(ids);
	}

	@SuppressWarnings("unchecked")
	protected PlanoFinanceiraDAO<Pojo> getPlanoFinanceiraDAO() {
		return (PlanoFinanceiraDAO<Pojo>) getDao();
	}

	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		if (admCartaoFinanceiraBO == null) {
			throw new ConfigurationException("BO de administradora de cartão não configurado.");
		}
		return admCartaoFinanceiraBO;
	}

	public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
