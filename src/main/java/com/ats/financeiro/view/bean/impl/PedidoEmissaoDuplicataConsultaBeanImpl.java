/*
 * Backs the order search for duplicate issuing. executaConsulta flags the search as run, and
 * consultaPedidos replaces the pedidos list with the Pedido in the first column of each facade
 * row. adicionaPedido can append single orders looked up by code. The view lists pedidos through
 * getPedidosDuplicata, which hides orders with nothing to receive, and reports marks in idPedidos,
 * which getPedidosMarcados parses into ids for the facade. getFiltro pins the filter to the
 * logged-in branch on every read.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.PedidoEmissaoDuplicataConsultaFacade;
import com.ats.financeiro.model.pojo.filtro.PedidoEmissaoDuplicataFilter;
import com.ats.financeiro.view.bean.PedidoEmissaoDuplicataConsultaBean;
import com.ats.financeiro.view.helper.impl.PedidoDuplicataWrapper;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.bean.impl.GenericConsultaBean;
import com.ats.framework.view.helper.SearchHelper;
import com.ats.venda.model.pojo.Pedido;

import java.util.ArrayList;
import java.util.Collection;

public class PedidoEmissaoDuplicataConsultaBeanImpl<Filtro extends PedidoEmissaoDuplicataFilter, Campo extends ModeloCampo> 
		extends GenericConsultaBean<Filtro, Campo, SearchHelper<ConsultaBean<Filtro, Campo>, Filtro,Campo>> implements PedidoEmissaoDuplicataConsultaBean<Filtro, Campo> {

	private static final long serialVersionUID = 1248332137103780392L;

	private PedidoEmissaoDuplicataConsultaFacade<PedidoEmissaoDuplicataFilter, Campo> pedidoEmissaoDuplicataConsultaFacade;

	private Collection<Pedido> pedidos;
	
	private String idPedidos;
	
	private String codigoPedido;

	/**
	 * consultou is set before consultaPedidos so its query branch runs; failures go to the message
	 * service and null is returned.
	 */
	@Override
	public String executaConsulta() {
		try {
			super.setConsultou(true);
			
			this.consultaPedidos();
			
			return super.executaConsulta();
		} catch(Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Called from getFiltro, so the logged-in user's branch overwrites any branch set on the
	 * filter.
	 */
	private void setFiltroFilialLogada() {
		AcessoService<?> service = (AcessoService<?>) getAcessoService();
		((PedidoEmissaoDuplicataFilter) super.getFiltro()).setFilial(service.getFilial());
	}	
	
	/**
	 * Blank codes do nothing; a found order is appended to the current pedidos list, otherwise an
	 * error message is shown.
	 */
	public void adicionaPedido(){
		if (!NullUtil.isEmpty(codigoPedido)) {
			Pedido pedido = this.getPedidoEmissaoDuplicataConsultaFacade().buscaPedido(codigoPedido);
			if (pedido != null) {
				this.getPedidos().add(pedido);		
			} else {
				getMsgService().error("Código de pedido inexistente ou pedido não possui pagamento a receber.");
			}
		}
	}

	/**
	 * Always asks the facade, even with nothing marked, in which case the id array is {"0"}. Ids
	 * stay strings here, unlike the document search, which converts them to Long.
	 */
	@Override
	public Collection<Pedido> getPedidosMarcados(){
		String[] ids;
			
		ids = geraArrayIdPedidos();
		Collection<Pedido> pedidosMarcados = this.getPedidoEmissaoDuplicataConsultaFacade().buscaPedidos(ids);

		return pedidosMarcados;
	}

	/**
	 * Acts only on a non-empty list; it then empties it and resets idPedidos to "[]" so no old
	 * marks remain.
	 */
	public void limparTabela() {
		if(!NullUtil.isEmpty(pedidos)) {
			pedidos.clear();
			this.setIdPedidos("[]");
		}
	}

	/**
	 * Builds a new wrapper list on every call, leaving out orders whose amount to receive is zero;
	 * a null pedidos gives an empty list.
	 */
	public Collection<PedidoDuplicataWrapper> getPedidosDuplicata() {
		Collection<PedidoDuplicataWrapper> pedidosWrapper = new ArrayList<PedidoDuplicataWrapper>();
		
		if(pedidos!=null){
			for(Pedido p : pedidos){
				
				PedidoDuplicataWrapper pedidoWrapper = new PedidoDuplicataWrapper();
				pedidoWrapper.setPedido(p);
				if(pedidoWrapper.getValorReceber().doubleValue()!=0.0){
					pedidosWrapper.add(pedidoWrapper);		
				}
			}
			
			return pedidosWrapper;
		}
		
		return pedidosWrapper;
	}

	/**
	 * Same format as the document search: ["A1","B2"] becomes {A1, B2}, while anything shorter
	 * than five characters becomes {"0"}. Pieces are not parsed, so no number check happens here.
	 */
	private String[] geraArrayIdPedidos(){
		String stringAux = "0";
		
		if(NullUtil.stringNotNull(this.getIdPedidos()).length() >= 5){
			stringAux = this.getIdPedidos().substring(2, this.getIdPedidos().length()-2);
		}
		
		String[] idPedidos = stringAux.split("\",\"");

		return idPedidos;
	}
	
	/**
	 * Before any search the list is just emptied; afterwards it is replaced by the first column of
	 * every facade row, with no further filtering, and idPedidos is left unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void consultaPedidos() {
		if (!NullUtil.booleanNotNull(super.getConsultou())) {
			this.pedidos = new ArrayList<Pedido>();
		} else {
			ResultFilter<Campo> brutos = this.getPedidoEmissaoDuplicataConsultaFacade().executaConsulta(this.getFiltro(), null, true);
			ArrayList<Pedido> dados = new ArrayList<Pedido>();
			for (Object[] objs : brutos.getDados()) {
				dados.add((Pedido) objs[0]);
			}
			this.pedidos = dados;
		}
	}

	@Override
	public Filtro getFiltro() {
		this.setFiltroFilialLogada();
		
		return super.getFiltro();
	}

	public PedidoEmissaoDuplicataConsultaFacade<PedidoEmissaoDuplicataFilter, Campo> getPedidoEmissaoDuplicataConsultaFacade() {
		return pedidoEmissaoDuplicataConsultaFacade;
	}

	public void setPedidoEmissaoDuplicataConsultaFacade(
			PedidoEmissaoDuplicataConsultaFacade<PedidoEmissaoDuplicataFilter, Campo> pedidoEmissaoDuplicataConsultaFacade) {
		this.pedidoEmissaoDuplicataConsultaFacade = pedidoEmissaoDuplicataConsultaFacade;
	}

	/**
	 * Lazily creates the list so callers never get null.
	 */
	public Collection<Pedido> getPedidos() {
		if(pedidos == null) {
			pedidos = new ArrayList<Pedido>();
		}
		
		return pedidos;
	}

	public void setPedidos(Collection<Pedido> pedidos) {
		this.pedidos = pedidos;
	}

	public String getIdPedidos() {
		return idPedidos;
	}

	public void setIdPedidos(String idPedidos) {
		this.idPedidos = idPedidos;
	}

	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
}
