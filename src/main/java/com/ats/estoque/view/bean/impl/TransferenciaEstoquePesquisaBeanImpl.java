/*
 * Backs the stock-transfer search screen on top of the generic search and maintenance bean. It
 * fills a default filter, checks the period, runs the query and tells the user when nothing is
 * found. Delete and edit both ask the facade first to check the selected transfer against goods
 * dispatch; delete also checks the delete permission and runs the query again afterwards. The
 * facade comes from the inherited getFacade() through a cast. The branch BO must be injected
 * before defaults are filled, because its getter throws ConfigurationException when it is unset.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.facade.TransferenciaEstoquePesquisaFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.filtro.TransferenciaEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

public class TransferenciaEstoquePesquisaBeanImpl<Pojo extends TransferenciaEstoque, Filtro extends TransferenciaEstoqueFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {
	
	private static final long serialVersionUID = -4159775459854276124L;
	
	private FilialBO<Filial> filialBO;

	public void iniciaConsulta() {
		inicializaFiltroPreservado();
	    // A query already ran and returned nothing, so the filter is reset through the inherited
	    // reiniciaConsulta, not the override in this class; preencheDefaultPesquisa is not called
	    // from this path.
	    if ((getDadosPesquisa() == null || getDadosPesquisa().size() == 0) && getConsultou()) {
	      super.reiniciaConsulta();
  		}
	}
	
	private void preencheDefaultPesquisa() {
	    getFiltro().setIdTransferencia(null);
	    // The default period comes from PeriodoUtil.mes(), and the origin is the branch of the
	    // current access session.
	    getFiltro().setPeriodoTransferencia(PeriodoUtil.mes());
	    getFiltro().setFiliaisOrigem(new Filial[] { getAcessoService().getFilial() });
	    // The empty array only sets the element type, so toArray returns a Filial[] sized to every
	    // branch that buscaTodos returns, and all of them become destinations.
	    Filial[] todasFiliais = new Filial[0];
	    getFiltro().setFiliaisDestino(getFilialBO().buscaTodos().toArray(todasFiliais));
	    getFiltro().setStatusTransferencia(StatusTransferencia.CONFIRMADA_ORIGEM);
	    getFiltro().setProduto(null);
	    // The manual-only flag copies getPermiteUtilizarEstoqueOutrasFiliais: it is true only when
	    // the branch has no telefonia flag and the license has the "JDT" system.
	    if (getPermiteUtilizarEstoqueOutrasFiliais())
	      getFiltro().setApenasTransferenciasManuais(true); 
	    else
	      getFiltro().setApenasTransferenciasManuais(false);
	}
	
	public Boolean getDadosEnabled() {
	    // Returns true only for an id that is set and greater than zero; for example, null, 0 or
	    // -5 all give false.
	    if (getFiltro().getIdTransferencia() != null && getFiltro().getIdTransferencia().longValue() > 0L)
	      return Boolean.valueOf(true); 
	    return Boolean.valueOf(false);
	}
	
	public String reiniciaConsulta() {
	    // Defaults are filled first and any chosen columns are cleared afterwards. Returning null
	    // keeps JSF on the same view.
	    preencheDefaultPesquisa();
	    if (getFiltro() != null && getFiltro().getColunas() != null && !getFiltro().getColunas().isEmpty())
	      getFiltro().getColunas().clear(); 
	    return null;
	}
	
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
	    // The cast assumes the screen always passes a TransferenciaEstoqueFilter; any other filter
	    // type throws ClassCastException. The period is validated only when one is set, and then
	    // the parent validation runs.
	    TransferenciaEstoqueFilter filter = (TransferenciaEstoqueFilter)filtro;
	    if (filter.getPeriodoTransferencia() != null)
	      PeriodoUtil.validaPeriodo(filter.getPeriodoTransferencia(), "", "Data", msg); 
	    super.validaFiltros(filtro, msg);
	}
	
	public String excluir() {
	    try {
	      // The order is permission, then the dispatch check, then the delete, then a fresh query.
	      // Any exception along the way goes to the message service, so later steps are skipped
	      // and nothing is rethrown.
	      new ValidationDSL()
	          .verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled())
	          .valida();
	      validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria();
	      getTransferenciaEstoquePesquisaFacade().exclui((TransferenciaEstoque)getPojoSelecionado());
	      super.executaConsulta();
	    } catch (Exception e) {
	      getMsgService().exception(e);
	    } 
	    return null;
	}
	
	@Override
	public String alterar() {
	    try {
	      // The dispatch check runs before the parent edit; when it fails, the error is shown and
	      // null keeps the user on the search view.
	      validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria();
	      return super.alterar();
	    } catch (Exception e) {
	      getMsgService().exception(e);
	      return null;
	    } 
	}
	
	public String executaConsulta() {
	    super.executaConsulta();
	    // An empty result after a completed query shows an info message and resets the filter
	    // through the inherited reiniciaConsulta.
	    if (getConsultou() && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)) {
	      getMsgService().info("Não há resultados para os filtros informados.");
	      super.reiniciaConsulta();
	    } 
	    return null;
	}
	
	public String getCssSaidaTransferencia(TransferenciaEstoque item) {
	    // Works out the CSS class for a row. Rows that belong to a dispatch get "linha-verde".
	    // Open transfers with at least one solicitation get "linha-azul". All other rows keep
	    // "linha". The facade is asked once for every row rendered.
	    String classe = "linha";
	    if (pertenteDespachoMercadoria(item)) {
	      classe = String.valueOf(classe) + "-verde";
	    } else if (item != null && item.getStatusTransferencia() != null && 
	      item.getStatusTransferencia().equals(StatusTransferencia.ABERTA) && item
	      .getSolicitacoes() != null)
	      if (NullUtil.setNotNull(item.getSolicitacoes()).size() > 0)
	        classe = String.valueOf(classe) + "-azul";  
	    return classe;
	}
	
	public Boolean getPermiteUtilizarEstoqueOutrasFiliais() {
	    Filial fil = getAcessoService().getFilial();
	    // Telefonia is read through booleanNotNull, so a null flag counts as false.
	    if (!NullUtil.booleanNotNull(fil.getTelefonia()).booleanValue() && getPossuiAcessoSistemaCentroDistribuicao().booleanValue())
	      return Boolean.valueOf(true); 
	    return Boolean.valueOf(false);
	}
	
	private Boolean getPossuiAcessoSistemaCentroDistribuicao() {
	    SenhaSistema senha = getAcessoService().getLicencaUso();
	    boolean retorno = false;
	    // Looks for the "JDT" key in the license's system map; a null license or a null map gives
	    // false.
	    if (senha != null && senha.getSistemas() != null)
	      retorno = senha.getSistemas().containsKey("JDT"); 
	    return Boolean.valueOf(retorno);
	}
	
	protected void validaPermissaoAlteracao() {
	    // Hands the edit-permission check for the selected transfer to the facade. Nothing is read
	    // back here, so only an exception from the facade can stop the caller.
	    getTransferenciaEstoquePesquisaFacade().permiteAlterarOrigem((TransferenciaEstoque)getPojoSelecionado());
	}
	
	private TransferenciaEstoquePesquisaFacade<Pojo, Filtro> getTransferenciaEstoquePesquisaFacade() {
	    // A facade of any other type fails here with ClassCastException on first use.
	    return (TransferenciaEstoquePesquisaFacade<Pojo, Filtro>)getFacade();
	}
	
	private boolean pertenteDespachoMercadoria(TransferenciaEstoque transferenciaEstoque) {
	    return NullUtil.booleanNotNull(
	        Boolean.valueOf(getTransferenciaEstoquePesquisaFacade().pertenteDespachoMercadoria(transferenciaEstoque))).booleanValue();
	}
	
	private void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria() {
	    getTransferenciaEstoquePesquisaFacade().validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(
	        (TransferenciaEstoque)getPojoSelecionado());
	}
	
	public FilialBO<Filial> getFilialBO() {
	    // A missing BO is reported as a configuration error, not returned as null.
	    if (this.filialBO == null)
	      throw new ConfigurationException("O BO de filial não foi configurado corretamente."); 
	    return this.filialBO;
	  }
	  
	  public void setFilialBO(FilialBO<Filial> filialBO) {
	    this.filialBO = filialBO;
	}
}
