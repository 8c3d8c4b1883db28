/*
 * Maintenance of sales orders for the order screens, on top of the order document facade. Rules go
 * to the BO obtained from getBo(), cast to PedidoBO. Releases (liberações) are saved, cancelled and
 * deleted through the release BO; a sale under cash control needs an open cash desk of the user in
 * the logged filial; the profitability of an order is worked out again and saved when a deletion
 * that undid it fails. Collaborators are injected through setters, and each getter throws
 * ConfigurationException when its collaborator was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.CalculaRentabilidadeService;
import com.ats.venda.service.faturamento.RentabilidadeService;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Most methods only hand the call to the PedidoBO from getPedidoBO(), so the BO's rules decide
 * their results. Some wrap the call in a try that sends any Throwable through traduz, so failures
 * leave as the framework's translated exception; the others let exceptions pass unchanged.
 * Collaborators sit in fields that are filled once through setters and read only through their
 * getters. A few methods do their own work: guards for a null or unsaved order before the BO is
 * asked, the joining of note numbers, the choice between insert and update for a release, and the
 * cash and profitability checks that read the logged user and filial from the access service.
 */
public class PedidoCadastroFacadeImpl<Pojo extends Pedido> extends DoctoPedidoDevolucaoCadastroFacadeImpl<Pojo> implements PedidoCadastroFacade<Pojo> {

	private static final long serialVersionUID = -1184567923067826157L;

	/**
	 * Used only by the release methods: salvaLiberacao, excluiLiberacao and salvaCancelamento.
	 */
	private LiberacaoBO<Liberacao> liberacaoBO;
	/**
	 * Read only by validaUsoControleCaixa, to ask whether the user has an open cash desk in the
	 * filial.
	 */
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	/**
	 * Its financial section holds the flag that switches the cash-desk check on.
	 */
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	/**
	 * Source of the logged user and filial for the cash check and for the profitability access
	 * check.
	 */
	private AcessoService<Permissao> acessoService;
	private ParametroRentabilidade parametroRentabilidade;
	/**
	 * The calculation and save services are reached only from regravaRentabilidade, after the
	 * filial's parameter has been checked.
	 */
	private CalculaRentabilidadeService calculaRentabilidadeService;
	private RentabilidadeService rentabilidadeService;

	/**
	 * The BO must be a PedidoBO, or the cast throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	protected PedidoBO<Pojo> getPedidoBO() {
		return (PedidoBO<Pojo>) getBo();
	}

	@Override
	public Pojo criaPedido() {
		return getPedidoBO().criaPedido();
	}

	@Override
	public Pojo criaPreVenda() {
		// Any Throwable from the BO, checked or not, leaves through traduz; criaPedido and criaDAV
		// have no such wrapper and let the BO's exceptions through as they are.
		try {
			return getPedidoBO().criaPreVenda();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Pojo criaDAV(Pojo pedido) {
		return getPedidoBO().criaDAV(pedido);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void preparaParaAlteracao(Pedido pedido) {
		// The cast is unchecked under erasure, so a Pedido that is not a Pojo is not stopped here.
		getPedidoBO().preparaParaAlteracao((Pojo) pedido);
	}

	@Override
	public void alteracaoDireta(Pojo pedido) {
		try {
			getPedidoBO().alteracaoDireta(pedido);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void evict(Pojo pedido) {
		getPedidoBO().desanexa(pedido);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void validaPermissaoAlteracao(Pedido pedido) {
		getPedidoBO().validaPermissaoAlteracao((Pojo) pedido);
	}

	@Override
	public void validaPermissaoImpressao(Long idPedido) {
		getPedidoBO().validaPermissaoImpressao(idPedido);
	}

	@Override
	public void registraImpressao(Long idPedido) {
		try {
			getPedidoBO().registraImpressao(idPedido);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Com o fechamento de caixa em uso, o usuário só vende com um caixa aberto na filial logada.
	 */
	@Override
	public void validaUsoControleCaixa(Usuario usuario) {
		// With the cash-closing flag off, the method returns before the access service or the cash
		// BO is touched.
		if (!NullUtil.booleanNotNull(getPedidoConfiguration().getFinanceiro().getUtFechCaixa())) {
			return;
		}
		// The filial can be null; the message then ends without a filial name, and the null filial
		// still goes to possuiCaixaAberto.
		Filial filial = getAcessoService().getFilial();
		// usuario != null comes first in the condition, so a null user fails the check without the
		// cash desks being queried.
		new ValidationDSL()
				.verdadeiro("O usuário não possui caixa aberto na filial " + (filial == null ? "" : filial.getNome())
						+ ". Realize a abertura de caixa para o usuário e tente novamente.",
						usuario != null && getAberturaCaixaBO().possuiCaixaAberto(usuario, filial))
				.valida();
	}

	@Override
	public void validaPedidoPodeEmitirNota(Pojo pedido, MensagensConfirmacao mensagens, Boolean reimpressao) {
		getPedidoBO().validaPedidoPodeEmitirNota(pedido, mensagens, reimpressao);
	}

	@Override
	public void validaPedidoParaLiberacao(Pojo pedido) {
		getPedidoBO().validaPedidoParaLiberacao(pedido);
	}

	@Override
	public void recalculaTotais(Pojo pedido) {
		getPedidoBO().recalculaTotais(pedido);
	}

	/**
	 * Calcula de novo a rentabilidade do pedido gravado (quando a filial a controla) e a grava.
	 */
	@Override
	public void regravaRentabilidade(Pojo pedido) {
		try {
			// The calculation works on the order as the BO's busca returns it, not on the instance
			// passed in; if nothing is found, or the stored order has no filial, the method ends
			// without saving anything.
			Pojo gravado = getPedidoBO().busca(pedido);
			Filial filial = gravado == null ? null : gravado.getFilial();
			if (filial == null || !NullUtil.booleanNotNull(getParametroRentabilidade().getAtivo(filial))) {
				return;
			}
			RentabilidadeVenda rentabilidade = new RentabilidadeVenda();
			// The rentabilidade starts with an empty, non-null item set before it is handed to the
			// calculation.
			rentabilidade.setItens(new HashSet<>());
			getCalculaRentabilidadeService().calculaRentabilidadeVenda(gravado, rentabilidade, filial);
			// The save comes after the calculation, on the same stored instance.
			getRentabilidadeService().gravaRentabilidade(gravado);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Date getDataEntregaCabecalho(Pojo pedido) {
		return getPedidoBO().getDataEntregaCabecalho(pedido);
	}

	@Override
	public void setDataEntregaCabecalho(Pojo pedido, Date dataEntrega) {
		getPedidoBO().setDataEntregaCabecalho(pedido, dataEntrega);
	}

	@Override
	public void selecionaTabelaPreco(PedidoItem pedidoItem, TabelaPreco tabelaPreco) {
		getPedidoBO().selecionaTabelaPreco(pedidoItem, tabelaPreco);
	}

	@Override
	public ChaveValor<Item, RelacionamentoGrade> buscaCodigoBarras(String codigoBarras) {
		return getPedidoBO().buscaCodigoBarras(codigoBarras);
	}

	@Override
	public double utilizacaoEstoqueLocalOutrosItens(Item item, RelacionamentoGrade grade, PedidoItem esteItem, Collection<? extends PedidoItem> outrosItens) {
		return getPedidoBO().utilizacaoEstoqueLocalOutrosItens(item, grade, esteItem, outrosItens);
	}

	@Override
	public Map<ChaveProdutoGrade, Double> valoresReservasLocais(Pojo pedido) {
		return getPedidoBO().valoresReservasLocais(pedido);
	}

	@Override
	public List<DocumentoSaida> notasFechadasOuEditaveis(Pojo pedido) {
		// A null or unsaved order gives an empty immutable list without calling the BO, so callers
		// must not add to the result.
		if (pedido == null || pedido.getId() == null) {
			return Collections.emptyList();
		}
		return getPedidoBO().listaNotasFechadasOuEditaveis(pedido);
	}

	@Override
	public String descreveNumerosNotas(List<DocumentoSaida> notas) {
		StringBuilder numeros = new StringBuilder();
		for (DocumentoSaida nota : NullUtil.listNotNull(notas)) {
			// Notes with empty numbers are skipped, and the separator is written only before the
			// second and later numbers. For example, numbers "10", empty and "12" give "10, 12"; a
			// null or empty list gives "".
			if (!NullUtil.isEmpty(nota.getNumero())) {
				if (numeros.length() > 0) {
					numeros.append(", ");
				}
				numeros.append(nota.getNumero());
			}
		}
		return numeros.toString();
	}

	@Override
	public boolean isNotaEditavel(List<DocumentoSaida> notas) {
		return getPedidoBO().isNotaEditavel(notas);
	}

	@Override
	public boolean possuiNotaNaoCancelada(Pojo pedido) {
		// The BO takes a list, so the single order goes in an immutable one-element list.
		return getPedidoBO().possuiNotaNaoCancelada(Collections.singletonList(pedido));
	}

	@Override
	public Boolean getUtilizaNFE() {
		return getPedidoBO().getUtilizaNFE();
	}

	@Override
	public Boolean getUtilizaNFSE() {
		return getPedidoBO().getUtilizaNFSE();
	}

	/**
	 * Vê a rentabilidade o gerente, na filial que a controla.
	 */
	@Override
	public boolean possuiAcessoRentabilidadeFilial() {
		// A null user gives false before the filial's profitability parameter is read.
		Usuario usuario = getAcessoService().getUsuario();
		return usuario != null && NullUtil.booleanNotNull(usuario.getGerente())
				&& NullUtil.booleanNotNull(getParametroRentabilidade().getAtivo(getAcessoService().getFilial()));
	}

	@Override
	public Liberacao buscaLiberacao(Pojo pedido, MotivoLiberacao motivo) {
		// Same guard as notasFechadasOuEditaveis: an order not yet saved has no release to look
		// up.
		if (pedido == null || pedido.getId() == null) {
			return null;
		}
		return getPedidoBO().buscaLiberacao(pedido, motivo);
	}

	@Override
	public void salvaLiberacao(Liberacao liberacao) {
		try {
			// Only an id above zero is taken as already saved and goes to altera. For example, id
			// 7 is altered, and id 0 is inserted.
			if (NullUtil.longNotNull(liberacao.getId()) > 0) {
				getLiberacaoBO().altera(liberacao);
			} else {
				getLiberacaoBO().inclui(liberacao);
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void excluiLiberacao(Liberacao liberacao) {
		try {
			// The release is fetched again through the BO, and that returned instance is deleted,
			// not the caller's object.
			getLiberacaoBO().exclui(getLiberacaoBO().busca(liberacao));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void preencheDadosCancelamentoLiberacao(Liberacao liberacao) {
		getPedidoBO().preencheDadosCancelamentoLiberacao(liberacao);
	}

	@Override
	public void salvaCancelamento(Liberacao liberacao) {
		try {
			getLiberacaoBO().salvaCancelamento(liberacao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public LiberacaoBO<Liberacao> getLiberacaoBO() {
		if (liberacaoBO == null) {
			throw new ConfigurationException("BO de liberação não informado.");
		}
		return liberacaoBO;
	}

	public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
		this.liberacaoBO = liberacaoBO;
	}

	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("BO de abertura de caixa não informado.");
		}
		return aberturaCaixaBO;
	}

	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

	/**
	 * validaUsoControleCaixa reads this service before any other collaborator, so with the flag
	 * off, a missing access service or cash BO goes unnoticed there.
	 */
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de pedidos não informado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroRentabilidade getParametroRentabilidade() {
		if (parametroRentabilidade == null) {
			throw new ConfigurationException("Parâmetros de rentabilidade não informados.");
		}
		return parametroRentabilidade;
	}

	public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
		this.parametroRentabilidade = parametroRentabilidade;
	}

	/**
	 * The calculation service is reached only for a saved order whose filial has profitability
	 * active, so elsewhere it can stay unset without an error.
	 */
	public CalculaRentabilidadeService getCalculaRentabilidadeService() {
		if (calculaRentabilidadeService == null) {
			throw new ConfigurationException("Serviço de cálculo da rentabilidade não informado.");
		}
		return calculaRentabilidadeService;
	}

	public void setCalculaRentabilidadeService(CalculaRentabilidadeService calculaRentabilidadeService) {
		this.calculaRentabilidadeService = calculaRentabilidadeService;
	}

	/**
	 * Called only after the calculation in regravaRentabilidade, to save the stored order's
	 * profitability.
	 */
	public RentabilidadeService getRentabilidadeService() {
		if (rentabilidadeService == null) {
			throw new ConfigurationException("Serviço de rentabilidade não informado.");
		}
		return rentabilidadeService;
	}

	public void setRentabilidadeService(RentabilidadeService rentabilidadeService) {
		this.rentabilidadeService = rentabilidadeService;
	}

}
