/*
 * Business rules of the liquidations of financial documents: the queries of the reversal screen,
 * of the liquidations of a cash desk or period and of the dependencies between liquidations, over
 * a LiquidacaoDocumentoDAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.dao.LiquidacaoDocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DependenciaLiquidacaoAux;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;

/**
 * Every method hands its arguments straight to the DAO. No filtering, defaulting or checking
 * happens here, so null arguments reach the DAO as given.
 */
public class LiquidacaoDocumentoBOImpl<Pojo extends LiquidacaoDocumento> extends GenericBO<Pojo, Long> implements LiquidacaoDocumentoBO<Pojo> {

	private static final long serialVersionUID = -6716047806393185146L;

	@Override
	public Collection<Pojo> listaLiquidacoes(EstornoLiquidacaoDocumentoFilter filtro) {
		return getLiquidacaoDocumentoDAO().lista(filtro);
	}

	/**
	 * This and buscaIdLiquidacaoAnterior return only an id, not a loaded liquidation.
	 */
	@Override
	public Long buscaIdLiquidacaoPosterior(LiquidacaoDocumento liquidacao) {
		return getLiquidacaoDocumentoDAO().buscaIdLiquidacaoPosterior(liquidacao);
	}

	@Override
	public Collection<DependenciaLiquidacaoAux> listaDependeciasLiquidacao(LiquidacaoDocumento liquidacao) {
		return getLiquidacaoDocumentoDAO().listaDependeciasLiquidacao(liquidacao);
	}

	@Override
	public Long buscaIdLiquidacaoAnterior(LiquidacaoDocumento liquidacao) {
		return getLiquidacaoDocumentoDAO().buscaIdLiquidacaoAnterior(liquidacao);
	}

	/**
	 * Takes the cash desk by id instead of as an entity, and returns plain LiquidacaoDocumento
	 * instead of Pojo.
	 */
	@Override
	public Collection<LiquidacaoDocumento> buscaLiquidacoesCaixa(Long idCaixaFinanceiro) {
		return getLiquidacaoDocumentoDAO().buscaLiquidacoesCaixa(idCaixaFinanceiro);
	}

	@Override
	public Collection<Pojo> listaLiquidacoes(Filial[] filiais, Periodo periodo) {
		return getLiquidacaoDocumentoDAO().listaLiquidacoes(filiais, periodo);
	}

	@Override
	public Pojo buscaLiquidacao(Documento documento) {
		return getLiquidacaoDocumentoDAO().buscaLiquidacao(documento);
	}

	/**
	 * The generic DAO is cast on each call. A BO wired with a DAO that is not a
	 * LiquidacaoDocumentoDAO fails here with ClassCastException on its first query.
	 */
	@SuppressWarnings("unchecked")
	protected LiquidacaoDocumentoDAO<Pojo> getLiquidacaoDocumentoDAO() {
		return (LiquidacaoDocumentoDAO<Pojo>) getDao();
	}
}
