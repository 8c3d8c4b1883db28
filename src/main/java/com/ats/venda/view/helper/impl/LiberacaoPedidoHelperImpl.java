/*
 * Decides which release motives a sales order needs before it can be invoiced, and runs the two
 * ways of granting one: an approval password typed into a popup, or a remote request sent by
 * e-mail, SMS and a management service to the users configured for the branch. initGravacaoPedido
 * first marks every supported motive as released. The public finalizaPedidoLiberacao then checks
 * each motive's rule, saves the order and looks up the stored release of each pending motive,
 * stopping at the first one that blocks. That motive becomes the current one, and the popup
 * helpers later call back processaLiberacaoSenhaAlcada or processaLiberacaoParaEnvio for it.
 * Per-motive state lives in enum maps together with the motivo field, and all order data and
 * services are reached through the bean.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.liberacao.ClienteDebitoLibPDV;
import com.ats.basico.model.pojo.liberacao.DadosLibDescontoPDV;
import com.ats.basico.model.pojo.liberacao.DadosLibParcelaPDV;
import com.ats.basico.model.pojo.liberacao.DadosLibRentabilidadePDV;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.DadosLiberacaoPagamentoPedidoChequeReceber;
import com.ats.basico.model.pojo.liberacao.EnviaLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.LiberacaoRemota;
import com.ats.basico.model.pojo.liberacao.LinkAcessoLiberacao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.basico.model.pojo.liberacao.TipoLiberacao;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.basico.view.helper.impl.AbstractLiberacaoRemotaPopupHelper;
import com.ats.basico.view.helper.impl.AbstractSenhaAlcadaPopupHelper;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.resulthgestor.model.service.LiberacaoRemotaResulthGestorService;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.view.helper.LiberacaoPedidoHelper;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;


import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiberacaoPedidoHelperImpl implements LiberacaoPedidoHelper {
	private static final Logger logger = LoggerFactory.getLogger(LiberacaoPedidoHelperImpl.class);
	
	/**
	 * Navigation outcome that sends the user back to the order data screen so the release popup
	 * can be shown.
	 */
	private static final String NAVEGA_TELA_DADOS = "manutencao.incluir";
	
	/**
	 * The order of this array sets which pending motive finalizaPedidoLiberacao handles first, and
	 * it is also the set that isTudoLiberado checks.
	 */
	private static final MotivoLiberacao[] MOTIVOS_SUPORTADOS = new MotivoLiberacao[] {
		MotivoLiberacao.LIBERACAO_PAGAMENTO_PEDIDO_CHEQUE_RECEBER,
		MotivoLiberacao.CLIENTE_DEBITO,
		MotivoLiberacao.DIFERENCA_QUANTIDADE_PARCELAS_PERMITIDA,
		MotivoLiberacao.DESCONTO_MAXIMO_PERMITIDO,
		MotivoLiberacao.RENTABILIDADE_ABAIXO_PLANEJADO
	};
	private final LiberacaoPedidoBean<Pedido> bean;
	/**
	 * Declared but never assigned in this class; the gestor service is always fetched through
	 * getLiberacaoGestorService, which asks the bean.
	 */
	private LiberacaoRemotaResulthGestorService liberacaoGestorService;
	/**
	 * The motive the popups and the no-argument getters work on; set only when
	 * finalizaPedidoLiberacao stops at a pending motive.
	 */
	private MotivoLiberacao motivo;
	
	/**
	 * Per-motive released flag: set true for all motives by initGravacaoPedido, then set to TRUE
	 * or FALSE by marcaLiberado and marcaNaoLiberado as each stored release is checked.
	 */
	private final Map<MotivoLiberacao, Boolean> liberacoesPorMotivo = new EnumMap<>(MotivoLiberacao.class);
	/**
	 * Per-motive text for the popup, built in the private finalizaPedidoLiberacao from the config
	 * description plus a sentence that depends on the release status; cleared to null once the
	 * release is LIBERADA.
	 */
	private final Map<MotivoLiberacao, String> mensagensPopup = new EnumMap<>(MotivoLiberacao.class);
	/**
	 * Per-motive flag telling the view whether a remote request must be sent (ENVIAR), sent again
	 * (REENVIAR) or not at all (NAO).
	 */
	private final Map<MotivoLiberacao, EnviaLiberacao> requeremLiberacao = new EnumMap<>(MotivoLiberacao.class);
	/**
	 * Set to true for each motive the private finalizaPedidoLiberacao processes; a motive that was
	 * never processed reads as null through getHabilitaSolicitacaoRemota.
	 */
	private Map<MotivoLiberacao, Boolean> habilitamSolicitacaoRemota = new EnumMap<>(MotivoLiberacao.class);
	
	
	/**
	 * Approval-password popup: its services come from the bean, and a confirmed password creates a
	 * release for whatever motive is current at that moment, using that motive's confirmation
	 * message.
	 */
	private final AbstractSenhaAlcadaPopupHelper alcada = new AbstractSenhaAlcadaPopupHelper()
	{
		@Override
		public UsuarioBO<Usuario> getUsuarioBO()
		{
			return bean.getUsuarioBO();
		}
		
		@Override
		public ParametroPorFilialFatura getParametroPorFilialFatura()
		{
			return bean.getParametroPorFilialFatura();
		}
		
		@Override
		public MessageService getMsgService()
		{
			return bean.getMsgService();
		}
		
		@Override
		public AcessoService<Permissao> getAcessoService()
		{
			return bean.getAcessoServiceConcreto();
		}
		
		@Override
		public String efetuaLiberacao(Liberacao liberacao)
		{
			return processaLiberacaoSenhaAlcada(liberacao, LiberacaoPedidoHelperImpl.this.getMotivo(), configs.get(LiberacaoPedidoHelperImpl.this.getMotivo()).getMensagemConfirmacao(), this);
		}
	};
	
	/**
	 * Remote-request popup: its services come from the bean, and submitting it creates and sends a
	 * remote release for the current motive.
	 */
	private final AbstractLiberacaoRemotaPopupHelper remota = new AbstractLiberacaoRemotaPopupHelper()
	{
		@Override
		public ParametroPorFilialFatura getParametroPorFilialFatura()
		{
			return bean.getParametroPorFilialFatura();
		}
		
		@Override
		public MessageService getMsgService()
		{
			return bean.getMsgService();
		}
		
		@Override
		public AcessoService<Permissao> getAcessoService()
		{
			return bean.getAcessoServiceConcreto();
		}

		@Override
		public void enviaSolicitacao(Liberacao liberacao)
		{
			processaLiberacaoParaEnvio(liberacao, LiberacaoPedidoHelperImpl.this.getMotivo());
		}
	};
	
	/**
	 * Fixed texts per motive, indexed by the motivo property of each entry. The last flag is false
	 * only for cheque/receber, so that motive is never requested on a telephony branch.
	 */
	private final Map<MotivoLiberacao, ConfigLiberacao> configs = MapUtil.cria(Arrays.asList(
		new ConfigLiberacao(MotivoLiberacao.LIBERACAO_PAGAMENTO_PEDIDO_CHEQUE_RECEBER,
			"Este pedido foi pago com a(s) forma(s) de pagamento cheque/receber.",
			"Liberado o uso de pagamento cheque/receber",
			false),
		new ConfigLiberacao(MotivoLiberacao.CLIENTE_DEBITO,
			"O cliente deste pedido possui débitos.",
			"Pedido liberado para cliente em débito",
			true),
		new ConfigLiberacao(MotivoLiberacao.DIFERENCA_QUANTIDADE_PARCELAS_PERMITIDA,
			"O pedido possui número de parcelas acima do permitido.",
			"Pedido liberado para parcelas acima do permitido",
			true),
		new ConfigLiberacao(MotivoLiberacao.DESCONTO_MAXIMO_PERMITIDO,
			"O pedido possui desconto acima do permitido.",
			"Pedido liberado para desconto acima do permitido",
			true),
		new ConfigLiberacao(MotivoLiberacao.RENTABILIDADE_ABAIXO_PLANEJADO,
			"A rentabilidade está abaixo do esperado.",
			"Pedido liberado para rentabilidade abaixo do esperado",
			true)
	), ConfigLiberacao.class, "motivo");
	
	/**
	 * One rule object per supported motive. requerLiberacao decides whether the order needs a
	 * release. alteradoAposLiberacao decides whether an existing release is no longer valid: only
	 * installments and discount compare the current order with the snapshot saved in the release,
	 * and the other motives keep their release whatever changes. The other two methods create and
	 * fill the snapshot object stored with a release.
	 */
	private final Map<MotivoLiberacao, RegraLiberacaoPedido> regras =
		new MapBuilder<MotivoLiberacao, RegraLiberacaoPedido>()
			.put(MotivoLiberacao.LIBERACAO_PAGAMENTO_PEDIDO_CHEQUE_RECEBER, new RegraLiberacaoPedido()
			{
				@Override
				public boolean requerLiberacao()
				{
					return requerLiberacaoPagPedidoChequeReceber();
				}
				
				@Override
				public boolean alteradoAposLiberacao(Liberacao liberacao)
				{
					return false;
				}
				
				@Override
				public DadosLiberacao criaDadosLiberacao()
				{
					return new DadosLiberacaoPagamentoPedidoChequeReceber();
				}
				
				@Override
				public void preencheDadosLiberacao(DadosLiberacao dados, Pedido pojo)
				{
					preencheDadosLibPagPedidoChequeReceber(pojo, (DadosLiberacaoPagamentoPedidoChequeReceber) dados);
				}
			})
			.put(MotivoLiberacao.CLIENTE_DEBITO, new RegraLiberacaoPedido()
			{
				@Override
				public boolean requerLiberacao()
				{
					return requerLiberacaoClientePossuiDebito();
				}
				
				@Override
				public boolean alteradoAposLiberacao(Liberacao liberacao)
				{
					return false;
				}
				
				@Override
				public DadosLiberacao criaDadosLiberacao()
				{
					return new ClienteDebitoLibPDV();
				}
				
				@Override
				public void preencheDadosLiberacao(DadosLiberacao dados, Pedido pojo)
				{
					preencheDadosLibClienteDebito(pojo, (ClienteDebitoLibPDV) dados);
				}
			})
			.put(MotivoLiberacao.DIFERENCA_QUANTIDADE_PARCELAS_PERMITIDA, new RegraLiberacaoPedido()
			{
				@Override
				public boolean requerLiberacao()
				{
					return requerLiberacaoParcelas();
				}
				
				@Override
				public boolean alteradoAposLiberacao(Liberacao liberacao)
				{
					return quantidadeParcelasAlteradaAposLiberacao(liberacao);
				}
				
				@Override
				public DadosLiberacao criaDadosLiberacao()
				{
					return new DadosLibParcelaPDV();
				}
				
				@Override
				public void preencheDadosLiberacao(DadosLiberacao dados, Pedido pojo)
				{
					preencheDadosLibParcelas(pojo, (DadosLibParcelaPDV) dados);
				}
			})
			.put(MotivoLiberacao.DESCONTO_MAXIMO_PERMITIDO, new RegraLiberacaoPedido()
			{
				@Override
				public boolean requerLiberacao()
				{
					return requerLiberacaoDescontoMaximo();
				}
				
				@Override
				public boolean alteradoAposLiberacao(Liberacao liberacao)
				{
					return descontoAlteradoAposLiberacao(liberacao);
				}
				
				@Override
				public DadosLiberacao criaDadosLiberacao()
				{
					return new DadosLibDescontoPDV();
				}
				
				@Override
				public void preencheDadosLiberacao(DadosLiberacao dados, Pedido pojo)
				{
					preencheDadosLibDesconto(pojo, (DadosLibDescontoPDV) dados);
				}
			})
			.put(MotivoLiberacao.RENTABILIDADE_ABAIXO_PLANEJADO, new RegraLiberacaoPedido()
			{
				@Override
				public boolean requerLiberacao()
				{
					return requerLiberacaoRentabilidadeBaixa();
				}
				
				@Override
				public boolean alteradoAposLiberacao(Liberacao liberacao)
				{
					return false;
				}
				
				@Override
				public DadosLiberacao criaDadosLiberacao()
				{
					return new DadosLibRentabilidadePDV();
				}
				
				@Override
				public void preencheDadosLiberacao(DadosLiberacao dados, Pedido pojo)
				{
					preencheDadosLibRentabilidadeBaixa(pojo, (DadosLibRentabilidadePDV) dados);
				}
			})
			.unmodifiableMap();
	
	/**
	 * The bean supplies the order being edited, the services and the navigation state; all logic
	 * here reads and changes the order through it.
	 */
	public LiberacaoPedidoHelperImpl(LiberacaoPedidoBean<Pedido> bean)
	{
		this.bean = bean;
	}
	
	public MotivoLiberacao getMotivo()
	{
		return motivo;
	}

	public AbstractLiberacaoRemotaPopupHelper getRemota()
	{
		return remota;
	}
	
	public AbstractSenhaAlcadaPopupHelper getAlcada()
	{
		return alcada;
	}
	
	/**
	 * Returns the message of the current motive; it is null before any motive has been chosen and
	 * after that motive is released.
	 */
	public String getMensagemPopup()
	{
		return mensagensPopup.get(getMotivo());
	}
	
	public Boolean getHabilitaSolicitacaoRemota()
	{
		return habilitamSolicitacaoRemota.get(getMotivo());
	}
	
	/**
	 * True only when every supported motive maps to a true flag; initGravacaoPedido must run first
	 * to give each motive a value.
	 */
	@Override
	public boolean isTudoLiberado()
	{
		for (MotivoLiberacao motivo : MOTIVOS_SUPORTADOS)
		{
			if (!NullUtil.booleanNotNull(liberacoesPorMotivo.get(motivo)))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Returns null when the order may go on, or a navigation outcome for the first motive that
	 * still blocks it. The order is saved only when at least one motive needs a release, and a
	 * null from gravar also ends the check with null.
	 */
	@Override
	public String finalizaPedidoLiberacao()
	{
		List<MotivoLiberacao> motivosLiberacao = new ArrayList<>();
		// On a telephony branch only motives whose config accepts telephony are checked; otherwise
		// every motive whose rule asks for a release is collected.
		boolean filialNaoEhTelefonia = !NullUtil.booleanNotNull(bean.isFilialTelefonia());
		
		for (MotivoLiberacao motivo : MOTIVOS_SUPORTADOS)
		{
			ConfigLiberacao conf = configs.get(motivo);
			if (regras.get(motivo).requerLiberacao() && (conf.isAceitaTelefonia() || filialNaoEhTelefonia))
				motivosLiberacao.add(motivo);
		}
		
		if (motivosLiberacao.isEmpty())
			return null;
		
		String retorno = bean.gravar();
		if (retorno == null)
			return null;
		
		// The saved order is reopened for editing before the stored releases are checked, so the
		// popup acts on the persisted order.
		bean.reabrePedidoModoAlteracao();
		// Stops at the first motive that returns an outcome. Motives after it in
		// MOTIVOS_SUPORTADOS are not checked on this pass, so their flags keep their earlier
		// values.
		for (MotivoLiberacao motivo : motivosLiberacao)
		{
			ConfigLiberacao conf = configs.get(motivo);
			retorno = finalizaPedidoLiberacao(conf.getMotivo(), conf.getDescricao(), retorno);
			if (retorno != null)
			{
				// Records the blocking motive so the popup getters and the alcada and remota
				// callbacks act on it.
				this.motivo = motivo;
				return retorno;
			}
		}
		
		return null;
	}
	
	/**
	 * Needs a release only when the financial config enables the check, the customer is blocked
	 * for credit sales and the order has a cheque or receivable payment. Any exception is shown to
	 * the user and counts as "no release needed".
	 */
	private boolean requerLiberacaoPagPedidoChequeReceber()
	{
		boolean requerLiberacao = false;
		
		try {
			PedidoFinanceiroConfigurationService<?> config = bean.getPedidoConfiguration().getFinanceiro();
			Pedido pojo = bean.getPojo();
			
			requerLiberacao = config != null &&
				NullUtil.booleanNotNull(config.getHabilitaLibPagChequeReceber()) &&
				isClienteBloqueadoVendaCredito(pojo) &&
				possuiPagChequeReceber(pojo);
		
		} catch (Exception e) {
			
			getMsgService().exception(e);
		}
		
		return requerLiberacao;
	}
	
	/**
	 * Orders paid only with cash and/or card never need this release, and an order with no closing
	 * or no payment list counts as such. Otherwise the late-payment check is chosen by the
	 * person's type, and the result is the inverse of podeFinalizar.
	 */
	private boolean requerLiberacaoClientePossuiDebito()
	{
		Pedido pojo = bean.getPojo();
		
		if (possuiPagamentoApenasDoTipo(pojo, PagamentoPedidoDinheiro.class, PagamentoPedidoCartao.class)) {
			return false;
		}
		
		Filial filial = bean.getAcessoServiceConcreto().getFilial();
		Boolean possuiDebito = false;
		
		// A person that is not a Cliente, Fornecedor or Vendedor is treated as having no debt.
		if (pojo.getPessoa() instanceof Cliente) {
			possuiDebito = bean.getDadosCreditoClienteHelper().possuiAtrasos((Cliente) pojo.getPessoa());
			
		} else if (pojo.getPessoa() instanceof Fornecedor) {
			possuiDebito = bean.getDadosCreditoFornecedorHelper().possuiAtrasos((Fornecedor) pojo.getPessoa());
		
		} else if (pojo.getPessoa() instanceof Vendedor) {
			possuiDebito = bean.getDadosCreditoVendedorHelper().possuiAtrasos((Vendedor) pojo.getPessoa());
		}
		
		// Because podeFinalizar looks at an existing cheque/receber release first, a LIBERADA
		// release of that kind also clears the debt check here.
		return !podeFinalizar(filial, possuiDebito);
	}
	
	/**
	 * Counts as a promotion when the order's price table is promotional, or when at least one item
	 * comes from a promotional table and none from a regular one; items with no table are ignored.
	 * For example, two promotional items and one regular item give false, and an order with no
	 * items and no promotional order table gives false.
	 */
	private Boolean isPedidoPromocao(Pedido pedido) {
		Boolean contemItemPromocao = false;
		Boolean contemItemComum = false;
		
		if ((pedido.getTabelaPreco() != null) && (NullUtil.booleanNotNull(pedido.getTabelaPreco().getPromocao()))) {
			contemItemPromocao = true;
			
		} else {
			
			for (PedidoItem pdi : NullUtil.setNotNull(pedido.getItens())) {
				if(pdi != null && pdi.getTabelaPrecoItem() != null && pdi.getTabelaPrecoItem().getTabelaPreco() != null) {
					if(NullUtil.booleanNotNull(pdi.getTabelaPrecoItem().getTabelaPreco().getPromocao())) {
						contemItemPromocao = true;
						
					} else {
						contemItemComum = true;
					}
				}
			}
		}

		if (contemItemPromocao && !contemItemComum)
			return true;
		
		return false;
	}
	
	/**
	 * Needs a release when the order is not a promotion, the profitability parameter is active for
	 * the branch, and the calculated status is anything other than VERDE.
	 */
	private boolean requerLiberacaoRentabilidadeBaixa()
	{
		Pedido pojo = bean.getPojo();
		
		RentabilidadeVenda rentabilidadeVenda = new RentabilidadeVenda();
		rentabilidadeVenda.setItens(new HashSet<>());
		rentabilidadeVenda.setPedido(pojo);
		
		// Sets each item's back-reference to the order before the totals are calculated, since
		// items added in the screen may not have it yet.
		for (PedidoItem item : NullUtil.setNotNull(pojo.getItens())) {
			if (item.getPedido() == null) {
				item.setPedido(pojo);
			}
		}
		
		if (!isPedidoPromocao(pojo) && bean.getParametroRentabilidade() != null && bean.getParametroRentabilidade().getAtivo(bean.getAcessoServiceConcreto().getFilial())) {
			Filial filial = bean.getAcessoServiceConcreto().getFilial();
			
			// the order's total, read by the profitability, as descontoPedido has it (not yet computed on a new order)
			bean.getPedidoFacade().recalculaTotais(pojo);
			bean.getCalculaRentabilidadeService().calculaRentabilidadeVenda(pojo, rentabilidadeVenda, filial);
			if (rentabilidadeVenda != null && rentabilidadeVenda.getRentabilidadeStatus() != null &&
					!rentabilidadeVenda.getRentabilidadeStatus().equals(RentabilidadeStatus.VERDE)) {
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A missing or zero maximum turns the check off. For example, a maximum of 6 with receivable
	 * plans of 4 and 3 installments gives 7 > 6, so a release is needed; exactly 6 does not need
	 * one.
	 */
	private boolean requerLiberacaoParcelas()
	{
		Filial filial = bean.getAcessoServiceConcreto().getFilial();
		
		BigDecimal filialMaxParcelas = bean.getParametroRentabilidade() != null ? bean.getParametroRentabilidade().getNroParcelasMax(filial) : null;
		int numeroParcelasPermitida = filialMaxParcelas != null ? filialMaxParcelas.intValue() : 0;
		int quantidadeParcelas = quantidadeParcelasPorPedidoReceber();
		
		return numeroParcelasPermitida == 0 ? false : quantidadeParcelas > numeroParcelasPermitida;
	}
	
	/**
	 * Needs a release only when a maximum discount is configured, the order is not a promotion and
	 * the order's discount percentage is strictly above it; for example, a maximum of 10 passes
	 * 10.00 and blocks 10.01.
	 */
	private boolean requerLiberacaoDescontoMaximo()
	{
		Filial filial = bean.getAcessoServiceConcreto().getFilial();
		
		BigDecimal descontoMaximo = bean.getParametroRentabilidade() != null ? bean.getParametroRentabilidade().getDescMax(filial) : null;
		if (descontoMaximo != null && !isPedidoPromocao(bean.getPojo())) {
			if (descontoPedido() > descontoMaximo.doubleValue()) {
				return true;
			}
         
			return false;
       }
		
		return false;
	}
	
	/**
	 * Must run before finalizaPedidoLiberacao: a motive that is not checked on a pass then stays
	 * released.
	 */
	@Override
	public void initGravacaoPedido()
	{
		for (MotivoLiberacao motivo : MOTIVOS_SUPORTADOS) {
			liberacoesPorMotivo.put(motivo, Boolean.TRUE);
		}
	}
	
	/**
	 * Returns null for a motive that has not yet been processed.
	 */
	@Override
	public EnviaLiberacao requerLiberacao(MotivoLiberacao motivo)
	{
		return this.requeremLiberacao.get(motivo);
	}
	
	public EnviaLiberacao getRequerLiberacao()
	{
		return this.requeremLiberacao.get(getMotivo());
	}
	
	/**
	 * Sets the current motive to NAO, so the view stops offering the remote request for it.
	 */
	public void desmarcaLiberacao()
	{
		this.requeremLiberacao.put(getMotivo(), EnviaLiberacao.NAO);
	}
	
	public void enviaSolicitacao()
	{
		enviaSolicitacao(getMotivo());
	}
	
	/**
	 * Both arguments must be exact enum constant names; Enum.valueOf throws
	 * IllegalArgumentException for any other text, and a null name throws NullPointerException.
	 */
	public void setRequerLiberacao(String qualLiberacao, String valor)
	{
		MotivoLiberacao motivo = MotivoLiberacao.valueOf(qualLiberacao);
		EnviaLiberacao envio = EnviaLiberacao.valueOf(valor);
		this.requeremLiberacao.put(motivo, envio);
	}
	
	/**
	 * Returns null only when the stored release is LIBERADA. Every other path, including a failure
	 * reported by the message service, returns the data screen outcome. Validation runs first, so
	 * a validation error is reported before any flag or message of the motive changes.
	 */
	@SuppressWarnings("unlikely-arg-type")
	private String finalizaPedidoLiberacao(MotivoLiberacao motivo, String descricao, String retorno)
	{
		try {
			habilitamSolicitacaoRemota.put(motivo, true);
			Pedido pojo = bean.getPojo();
			validaPedidoParaLiberacao(pojo);
			// Default popup text for a new request; later branches replace it with status-specific
			// wording.
			String msgEnvio = descricao + " Seu faturamento será permitido somente mediante senha alçada ou liberação remota.";
			
			requeremLiberacao.put(motivo, EnviaLiberacao.NAO);
			// load pedido
			Pedido pedido = PersistentUtil.isNull(bean.getPojo()) ? bean.getUltimoPojo() : bean.getPojo();
			// load liberacao
			Liberacao libAtual = bean.getPedidoFacade().buscaLiberacao(pedido, motivo);
			
			// Stored before the status checks, so the default wording stays when the release is
			// missing, CANCELADA, or an unknown status.
			mensagensPopup.put(motivo, msgEnvio);
			
			// No release stored yet: the user must send a first request.
			if (libAtual == null) {
				requeremLiberacao.put(motivo, EnviaLiberacao.ENVIAR);
				bean.setRetornarTela(false);
				marcaNaoLiberado(motivo);
				return NAVEGA_TELA_DADOS;
			}
			
			// Only installments and discount can invalidate a release. For example, releasing 10%
			// and then raising the discount to 12% forces a new request.
			if (regras.get(motivo).alteradoAposLiberacao(libAtual))
			{
				logger.warn("Os dados relevantes foram alterados após a liberação.");
				
				requeremLiberacao.put(motivo, EnviaLiberacao.REENVIAR);
				marcaNaoLiberado(motivo);
				mensagensPopup.put(motivo, descricao + " O pedido foi alterado após a liberação e seu faturamento será permitido somente mediante senha alçada ou liberação remota.");
				return NAVEGA_TELA_DADOS;
			}
			
			switch (libAtual.getStatus())
			{
				// The release is valid: the order is kept in editing mode, the popup is cleared
				// and the motive is marked released, so the caller goes on to the next motive.
				case LIBERADA:
					bean.setPojo(pedido);
					bean.setModo("alteracao");
					requeremLiberacao.put(motivo, EnviaLiberacao.NAO);
					mensagensPopup.put(motivo, null);
					bean.setRetornarTela(false);
					
					marcaLiberado(motivo);
					
					return null;
					
				case RECUSADA:
					requeremLiberacao.put(motivo, EnviaLiberacao.REENVIAR);
					marcaNaoLiberado(motivo);
					mensagensPopup.put(motivo, descricao + " Sua liberação foi recusada e o seu faturamento será permitido somente mediante senha alçada ou liberação remota.");
					break;
					
				// The popup names at most the first two configured users. When no user is
				// configured the default text stays.
				case AGUARDANDO_RESPOSTA:
					
					List<Usuario> usuarios = bean.getParametroUsuariosLiberacaoBO().getUsuarios(bean.getAcessoServiceConcreto().getFilial());
					Usuario[] arrayUsuarios = usuarios.toArray(new Usuario[usuarios.size()]);
					
					requeremLiberacao.put(motivo, EnviaLiberacao.REENVIAR);
					marcaNaoLiberado(motivo);
					
					if (arrayUsuarios != null && arrayUsuarios.length > 1) {
						mensagensPopup.put(motivo, descricao + " Sua liberação remota foi enviada para os usuários " +
							arrayUsuarios[0].getNome() + " e " + arrayUsuarios[1].getNome() +
							", e se encontra aguardando resposta, " +
							"o seu faturamento será permitido somente mediante senha alçada ou liberação remota.");
					
					} else if (arrayUsuarios.length == 1) {
						mensagensPopup.put(motivo, descricao + " Sua liberação remota foi enviada para o usuário " +
							arrayUsuarios[0].getNome() + ", e se encontra aguardando resposta, " +
							"o seu faturamento será permitido somente mediante senha alçada ou liberação remota.");
					}
					break;
					
				// A cancelled release asks for a fresh request (ENVIAR) rather than a resend.
				case CANCELADA:
					requeremLiberacao.put(motivo, EnviaLiberacao.ENVIAR);
					marcaNaoLiberado(motivo);
					break;
					
				default:
					requeremLiberacao.put(motivo, EnviaLiberacao.REENVIAR);
					bean.setRetornarTela(false);
					marcaNaoLiberado(motivo);
					break;
			}
			
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		
		return NAVEGA_TELA_DADOS;
	}
	
	/**
	 * Prepares the order for saving through the bean, then runs the facade's release checks on it;
	 * an exception from either step goes to the caller's catch block.
	 */
	private void validaPedidoParaLiberacao(Pedido pojo) 
	{
		if (logger.isDebugEnabled())
			logger.debug("Entrando em validaPedidoParaLiberacao(Pojo pojo)");
		
		bean.setRetornarTela(false);
		bean.processaParaGravacao();

		bean.getPedidoFacade().validaPedidoParaLiberacao(bean.getPojo());
	}
	
	private void marcaLiberado(MotivoLiberacao motivo)
	{
		liberacoesPorMotivo.put(motivo, Boolean.TRUE);
	}
	
	private void marcaNaoLiberado(MotivoLiberacao motivo)
	{
		liberacoesPorMotivo.put(motivo, Boolean.FALSE);
	}
	
	/**
	 * In editing mode the order is saved first so the request refers to the stored version. The
	 * latest release of the motive is then looked up and sent.
	 */
	public void enviaSolicitacao(MotivoLiberacao motivo)
	{
		Pedido pojo = PersistentUtil.isNull(bean.getPojo()) ? bean.getUltimoPojo() : bean.getPojo();
		
		if (bean.getModo().equalsIgnoreCase("alteracao")) {
			
			bean.gravar();
			bean.setRetornarTela(true);
			bean.setTentouSalvar(false);
		}
		
		Liberacao libAtual = bean.getPedidoFacade().buscaLiberacao(pojo, motivo);
		enviaSolicitacao(libAtual);
	}
	
	/**
	 * Runs three separate channels, e-mail, SMS and the management service, each in its own try
	 * block so one failing does not stop the others. The outer catch covers only the setup of the
	 * shared message data. The release is set to AGUARDANDO_RESPOSTA and its data snapshot is
	 * refreshed on the loaded object.
	 */
	private void enviaSolicitacao(Liberacao libAtual)
	{
		try
		{
			// A lazily loaded release is unwrapped so the concrete subtype and its fields can be
			// read.
			libAtual = libAtual != null ? PersistentUtil.deproxy(libAtual, Liberacao.class) : libAtual;

			Pedido pojo = PersistentUtil.isNull(bean.getPojo()) ? bean.getUltimoPojo() : bean.getPojo();
			
			if (libAtual != null) {
				libAtual.setStatus(StatusLiberacao.AGUARDANDO_RESPOSTA);
				preencheDadosLiberacao(pojo, libAtual, libAtual.getLiberacaoSolicitada());
			}
			
			Pessoa cl = pojo != null && pojo.getPessoa() != null ? PersistentUtil.deproxy(pojo.getPessoa(), Pessoa.class) : null;
			Vendedor vd = pojo != null && pojo.getVendedor() != null ? PersistentUtil.deproxy(pojo.getVendedor(), Vendedor.class) : null;
			Filial fil = pojo != null && pojo.getFilial() != null ? PersistentUtil.deproxy(pojo.getFilial(), Filial.class) : null;
		
			// enviar e-mail
			Filial filialLogada = bean.getAcessoServiceConcreto().getFilial();
			// The logged-in branch, not the order's branch, is the sender of the e-mails.
			PessoaMailDecorator remetente = new PessoaMailDecorator(filialLogada);
			
			String mensagemEmail = "Liberação remota Resulth: "; 
			String dataPedido = DateUtil.dataParaString(pojo.getDataPedido());
			String vendedor = vd.getCodigo() + " - " + vd.getNome();
			String cliente = cl.getCodigo() + " - " + cl.getNome();
			String filialVenda = fil.getCodigoFilial() + " - " + fil.getNome();
			
			// Filled only by the e-mail step; if that step fails before the lookup, the management
			// service step below is skipped.
			List<Usuario> usuarios = null;
			
			try {
				usuarios = bean.getParametroUsuariosLiberacaoBO().getUsuarios(filialLogada);
				
				for (Usuario destinatarioMail : NullUtil.listNotNull(usuarios)) {
					// Each user gets only their own link, matched by the encoded user id inside
					// it. A user with no link fails the validation, which ends the e-mail loop for
					// the users after them.
					String linkUsuario = retornaUrlUsuario(((LiberacaoRemota)libAtual.getLiberacaoSolicitada()).getLinksAcesso(), destinatarioMail);
					
					new ValidationDSL()
						.falso("Não foi possível obter o link do usuário", NullUtil.isEmpty(linkUsuario))
						.valida();
					
					bean.getMailService().enviar(remetente, destinatarioMail.getEmail(), "Liberação remota PDV", MessageFormat.format("{0}"
							+ "<br /><br />Filial: {1}"
							+ "<br />Cód. pedido: {2}"
							+ "<br />Data: {3}"
							+ "<br />Vendedor: {4}"
							+ "<br />Cliente: {5}"
							+ "<br /><br /><a href=\"{6}\">{6}</a>", mensagemEmail, filialVenda, pojo.getCodigoPedido(), dataPedido, vendedor, cliente, linkUsuario));
					
				}
				getMsgService().info("E-mail para liberação enviado com sucesso.");
			
			} catch (Exception e) {
				getMsgService().error("Falha ao enviar e-mail com dados da liberação.");
				logger.error("Falha ao enviar e-mail com dados da liberação.", e);
			}
			
			// enviar sms
			try
			{
				
				// Unlike the e-mail loop, users without a link are skipped here and the loop goes
				// on; the phone number is reduced to digits before sending.
				for (Usuario destinatarioSms : NullUtil.listNotNull(bean.getParametroUsuariosLiberacaoBO().getUsuarios(filialLogada))) {
					String linkUsuario = retornaUrlUsuario(((LiberacaoRemota) libAtual.getLiberacaoSolicitada()).getLinksAcesso(), destinatarioSms);
					if (!NullUtil.stringNotNull(linkUsuario).isEmpty()) {
						bean.getSmsService().envia(TelefoneUtil.toString(destinatarioSms.getCelular()).replaceAll("[^0-9]", ""), MessageFormat.format("{0} filial: {1}" + "\n\n" + "{2}", mensagemEmail, fil.getCodigoFilial(), linkUsuario));
					}
				}
				getMsgService().info("SMS para liberação enviado com sucesso.");
				
			} catch (Exception e) {
				getMsgService().error("Falha ao enviar SMS com os dados da liberação.");
				logger.error("Falha ao enviar SMS com os dados da liberação.", e);
			}
			
			try
			{
				// Sent to the management service only when at least one release user exists and
				// the logged-in access allows that system.
				if(!NullUtil.isEmpty(usuarios) && bean.getAcessoServiceConcreto().permiteAcesso(TipoSistema.RESULTH_GESTOR))
				{
					getLiberacaoGestorService().enviaLiberacao(libAtual);
					getMsgService().info("liberação enviada com sucesso para o resulth boss.");;
				}

			} catch (Exception e) {
				
				getMsgService().error("Falha ao enviar a liberação para o resulth boss.");
				logger.error("Falha ao processar envio.", e);
			}
			
		} catch (Exception e) {
			
			getMsgService().error("Falha ao processar envio.");
			logger.error("Falha ao processar envio.", e);
		}
	}
	
	/**
	 * Checks the release and the configured users, then saves the order; an error or a null from
	 * gravar stops before any link is made. Then it creates per-user links, stores a new remote
	 * release for the motive and sends it through every channel.
	 */
	private void processaLiberacaoParaEnvio(Liberacao liberacao, MotivoLiberacao motivo)
	{
		try {
			validaDadosLiberacao(liberacao);
			if (bean.gravar() == null)
				return;
			
		} catch (Exception e) {
			
			getMsgService().exception(e);
			return;
		}
		
		try {
			// load pedido
			Pedido pedido = PersistentUtil.isNull(bean.getPojo()) ? bean.getUltimoPojo() : bean.getPojo();
			bean.setRetornarTela(true);
			
			// gerar uma nova sessao de link de acesso
			Set<String> links = gerarLinkLiberacao(pedido);
			// The links are attached before geraNovaLiberacao saves, so they are stored together
			// with the new remote release.
			LiberacaoRemota remota = new LiberacaoRemota();
			remota.setMotivo(motivo);
			preencheLinksLiberacao(remota, links);
			
			// criar uma nova instancia de liberacao
			geraNovaLiberacao(pedido, liberacao, remota);
			
			// enviar solicitacao (e-mail, sms e gestor)
			enviaSolicitacao(motivo);
			
			// modo altera
			bean.reabrePedidoModoAlteracao();

		} catch (Exception e) {
			bean.getMsgService().exception(e);
		
		} finally {
		
			// Runs on success as well as failure, so the order always returns to editing mode.
			bean.reabrePedidoModoAlteracao();
		}
	}
	
	/**
	 * Collects every problem and throws a single ValidationException with all of them joined. A
	 * user without both e-mail and cellphone is an error, while a user missing only one of them
	 * just logs a warning. A null release or an empty user list is also an error.
	 */
	private void validaDadosLiberacao(Liberacao liberacao)
	{
		StringBuilder msg = new StringBuilder();

		if(liberacao == null) {
			msg.append("A liberação remota não pode ser nulo.");
			
		} else {
			
			List<Usuario> usuariosLiberacaoRemota = bean.getParametroUsuariosLiberacaoBO().getUsuarios(bean.getAcessoServiceConcreto().getFilial());
			
			if (!NullUtil.listNotNull(usuariosLiberacaoRemota).isEmpty()) {
				
				for (Usuario user : usuariosLiberacaoRemota) {
					boolean contemEmail = !NullUtil.isEmpty(user.getEmail());
					boolean contemCelular = !TelefoneUtil.isEmpty(user.getCelular());
					
					if (!contemEmail && !contemCelular) {
						msg.append(MessageFormat
								.format("O email e o celular do usuário {0} não estão configurados, sendo assim não será possível enviar nem o email e nem o sms de liberação remota do pedido."
									, user.getNome()));
						
					} else if (!contemEmail) {
						logger.warn(MessageFormat.format("O email do usuário {0} não esta configurado, sendo assim não será possível enviar o link de liberação remota do pedido."
							, user.getNome()));
						
					} else if (!contemCelular) {
						logger.warn(MessageFormat
								.format("O email e o celular do usuário {0} não esta configurado, sendo assim não será possível enviar o email e o sms de liberação remota do pedido."
									, user.getNome()));
					}
				}
			
			} else {
				msg.append("Nenhum usuário para resposta da liberação remota está configurado, ");
				msg.append("acesse os \"Parâmetros por filial\" e configure os usuários para liberação.");
			}
		}
		
		if (!NullUtil.isEmpty(msg.toString()) && msg.toString().length() > 0) {
			throw new ValidationException(msg.toString());
		}
	}
	
	/**
	 * Builds one link per configured user from the current request URL: scheme and host prefix,
	 * then app name, "/app/", tenant, "liberacaoRemotaPDV", the Base64 user id and a random token.
	 * Outside an HTTP request it returns an empty set.
	 */
	private Set<String> gerarLinkLiberacao(Pedido pojo) 
	{
		Set<String> urls = new HashSet<>();
		Object request = FacesContext.getCurrentInstance().getExternalContext().getRequest();
		
		if(request instanceof HttpServletRequest) {
			String nomeApp = bean.getApplicationConfigService().getApplicationName();
			String url = new String();
	
			url = ((HttpServletRequest) request).getRequestURL().toString();
			
			List<Usuario> usuarios = bean.getParametroUsuariosLiberacaoBO()
					.getUsuarios(bean.getAcessoServiceConcreto().getFilial());
			
			for (Usuario user : usuarios) {
				// For example, user id 42 encodes as the text "42", which becomes "NDI=" in
				// Base64; retornaUrlUsuario decodes that segment back to find the user's link.
				byte[] auxBytes = Base64.encodeBase64(user.getId().toString().getBytes());
				String idUsuarioCodificado = StringUtil.fromBytes(auxBytes);
				
				// The prefix is everything up to the app name. When the URL does not match, the
				// request URL is added unchanged.
				Pattern pattern = Pattern.compile("(http|https)://(.+)/" + nomeApp, Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(url);
				if (matcher.find()) {
					// A random token, which the link is found by (PedidoDAO.buscaPorLink): no one can build it from the order.
					byte[] token = new byte[16];
					new SecureRandom().nextBytes(token);
					String hash = Hex.encodeHexString(token);
					// Sixteen random bytes in hex give a 32-character token.
					url = matcher.group(1) + "://" + matcher.group(2) + "/" + nomeApp + "/app/" + TenantUtil.getTenantRequerido() + "/liberacaoRemotaPDV/" + idUsuarioCodificado + "/" + hash;
				}
				urls.add(url);
			}
			
			return urls;
		}
		
		return urls;
	}
	
	/**
	 * Creates the link set when it is missing and adds each link as a LinkAcessoLiberacao pointing
	 * back to the release, skipping any the set already contains.
	 */
	private void preencheLinksLiberacao(LiberacaoRemota remota, Set<String> links)
	{
		if (remota.getLinksAcesso() == null)
			remota.setLinksAcesso(new HashSet<LinkAcessoLiberacao>());
		
		for (String link : NullUtil.setNotNull(links)) {
			LinkAcessoLiberacao acesso = new LinkAcessoLiberacao();
			acesso.setLiberacao(remota);
			acesso.setLinkAcesso(link);
			
			if (!remota.getLinksAcesso().contains(acesso)) {
				remota.getLinksAcesso().add(acesso);
			}
		}
	}
	
	/**
	 * Fills the snapshot, ties the release to its type, saves it, and then links it to the order
	 * field that belongs to the motive; CLIENTE_DEBITO and any other motive use the general field.
	 * The order is updated last so it refers to the saved release.
	 */
	private void geraNovaLiberacao(Pedido pojo, Liberacao novaLiberacao, TipoLiberacao tipoLiberacao)
	{
		preencheDadosLiberacao(pojo, novaLiberacao, tipoLiberacao);
		novaLiberacao.setLiberacaoSolicitada(tipoLiberacao);
		
		bean.getPedidoFacade().salvaLiberacao(novaLiberacao);
		
		if (tipoLiberacao.getMotivo() == MotivoLiberacao.LIBERACAO_PAGAMENTO_PEDIDO_CHEQUE_RECEBER)
			pojo.setLiberacaoPagChequeReceber(novaLiberacao);
		else if (tipoLiberacao.getMotivo() == MotivoLiberacao.DIFERENCA_QUANTIDADE_PARCELAS_PERMITIDA)
			pojo.setLiberacaoParcelas(novaLiberacao);
		else if (tipoLiberacao.getMotivo() == MotivoLiberacao.DESCONTO_MAXIMO_PERMITIDO)
			pojo.setLiberacaoDesconto(novaLiberacao);
		else if (tipoLiberacao.getMotivo() == MotivoLiberacao.RENTABILIDADE_ABAIXO_PLANEJADO)
			pojo.setLiberacaoRentabilidade(novaLiberacao);
		else
			pojo.setLiberacao(novaLiberacao);
		
		bean.getPedidoFacade().altera(pojo);
	}
	
	/**
	 * Reuses the snapshot the release already holds, unwrapped from its proxy, or creates a new
	 * one of the motive's type, then refreshes it from the current order.
	 */
	private void preencheDadosLiberacao(Pedido pojo, Liberacao liberacao, TipoLiberacao tipoLiberacao)
	{
		DadosLiberacao dados = null;
		if (liberacao.getDadosLiberacao() == null) 
			dados = regras.get(tipoLiberacao.getMotivo()).criaDadosLiberacao();
		else
			dados = PersistentUtil.deproxy(liberacao.getDadosLiberacao(), DadosLiberacao.class);
		
		regras.get(tipoLiberacao.getMotivo()).preencheDadosLiberacao(dados, pojo);
		liberacao.setDadosLiberacao(dados);
	}
	
	/**
	 * The order code must be set, because toString is called on it.
	 */
	private void preencheDadosLibClienteDebito(Pedido pojo, ClienteDebitoLibPDV dados)
	{
		dados.setCodigoPedido(pojo.getCodigoPedido().toString());
		dados.setDataPedido(pojo.getDataPedido());
		dados.setVendedor(pojo.getVendedor());
	}
	
	private void preencheDadosLibPagPedidoChequeReceber(Pedido pojo, DadosLiberacaoPagamentoPedidoChequeReceber dados)
	{
		dados.setCodigoPedido(pojo.getCodigoPedido().toString());
		dados.setDataPedido(pojo.getDataPedido());
		dados.setVendedor(pojo.getVendedor());
		dados.setCliente(pojo.getPessoa());
		dados.setTotalPedido(BigDecimalUtil.currency(pojo.getTotalPedido()));
		dados.setTotalPagamentoCheque(totalPagamentoCheque(pojo));
		dados.setTotalPagamentoReceber(totalPagamentoReceber(pojo));
	}
	
	private void preencheDadosLibParcelas(Pedido pojo, DadosLibParcelaPDV dados)
	{
		dados.setCodigoPedido(pojo.getCodigoPedido().toString());
		dados.setDataPedido(pojo.getDataPedido());
		dados.setVendedor(pojo.getVendedor());
		// Stores the configured maximum next to the order's current installment count;
		// quantidadeParcelasAlteradaAposLiberacao later compares against the count saved here.
		dados.setQuantidadeParcelasOriginal(NullUtil.bigDecimalNotNull(bean.getParametroRentabilidade().getNroParcelasMax(bean.getAcessoServiceConcreto().getFilial())));
		dados.setQuantidadeParcelasPedido(new BigDecimal(quantidadeParcelasPorPedidoReceber()));
	}
	
	private void preencheDadosLibDesconto(Pedido pojo, DadosLibDescontoPDV dados)
	{
		dados.setCodigoPedido(pojo.getCodigoPedido().toString());
		dados.setDataPedido(pojo.getDataPedido());
		dados.setVendedor(pojo.getVendedor());
		dados.setDescontoOriginal(NullUtil.bigDecimalNotNull(bean.getParametroRentabilidade().getDescMax(bean.getAcessoServiceConcreto().getFilial())));
		// The discount percentage saved here is what descontoAlteradoAposLiberacao later compares
		// with, within a 0.01 tolerance.
		dados.setDescontoPedido(new BigDecimal(descontoPedido().doubleValue()));
	}
	
	private void preencheDadosLibRentabilidadeBaixa(Pedido pojo, DadosLibRentabilidadePDV dados)
	{
		dados.setCodigoPedido(pojo.getCodigoPedido().toString());
		dados.setDataPedido(pojo.getDataPedido());
		dados.setCliente(pojo.getPessoa());
		dados.setVendedor(pojo.getVendedor());
		dados.setTotalPedido(pojo.getTotalPedido());
		// Reads the profitability set on the order, so it relies on the calculation done in
		// requerLiberacaoRentabilidadeBaixa.
		dados.setRentabilidadePedido(pojo.getRentabilidadeVenda().getPercentualRentabilidadeOperacional());
		dados.setRentabilidadePlanejada(bean.getParametroRentabilidade().getPercRentPlanejada(bean.getAcessoServiceConcreto().getFilial()));
	}
	
	/**
	 * Records a password-approved release of the given motive on the order, reopens it for editing
	 * and confirms with the message. It returns the popup's hide outcome, or null after reporting
	 * a failure.
	 */
	private String processaLiberacaoSenhaAlcada(Liberacao liberacao, MotivoLiberacao motivo, String mensagem, AbstractSenhaAlcadaPopupHelper popupHelper)
	{
		try
		{
			Pedido pedido = PersistentUtil.isNull(bean.getPojo()) ? bean.getUltimoPojo() : bean.getPojo();
			
			SenhaAlcada senha = new SenhaAlcada();
			senha.setMotivo(motivo);
			geraNovaLiberacao(pedido, liberacao, senha);
			
			bean.reabrePedidoModoAlteracao();
			getMsgService().info(mensagem);
			
			return popupHelper.ocultar();
			
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	/**
	 * An existing cheque/receber release on the order decides the result by itself: true only when
	 * it is LIBERADA. Without one, a non-telephony branch is blocked by a debt or by a pending
	 * cheque/receber requirement.
	 */
	@Override
	public boolean podeFinalizar(Filial filial, Boolean possuiDebito) {
		if (bean.getPojo() != null) {
			Liberacao liberacaoPedidoChequeReceber = recarregaLiberacao(bean.getPojo().getLiberacaoPagChequeReceber());
			
			if (liberacaoPedidoChequeReceber != null) {
				
				if (liberacaoPedidoChequeReceber.getStatus() == StatusLiberacao.LIBERADA) {
					return true;
				}
				
				return false;
			}
		}
		
		if (!bean.isFilialTelefonia() && 
			(NullUtil.booleanNotNull(possuiDebito) ||
			 NullUtil.booleanNotNull(requerLiberacaoPagPedidoChequeReceber()))) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Reloads a stored release so its current status is read; a new release without an id is
	 * returned as it is.
	 */
	private Liberacao recarregaLiberacao(Liberacao liberacaoPagChequeReceber)
	{
		if (liberacaoPagChequeReceber != null && NullUtil.longNotNull(liberacaoPagChequeReceber.getId()) > 0)
			liberacaoPagChequeReceber = bean.getLiberacaoBO().busca(liberacaoPagChequeReceber);
		
		return liberacaoPagChequeReceber;
	}
	
	/**
	 * Pairs with gerarLinkLiberacao: the pattern splits the link at its last slashes, so group 5
	 * is the encoded user id and group 6 is the token. Returns the first link whose decoded id
	 * equals the user's id, or null.
	 */
	private String retornaUrlUsuario(Set<LinkAcessoLiberacao> links, Usuario usuario)
	{
		for (LinkAcessoLiberacao linkAcesso : links) {
			Pattern pattern = Pattern.compile("(http|https)://(.+)/(.+)/(.+)/(.*)/(.+)", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(linkAcesso.getLinkAcesso());
			
			if (matcher.find()) {
				String idUsuarioCodificado = matcher.group(5);
				String idUsuarioDecodificado = StringUtil.fromBytes(Base64.decodeBase64(idUsuarioCodificado.getBytes()));
				
				if (NumberUtil.parseLong(idUsuarioDecodificado).equals(usuario.getId()))
					return linkAcesso.getLinkAcesso();
			}
		}
		
		return null;
	}
	
	/**
	 * False for a null order or person; otherwise it is the person's flag that blocks
	 * cheque/receivable sales.
	 */
	public Boolean isClienteBloqueadoVendaCredito(Pedido pojo)
	{
		Boolean retorno = false;
		
		if (pojo != null && pojo.getPessoa() != null) {
			Pessoa ps = pojo.getPessoa();
			
			retorno = NullUtil.booleanNotNull(ps.getBloqueiaVendaChequeReceber());
		}
		
		return retorno;
	}
	
	/**
	 * True as soon as any payment is a receivable or a cheque.
	 */
	private Boolean possuiPagChequeReceber(Pedido pojo)
	{
		Boolean retorno = false;
		
		Encerramento enc = pojo.getEncerramento();
		
		if ((enc != null) && (enc.getFormasPagamento() != null)) {
			for (FormaPagamentoPedido forma : enc.getFormasPagamento()) {
				if (forma instanceof PagamentoPedidoReceber || forma instanceof PagamentoPedidoCheque) {
					retorno = true;
					break;
				}
			}
		}
		
		return retorno;
	}
	
	/**
	 * True when every payment is one of the given types, and also when the order has no closing or
	 * no payment list, or an empty one. A single payment of any other type gives false.
	 */
	private boolean possuiPagamentoApenasDoTipo(Pedido pojo, @SuppressWarnings("unchecked") Class<? extends FormaPagamentoPedido>... classes)
	{
		Encerramento enc = pojo.getEncerramento();
		
		if ((enc != null) && (enc.getFormasPagamento() != null)) {
			for (FormaPagamentoPedido forma : enc.getFormasPagamento()) {
				if (!pagamentoPertenceAoTipo(forma, classes))
					return false;
			}
			
		} else {
			return true;
		}
		
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private boolean pagamentoPertenceAoTipo(FormaPagamentoPedido forma, Class<? extends FormaPagamentoPedido>... classes)
	{
		for (Class<? extends FormaPagamentoPedido> classe : classes) {
			if (classe.isInstance(forma)) {
				logger.debug("Tem uma forma pagamento do tipo {}", classe);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Sums the cheque payments, each rounded to currency first.
	 */
	private BigDecimal totalPagamentoCheque(Pedido pojo)
	{
		BigDecimal totalPagamento = BigDecimalUtil.ZERO;
		
		Encerramento enc = pojo.getEncerramento();
		
		if ((enc != null) && (enc.getFormasPagamento() != null)) {
			for (FormaPagamentoPedido forma : enc.getFormasPagamento()) {
				if (forma instanceof PagamentoPedidoCheque) {
					totalPagamento = totalPagamento.add(BigDecimalUtil.currency(forma.getValor()));
				}
			}
		}

		return totalPagamento;
	}
	
	/**
	 * Sums the receivable payments, each rounded to currency first.
	 */
	private BigDecimal totalPagamentoReceber(Pedido pojo)
	{
		BigDecimal totalPagamento = BigDecimalUtil.ZERO;
		
		Encerramento enc = pojo.getEncerramento();
		
		if ((enc != null) && (enc.getFormasPagamento() != null)) {
			for (FormaPagamentoPedido forma : enc.getFormasPagamento()) {
				if (forma instanceof PagamentoPedidoReceber) {
					totalPagamento = totalPagamento.add(BigDecimalUtil.currency(forma.getValor()));
				}
			}
		}

		return totalPagamento;
	}
	
	/**
	 * Sums the installment counts of every receivable payment's condition. For example, two
	 * receivables with 3 and 4 installments give 7; payments without a condition add nothing.
	 */
	private int quantidadeParcelasPorPedidoReceber() 
	{
		EncerramentoPedido encerramento = PersistentUtil.deproxy(bean.getPojo().getEncerramento(), EncerramentoPedido.class);
		int quantidadeParcelas = 0;
		
		if (encerramento != null && encerramento.getFormasPagamento() != null) {
			
			for (FormaPagamentoPedido fp : encerramento.getFormasPagamento()) {
				
				if (fp != null && fp instanceof PagamentoPedidoReceber) {
					
					PagamentoPedidoReceber receber = (PagamentoPedidoReceber) fp;
					
					if (receber != null && receber.getPagamento() != null &&
						receber.getPagamento().getCondicaoPagamento() != null)
					{
						quantidadeParcelas += NullUtil.integerNotNull(receber.getPagamento().getCondicaoPagamento().getNumeroParcelas());
					}
				}
			}
		}
		
		return quantidadeParcelas;
	}
	
	/**
	 * Recalculates the totals first, then adds back the discounts of promotional items so that
	 * they do not count toward the limit. For example, an order total of 90, an items total of 100
	 * and 5 of promotional discount give |95/100 − 1| × 100 = 5.00.
	 */
	private Double descontoPedido()
	{
		Pedido pedido = bean.getPojo();
		bean.getPedidoFacade().recalculaTotais(pedido);
		
		BigDecimal valorTotalPedido = BigDecimalUtil.currency(pedido.getTotalPedido());
		
		BigDecimal valorTotalItens = BigDecimalUtil.currency(calculaTotalItens());
		
		BigDecimal valorTotalDescontoItensPromo = BigDecimalUtil.currency(totalDescontoItensPromocao(pedido));
		
		valorTotalPedido = valorTotalPedido.add(valorTotalDescontoItensPromo);
		
		return DoubleUtil.round(Math.abs((valorTotalPedido.doubleValue() / valorTotalItens.doubleValue() - 1) * 100), 2);
	}
	
	/**
	 * Adds up the item discounts of items whose price table is promotional; other items count as
	 * zero.
	 */
	private BigDecimal totalDescontoItensPromocao(Pedido pedido) {
		BigDecimal retorno = BigDecimalUtil.ZERO;
		Double soma = 0.0;
		
		for(PedidoItem pdi : NullUtil.setNotNull(pedido.getItens())) {
			
			if(pdi != null && pdi.getTabelaPrecoItem() != null && 
			  (pdi.getTabelaPrecoItem().getTabelaPreco() != null && NullUtil.booleanNotNull(pdi.getTabelaPrecoItem().getTabelaPreco().getPromocao()))) {
				soma += NullUtil.doubleNotNull(pdi.getSomaDescontoItem());
			}
		}
		
		retorno = BigDecimal.valueOf(soma.doubleValue());
		return retorno;
	}
	
	/**
	 * Gross item total, the sum of price times quantity over all items, used as the base of the
	 * discount percentage.
	 */
	private Double calculaTotalItens()
	{
		Pedido pedido = bean.getPojo();
		Double soma = 0.0;
		
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.getItens())) {
			soma += item.getPreco() * item.getQuantidade();
		}

		return soma;
	}
	
	/**
	 * True only when the current installment count is above the count saved in the release, so
	 * lowering it keeps the release valid.
	 */
	private boolean quantidadeParcelasAlteradaAposLiberacao(Liberacao liberacao)
	{
		DadosLiberacao dado = PersistentUtil.deproxy(liberacao.getDadosLiberacao(), DadosLiberacao.class);
		if (dado instanceof DadosLibParcelaPDV) {
			DadosLibParcelaPDV libParc = (DadosLibParcelaPDV) dado;
			if (quantidadeParcelasPorPedidoReceber() > NullUtil.bigDecimalNotNull(libParc.getQuantidadeParcelasPedido()).intValue()) {
				logger.warn("A quantidade de parcelas excedeu a quantidade que havia sido liberada.");
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Allows 0.01 points of rounding drift: a release of 10.00 still holds at 10.01 and is
	 * invalidated at 10.02.
	 */
	private boolean descontoAlteradoAposLiberacao(Liberacao liberacao)
	{
		DadosLiberacao dado = PersistentUtil.deproxy(liberacao.getDadosLiberacao(), DadosLiberacao.class);
		if (dado instanceof DadosLibDescontoPDV) {
			DadosLibDescontoPDV libParc = (DadosLibDescontoPDV) dado;
			if (NullUtil.doubleNotNull(descontoPedido()) > NullUtil.bigDecimalNotNull(libParc.getDescontoPedido()).doubleValue() + 0.01) {
				logger.warn("O desconto excedeu o percentual que havia sido liberado.");
				return true;
			}
		}
		
		return false;
	}
	
	private MessageService getMsgService()
	{
		return bean.getMsgService();
	}
	
	private LiberacaoRemotaResulthGestorService getLiberacaoGestorService()
	{
		return bean.getLiberacaoGestorService();
	}
	
	/**
	 * Fixed texts and the telephony flag for one motive; the instances are built once in configs.
	 */
	public static class ConfigLiberacao
	{
		private final MotivoLiberacao motivo;
		private final String descricao;
		private final String mensagemConfirmacao;
		private final boolean aceitaTelefonia;
		
		public ConfigLiberacao(MotivoLiberacao motivo, String descricao, String mensagemConfirmacao, boolean aceitaTelefonia)
		{
			this.motivo = motivo;
			this.descricao = descricao;
			this.mensagemConfirmacao = mensagemConfirmacao;
			this.aceitaTelefonia = aceitaTelefonia;
		}
		public MotivoLiberacao getMotivo()
		{
			return motivo;
		}
		public String getDescricao()
		{
			return descricao;
		}
		public String getMensagemConfirmacao()
		{
			return mensagemConfirmacao;
		}
		public boolean isAceitaTelefonia()
		{
			return aceitaTelefonia;
		}
	}
	
	/**
	 * Per-motive strategy that finalizaPedidoLiberacao, geraNovaLiberacao and enviaSolicitacao
	 * look up in regras by the motive.
	 */
	public interface RegraLiberacaoPedido
	{
		boolean requerLiberacao();
		
		boolean alteradoAposLiberacao(Liberacao liberacao);
		
		DadosLiberacao criaDadosLiberacao();
		
		void preencheDadosLiberacao(DadosLiberacao dados, Pedido pojo);
	}
}
