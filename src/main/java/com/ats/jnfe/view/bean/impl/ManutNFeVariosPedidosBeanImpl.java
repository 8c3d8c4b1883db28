/*
 * Backs a screen that builds one electronic invoice from several sales orders. filtrarPedidos
 * checks the filter (period, customer, at least one order type), fetches the current branch's
 * orders through the order BO and wraps the orders paid through open receivables in PedidoAuxiliar
 * rows of listaPedidosFiltrados. The user ticks or expands rows with marcaDesmarcaTodos and
 * comutaTodos. emitirNota then checks for pending stock transfers and service tax rules, puts the
 * chosen ids and the filter on the request and navigates on. When the request carries acaoVoltar,
 * inicializa reruns that filter and reticks the ids passed back instead of resetting the screen.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.PedidoAuxiliar;
import com.ats.venda.service.validation.ValidaPedidoNF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ManutNFeVariosPedidosBeanImpl<Pojo extends Pedido>  extends GenericDialogoManutencaoBean<Pojo,CadastroFacade<Pojo>,FormHelper<StandardDialogoManutencaoBean, Pojo>>{
	private static final long serialVersionUID = 8045179823354803041L;
	private static final Logger logger = Logger.getLogger(ManutNFeVariosPedidosBeanImpl.class);
	
	// Created lazily by getFilter; its branch is overwritten with the logged branch on every
	// filtrarPedidos, and it is handed on through the request attribute "filtroNF".
	private NotaVariosPedidosFilter filter;
	// Rows shown on screen; emptied at the start of each filtrarPedidos and by limpar.
	private List<PedidoAuxiliar> listaPedidosFiltrados;  
	
	private PedidoBO<Pedido> pedidoBO;
	private AcessoService <Permissao> acesso;
	
	private Boolean selecionaTodos;
	// Ids of the selected orders, emptied and refilled by each emitirNota and published as the
	// request attribute "pedidos".
	public List<Long> listaIdPedidos;
	
	// Recomputed from the request on every isSelecionaOpcaoVoltar call, so a value given to the
	// setter lasts only until the next read.
	private boolean selecionaOpcaoVoltar;
	
	// State of the expand-all toggle; getExpandeTodos reads null as false.
	private Boolean expandeTodos;
	
	private ValidaPedidoNF validaPedidoNF;
	
	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;

	//**************************** FILTRO *************************.
	public String filtrarPedidos(){
		// Clearing first means that a failed validation or an empty result leaves the table empty
		// instead of showing the previous search.
		getListaPedidosFiltrados().clear();
		// The branch always comes from the logged access, whatever the filter held before.
		getFilter().setFilial(getAcesso().getFilial());
	
		validaFiltragem();
		// validaFiltragem only queues error messages, so the query runs only when the message
		// service holds no errors afterwards.
		if (getMsgService().getErrors() == null || getMsgService().getErrors().isEmpty()){
			List<Pedido> pedidos = getPedidoBO().listaVariosPedidosNF(filter);
			
			if (!NullUtil.isEmpty(pedidos)){
				processaListaPedidos(pedidos);
			}
			// Also covers the case where orders were returned but processaListaPedidos rejected
			// all of them.
			if (getListaPedidosFiltrados().isEmpty()){
				getMsgService().info("Não há resultados para os filtros informados.");
			}
		}
		// Returning null keeps JSF on the same view.
		return null;
	}
	
	//************************** MARCA TRUE OU FALSE *****************************.
	public void  marcaDesmarcaTodos(){
		Boolean seleciona = getSelecionaTodos();
		
		if (!NullUtil.isEmpty(getListaPedidosFiltrados())){
			for (PedidoAuxiliar pedido : getListaPedidosFiltrados()) {
				// Rows whose getPermiteSelecao is false keep their mark; all other rows take the
				// header checkbox value.
				if (pedido.getPermiteSelecao()){
					pedido.setSelecionado(seleciona);
				}
			}
		}
	}
	
	//************************** EXPANDE OU RECOLHE TODOS *****************************.
	public void  comutaTodos(){
		if (!NullUtil.isEmpty(getListaPedidosFiltrados())){
			// expande is computed once before the loop, so every row gets the same value. For
			// example, with the flag false, all rows are expanded and the flag becomes true on the
			// first row; later rows find it equal and skip the setter. An empty list leaves the
			// flag unchanged.
			Boolean expande = !getExpandeTodos();
			for (PedidoAuxiliar pedido : getListaPedidosFiltrados()) {
				pedido.setExpandido(expande);
				if (getExpandeTodos() != expande){
					setExpandeTodos(expande);
				}
			}
		}
	}
	
	//**************** PREENCHE LISTA ************.
	private void processaListaPedidos(List<Pedido> pedidos) {
		for (Pedido pedido : pedidos) {
			// forces the collection to be loaded
			pedido.getEncerramento().getFormasPagamento().iterator();
			// permiteSelecionar is still true whenever a row is created, because both branches
			// that clear it also leave the loop.
			Boolean permiteSelecionar = true;
			// Payment forms are scanned in collection order. The order adds one row only when every
			// form is a receivable whose documents are all open; the first non-receivable form or
			// receivable with a non-open document stops the scan for this order. An order with no
			// payment forms adds no row.
			for(FormaPagamentoPedido forma: pedido.getEncerramento().getFormasPagamento() ){
				if (forma instanceof PagamentoPedidoReceber ){
					if (!validaSituacaoDocReceber((PagamentoPedidoReceber)forma)){
						permiteSelecionar = false;
						break;
					}
				} else {
					permiteSelecionar = false;
					break;
				}
			}
			if (permiteSelecionar && !pedido.getEncerramento().getFormasPagamento().isEmpty()){
				// Touching the iterator loads the item collection before it is copied into
				// the row.
				pedido.getItens().iterator();
				// The row starts unselected and collapsed, and holds a new ArrayList copy
				// of the order's items.
				getListaPedidosFiltrados().add(new PedidoAuxiliar(false, permiteSelecionar, pedido, new ArrayList<>(pedido.getItens()), false, getUsouEstoqueOutraFilial(pedido)));
			}
		}
	}
	
	private Boolean getUsouEstoqueOutraFilial(Pedido pedido){
		return NullUtil.booleanNotNull(pedido.getUsouEstoqueOutraFilial());
	}
	
	// Asks the stock-priority BO about the logged branch on every call; nothing is cached.
	public Boolean isPermiteUsarEstoqueOutraFilial(){
		return NullUtil.booleanNotNull(getPrioridadeEstoqueFilialBO().utilizaEstoqueOutrasFiliais(getAcesso().getFilial()));
	}
	
	// Walks every document of every source document number of the payment; any document whose
	// situation is not EM_ABERTO makes the result false.
	private Boolean validaSituacaoDocReceber(PagamentoPedidoReceber pagamento) {
		Boolean retorno = true;
		Pagamento pag = pagamento.getPagamento();
		pag.getDocumentosOrigem().iterator();
		Iterator<NumDocOrig>colecao = pag.getDocumentosOrigem().iterator();
		while(colecao.hasNext()){
			NumDocOrig numDoc = colecao.next();
			Iterator<Documento> iterator = numDoc.getDocumentos().iterator();
			while(iterator.hasNext()){
				Documento doc = iterator.next();
				if (!doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.EM_ABERTO)){
					retorno = false;
					// This break leaves only the inner loop; the remaining NumDocOrig entries are
					// still visited but cannot turn the result back to true.
					break;
				}
			}
		}
		return retorno;
	}
	
	//************************ VALIDA FILTRAGEM ********************************.
	private void validaFiltragem() {
		// The three checks run independently, so every missing field is reported in one attempt.
		if (getFilter().getEmissao() == null){
			getMsgService().error("Para efetuar a filtragem dos pedidos é necessário informar um período.");
		}
		if(getFilter().getCliente() == null){
			getMsgService().error("Para efetuar a filtragem dos pedidos é necessário informar o cliente.");
		}
		if(getFilter().getTiposPedido() == null ||  getFilter().getTiposPedido().isEmpty()){
			getMsgService().error("Para efetuar a filtragem dos pedidos é necessário selecionar no mínimo um tipo de pedido.");
		}
	}
 	
	// Both validation steps can throw; the catch turns any exception into a message and returns
	// null, so nothing is put on the request and the view stays.
	public String emitirNota(){
		if (logger.isInfoEnabled()){
			logger.info("Entrando em emitirNota()");
		}
		try {
			if (this.listaPedidosFiltrados != null && this.listaPedidosFiltrados.size() > 0){
				Boolean retorno = false;
				
				// The id list is reused across calls, so it is emptied before refilling; the
				// request attribute then refers to this same list object.
				if (!NullUtil.isEmpty(getListaIdPedidos())){
					getListaIdPedidos().clear();
				}
				
				// Throws ValidationException listing the codes of every selected order with a
				// pending transfer, e.g. "12,15", before any ids are collected.
				validaTransferenciaPendentePedidoEstoqueOutraFilial();
				
				validaEmissaoNota();
				
				for (PedidoAuxiliar pedido : getListaPedidosFiltrados()) {
					if (pedido.getSelecionado()){
						retorno = true;
						getListaIdPedidos().add(pedido.getPedido().getId());
					}
				}
				
				// retorno is true only if at least one row was selected; otherwise an error is
				// shown instead of navigating.
				if (retorno){
					HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
					// These are the same attribute keys pesquisaRetornoNF reads back when the
					// screen is returned to.
					request.setAttribute("pedidos", listaIdPedidos);
					request.setAttribute("filtroNF", getFilter());
					request.setAttribute("rotina", "NFVariosPedidos");
					return "variosPedido.emitirNota";
				} else {
					getMsgService().error("Pedidos não foram selecionados para gerar a nota!");
				}
			} else {
				getMsgService().error("Pedidos não foram selecionados para gerar a nota!");
			}
		} catch (Exception e){
			getMsgService().exception(e);
		}
		return null;
	}

	protected void validaTransferenciaPendentePedidoEstoqueOutraFilial(){		
		if(!NullUtil.isEmpty(getListaPedidosFiltrados())){
			Boolean isTransferenciaPendente = false;
			String pedidos = "";
			
			// Only selected rows are checked; the first code is added without a leading comma and
			// the rest with one.
			for(PedidoAuxiliar pedidoAuxiliar : getListaPedidosFiltrados()){
				if(NullUtil.booleanNotNull(pedidoAuxiliar.getSelecionado())){
					Pedido ped = pedidoAuxiliar.getPedido();
					
					if(getPedidoBO().isPedidoOutraFilialComPendencia(ped)){
						isTransferenciaPendente = true;
						pedidos += (!pedidos.isEmpty()) ? (","+ped.getCodigoPedido()) : ped.getCodigoPedido();
					}
				}
			}
			
			if(NullUtil.booleanNotNull(isTransferenciaPendente)){
				throw new ValidationException("Existem pendências referente a confirmação de entrada no estoque para o(s) pedido(s) "+pedidos+". Verifique o módulo transferência de estoque.");
			}
		}
	}

	// Collects the selected orders and runs the three service validations on them together; an
	// empty selection skips them, and emitirNota then reports that nothing was selected.
	private void validaEmissaoNota() {
		if (!NullUtil.isEmpty(getListaPedidosFiltrados())) {
			List<Pedido> pedidos = new ArrayList<Pedido>(); 
			for (PedidoAuxiliar pedidoAuxiliar : getListaPedidosFiltrados()) {
				if (pedidoAuxiliar.getSelecionado()) {
					pedidos.add(pedidoAuxiliar.getPedido());
				}
			}
			if (!pedidos.isEmpty()) {
				validaPedidoNF.validaServicoSemImposto(pedidos);
				validaPedidoNF.validaServicosCnaeDiferentes(pedidos);
				validaPedidoNF.validaServicosAliquotasDiferentes(pedidos);
			}
		}
		
	}

	// A return trip restores the previous search and selection; otherwise the scope notice is
	// shown and the screen is reset through limpar.
	public void inicializa(){
		if (this.isSelecionaOpcaoVoltar()) {
			pesquisaRetornoNF();
		} else {
			getMsgService().info("Esta rotina pesquisa apenas pedidos que foram faturados com a forma de pagamento receber e que o receber esteja com status de aberto.");
			limpar();	
		}
	}

	private void pesquisaRetornoNF() {
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		List<Long> idPedidos = (List<Long>) req.getAttribute("pedidos");
		// The map serves only as a lookup set of the returned ids.
		HashMap<Long, Long> mapPedidos = new HashMap<Long, Long>();
		if (idPedidos != null && !(idPedidos.isEmpty())) {
			for (Long id : idPedidos) {
				mapPedidos.put(id, id);
			}
		}
		setFilter((NotaVariosPedidosFilter)req.getAttribute("filtroNF"));
		// filtrarPedidos rebuilds every row unselected, so reticking must come after it.
		filtrarPedidos();
		
		if (!getListaPedidosFiltrados().isEmpty()) {
			for (PedidoAuxiliar ped : getListaPedidosFiltrados()) {
				if (mapPedidos.containsKey(ped.getPedido().getId())) {
					ped.setSelecionado(true);
				}
			}
		}
	}

	public Long imprimePedido(Persistent pojo) {
		// The pojo is always cast to DoctoPedidoDevolucao to read its type. For types 55 or 65 its
		// own id is returned, and for 56 the order id is looked up by DAV number through the order
		// BO. Any other type gives null.
		if (((DoctoPedidoDevolucao)pojo).getTipoPedido() == 55 ||	((DoctoPedidoDevolucao)pojo).getTipoPedido() == 65) {
			return pojo.getId();
		}else if (((DoctoPedidoDevolucao)pojo).getTipoPedido() == 56) {
			return getPedidoBO().buscaCodPedido(((Pedido)pojo).getNumeroDAV());
		}
		return null;
	}
	
	public Integer valorCOO(Persistent pojo) {
		// Anything that is not a CupomFiscal yields null.
		if (pojo instanceof CupomFiscal) {
			return ((CupomFiscal)pojo).getCoo();
		}
		return null;
	}
	
	public Long impressora(Persistent pojo) {
		if (pojo instanceof CupomFiscal) {
			return ((CupomFiscal)pojo).getImpressora().getId();
		}
		return null;
	}
	public String valorDAV(Persistent pojo) {
		if (pojo instanceof CupomFiscal) {
			// A missing or empty DAV number and a pojo that is not a CupomFiscal both yield the
			// string "0".
			if (!NullUtil.isEmpty(((CupomFiscal)pojo).getNumeroDAV())) {
				return ((CupomFiscal)pojo).getNumeroDAV();
			}else{
				return "0";
			}
			
		}
		return "0";
	}
	
	public String valorPreVenda(Persistent pojo) {
		if (pojo instanceof CupomFiscal) {
			// Same rule as valorDAV: an empty or missing pre-sale number, or a pojo that is not a
			// CupomFiscal, gives "0".
			if (!NullUtil.isEmpty(((CupomFiscal)pojo).getNumeroPreVenda())) {
				return ((CupomFiscal)pojo).getNumeroPreVenda();
			}else{
				return "0";
			}
		}
		return "0";
	}
	
	public void limpar(){
		// Resets the period to PeriodoUtil.mes(), then clears customer, order types, rows and both
		// header toggles before the inherited reset.
		getFilter().setEmissao(PeriodoUtil.mes());
		getFilter().setCliente(null);
		getFilter().getTiposPedido().clear();
		getListaPedidosFiltrados().clear();
		setSelecionaTodos(false);
		setExpandeTodos(false);
		super.limpa();
	}
	
	public NotaVariosPedidosFilter getFilter() {
		if (filter == null){
			filter = new NotaVariosPedidosFilter(); 
		}
		return filter;
	}
	public void setFilter(NotaVariosPedidosFilter filter) {
		this.filter = filter;
	}
	public List<PedidoAuxiliar> getListaPedidosFiltrados() {
		if (listaPedidosFiltrados == null){
			listaPedidosFiltrados = new ArrayList<PedidoAuxiliar>();
		}
		return listaPedidosFiltrados;
	}
	public void setListaPedidosFiltrados(List<PedidoAuxiliar> listaPedidosFiltrados) {
		this.listaPedidosFiltrados = listaPedidosFiltrados;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			// Injected collaborators fail fast with ConfigurationException when missing, instead
			// of returning null.
			throw new ConfigurationException("BO de pedido fiscal não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public AcessoService<Permissao> getAcesso() {
		if (acesso == null) {
			throw new ConfigurationException("Acesso service não inserido.");
		}
		return acesso;
	}

	public void setAcesso(AcessoService<Permissao> acesso) {
		this.acesso = acesso;
	}

	public Boolean getSelecionaTodos() {
		if (selecionaTodos == null){
			selecionaTodos = false;
		}
		return selecionaTodos;
	}

	public void setSelecionaTodos(Boolean selecionaTodos) {
		this.selecionaTodos = selecionaTodos;
	}

	public List<Long> getListaIdPedidos() {
		if (listaIdPedidos == null){
			listaIdPedidos = new ArrayList<Long>();
		}
		return listaIdPedidos;
	}

	public void setListaIdPedidos(List<Long> listaIdPedidos) {
		this.listaIdPedidos = listaIdPedidos;
	}

	public boolean isSelecionaOpcaoVoltar() {
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		Boolean acao = (Boolean) request.getAttribute("acaoVoltar");
		// Only a Boolean attribute that is present and true selects the return path; a missing
		// attribute means a fresh entry.
		if (request != null && acao != null && acao) {
			this.selecionaOpcaoVoltar = true;
		} else {
			this.selecionaOpcaoVoltar = false;
		}
		return selecionaOpcaoVoltar;
	}

	public void setSelecionaOpcaoVoltar(boolean selecionaOpcaoVoltar) {
		this.selecionaOpcaoVoltar = selecionaOpcaoVoltar;
	}

	public Boolean getExpandeTodos() {
		if (expandeTodos == null){
			expandeTodos = false;
		}
		return expandeTodos;
	}

	public void setExpandeTodos(boolean expandeTodos) {
		this.expandeTodos = expandeTodos;
	}

	public ValidaPedidoNF getValidaPedidoNF() {
		if (validaPedidoNF == null) {
			throw new ConfigurationException("Valida pedido nf não inserido.");
		}
		return validaPedidoNF;
	}

	public void setValidaPedidoNF(ValidaPedidoNF validaPedidoNF) {
		this.validaPedidoNF = validaPedidoNF;
	}

	public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
		if (prioridadeEstoqueFilialBO == null)
			throw new ConfigurationException("O Bo de Prioridade Estoque Filial não configurado.");
		return prioridadeEstoqueFilialBO;
	}

	public void setPrioridadeEstoqueFilialBO(PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
		this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
	}
	
}
