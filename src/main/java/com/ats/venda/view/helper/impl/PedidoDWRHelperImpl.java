/*
 * Keeps the order being edited in a SessaoPedido stored in the current Orchestra conversation
 * context, and offers the view operations on it: filling the header, saving, taking a snapshot and
 * reloading from it, and clearing. It also has small formatting helpers for display. getSessao
 * creates the session state lazily, so every call in one conversation sees the same order,
 * snapshot and cached reserve values. Saving and reloading reach the facade only when
 * PedidoUtil.isExportacaoECF accepts the order, and isArmazenadoBanco reports that same test.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;
import com.ats.venda.util.PedidoUtil;
import com.ats.venda.view.helper.PedidoDWRHelper;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.myfaces.orchestra.conversation.ConversationManager;

public class PedidoDWRHelperImpl implements PedidoDWRHelper {

	private static final Logger logger = Logger.getLogger(PedidoDWRHelperImpl.class);
	
	/**
	 * The key is the nested class name plus ":sessao", so the attribute does not collide with
	 * other entries in the conversation context.
	 */
	private static String CHAVE_SESSAO = SessaoPedido.class.getName() + ":sessao";
	
	private PedidoCadastroFacade<Pedido> pedidoFacade;
	private PedidoCabecalhoPopulatorImpl<Pedido> pedidoCabecalhoPopulator;
	
		
	/**
	 * Persists through altera only when the order passes isExportacaoECF; otherwise the edits stay
	 * only in the session.
	 */
	@Override
	public void salvaParcial() {
		logger.debug("Entrando em salvaParcial()");
		Pedido pedido = getPedido();
		if(isExportacaoECF(pedido)){
			logger.debug("Salvando o pedido");
			getPedidoFacade().altera(pedido);
		}
	}

	@Override
	public void preencheCabecalho(Map<String, ?> valores) {
		Pedido pedido = getPedido();
		// logica de populacao
		getPedidoCabecalhoPopulator().populaObjeto(pedido, valores);
	}

	@Override
	public Pedido getPedido() {
		return getSessao().getPedido();
	}

	/**
	 * Runs inicializaCampos before storing the order, then clears the reserve cache so
	 * getValoresReservasLocais recalculates it for the new order.
	 */
	@Override
	public void setPedido(Pedido pedido) {
		inicializaCampos(pedido);
		getSessao().setPedido(pedido);
		getSessao().setValoresReservasLocais(null);
	}
	
	/**
	 * An empty hook that runs on every setPedido, including the reload path.
	 */
	@Override
	public void inicializaCampos(Pedido pedido) {
	}

	@Override
	public void limpaSelecao() {
		Pedido pedido = getSessao().getPedido();
		
		if(pedido != null){
			getPedidoFacade().evict(pedido);
		}
		getSessao().setPedido(null);
	}
	
	// a sessao do pedido fica guardada na conversacao corrente
	private synchronized SessaoPedido getSessao() {
		SessaoPedido sessao = (SessaoPedido)
			ConversationManager.getInstance().getCurrentConversationContext().
			getAttribute(CHAVE_SESSAO);
		if (sessao == null) {
			sessao = new SessaoPedido();
			ConversationManager.getInstance().getCurrentConversationContext().
				setAttribute(CHAVE_SESSAO, sessao);
		}
		return sessao;
	}

	@Override
	public void guardaCopia() {
		getSessao().setCopiaPedido(ClassUtil.copiaObjeto(getPedido()));
	}

	@Override
	public void recarrega() {
		Pedido pedido = getSessao().getCopiaPedido();
		
		if(isExportacaoECF(pedido)){
			pedido = getPedidoFacade().busca(pedido);
		}

		setPedido(pedido);
	}

	@Override
	public boolean isArmazenadoBanco() {
		return isExportacaoECF();
	}

	@Override
	public boolean isExportacaoECF() {
		return isExportacaoECF(getPedido());
	}

	@Override
	public String retornaCodigoNomePessoa(Pessoa pessoa) {
		if(pessoa != null){
			return pessoa.getCodigo() + " - " + pessoa.getNome();
		}
		return null;
	}
	
	@Override
	public String retornaRentabilidade(RentabilidadeStatus rentabilidade){
		String retorno = "";
		if(rentabilidade != null){
			if(rentabilidade.equals(RentabilidadeStatus.VERDE)){
				retorno = "Acima do planejado";
			} else if(rentabilidade.equals(RentabilidadeStatus.AMARELO)){
				retorno = "Igual ou abaixo do planejado";
			} else if(rentabilidade.equals(RentabilidadeStatus.VERMELHO)){
				retorno = "Negativa";
			}
		}
		return retorno;
	}
	
	@Override
	public String stausPedidoFaturado(Boolean faturado) {
		// The null check comes first because faturado == true unboxes the Boolean. Only TRUE gives
		// "Sim", while null and false give "Não".
		if(faturado != null && faturado == true){
			return "Sim";
		} else {
			return "Não";
		}
	}
	
	@Override
	public String descrevePedido(Integer tipoPedido) {
		return NullUtil.integerNotNull(tipoPedido).equals(Integer.valueOf(65)) ? "OS" : "PDV";
	}
	
	private boolean isExportacaoECF(Pedido pedido) {
		return PedidoUtil.isExportacaoECF(pedido);
	}
	
	@Override
	public boolean isDav(Pedido pedido) {
		return PedidoUtil.isDAV(pedido);
	}
	
	@Override
	public Map<ChaveProdutoGrade, Double> getValoresReservasLocais() {
		Map<ChaveProdutoGrade, Double> valores = getSessao().getValoresReservasLocais();
		
		
		if(valores == null){
			valores = Collections.unmodifiableMap(getPedidoFacade().valoresReservasLocais(getPedido()));
			getSessao().setValoresReservasLocais(valores);
		}
		
		return valores;
	}
	
	/**
	 * One instance per conversation, holding the working order, the snapshot from guardaCopia and
	 * the cached reserve map.
	 */
	public static class SessaoPedido implements Serializable {
		private static final long serialVersionUID = 676172711247869207L;
		
		private Pedido pedido;
		private Pedido copiaPedido;
		private Map<ChaveProdutoGrade, Double> valoresReservasLocais;
		
		public Pedido getPedido() {
			return pedido;
		}
		
		public void setPedido(Pedido pedido) {
			this.pedido = pedido;
		}

		public Pedido getCopiaPedido() {
			return copiaPedido;
		}

		public void setCopiaPedido(Pedido copiaPedido) {
			this.copiaPedido = copiaPedido;
		}

		public Map<ChaveProdutoGrade, Double> getValoresReservasLocais() {
			return valoresReservasLocais;
		}

		public void setValoresReservasLocais(Map<ChaveProdutoGrade, Double> valoresReservasLocais) {
			this.valoresReservasLocais = valoresReservasLocais;
		}
		
	}
	
	/**
	 * Throws ConfigurationException when the facade was never injected, which affects saving,
	 * evicting, reloading and reserve queries.
	 */
	public PedidoCadastroFacade<Pedido> getPedidoFacade() {
		if(pedidoFacade == null){
			throw new ConfigurationException("Fachada de pedido não informada.");
		}
		return pedidoFacade;
	}

	public void setPedidoFacade(PedidoCadastroFacade<Pedido> pedidoFacade) {
		this.pedidoFacade = pedidoFacade;
	}
	
	public PedidoCabecalhoPopulatorImpl<Pedido> getPedidoCabecalhoPopulator() {
		if(pedidoCabecalhoPopulator == null){
			throw new ConfigurationException("Populador do cabeçalho de pedido não infroamdo.");
		}
		return pedidoCabecalhoPopulator;
	}
	
	public void setPedidoCabecalhoPopulator(PedidoCabecalhoPopulatorImpl<Pedido> pedidoCabecalhoPopulator) {
		this.pedidoCabecalhoPopulator = pedidoCabecalhoPopulator;
	}
	
}
