/*
 * Print dialog for a contestation spreadsheet. getFiltro fills the inherited filter's contestation
 * id, type and code from request parameters when they are unset; another contestation's id starts
 * a new filter. imprimirRelatorio asks the inherited report code for an XLS download.
 * pesquisaContestacoes separately loads every Contestacao through the BO into colecaoContestacoes.
 */
package com.ats.venda.view.bean.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.pojo.filter.telefonia.PlanilhaContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.Contestacao;

import java.util.Collection;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class PlanilhaContestacaoDialogoImpressaoBeanImpl extends GenericDialogoImpressaoBean<PlanilhaContestacaoFilter> {

	private static final long serialVersionUID = -3294757472067646008L;
	private ContestacaoBO contestacaoBO;
	private Collection<Contestacao> colecaoContestacoes;

	@Override
	public PlanilhaContestacaoFilter getFiltro() {
		// A field is read from the request only while it is still null, so a value already on the
		// filter wins, unless the request names another contestation. A non-numeric contestacaoId
		// throws NumberFormatException, and a tipo that is no TipoContestacao constant name throws
		// IllegalArgumentException.
		PlanilhaContestacaoFilter filtro = super.getFiltro();
		String contestacao = getParameter("contestacaoId");
		if (!NullUtil.isEmpty(contestacao) && !Long.valueOf(contestacao).equals(filtro.getContestacaoId())) {
			// A link to another contestation starts from a new filter, not the last one's.
			filtro = new PlanilhaContestacaoFilter();
			super.setFiltro(filtro);
		}
		if (filtro.getContestacaoId() == null) {
			String id = getParameter("contestacaoId");
			if (!NullUtil.isEmpty(id)) {
				filtro.setContestacaoId(Long.parseLong(id));
			}
		}
		if (filtro.getTipo() == null) {
			String id = getParameter("tipo");
			if (!NullUtil.isEmpty(id)) {
				filtro.setTipo(TipoContestacao.valueOf(id));
			}
		}
		if (filtro.getCodigoContestacao() == null) {
			String codigo = getParameter("codigoContestacao");
			if (!NullUtil.isEmpty(codigo)) {
				filtro.setCodigoContestacao(codigo);
			}
		}
		return filtro;
	}

	@Override
	public void setFiltro(PlanilhaContestacaoFilter filtro) {
		super.setFiltro(filtro);
	}

	/**
	 * Obtém um parâmetro do request pelo nome.
	 */
	private String getParameter(String attr) {
		// Works only while a JSF request is being processed, because it reads the request from
		// FacesContext.getCurrentInstance().
		HttpServletRequest reqParam = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
				.getRequest();
		return reqParam.getParameter(attr);
	}

	public void imprimirRelatorio() {
		// The format is forced to XLS on every call, replacing any format chosen earlier, before
		// the download starts.
		setFormato("XLS");
		baixarZipado(false);
	}

	public ContestacaoBO getContestacaoBO() {
		if (this.contestacaoBO == null)
			throw new ConfigurationException("O BO de contestacao não foi configurado corretamente.");
		return contestacaoBO;
	}

	public void setContestacaoBO(ContestacaoBO contestacaoBO) {
		this.contestacaoBO = contestacaoBO;
	}

	public void pesquisaContestacoes() {
		// Loads every contestation through the BO; the filter is not used here.
		this.setColecaoContestacoes(this.getContestacaoBO().buscaTodos());
	}

	public Collection<Contestacao> getColecaoContestacoes() {
		return colecaoContestacoes;
	}

	public void setColecaoContestacoes(Collection<Contestacao> colecaoContestacoes) {
		this.colecaoContestacoes = colecaoContestacoes;
	}
}
