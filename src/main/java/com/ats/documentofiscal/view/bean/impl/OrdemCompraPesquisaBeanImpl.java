/*
 * Backs the purchase-order search screen. It fills the filter from request values, checks the
 * emission and expected-delivery periods, runs the inherited query, and picks a row style from
 * each order's status and item delivery dates. Deleting goes through the cadastro facade after a
 * permission check and then runs the filter again. Printing hands the current filter, loaded with
 * the results, to the print dialog bean in the chosen format. Collaborators are injected through
 * setters, and their getters throw ConfigurationException while unset. Two Boolean flags, set when
 * an order code or a quotation code is typed, tell the view to lock the other filter fields.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.facade.OrdemCompraCadastroFacade;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.OrdemCompraAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.documentofiscal.view.helper.PopupSaldoOrdemCompraHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.Date;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class OrdemCompraPesquisaBeanImpl<Pojo extends OrdemCompraAuxiliar, Filtro extends OrdemCompraFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 7800430266062447958L;

	/**
	 * Request keys read through carregaParametro when the filter is initialised, letting another
	 * screen open this search pre-filtered by supplier code or quotation code.
	 */
	private final String PARAMETRO_FILTRO_FORNECEDOR = "filtroFornecedor";
	private final String PARAMETRO_FILTRO_COTACAO = "filtroCotacao";

	private FornecedorBO<Fornecedor> fornecedorBO;

	private OrdemCompraBO<OrdemCompra> ordemCompraBO;

	private OrdemCompraCadastroFacade<OrdemCompra> cadastroFacade;

	private PopupSaldoOrdemCompraHelper popupSaldoHelper;

	private DialogoImpressaoBean<OrdemCompraFilter> impressaoBean;

	/**
	 * Stays null until reiniciaConsulta or desabilitaDemaisCamposExcetoOC sets it, and the getter
	 * hands it back as is, so the view can receive null before the first reset.
	 */
	private Boolean desabilitaCamposExcetoOC;

	private Boolean desabilitaCamposExcetoCotacao;

	@SuppressWarnings("unchecked")
	public String excluir() {
		try{
			// When getExcluirEnabled is false, the validation stops the method here and the catch
			// shows the message, so the facade is never called.
			new ValidationDSL().verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled()).valida();
			getCadastroFacade().exclui((OrdemCompra) getPojoSelecionado());
			// Runs the search again so the deleted order leaves the result grid.
			efetuaFiltragem();
			return null;
		}catch(Exception e){
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * A request attribute set before this view is reached wins over a URL parameter of the same
	 * name. When no attribute exists, the raw parameter string or null is returned.
	 */
	private Object carregaParametro(String nomeParametro){
		HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		Object attr = request.getAttribute(nomeParametro);
		return (attr == null) ? request.getParameter(nomeParametro) : attr;
	}

	@Override
	public void inicializaFiltro(){
		// The supplier is looked up only for a non-empty code. Otherwise the filter keeps whatever
		// supplier it already had.
		String codFornecedor = (String) carregaParametro(PARAMETRO_FILTRO_FORNECEDOR);
		if (!NullUtil.isEmpty(codFornecedor)){
			getFiltro().setFornecedor(getFornecedorBO().buscaPeloCodigo(codFornecedor));
		}
		// Assigned even when the request carries no quotation code, so a null here clears any
		// earlier code.
		getFiltro().setCodigoCotacao((String) carregaParametro(PARAMETRO_FILTRO_COTACAO));
		// The emission period is overwritten on every initialisation with the period from
		// PeriodoUtil.mes().
		getFiltro().setEmissao(PeriodoUtil.mes());
		// A delivery period that is missing either end is swapped for a new Periodo, so a
		// half-filled range from an earlier search is not carried over.
		if(getFiltro().getDataEntregaPrevista()==null || getFiltro().getDataEntregaPrevista().getDataInicio()==null || getFiltro().getDataEntregaPrevista().getDataFinal()==null){
			getFiltro().setDataEntregaPrevista(new Periodo());
		}
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		OrdemCompraFilter filter = (OrdemCompraFilter) filtro;
		// Both periods follow the same rule, except that a delivery period with both ends empty is
		// also skipped. A null period is skipped, a period missing either end
		// is an error, and an end before the start is an error. For example, start the 10th and
		// end the 9th fails, while start and end on the same day passes.
		if(filter.getEmissao()!=null){
			if(filter.getEmissao().getDataInicio()==null || filter.getEmissao().getDataFinal()==null){
				msg.adicionarErro("O preenchimento do período de emissão é necessário.");
			}else if(filter.getEmissao().getDataFinal().before(filter.getEmissao().getDataInicio())){
				msg.adicionarErro("A data inicial de emissão não pode ser maior que a data final.");
			}
		}
		if(filter.getDataEntregaPrevista()!=null && (filter.getDataEntregaPrevista().getDataInicio()!=null || filter.getDataEntregaPrevista().getDataFinal()!=null)){
			if(filter.getDataEntregaPrevista().getDataInicio()==null || filter.getDataEntregaPrevista().getDataFinal()==null){
				msg.adicionarErro("O preenchimento da data de entrega é necessária.");
			}else if(filter.getDataEntregaPrevista().getDataFinal().before(filter.getDataEntregaPrevista().getDataInicio())){
				msg.adicionarErro("A data inicial de entrega prevista não pode ser maior que a data final.");
			}
		}
		// The superclass checks run afterwards and add their errors to the same msg list, so the
		// user sees every message at once.
		super.validaFiltros(filtro, msg);
	}

	@Override
	public String reiniciaConsulta() {
		super.reiniciaConsulta();
		// The filter is replaced before inicializaFiltro so the request values and default periods
		// are applied to a clean object rather than mixed with the last search.
		this.setFiltro((Filtro) new OrdemCompraFilter());
		inicializaFiltro();
		this.setDesabilitaCamposExcetoCotacao(false);
		this.setDesabilitaCamposExcetoOC(false);
		return null;
	}

	@Override
	public String executaConsulta() {
		try {
			super.executaConsulta();
			// An empty result is reported as information, not as an error. Failures are shown
			// through the message service, and the empty outcome is returned either way.
			if(NullUtil.isEmpty(getDadosPesquisa())){
				getMsgService().info("Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return "";
	}

	/**
	 * True for any status other than EM_ABERTO, so the popup is offered for orders that have
	 * already moved on from open.
	 */
	public boolean getPopupEnabled(final Pojo pojo){
		if(pojo.getStatus()!=StatusOrdemCompra.EM_ABERTO){
			return true;
		}
		return false;
	}

	public void pdf() {
		imprimir("PDF");
	}

	public void word() {
		imprimir("RTF");
	}

	public void excel() {
		imprimir("XLS");
	}

	/**
	 * pdf, word and excel pass "PDF", "RTF" and "XLS" here. Printing requires a completed query
	 * with at least one row; otherwise the ValidationException is caught and shown. The results
	 * travel to the report inside the screen's own filter object through setDados.
	 */
	public void imprimir(final String formato) {
		try {
			if((getConsultou() == false) || (NullUtil.isEmpty(getDadosPesquisa()))) {
				throw new ValidationException("Não existem dados consultados a serem impressos.");
			}
			OrdemCompraFilter filtro = (OrdemCompraFilter) getFiltro();
			filtro.setDados(getDadosPesquisa());
			this.impressaoBean.setFormato(formato);
			this.impressaoBean.setFiltro(filtro);
			this.impressaoBean.baixarZipado(false);
		} catch (Exception e1) {
			getMsgService().exception(e1);
		}
	}

	/**
	 * Returns a style name for the row, or "" when none applies. Closed orders get "azul" and
	 * partly closed orders get "verde". Open orders get "foraPeriodoEntrega" only when the filter
	 * has a complete delivery period and at least one item falls outside it. For example, with a
	 * period from the 1st to the 10th, an item due on the 12th marks the row.
	 */
	public String getCorLinha(final Pojo pojo){
		String retorno = "";
		switch(pojo.getStatus()){
			case EM_ABERTO:
				if(isVerificaDataEntregaPrevista()){
					Periodo dataEntregaPrevista = getFiltro().getDataEntregaPrevista();
					// Items and delivery dates that are null are ignored. The first item outside
					// the period decides, and the loop stops there.
					for(ItemOrdemCompra item : NullUtil.setNotNull(pojo.getItensOrdemCompra())){
						if(item!=null && item.getDataEntrega()!=null && !dentroDoPeriodo(item.getDataEntrega(),dataEntregaPrevista)){
							retorno = "foraPeriodoEntrega";
							break;
						}
					}
				}
			break;
			case FECHADA_PARCIALMENTE:
				retorno = "verde";
				break;
			case FECHADA:
				retorno = "azul";
				break;
			default:
				break;
		}
		return retorno;
	}

	/**
	 * True only when the filter's delivery period exists and both of its ends are filled. This
	 * keeps getCorLinha from comparing against a null bound.
	 */
	private boolean isVerificaDataEntregaPrevista(){
		Periodo dataEntregaPrevista = getFiltro().getDataEntregaPrevista();
		boolean retorno = false;
		if(dataEntregaPrevista!=null && dataEntregaPrevista.getDataInicio()!=null && dataEntregaPrevista.getDataFinal()!=null){
			retorno = true;
		}
		return retorno;
	}

	private boolean dentroDoPeriodo(final Date dataEntrega, final Periodo dataEntregaPrevista) {
		return DateUtil.dentroDoPeriodo(dataEntrega, dataEntregaPrevista.getDataInicio(), dataEntregaPrevista.getDataFinal());
	}

	/**
	 * Any order code that is not "" after NullUtil.stringNotNull sets the flag, and clearing the
	 * code sets it back to false.
	 */
	public void desabilitaDemaisCamposExcetoOC(){
		if(!NullUtil.stringNotNull(getFiltro().getCodigo()).equals("")){
			this.setDesabilitaCamposExcetoOC(true);
		}else{
			this.setDesabilitaCamposExcetoOC(false);
		}
	}

	public void desabilitaDemaisCamposExcetoCotacao(){
		if(!NullUtil.stringNotNull(getFiltro().getCodigoCotacao()).equals("")){
			this.setDesabilitaCamposExcetoCotacao(true);
		}else{
			this.setDesabilitaCamposExcetoCotacao(false);
		}
	}

	//Getters e Setters

	public OrdemCompraCadastroFacade<OrdemCompra> getCadastroFacade() {
		// Each dependency getter fails fast with ConfigurationException when injection did not
		// happen, instead of returning null.
		if(this.cadastroFacade == null){
			throw new ConfigurationException("Fachada de cadastro não foi configurada.");
		}
		return this.cadastroFacade;
	}

	public void setCadastroFacade(final OrdemCompraCadastroFacade<OrdemCompra> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

	public FornecedorBO<Fornecedor> getFornecedorBO() {
		if(this.fornecedorBO == null){
			throw new ConfigurationException("BO de fornecedor não configurado.");
		}
		return this.fornecedorBO;
	}

	public void setFornecedorBO(final FornecedorBO<Fornecedor> fornecedorBO) {
		this.fornecedorBO = fornecedorBO;
	}

	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if(this.ordemCompraBO == null){
			throw new ConfigurationException("OrdemCompraBO não foi configurado.");
		}
		return this.ordemCompraBO;
	}

	public void setOrdemCompraBO(final OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

	public PopupSaldoOrdemCompraHelper getPopupSaldoHelper() {
		if(this.popupSaldoHelper == null){
			throw new ConfigurationException("PopupSaldoHelper não foi configurado.");
		}
		// The view name is set again on every read, so the shared helper always carries this
		// bean's view name when it is used.
		this.popupSaldoHelper.setNomeview(getNomeView());
		return this.popupSaldoHelper;
	}

	public void setPopupSaldoHelper(final PopupSaldoOrdemCompraHelper popupSaldoHelper) {
		this.popupSaldoHelper = popupSaldoHelper;
	}

	public DialogoImpressaoBean<OrdemCompraFilter> getImpressaoBean(){
		if(this.impressaoBean == null){
			throw new ConfigurationException("ImpressaoBean não foi configurado.");
		}
		return this.impressaoBean;
	}

	public void setImpressaoBean(final DialogoImpressaoBean<OrdemCompraFilter> impressaoBean){
		this.impressaoBean = impressaoBean;
	}

	public Boolean getDesabilitaCamposExcetoOC() {
		return desabilitaCamposExcetoOC;
	}

	public void setDesabilitaCamposExcetoOC(final Boolean desabilitaCamposExcetoOC) {
		this.desabilitaCamposExcetoOC = desabilitaCamposExcetoOC;
	}

	public Boolean getDesabilitaCamposExcetoCotacao() {
		return desabilitaCamposExcetoCotacao;
	}

	public void setDesabilitaCamposExcetoCotacao(final Boolean desabilitaCamposExcetoCotacao) {
		this.desabilitaCamposExcetoCotacao = desabilitaCamposExcetoCotacao;
	}
}
