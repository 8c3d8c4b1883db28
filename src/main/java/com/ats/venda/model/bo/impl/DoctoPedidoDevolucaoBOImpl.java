/*
 * Business rules shared by every order document (orders, returns, typed invoices, coupons) on
 * top of the generic BO. Lookups and reports go to the DoctoPedidoDevolucaoDAO configured as the
 * BO's DAO. Besides them it totals an order from its items, records who did what to an order,
 * checks the seller against the logged user, suggests the stock date from the order settings,
 * fills the cancellation of a release, and undoes the reservations and remittance requests of an
 * order. Collaborators are read through getters that throw ConfigurationException when they were
 * never set.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVenda;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.auxiliar.TotalVenda;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.MovimentacoesLojaExportacao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.UsuarioPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.DadosListaPrecosAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaAcumuladaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses specialise the code and type of their documents through the protected
 * geraCodigoPedido and getTipoPedido, and reach the typed DAO through getDoctoPedidoDevolucaoDAO.
 * Pojo is any DoctoPedidoDevolucao subtype keyed by a Long id.
 */
public class DoctoPedidoDevolucaoBOImpl<Pojo extends DoctoPedidoDevolucao> extends GenericBO<Pojo, Long> implements DoctoPedidoDevolucaoBO<Pojo> {

	private static final long serialVersionUID = -6620195718236521094L;

	/**
	 * Código gravado em tipoPedido para os pedidos do ponto de venda (e as ordens de serviço).
	 */
	protected static final int TIPO_PEDIDO_PDV = 55;

	/**
	 * Gives the logged user and branch: the default branch of a new document, the user of each
	 * logged action and of a release cancellation, and the user checked against the order's
	 * seller.
	 */
	private AcessoService<Permissao> acessoService;
	private ItemBO<Item> itemBO;
	/**
	 * Answers permiteNotaConjugada for a branch.
	 */
	private FilialBO<Filial> filialBO;
	/**
	 * Source of the seller rule, the stock-date rule and the default number of search days.
	 */
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	/**
	 * Produces the code of a new document when preencheDefaults finds none.
	 */
	private GeradorNumerico geradorCodigoPedido;

	@SuppressWarnings("unchecked")
	protected DoctoPedidoDevolucaoDAO<Pojo> getDoctoPedidoDevolucaoDAO() {
		// Unchecked cast of the generic DAO: a DAO that is not a DoctoPedidoDevolucaoDAO makes
		// this throw ClassCastException on the first lookup or report.
		return (DoctoPedidoDevolucaoDAO<Pojo>) getDao();
	}

	/**
	 * @return o código de um pedido novo, do gerador de códigos de pedido
	 */
	protected int geraCodigoPedido(Pojo pojo) {
		// Each call takes the generator's next value, so calling it outside preencheDefaults
		// consumes a code. The sequence value is narrowed to int with intValue.
		return getGeradorCodigoPedido().proximo().intValue();
	}

	/**
	 * @return o código gravado em tipoPedido nos documentos deste BO
	 */
	protected int getTipoPedido() {
		// preencheDefaults reads the type through this method rather than the constant, so a
		// subclass that overrides it changes the type given to its new documents.
		return TIPO_PEDIDO_PDV;
	}

	/**
	 * Um documento novo recebe o código, o tipo, a data e a filial (a do usuário logado) que não
	 * tiver.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// The generic defaults run first, and their result, not the argument, is used and
		// returned; a null result is returned as it is.
		pojo = super.preencheDefaults(pojo);
		// Only a document without an id receives defaults, so loading or saving an existing one
		// again never generates a new code or changes its date or branch. Each field is filled
		// only when it is null.
		if (pojo != null && pojo.getId() == null) {
			if (pojo.getTipoPedido() == null) {
				pojo.setTipoPedido(getTipoPedido());
			}
			if (pojo.getCodigoPedido() == null) {
				// The code is generated only when it is missing, which keeps a code the caller
				// already set.
				pojo.setCodigoPedido(geraCodigoPedido(pojo));
			}
			if (pojo.getDataPedido() == null) {
				pojo.setDataPedido(new Date());
			}
			if (pojo.getFilial() == null) {
				pojo.setFilial(getAcessoService().getFilial());
			}
		}
		return pojo;
	}

	/**
	 * @return o valor do frete do documento, ou zero
	 */
	public BigDecimal valorFrete(Pojo obj) {
		if (obj.getFrete() == null) {
			return BigDecimal.ZERO;
		}
		// A freight object with a null value gives 0.0. BigDecimal.valueOf goes through the
		// double's string form, so 12.5 becomes 12.5 rather than its binary expansion.
		return BigDecimal.valueOf(NullUtil.doubleNotNull(obj.getFrete().getValor()));
	}

	/**
	 * @return o cupom fiscal do documento: o próprio documento, quando ele é um cupom; os outros
	 *         documentos não têm cupom vinculado neste BO
	 */
	public CupomFiscal buscaCupomFiscalVinculado(Pojo docto) {
		// The class test is made on the deproxied object, so the real class decides, not the class
		// of a persistence proxy.
		Object real = PersistentUtil.deproxy(docto, Object.class);
		return real instanceof CupomFiscal ? (CupomFiscal) real : null;
	}

	/**
	 * Zera os valores nulos do cabeçalho e dos itens, para que os totais possam ser somados; um documento
	 * ainda sem total (a nota de um cupom) recebe o dos seus itens.
	 */
	protected void eliminaNulos(Pojo pedido) {
		// Only the header amounts and the item fields listed here are zeroed; other null fields
		// stay null.
		pedido.setDescontoValor(NullUtil.doubleNotNull(pedido.getDescontoValor()));
		pedido.setDescontoPerc(NullUtil.doubleNotNull(pedido.getDescontoPerc()));
		pedido.setAcrescimo(NullUtil.doubleNotNull(pedido.getAcrescimo()));
		// The total is recalculated before the items' nulls are zeroed. recalculaTotais reads null
		// item totals as zero, so the result is the same, and it also overwrites totalItens.
		if (pedido.getTotalPedido() == null) {
			recalculaTotais(pedido);
		}
		pedido.setTotalItens(NullUtil.doubleNotNull(pedido.getTotalItens()));
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			item.setQuantidade(NullUtil.doubleNotNull(item.getQuantidade()));
			item.setPreco(NullUtil.doubleNotNull(item.getPreco()));
			item.setDescontoValor(NullUtil.doubleNotNull(item.getDescontoValor()));
			item.setDescontoPerc(NullUtil.doubleNotNull(item.getDescontoPerc()));
			item.setTotalItem(NullUtil.doubleNotNull(item.getTotalItem()));
			item.setTotalItemRateado(NullUtil.doubleNotNull(item.getTotalItemRateado()));
		}
	}

	/**
	 * Soma os totais dos itens não cancelados e aplica o desconto e o acréscimo do cabeçalho, arredondado
	 * a centavos.
	 */
	@Override
	public Double calculaTotalLiquido(Pojo pedido) {
		double totalItens = 0;
		// Cancelled items are skipped, and a null cancelled flag counts as not cancelled. Example:
		// items of 100.00, 50.00 (cancelled) and 30.00 with a header discount of 10.00 and an
		// addition of 5.00 give 125.00.
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			if (!NullUtil.booleanNotNull(item.getCancelado())) {
				totalItens += NullUtil.doubleNotNull(item.getTotalItem());
			}
		}
		return DoubleUtil.arredondaValor(totalItens - NullUtil.doubleNotNull(pedido.getDescontoValor()) + NullUtil.doubleNotNull(pedido.getAcrescimo()));
	}

	@Override
	public void recalculaTotais(Pojo pedido) {
		// totalItens gets the rounded sum of the non-cancelled items. totalPedido comes from
		// calculaTotalLiquido, which sums the items again instead of reading totalItens, so both
		// fields reflect the same items.
		double totalItens = 0;
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			if (!NullUtil.booleanNotNull(item.getCancelado())) {
				totalItens += NullUtil.doubleNotNull(item.getTotalItem());
			}
		}
		pedido.setTotalItens(DoubleUtil.arredondaValor(totalItens));
		pedido.setTotalPedido(calculaTotalLiquido(pedido));
	}

	/**
	 * Registra no pedido a ação feita pelo usuário logado, com a data e hora atuais.
	 */
	@Override
	public void logaAcaoPedido(Pojo pedido, AcaoPedido acao) {
		// Each call adds a new record stamped with the current time; the set is created when null,
		// so the first action on a new order needs no prior setup.
		UsuarioPedidoDevolucao registro = new UsuarioPedidoDevolucao();
		registro.setPedido(pedido);
		registro.setUsuario(getAcessoService().getUsuario());
		registro.setAcao(acao);
		registro.setDataHora(new Date());
		if (pedido.getAcoesUsuarios() == null) {
			pedido.setAcoesUsuarios(new HashSet<UsuarioPedidoDevolucao>());
		}
		pedido.getAcoesUsuarios().add(registro);
	}

	/**
	 * Quando o vendedor do pedido é o do usuário, exige que o usuário tenha vendedor e que ele
	 * seja o do pedido.
	 */
	@Override
	public void validaVendedorPedido(Pojo pedido, ListaMensagens lista) {
		// With any setting other than USUARIO no rule applies and the list stays untouched. Errors
		// are added to the list rather than thrown, so the caller decides when to fail. An order
		// without a seller passes as long as the user has one.
		if (!NuncaSempreOpcionalUsuario.USUARIO.equals(getPedidoConfiguration().getVendedorCliente().getPedirVendedorAoEntrar())) {
			return;
		}
		Usuario usuario = getAcessoService().getUsuario();
		if (usuario == null || usuario.getVendedor() == null) {
			lista.adicionarErro("O usuário logado não possui vendedor vinculado ao seu cadastro.");
		} else if (pedido.getVendedor() != null && !usuario.getVendedor().equals(pedido.getVendedor())) {
			lista.adicionarErro("O vendedor do pedido não é o vendedor vinculado ao usuário logado.");
		}
	}

	/**
	 * @return a data do estoque do pedido conforme o parâmetro de data de baixa do estoque: a do
	 *         pedido, a de hoje (faturamento) ou a de entrega do primeiro item que a tiver
	 */
	@Override
	public Date getDataEstoqueSugerida(Pojo pedido) {
		// Example: with DATA_PEDIDO, an order dated yesterday gives yesterday, but one without a
		// date gives now. With DATA_ENTREGA the items are walked in collection order and the first
		// delivery date found wins, or now when no item has one. Any other setting gives now.
		DataPedidoFaturamentoEntrega data = getPedidoConfiguration().getGeral().getDataBaixaEstoque();
		if (DataPedidoFaturamentoEntrega.DATA_PEDIDO.equals(data) && pedido.getDataPedido() != null) {
			return pedido.getDataPedido();
		}
		if (DataPedidoFaturamentoEntrega.DATA_ENTREGA.equals(data)) {
			for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
				if (item.getDataEntrega() != null) {
					return item.getDataEntrega();
				}
			}
		}
		return new Date();
	}

	/**
	 * @return a data sugerida, limitada à data de validade quando esta é anterior
	 */
	@Override
	public Date getDataEstoqueSugerida(Pojo pedido, Date dataValidade) {
		// Example: a suggestion on the 10th with validity on the 5th gives the 5th; equal dates or
		// a null validity keep the suggestion.
		Date sugerida = getDataEstoqueSugerida(pedido);
		if (dataValidade != null && sugerida.after(dataValidade)) {
			return dataValidade;
		}
		return sugerida;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Date getDataEstoqueSugerida(PedidoItem item) {
		// An item's own delivery date is used only under DATA_ENTREGA. Without one, the order's
		// rule applies, which under DATA_ENTREGA may return another item's delivery date; an item
		// with no order gives now.
		if (DataPedidoFaturamentoEntrega.DATA_ENTREGA.equals(getPedidoConfiguration().getGeral().getDataBaixaEstoque()) && item.getDataEntrega() != null) {
			return item.getDataEntrega();
		}
		return item.getPedido() == null ? new Date() : getDataEstoqueSugerida((Pojo) item.getPedido());
	}

	/**
	 * @return os pedidos dos códigos informados
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaPedidos(String[] codigos) {
		// Blank entries are skipped and the others trimmed; a code that is not an integer makes
		// Integer.valueOf throw NumberFormatException. Codes that find no document are dropped,
		// results keep the input order, and a repeated code returns the same document twice.
		Collection<Pojo> pedidos = new ArrayList<Pojo>();
		for (String codigo : codigos) {
			if (!NullUtil.isEmpty(codigo)) {
				DoctoPedidoDevolucao pedido = buscaPeloCodigo(Integer.valueOf(codigo.trim()));
				if (pedido != null) {
					pedidos.add((Pojo) pedido);
				}
			}
		}
		return pedidos;
	}

	@Override
	public Collection<Pojo> buscaPedidosFiltrados(VendaFilter filter) {
		// Returns whatever the DAO's filtered lista gives; no defaults are applied to the filter
		// here.
		return getDoctoPedidoDevolucaoDAO().lista(filter);
	}

	/**
	 * Preenche o período que estiver vazio com os últimos dias de pesquisa do parâmetro geral.
	 */
	@Override
	public void preencheDefaultPeriodo(Periodo periodo) {
		// Example: with both dates empty and 30 search days, the period runs from the date-only
		// value of today decremented by 30 days up to today. Unset days count as zero. A date that
		// is already set is never replaced.
		if (periodo.getDataFinal() == null) {
			periodo.setDataFinal(DateUtil.somenteData(DateUtil.getDataAtual()));
		}
		if (periodo.getDataInicio() == null) {
			periodo.setDataInicio(DateUtil.decrementaDia(periodo.getDataFinal(), NullUtil.integerNotNull(getPedidoConfiguration().getGeral().getNumeroDiasPesquisa())));
		}
	}

	/**
	 * Grava o pedido cancelado, com a ação registrada, sem as validações da alteração.
	 */
	@Override
	public void salvaCancelado(Pojo pedido) {
		// The EXCLUSAO record is added before altera, so it is saved together with the order.
		logaAcaoPedido(pedido, AcaoPedido.EXCLUSAO);
		getDao().altera(pedido);
	}

	@Override
	public void executaFlush() {
		getDao().flush();
	}

	/**
	 * Carrega os itens do pedido, com o produto e a grade de cada um.
	 */
	@Override
	public void inicializaItens(Pojo pedido) {
		// The items collection is initialized through the DAO before the loop reads it; each
		// item's product and grade are then initialized one by one.
		getDao().inicializaPropriedade(pedido, "itens");
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			PersistentUtil.inicializa(item.getItem());
			PersistentUtil.inicializa(item.getGrade());
		}
	}

	@Override
	public List<ItemCurvaAbcDinamica> itensCurvaAbcDinamica(CurvaAbcDinamicaFilter filter) {
		// Three DAO lists are concatenated in this order: orders, exchanges, typed documents. Null
		// lists count as empty, and an item present in more than one list appears once per list.
		List<ItemCurvaAbcDinamica> itens = new ArrayList<ItemCurvaAbcDinamica>(NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().lista(filter)));
		itens.addAll(NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().listaTrocas(filter)));
		itens.addAll(NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().listaDigitacoes(filter)));
		return itens;
	}

	/**
	 * @return as receitas de vendas do filtro, uma por forma de pagamento
	 */
	@Override
	public List<DadoDRE> dadosDRE(DreFilter filter) {
		// Payments are grouped by their FormaPagamento in a LinkedHashMap, so rows keep the order
		// in which the forms first appear, and payments without a form share one row with no code
		// or description. Example: cash payments of 10.00 and 5.50 give one CAIXA row of 15.50.
		Map<FormaPagamento, DadoDRE> porForma = new LinkedHashMap<FormaPagamento, DadoDRE>();
		for (FormaPagamentoPedido pagamento : NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().formasPagamento(filter))) {
			DadoDRE dado = porForma.get(pagamento.getFormaPagamento());
			if (dado == null) {
				dado = new DadoDRE();
				dado.setOrigem(OrigemDRE.CAIXA);
				if (pagamento.getFormaPagamento() != null) {
					dado.setCodigo(NullUtil.stringNotNull(pagamento.getFormaPagamento().getId()));
					dado.setDescricao(pagamento.getFormaPagamento().getDescricao());
				}
				dado.setValor(BigDecimal.ZERO);
				porForma.put(pagamento.getFormaPagamento(), dado);
			}
			// A null payment value adds zero.
			dado.setValor(dado.getValor().add(BigDecimal.valueOf(NullUtil.doubleNotNull(pagamento.getValor()))));
		}
		return new ArrayList<DadoDRE>(porForma.values());
	}

	/**
	 * @return o total dos pedidos das vendas acumuladas do filtro
	 */
	@Override
	public BigDecimal totalVendas(VendaAcumuladaFilter filter) {
		// Null totals count as zero, and no matching sale gives zero; the sum is not rounded here.
		BigDecimal total = BigDecimal.ZERO;
		for (VendaAcumuladaAuxiliar venda : NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().vendasAcumuladas(filter))) {
			total = total.add(NullUtil.bigDecimalNotNull(venda.getTotalPedido()));
		}
		return total;
	}

	@Override
	public BigDecimal vendasDevolucao(VendaAcumuladaFilter filter) {
		BigDecimal total = BigDecimal.ZERO;
		// Same summing rule as totalVendas, applied to the values the DAO returns for returns.
		for (BigDecimal valor : NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().vendasDevolucao(filter))) {
			total = total.add(NullUtil.bigDecimalNotNull(valor));
		}
		return total;
	}

	@Override
	public boolean possuiNFeFechada(Pojo pedido) {
		return getDoctoPedidoDevolucaoDAO().possuiNFesFechada(pedido);
	}

	@Override
	public boolean permiteNotaConjugada(Filial filial) {
		// Decided by the branch BO, not by any setting of this order BO.
		return getFilialBO().permiteNotaConjugada(filial);
	}

	/**
	 * Pedidos e ordens de serviço têm o tipo do ponto de venda; a ordem de serviço é o pedido
	 * dessa classe.
	 */
	@Override
	public Pojo buscaPedido(Integer codigo, TipoPedidoCancelaFaturamento tipoPedido, Filial filialEmpresa) {
		// The DAO is always queried with the point-of-sale type, whatever tipoPedido says;
		// tipoPedido only decides whether the document found is kept. Example: asking for
		// ORDEM_SERVICO keeps a service order and drops an ordinary order, and asking for any
		// other value does the reverse.
		Pojo pedido = getDoctoPedidoDevolucaoDAO().buscaPedido(codigo, TIPO_PEDIDO_PDV, filialEmpresa);
		if (pedido == null) {
			return null;
		}
		boolean ordemServico = PersistentUtil.deproxy(pedido, Object.class) instanceof OrdemServico;
		return (TipoPedidoCancelaFaturamento.ORDEM_SERVICO == tipoPedido) == ordemServico ? pedido : null;
	}

	@Override
	public Boolean isPedidoOutraFilialComPendencia(Pojo pedido) {
		// The DAO is queried only when the order used stock from another branch; a null flag or a
		// null DAO answer counts as false.
		return NullUtil.booleanNotNull(pedido.getUsouEstoqueOutraFilial())
				&& NullUtil.booleanNotNull(getDoctoPedidoDevolucaoDAO().contemEstoquePendente(pedido));
	}

	@Override
	public void preencheDadosCancelamentoLiberacao(Liberacao liberacao) {
		// Only changes the release in memory; nothing is saved here.
		liberacao.setStatus(StatusLiberacao.CANCELADA);
		liberacao.setUsuarioCancelamento(getAcessoService().getUsuario());
		liberacao.setDataHoraCancelamento(new Date());
	}

	/**
	 * Retira dos itens as reservas de estoque feitas em outras filiais.
	 */
	@Override
	public void desfazReservaPedido(Pojo pedido) {
		// Items without reservations are skipped, and the order's flag is cleared even when no
		// item had any. Nothing is saved here.
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			if (item.getReservasOutrasFiliais() != null) {
				item.getReservasOutrasFiliais().clear();
			}
		}
		pedido.setUsouEstoqueOutraFilial(false);
	}

	/**
	 * Desvincula do pedido as solicitações de remessa que ele gerou.
	 */
	@Override
	public void desamaraSolicitacaoRemessaDoPedido(Pojo pedido) {
		// A null collection is left null; the requests are only unlinked from the order here, not
		// deleted.
		if (pedido.getSolicitacoes() != null) {
			pedido.getSolicitacoes().clear();
		}
	}

	@Override
	public Boolean utilizouEstoqueOutrasFiliais(DoctoPedidoDevolucao pedido) {
		// Stops at the first item with reservations, and an order without items gives false.
		// Unlike isPedidoOutraFilialComPendencia, it looks at the items, not at the
		// usouEstoqueOutraFilial flag.
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			if (utilizouEstoqueOutrasFiliais(item)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Boolean utilizouEstoqueOutrasFiliais(PedidoItem pedidoItem) {
		// A null or empty reservation collection means no.
		return !NullUtil.isEmpty(pedidoItem.getReservasOutrasFiliais());
	}

	@Override
	public List<RelatorioVendasVendedorAuxiliar> vendasVendedor(RelatorioVendasVendedorFilter filter) {
		return getDoctoPedidoDevolucaoDAO().vendasVendedor(filter);
	}

	@Override
	public Pojo busca(Filial filialEmpresa, Integer codigoPedido) {
		// Looks up by branch and order code, unlike buscaPeloCodigo, which takes the code alone.
		return getDoctoPedidoDevolucaoDAO().busca(filialEmpresa, codigoPedido);
	}

	@Override
	public boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario) {
		return getDoctoPedidoDevolucaoDAO().possuiMovimentacao(filial, data, usuario);
	}

	@Override
	public Pojo ultimaMovimentacao(Usuario usuario, Date dataInicial, Date dataFinal) {
		return getDoctoPedidoDevolucaoDAO().ultimaMovimentacao(usuario, dataInicial, dataFinal);
	}

	@Override
	public List<Pojo> listaMovimentacoesAberturaCaixa(Long codDocMovimento) {
		return getDoctoPedidoDevolucaoDAO().listaMovimentacoesAberturaCaixa(codDocMovimento);
	}

	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
		return getDoctoPedidoDevolucaoDAO().buscaOrigemDocumento(documento);
	}

	@Override
	public List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicio, Date dataFim) {
		return getDoctoPedidoDevolucaoDAO().quantidadeItemPorDocto(dataInicio, dataFim);
	}

	@Override
	public Pojo buscaPorLiberacao(Liberacao liberacao) {
		return getDoctoPedidoDevolucaoDAO().buscaPorLiberacao(liberacao);
	}

	@Override
	public Liberacao buscaLiberacao(Pojo pedido, MotivoLiberacao motivoLiberacao) {
		return getDoctoPedidoDevolucaoDAO().buscaLiberacao(pedido, motivoLiberacao);
	}

	@Override
	public DoctoPedidoDevolucao buscaPeloCodigo(Integer codPedido) {
		// buscaPedidos resolves each code through this lookup, without branch or type.
		return getDoctoPedidoDevolucaoDAO().buscaPeloCodigo(codPedido);
	}

	@Override
	public DoctoPedidoDevolucao buscaPeloCodigo(Integer codPedido, TipoPedido tipoPedido) {
		return getDoctoPedidoDevolucaoDAO().buscaPeloCodigo(codPedido, tipoPedido);
	}

	@Override
	public boolean possuiNota(Pojo pedido) {
		return getDoctoPedidoDevolucaoDAO().possuiNota(pedido);
	}

	@Override
	public boolean possuiNotaNaoCancelada(List<Pojo> listaPedido) {
		// This method and the next take a whole list and return a single answer for it from the
		// DAO.
		return getDoctoPedidoDevolucaoDAO().possuiNotaNaoCancelada(listaPedido);
	}

	@Override
	public boolean possuiNotaNaoCanceladaNaoDenegada(List<Pojo> listaPedido) {
		return getDoctoPedidoDevolucaoDAO().possuiNotaNaoCanceladaNaoDenegada(listaPedido);
	}

	@Override
	public boolean possuiNotaFechada(Pojo pedido) {
		return getDoctoPedidoDevolucaoDAO().possuiNotaFechada(pedido);
	}

	@Override
	public List<DocumentoSaida> listaNotasFechadas(Pojo pedido) {
		return getDoctoPedidoDevolucaoDAO().listaNotasFechadas(pedido);
	}

	@Override
	public List<DocumentoSaida> listaNFesFechadas(Pojo pedido) {
		return getDoctoPedidoDevolucaoDAO().listaNFesFechadas(pedido);
	}

	@Override
	public List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pedido) {
		return getDoctoPedidoDevolucaoDAO().listaNotasFechadasOuEditaveis(pedido);
	}

	@Override
	public DadoVenda buscaDadosPrimeiraCompra(Pessoa cliente) {
		// This method and the client lookups after it return the DAO's answer unchanged.
		return getDoctoPedidoDevolucaoDAO().buscaDadosPrimeiraCompra(cliente);
	}

	@Override
	public DadoVenda buscaDadosUltimaCompra(Pessoa cliente) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosUltimaCompra(cliente);
	}

	@Override
	public DadoVenda buscaDadosMaiorCompra(Pessoa cliente) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosMaiorCompra(cliente);
	}

	@Override
	public DadoVenda buscaDadosMenorCompra(Pessoa cliente) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosMenorCompra(cliente);
	}

	@Override
	public TotalVenda buscaDadosTotaisCompra(Pessoa cliente) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosTotaisCompra(cliente);
	}

	@Override
	public List<DadosTrocaPessoa> buscaDadosTroca(Pessoa cliente) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosTroca(cliente);
	}

	@Override
	public List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa cliente, Date inicial, Date fim) {
		return getDoctoPedidoDevolucaoDAO().buscaPedidosPeloItem(item, filial, cliente, inicial, fim);
	}

	@Override
	public Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa cliente) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosVendasPorPessoa(cliente);
	}

	@Override
	public Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long codDocPedido) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosFormaPagamentoVenda(codDocPedido);
	}

	@Override
	public BigDecimal buscaMediaMensalCompras(Pessoa cliente) {
		return getDoctoPedidoDevolucaoDAO().buscaMediaMensalCompras(cliente);
	}

	@Override
	public List<Item> buscaTopItensCompra(Pessoa cliente, int itens) {
		// The count is passed to the DAO unchanged; no limit or check is applied here.
		return getDoctoPedidoDevolucaoDAO().buscaTopItensCompra(cliente, itens);
	}

	@Override
	public Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(List<Long> codMovEstoque) {
		return getDoctoPedidoDevolucaoDAO().retornaDocumentoPedidoItemRelacMovEstoque(codMovEstoque);
	}

	@Override
	public Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(FaturamentoProdutoFilialFilter filter) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosConsultaFaturamentoProdutoFilial(filter);
	}

	@Override
	public DocumentoSaida pedidoUtilizadoEmNota(Pojo pedido) {
		return getDoctoPedidoDevolucaoDAO().pedidoUtilizadoEmNota(pedido);
	}

	@Override
	public List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial, Long codDocPedido) {
		return getDoctoPedidoDevolucaoDAO().buscaItensSolicitacaoTransferencia(filial, codDocPedido);
	}

	@Override
	public Collection<Date> buscaPedidoValidadePorUsuario(Usuario user, Filial filialPedido) {
		return getDoctoPedidoDevolucaoDAO().buscaPedidoValidadePorUsuario(user, filialPedido);
	}

	@Override
	public List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long codTransferenciaEstoque) {
		return getDoctoPedidoDevolucaoDAO().buscaSolicitacoesPedidoTransferenciaEstoque(codTransferenciaEstoque);
	}

	@Override
	public Pojo pedidoQueGerouReceber(DocumentoReceber docReceber) {
		return getDoctoPedidoDevolucaoDAO().pedidoQueGerouReceber(docReceber);
	}

	@Override
	public boolean transferenciaVinculadaAPedido(Long codigoMestre) {
		return getDoctoPedidoDevolucaoDAO().transferenciaVinculadaAPedido(codigoMestre);
	}

	@Override
	public boolean isTransferenciaVinculadaAPedidoFaturado(Long codigoMestre) {
		return getDoctoPedidoDevolucaoDAO().isTransferenciaVinculadaAPedidoFaturado(codigoMestre);
	}

	@Override
	public Pojo buscaPedidoSolicitacaRemessa(SolicitacaoRemessa solicitacao) {
		return getDoctoPedidoDevolucaoDAO().buscaPedidoSolicitacaRemessa(solicitacao);
	}

	@Override
	public List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> solicitacoes) {
		return getDoctoPedidoDevolucaoDAO().buscaCodigosPedido(solicitacoes);
	}

	@Override
	public Integer buscaCodigoPedido(TransferenciaEstoqueItem transf) {
		return getDoctoPedidoDevolucaoDAO().buscaCodigoPedido(transf);
	}

	@Override
	public List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(Pojo pedido) {
		return getDoctoPedidoDevolucaoDAO().solicitacoesPedidoDespachadas(pedido);
	}

	@Override
	public List<Pojo> buscaItensComissao(ConsultaComissaoFilter filter) {
		// The commission lookups below differ only in the DAO query they call; no filtering is
		// added here.
		return getDoctoPedidoDevolucaoDAO().buscaItensComissao(filter);
	}

	@Override
	public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filter) {
		return getDoctoPedidoDevolucaoDAO().buscaItensComissaoLiquidacao(filter);
	}

	@Override
	public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(ConsultaComissaoFilter filter) {
		return getDoctoPedidoDevolucaoDAO().buscaTrocasComissao(filter);
	}

	@Override
	public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissaoLiquidacao(ConsultaComissaoFilter filter) {
		return getDoctoPedidoDevolucaoDAO().buscaTrocasComissaoLiquidacao(filter);
	}

	@Override
	public List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao pedido) {
		return getDoctoPedidoDevolucaoDAO().extraiDadosComissao(pedido);
	}

	@Override
	public Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(ConsultaVendasClienteFilter filter) {
		// Returns the DAO's paginator as it is; the paging happens there.
		return getDoctoPedidoDevolucaoDAO().listaDadosFaturamento(filter);
	}

	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(Long codigo) {
		return getDoctoPedidoDevolucaoDAO().listaItensDadosFaturamento(codigo);
	}

	@Override
	public ConsultaFaturamentoPedidoAuxiliar.DadoCupom buscaCupomImportadoDadosFaturamento(Long codMov, Integer numero, String serie) {
		return getDoctoPedidoDevolucaoDAO().buscaCupomImportadoDadosFaturamento(codMov, numero, serie);
	}

	@Override
	public List<DadosListaPrecosAux> buscaDadosListaPrecos(ListaPrecoRelatorioFilter filter) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosListaPrecos(filter);
	}

	@Override
	public List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filter) {
		return getDoctoPedidoDevolucaoDAO().buscaDadosCompPrecoVendaTabela(filter);
	}

	@Override
	public List<ItemCurvaAbcDinamica> listaDashboard(CurvaAbcDinamicaFilter filter) {
		return getDoctoPedidoDevolucaoDAO().listaDashboard(filter);
	}

	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(List<Long> codigos) {
		return getDoctoPedidoDevolucaoDAO().listaDevolucoesPedidoPDV(codigos);
	}

	@Override
	public List<MovimentacoesLojaExportacao> listaMovimentacoesLoja() {
		return getDoctoPedidoDevolucaoDAO().listaMovimentacoesLoja();
	}

	@Override
	public Double buscaValorReferenteTrocaPedido(Long codCupom) {
		return getDoctoPedidoDevolucaoDAO().buscaValorReferenteTrocaPedido(codCupom);
	}
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			// Read by preencheDefaults, logaAcaoPedido, validaVendedorPedido and
			// preencheDadosCancelamentoLiberacao, so each of them fails at call time when no
			// service was set.
			throw new ConfigurationException("O servi\u00e7o de acesso n\u00e3o foi informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens n\u00e3o informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public GeradorNumerico getGeradorCodigoPedido() {
		// Within this class it is reached only through geraCodigoPedido, that is, when
		// preencheDefaults meets a new document without a code.
		if (geradorCodigoPedido == null) {
			throw new ConfigurationException("Gerador de c\u00f3digos de pedido n\u00e3o informado.");
		}
		return geradorCodigoPedido;
	}

	public void setGeradorCodigoPedido(GeradorNumerico geradorCodigoPedido) {
		this.geradorCodigoPedido = geradorCodigoPedido;
	}

	public FilialBO<Filial> getFilialBO() {
		// Needed only by permiteNotaConjugada.
		if (filialBO == null) {
			throw new ConfigurationException("BO de filiais n\u00e3o informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		// Read on each call by the seller check, the stock-date suggestions and
		// preencheDefaultPeriodo.
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("O servi\u00e7o de configura\u00e7\u00e3o do pedido n\u00e3o foi informado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

}
