/*
 * Sends local approval requests (Liberacao) to a remote approval server over JMS and applies the
 * remote server's answers back to the local records. enviaLiberacao first checks the branch
 * configuration. It then converts the request with transforma, which copies the keys and token and
 * calls processaDadosLiberacao to build a title and multi-line description. enviaMensagem
 * publishes the result as a MapMessage on a queue specific to the tenant. In the other direction,
 * cancelaLiberacao and aprovaLiberacao find the local record by its ERP key, copy the response
 * fields, fill in a default status and save through the facade. All collaborators are injected
 * through setters, and each getter throws ConfigurationException when its dependency was never
 * set.
 */
package com.ats.resulthgestor.model.service.impl;

import com.ats.basico.facade.LiberacaoFacade;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.liberacao.ClienteDebitoLibPDV;
import com.ats.basico.model.pojo.liberacao.DadosLibDescontoPDV;
import com.ats.basico.model.pojo.liberacao.DadosLibDocumentoIntegrado;
import com.ats.basico.model.pojo.liberacao.DadosLibParcelaPDV;
import com.ats.basico.model.pojo.liberacao.DadosLibRentabilidadePDV;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.DadosLiberacaoAlteracaoPrioridadeEstoque;
import com.ats.basico.model.pojo.liberacao.DadosLiberacaoPagamentoPedidoChequeReceber;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.LiberacaoClienteVendaChequeReceber;
import com.ats.basico.model.pojo.liberacao.LiberacaoDocumentoEntrada;
import com.ats.basico.model.pojo.liberacao.LiberacaoImpressao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.documentofiscal.model.pojo.liberacao.LiberacaoNota;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.resulthgestor.model.entity.LiberacaoRemotaResulthGestor;
import com.ats.resulthgestor.model.service.ConfiguracaoGestorService;
import com.ats.resulthgestor.model.service.LiberacaoRemotaResulthGestorService;
import com.ats.resulthgestor.model.service.MontaInformacoesLiberacaoPedido;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.activemq.command.ActiveMQQueue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.MessageCreator;
import org.springframework.jms.core.support.JmsGatewaySupport;

/**
 * Extending JmsGatewaySupport supplies getJmsTemplate(), which enviaMensagem uses, so a JMS
 * template or connection factory must be configured on this bean before anything is sent.
 */
public class LiberacaoRemotaResulthGestorServiceImpl extends JmsGatewaySupport implements LiberacaoRemotaResulthGestorService {

	private static final Logger logger = LoggerFactory.getLogger(LiberacaoRemotaResulthGestorServiceImpl.class);
	
	/**
	 * The collaborators stay null until the setters below are called. Code reaches them only
	 * through the getters, so a missing dependency fails at first use rather than with a
	 * NullPointerException.
	 */
	private UsuarioBO<Usuario> usuarioBO;
	private LiberacaoFacade liberacaoFacade;
	private ConfiguracaoGestorService configGestorService;
	private MessageService messageService;
	private MontaInformacoesLiberacaoPedido montaInformacoesLiberacaoPedido;
	
	/**
	 * Envia a liberacao para o servidor remoto
	 * @param liberacao
	 */
	@Override
	public void enviaLiberacao(Liberacao liberacao) {
		// Entry point for outgoing requests: the steps are check permission, transform, then send.
		logger.debug("Entrando no metodo enviaLiberacao");
		// When the branch is not allowed to use remote approval, the method only logs a warning
		// and returns. No exception reaches the caller, so the caller cannot tell whether the
		// request was sent.
		if (!podeEnviarLiberacaoGestor()) {
			logger.warn("Filial corrente não pode realizar liberação remota.");
			return;
		}
		
		// The message is built from the entity's fields, so the transformation must be complete
		// before enviaMensagem is called.
		LiberacaoRemotaResulthGestor entidade = transforma(liberacao);
		enviaMensagem(entidade);
	}

	/**
	 * Verifica se a filial pode ou não enviar liberações para o Gestor
	 * @return Retorna TRUE caso a filial possa fazer, e FALSE se não puder.
	 */
	@Override
	public Boolean podeEnviarLiberacaoGestor() {
		// The answer comes entirely from the configuration service; this class keeps no cached
		// copy, so each send re-reads it.
		return getConfigGestorService().liberaRemotoGestor();
	}
	
	/**
	 * Envia a mensagem para o servidor remoto
	 * @param entidade
	 */
	private void enviaMensagem(final LiberacaoRemotaResulthGestor entidade) {
		// The queue name is "ws-" followed by the current tenant, so tenant "loja1" sends to queue
		// "ws-loja1". Each tenant's requests therefore go to a separate queue.
		Destination destination = new ActiveMQQueue(new StringBuilder("ws-").append(TenantUtil.getTenantRequerido()).toString());
		// JmsTemplate calls createMessage with a session it manages. The anonymous class reads the
		// final entity parameter when the template builds the message.
		getJmsTemplate().send(destination, new MessageCreator() {
			@Override
			public Message createMessage(Session session) throws JMSException {
				// The receiver reads a MapMessage by key name. Renaming any key below changes the
				// message format the remote side depends on.
				final MapMessage map = session.createMapMessage();
				// This flag marks the message as a remote approval request, as opposed to other
				// traffic that might share the same queue.
				map.setBoolean("liberacaoRemota", true);
				// The key fields pass through NullUtil.stringNotNull. Justification, title,
				// description and token are put as they are, so those can travel as null.
				map.setString("chaveERP", NullUtil.stringNotNull(entidade.getChaveERP()));
				map.setString("justificativaSolicitacao", entidade.getJustificativaSolicitacao());
				// The request timestamp is sent as text produced by DateUtil.dataHoraParaString,
				// so the receiver must parse that same format.
				map.setString("dataHoraSolicitacao", DateUtil.dataHoraParaString(entidade.getDataHoraSolicitacao()));
				map.setString("chaveUsuarioSolicitacao", NullUtil.stringNotNull(entidade.getChaveUsuarioSolicitacao()));
				map.setString("chaveFilial", NullUtil.stringNotNull(entidade.getChaveFilial()));
				// A null status becomes an empty string; otherwise the enum's toString() value is
				// sent.
				map.setString("status", (entidade.getStatus() != null) ? entidade.getStatus().toString() : "");
				map.setString("tituloLiberacao", entidade.getTituloLiberacao());
				// If processaDadosLiberacao returned early, the entity's description and title
				// were never set on this path.
				map.setString("dadosLiberacao", entidade.getDadosLiberacao());
				map.setString("token", entidade.getToken());
				return map;
			}
		});
	}
	
	/**
	 * Transforma a liberacao em uma liberacao remota
	 * @param liberacao
	 * @return
	 */
	private LiberacaoRemotaResulthGestor transforma(Liberacao liberacao) {
		LiberacaoRemotaResulthGestor entidade = new LiberacaoRemotaResulthGestor();
		// The token is read from the configuration service for every request and travels inside
		// the message body.
		entidade.setToken(getConfigGestorService().getToken());
		// The local id becomes chaveERP. cancelaLiberacao and aprovaLiberacao later use this same
		// key to find the record when the answer arrives.
		entidade.setChaveERP(liberacao.getId());
		// A request with no branch or no requesting user sends a null key, which enviaMensagem
		// then passes through NullUtil.stringNotNull.
		entidade.setChaveFilial((liberacao.getFilial() != null) ? liberacao.getFilial().getId() : null);
		entidade.setDataHoraSolicitacao(liberacao.getDataHoraSolicitacao());
		entidade.setChaveUsuarioSolicitacao((liberacao.getUsuarioSolicitacao() != null) ? liberacao.getUsuarioSolicitacao().getId() : null);
		entidade.setJustificativaSolicitacao(liberacao.getJustificativaSolicitacao());
		entidade.setStatus(liberacao.getStatus());
		
		// Title and description depend on the concrete type of the request data, so they are
		// filled in separately.
		processaDadosLiberacao(entidade, liberacao);
		
		return entidade;
	}
	
	/**
	 * Processa o tipo da liberação para colocar as informações corretas para da descrição
	 * @param entidade
	 * @param liberacao
	 */
	private void processaDadosLiberacao(LiberacaoRemotaResulthGestor entidade, Liberacao liberacao) {
		// Each line is "Label: value" separated by "\n", and the last line has no trailing
		// newline. For example, a print request yields "N° pedido: 123\nData pedido: <formatted
		// date>".
		StringBuilder dadosLiberacao = new StringBuilder();
		
		DadosLiberacao dados = liberacao.getDadosLiberacao();
		// With no request data, the method returns before setDadosLiberacao, so the entity keeps
		// neither title nor description. The instanceof chain stops at the first match, so if one
		// data type extends another, the branch listed earlier wins.
		if (dados == null) {
			// Se não tiver dados de liberação, não faz nada;
			return;

		} else if (dados instanceof ClienteDebitoLibPDV) {
			// The seller and client lines appear only when those objects are present. Order
			// number, order date and debt value are always written.
			entidade.setTituloLiberacao("Liberação de cliente com débito");
			dadosLiberacao.append("N° pedido: ").append(((ClienteDebitoLibPDV) dados).getCodigoPedido()+"\n")
			.append("Data pedido: ").append(StringUtil.formataCampo(((ClienteDebitoLibPDV) dados).getDataPedido())+"\n");
			if (((ClienteDebitoLibPDV) dados).getVendedor() != null) {
				dadosLiberacao.append("Vendedor: ").append(((ClienteDebitoLibPDV) dados).getVendedor().getCodigo()+" - ")
				.append(((ClienteDebitoLibPDV) dados).getVendedor().getNome()+"\n");
			}
			// The null test uses the deproxied Pessoa, while the code and name appended below are
			// read again through getCliente().
			Pessoa cliente = PersistentUtil.deproxy(((ClienteDebitoLibPDV) dados).getCliente(), Pessoa.class);
			if (cliente != null) {
				dadosLiberacao.append("Cliente: ").append(((ClienteDebitoLibPDV) dados).getCliente().getCodigo()+" - ")
				.append(((ClienteDebitoLibPDV) dados).getCliente().getNome()+"\n");
			}
			// Only this money field goes through NullUtil.bigDecimalNotNull before formatting. The
			// other money fields in this method are formatted as they come.
			dadosLiberacao.append("Valor débito: ").append(StringUtil.formataCampoValorMonetario(NullUtil.bigDecimalNotNull(((ClienteDebitoLibPDV) dados).getValorDebito())));


			
		} else if (dados instanceof DadosLibDescontoPDV) {
			entidade.setTituloLiberacao("Liberação de desconto no PDV");
			dadosLiberacao.append("N° pedido: ").append(((DadosLibDescontoPDV) dados).getCodigoPedido()+"\n")
			.append("Data pedido: ").append(StringUtil.formataCampo(((DadosLibDescontoPDV) dados).getDataPedido())+"\n");
			if (((DadosLibDescontoPDV) dados).getVendedor() != null) {
				dadosLiberacao.append("Vendedor: ").append(((DadosLibDescontoPDV) dados).getVendedor().getCodigo()+" - ")
				.append(((DadosLibDescontoPDV) dados).getVendedor().getNome()+"\n");
			}
			// Item lines come from MontaInformacoesLiberacaoPedido and are inserted between the
			// seller and the discount lines, only when the text is not empty.
			String dadosItens = montaItensLiberacao(liberacao);
			if (!NullUtil.isEmpty(dadosItens)) {
				dadosLiberacao.append(dadosItens+"\n");
			}
			// The discount values are divided by BigDecimalUtil.CEM before formataCampoPercentual,
			// so they are expected in the scale that formatter takes after that division. The
			// allowed discount line ends with "\n" and the requested discount line is last.
			dadosLiberacao.append("Desconto permitido: ").append(StringUtil.formataCampoPercentual(((DadosLibDescontoPDV) dados).getDescontoOriginal().divide(BigDecimalUtil.CEM))+"\n")
			.append("Desconto pedido: ").append(StringUtil.formataCampoPercentual(((DadosLibDescontoPDV) dados).getDescontoPedido().divide(BigDecimalUtil.CEM)));

		} else if (dados instanceof DadosLibDocumentoIntegrado) {
			// This branch has no optional objects. All five values are written unconditionally,
			// each through the money formatter.
			entidade.setTituloLiberacao("Liberação de documento integrado");
			dadosLiberacao.append("Documento: ").append(((DadosLibDocumentoIntegrado) dados).getCodigoDocumento()+"\n")
			.append("Valor original documento: ").append(StringUtil.formataCampoValorMonetario(((DadosLibDocumentoIntegrado) dados).getValorOriginal())+"\n")
			.append("Valor desconto: ").append(StringUtil.formataCampoValorMonetario(((DadosLibDocumentoIntegrado) dados).getValorDescontoDocto())+"\n")
			.append("Valor acréscimo: ").append(StringUtil.formataCampoValorMonetario(((DadosLibDocumentoIntegrado) dados).getValorAcrescimo())+"\n")
			.append("Valor líquido documento: ").append(StringUtil.formataCampoValorMonetario(((DadosLibDocumentoIntegrado) dados).getValorLiquidoDocumento()));

		} else if (dados instanceof DadosLiberacaoAlteracaoPrioridadeEstoque) {
			// Without an item the method returns early, so stock-priority requests with no item
			// are sent with no title or description.
			if (((DadosLiberacaoAlteracaoPrioridadeEstoque) dados).getItem() == null) {
				// Se nao tiver item, não faz nada;
				return;
			}
			
			entidade.setTituloLiberacao("Liberação de alteração de prioridade de estoque");
			dadosLiberacao.append("Item: ").append(((DadosLiberacaoAlteracaoPrioridadeEstoque) dados).getItem().getCodigo()+" - ")
			.append(((DadosLiberacaoAlteracaoPrioridadeEstoque) dados).getItem().getDescricao()+"\n");
			// The grid line is optional and sits between the item and quantity lines.
			if (((DadosLiberacaoAlteracaoPrioridadeEstoque) dados).getGrade() != null) {
				dadosLiberacao.append("Grade: ").append(((DadosLiberacaoAlteracaoPrioridadeEstoque) dados).getGrade().getDescricao()+"\n");
				
			}
			// The requested quantity is formatted with the money formatter, so it is shown with
			// that formatter's decimal layout.
			dadosLiberacao.append("Quantidade: ").append(StringUtil.formataCampoValorMonetario(((DadosLiberacaoAlteracaoPrioridadeEstoque) dados).getQuantidadeSolicitada()));

		} else if (dados instanceof DadosLiberacaoPagamentoPedidoChequeReceber) {
			entidade.setTituloLiberacao("Liberação de pedido faturado com cheque e/ou receber.");
			// This follows the same layout as the other order-based types: order, date, optional
			// seller and client, then three totals.
			dadosLiberacao.append("N° pedido: ").append(((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getCodigoPedido()+"\n")
			.append("Data pedido: ").append(StringUtil.formataCampo(((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getDataPedido())+"\n");
			if (((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getVendedor() != null) {
				dadosLiberacao.append("Vendedor: ").append(((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getVendedor().getCodigo()+" - ")
				.append(((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getVendedor().getNome()+"\n");
			}
			if (((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getCliente() != null) {
				dadosLiberacao.append("Cliente: ").append(((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getCliente().getCodigo()+" - ")
				.append(((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getCliente().getNome()+"\n");
			}
			dadosLiberacao.append("Total pedido: ").append(StringUtil.formataCampoValorMonetario(((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getTotalPedido())+"\n")
			.append("Total pagamento em cheque: ").append(StringUtil.formataCampoValorMonetario(((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getTotalPagamentoCheque())+"\n")
			.append("Total pagamento a receber: ").append(StringUtil.formataCampoValorMonetario(((DadosLiberacaoPagamentoPedidoChequeReceber) dados).getTotalPagamentoReceber()));

			
		} else if (dados instanceof DadosLibParcelaPDV) {
			// Installment counts are appended through string concatenation, not a formatter, so
			// they appear exactly as their toString() value.
			entidade.setTituloLiberacao("Liberação de parcela no PDV");
			dadosLiberacao.append("N° pedido: ").append(((DadosLibParcelaPDV) dados).getCodigoPedido()+"\n")
			.append("Data pedido: ").append(StringUtil.formataCampo(((DadosLibParcelaPDV) dados).getDataPedido())+"\n");
			if (((DadosLibParcelaPDV) dados).getVendedor() != null) {
				dadosLiberacao.append("Vendedor: ").append(((DadosLibParcelaPDV) dados).getVendedor().getCodigo()+" - ")
				.append(((DadosLibParcelaPDV) dados).getVendedor().getNome()+"\n");
			}
			dadosLiberacao.append("Quantidade parcelas permitidas: ").append(((DadosLibParcelaPDV) dados).getQuantidadeParcelasOriginal()+"\n")
			.append("Quantidade parcelas pedido: ").append(((DadosLibParcelaPDV) dados).getQuantidadeParcelasPedido());

	
			
		} else if (dados instanceof DadosLibRentabilidadePDV) {
			// Planned and actual profitability get the same division by BigDecimalUtil.CEM as the
			// discount branch before percentage formatting.
			entidade.setTituloLiberacao("Liberação de rentabilidade abaixo no PDV");
			dadosLiberacao.append("N° pedido: ").append(((DadosLibRentabilidadePDV) dados).getCodigoPedido()+"\n")
			.append("Data pedido: ").append(StringUtil.formataCampo(((DadosLibRentabilidadePDV) dados).getDataPedido())+"\n");
			if (((DadosLibRentabilidadePDV) dados).getVendedor() != null) {
				dadosLiberacao.append("Vendedor: ").append(((DadosLibRentabilidadePDV) dados).getVendedor().getCodigo()+" - ")
				.append(((DadosLibRentabilidadePDV) dados).getVendedor().getNome()+"\n");
			}
			if (((DadosLibRentabilidadePDV) dados).getCliente() != null) {
				dadosLiberacao.append("Cliente: ").append(((DadosLibRentabilidadePDV) dados).getCliente().getCodigo()+" - ")
				.append(((DadosLibRentabilidadePDV) dados).getCliente().getNome()+"\n");
			}
			dadosLiberacao.append("Total pedido: ").append(StringUtil.formataCampoValorMonetario(((DadosLibRentabilidadePDV) dados).getTotalPedido())+"\n")
			.append("Rentabilidade planejada: ").append(StringUtil.formataCampoPercentual(((DadosLibRentabilidadePDV) dados).getRentabilidadePlanejada().divide(BigDecimalUtil.CEM))+"\n")
			.append("Rentabilidade pedido: ").append(StringUtil.formataCampoPercentual(((DadosLibRentabilidadePDV) dados).getRentabilidadePedido().divide(BigDecimalUtil.CEM)));

		} else if (dados instanceof LiberacaoClienteVendaChequeReceber) {
			// Without a client the method returns early, leaving title and description unset, as
			// in the other early returns.
			if (((LiberacaoClienteVendaChequeReceber) dados).getCliente() == null) {
				// Se nao tiver cliente, não faz nada;
				return;
			}
			
			entidade.setTituloLiberacao("Liberação para cliente do pedido com cheque ou receber");
			dadosLiberacao.append("Cliente: ").append(((LiberacaoClienteVendaChequeReceber) dados).getCliente().getCodigo()+" - ")
			.append(((LiberacaoClienteVendaChequeReceber) dados).getCliente().getNome()+"\n")
			.append("Data solicitação: ").append(StringUtil.formataCampo(((LiberacaoClienteVendaChequeReceber) dados).getDataHoraSolicitacao()));

			
		} else if (dados instanceof LiberacaoDocumentoEntrada) {
			entidade.setTituloLiberacao("Liberação de documento de entrada");
			// Document number, series and purchase order number are concatenated raw. Supplier and
			// branch lines are added only when present.
			dadosLiberacao.append("N° documento: ").append(((LiberacaoDocumentoEntrada) dados).getNumeroDocumento()+"\n")
			.append("Série: ").append(((LiberacaoDocumentoEntrada) dados).getSerie()+"\n")
			.append("N° ordem compra: ").append(((LiberacaoDocumentoEntrada) dados).getNumeroOrdemCompra()+"\n");
			if (((LiberacaoDocumentoEntrada) dados).getFornecedor() != null) {
				dadosLiberacao.append("Fornecedor: ").append(((LiberacaoDocumentoEntrada) dados).getFornecedor().getCodigo()+" - ")
				.append(((LiberacaoDocumentoEntrada) dados).getFornecedor().getNome()+"\n");
			}
			// The branch line is the last one and carries no trailing newline.
			if (((LiberacaoDocumentoEntrada) dados).getFilial() != null) {
				dadosLiberacao.append("Filial: ").append(((LiberacaoDocumentoEntrada) dados).getFilial().getCodigo()+" - ")
				.append(((LiberacaoDocumentoEntrada) dados).getFilial().getNome());
			}
		} else if (dados instanceof LiberacaoImpressao) {
			// Print requests carry only the order number and date.
			entidade.setTituloLiberacao("Liberação de Impressão do Pedido");
			dadosLiberacao.append("N° pedido: ").append(((LiberacaoImpressao) dados).getCodigoPedido()+"\n")
			.append("Data pedido: ").append(StringUtil.formataCampo(((LiberacaoImpressao) dados).getDataPedido()));

		} else if (dados instanceof LiberacaoNota) {
			entidade.setTituloLiberacao("Liberação de Nota");
			// For notes, the person line is optional and last.
			dadosLiberacao.append("N° nota: ").append(((LiberacaoNota) dados).getNumero()+"\n")
			.append("Série: ").append(((LiberacaoNota) dados).getSerie()+"\n");
			if (((LiberacaoNota) dados).getPessoa() != null) {
				dadosLiberacao.append("Pessoa: ").append(((LiberacaoNota) dados).getPessoa().getCodigo()+" - ")
				.append(((LiberacaoNota) dados).getPessoa().getNome());
			}
		}
		
		// This line is reached for every type that did not return early. A data type matching no
		// branch gets an empty description and no title.
		entidade.setDadosLiberacao(dadosLiberacao.toString());
	}
	
	/**
	 * Cancela a liberação local com os dados de cancelamento recebidos do servidor remoto
	 * @param liberacaoCancelamento
	 */
	@Override
	public void cancelaLiberacao(LiberacaoRemotaResulthGestor liberacaoCancelamento) {
		// Every exception, including ConfigurationException from the getters, is caught and handed
		// to the message service, so the caller never sees a failure.
		try {
			// The remote answer is matched to the local record by chaveERP, the same key
			// transforma placed in outgoing messages.
			Liberacao liberacao = getLiberacaoFacade().buscaPeloChave(liberacaoCancelamento.getChaveERP());
			if (liberacao == null) {
				// An unknown key is logged at info level and ignored rather than treated as an
				// error.
				logger.info("Não foi encontrado nenhuma liberacao com a chave \"{}\"", liberacaoCancelamento.getChaveERP());
				return;
			}
			
			liberacao.setDataHoraCancelamento(liberacaoCancelamento.getDataHoraCancelamento());
			// A null user key from the remote side leaves the cancelling user null, following
			// retornaUsuario.
			liberacao.setUsuarioCancelamento(retornaUsuario(liberacaoCancelamento.getChaveUsuarioCancelamento()));
			// When the remote side sends no status, the record is marked CANCELADA.
			liberacao.setStatus((liberacaoCancelamento.getStatus() != null) ? liberacaoCancelamento.getStatus() : StatusLiberacao.CANCELADA);
			
			// Cancellation is saved through salvaCancelamento, while approval uses salvaLiberacao.
			getLiberacaoFacade().salvaCancelamento(liberacao);

		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}
	
	/**
	 * Busca o usuário pela chave informada.
	 * @param idUsuario
	 * @return
	 */
	private Usuario retornaUsuario(Long idUsuario) {
		// A null key short-circuits to null without touching the user BO. Otherwise the user is
		// looked up by id.
		return (idUsuario != null) ? getUsuarioBO().buscaPeloId(idUsuario) : null;
	}

	/**
	 * Aprova a liberação local com os dados de resposta recebidos do servidor remoto
	 * @param liberacaoAprovacao
	 */
	@Override
	public void aprovaLiberacao(LiberacaoRemotaResulthGestor liberacaoAprovacao) {
		// Same pattern as cancelaLiberacao: find the record by key, copy the answer, default the
		// status, save, and report any exception through the message service.
		try {
			Liberacao liberacao = getLiberacaoFacade().buscaPeloChave(liberacaoAprovacao.getChaveERP());
			if (liberacao == null) {
				logger.info("Não foi encontrado nenhuma liberacao com a chave \"{}\"", liberacaoAprovacao.getChaveERP());
				return;
			}
			
			// Response date, justification and user come from the remote answer, and they
			// overwrite whatever the local record held.
			liberacao.setDataHoraResposta(liberacaoAprovacao.getDataHoraResposta());
			liberacao.setJustificativaResposta(liberacaoAprovacao.getJustificativaResposta());
			liberacao.setUsuarioResposta(retornaUsuario(liberacaoAprovacao.getChaveUsuarioResposta()));
			// When the remote side sends no status, the record is marked LIBERADA.
			liberacao.setStatus((liberacaoAprovacao.getStatus() != null) ? liberacaoAprovacao.getStatus() : StatusLiberacao.LIBERADA);
			
			getLiberacaoFacade().salvaLiberacao(liberacao);

		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}
	
	/**
	 * Busca o monta os itens para montar a descrição da liberação
	 * @param liberacao
	 * @return
	 */
	private String montaItensLiberacao(Liberacao liberacao) {
		// Delegates entirely to the injected builder. Only the discount branch of
		// processaDadosLiberacao calls it.
		return getMontaInformacoesLiberacaoPedido().montaDadosItensLiberacao(liberacao);
	}
	
	public UsuarioBO<Usuario> getUsuarioBO() {
		// Fail-fast accessor: it throws ConfigurationException when no user BO was injected.
		// retornaUsuario depends on it.
		if (usuarioBO == null) {
			throw new ConfigurationException("Bo de usuario não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	/**
	 * Both lookup and saving in the approve and cancel paths depend on this facade being injected.
	 */
	public LiberacaoFacade getLiberacaoFacade() {
		if (liberacaoFacade == null) {
			throw new ConfigurationException("Fachada de liberacao não informada.");
		}
		return liberacaoFacade;
	}

	public void setLiberacaoFacade(LiberacaoFacade liberacaoFacade) {
		this.liberacaoFacade = liberacaoFacade;
	}

	/**
	 * Used for both the permission check and the token, so a missing configuration service stops
	 * enviaLiberacao at its first step.
	 */
	public ConfiguracaoGestorService getConfigGestorService() {
		if (configGestorService == null) {
			throw new ConfigurationException("Servico de ConfiguracaoGestor não informada.");
		}
		return configGestorService;
	}

	public void setConfigGestorService(ConfiguracaoGestorService configGestorService) {
		this.configGestorService = configGestorService;
	}

	/**
	 * The approve and cancel methods use this service to report their exceptions. If it is
	 * missing, the ConfigurationException thrown here escapes their catch blocks.
	 */
	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Service de mensagem não informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * Only needed for discount requests. Other request types never reach this getter.
	 */
	public MontaInformacoesLiberacaoPedido getMontaInformacoesLiberacaoPedido() {
		if (montaInformacoesLiberacaoPedido == null) {
			throw new ConfigurationException("Monta liberacao pedido não informado.");
		}
		return montaInformacoesLiberacaoPedido;
	}

	public void setMontaInformacoesLiberacaoPedido(MontaInformacoesLiberacaoPedido montaInformacoesLiberacaoPedido) {
		this.montaInformacoesLiberacaoPedido = montaInformacoesLiberacaoPedido;
	}

}
