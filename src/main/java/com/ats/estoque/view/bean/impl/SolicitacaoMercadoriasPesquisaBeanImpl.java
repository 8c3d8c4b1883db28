/*
 * Search screen for SolicitacaoRemessa records that keeps the filter tied to the current user's
 * origin branch and to a period that defaults to PeriodoUtil.mes(). Before searching, filters are
 * validated: the period is required, its start must not be after its end, and a code of "0" is
 * cleared. Alter and delete on the selected row go through the same two facade checks as the
 * maintenance dialog, with errors reported and not thrown. The AcessoService is injected
 * separately and throws when missing.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.SolicitacaoMercadoriasConsultaFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.filtro.SolicitacaoMercadoriaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneAlteravelManutencaoBean;

public class SolicitacaoMercadoriasPesquisaBeanImpl<Pojo extends SolicitacaoRemessa, Filtro extends SolicitacaoMercadoriaFilter> 
	extends GenericPesquisaSemLuceneAlteravelManutencaoBean<Pojo, Filtro>{

	private static final long serialVersionUID = 2796244861717814974L;

	private AcessoService<Permissao> acessoServ;

	
	@Override
	public String executaConsulta() {
		// After the superclass search, an info message is shown when no rows came back. Returning
		// null keeps the user on the same page.
		super.executaConsulta();
		if(this.getDadosPesquisa().size() == 0) {
			getMsgService().info("Não há resultados para os filtros informados.");
		}
		
		return null;
	}
	
	@Override
	public void processaAposRecuperarFiltroPreservado(final Filtro filter) {
		// A restored filter gets the default period only when its period is empty, but it always
		// gets the current branch as its origin.
		if (filter != null) {
			if (PeriodoUtil.isEmpty(filter.getPeriodo())) {
				filter.setPeriodo(PeriodoUtil.mes());
			}
			filter.setFilialOrigem(getAcessoServ().getFilial());
		}
	}
	
	@Override
	public String alterar() {
		try {
			// The checks apply to the row selected in the results, and super.alterar runs only
			// when both pass.
			this.getConsultaFacade().validaSolicitacaoVinculadaAPedido((SolicitacaoRemessa)getPojoSelecionado());
			this.getConsultaFacade().validaSolicitacaoItensAprovados((SolicitacaoRemessa)this.getPojoSelecionado());
			return super.alterar();
		} catch (final Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	@Override
	public String excluir() {
		try {
			this.getConsultaFacade().validaSolicitacaoVinculadaAPedido((SolicitacaoRemessa)getPojoSelecionado());
			this.getConsultaFacade().validaSolicitacaoItensAprovados((SolicitacaoRemessa)this.getPojoSelecionado());
			return super.excluir();
		} catch (final Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	@Override
	public String reiniciaConsulta() {
		// Resets the period to the default and the origin to the current branch, and clears the
		// other criteria before the superclass reset runs.
		this.getFiltro().setPeriodo(PeriodoUtil.mes());
		this.getFiltro().setProduto(null);
		this.getFiltro().setUsuario(null);
		this.getFiltro().setCodigo(null);
		this.getFiltro().setFilialOrigem(getAcessoServ().getFilial());
		this.getFiltro().setFilialDestino(null);
		return super.reiniciaConsulta();
	}
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		// The period-filled check is evaluated before the date-order check. verificaCodigo then
		// runs before the superclass validation, so "0" is already cleared when it checks the
		// filter.
		new ValidationDSL().falso("O preenchimento do campo \"Período\" é obrigatório.", PeriodoUtil.isEmpty(this.getFiltro().getPeriodo()))
		    .valida().verdadeiro("Período inicial maior que período final.", getValidaPeriodo()).valida();
		verificaCodigo();
		super.validaFiltros(filtro, msg);
	}
	
	private void verificaCodigo() {
		if( this.getFiltro().getCodigo() != null && this.getFiltro().getCodigo().equals("0")){
			this.getFiltro().setCodigo(null);
		}
	}

	
	/**
	 * Returns true when both dates exist and the start is before or equal to the end; equal dates
	 * pass. A missing period or a missing date gives false.
	 */
	private Boolean getValidaPeriodo() {
		if (this.getFiltro().getPeriodo() != null && (this.getFiltro().getPeriodo().getDataInicio() != null)
				&& (this.getFiltro().getPeriodo().getDataFinal() != null)) {
			if ((this.getFiltro().getPeriodo().getDataInicio().before(this.getFiltro().getPeriodo().getDataFinal()) 
			  || (this.getFiltro().getPeriodo().getDataInicio().compareTo(this.getFiltro().getPeriodo().getDataFinal())  == 0))) {
				return true;
			}	
		}
		return false;
	}
	
	/**
	 * The code is a string, and only an all-digit value above zero enables the fields. For
	 * example, "12" gives true, while "0", "abc" or "-3" give false.
	 */
	public Boolean getDadosEnabled() {
		final String codigo = getFiltro().getCodigo();
		if (getFiltro().getCodigo() != null && StringUtil.contemSomenteDigitos(codigo) && NumberUtil.parseInt(codigo) > 0) {
			return true;
		}
		return false;
	}
	
	public AcessoService<Permissao> getAcessoServ() {
		if(this.acessoServ == null){
			throw new ConfigurationException("Acesse Service não configurado.");
		}
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}
	
	/**
	 * The facade wired into this bean must implement SolicitacaoMercadoriasConsultaFacade, or this
	 * cast throws.
	 */
	private SolicitacaoMercadoriasConsultaFacade getConsultaFacade() {
		return (SolicitacaoMercadoriasConsultaFacade) getFacade();
	}
}
