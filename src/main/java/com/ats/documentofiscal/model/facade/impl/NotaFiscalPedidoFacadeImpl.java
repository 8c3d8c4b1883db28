/*
 * Turns selected orders (DoctoPedidoDevolucao) into outgoing notes and manages them for the note of
 * orders screen, the NF-e management and the DANFE printing. The notes of orders that already have
 * notes not cancelled are fetched; otherwise they are generated, not yet saved: one note of products
 * and one of services (a single one where the branch allows a conjugated note) of the party,
 * operation and branch of the first order, issued on the access date, with one item per item of the
 * orders not cancelled. The taxes of the items follow the tax profile of each product (CST or CSOSN
 * by the branch's regime, CFOP of the operation or of the profile by same or other state, ICMS of
 * the pair of states, PIS and COFINS; a CFOP typed on the order's line stays), the orders' discount
 * on their total is the note's, and the values are totalled by ValorNFService. The first save
 * numbers the notes of products of the series; the next number of a series is the largest one
 * issued plus one.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPSaida;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.facade.NotaFiscalPedidoFacade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaFaturamentoService;
import com.ats.documentofiscal.service.NumeroNotaService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Every collaborator below comes in through its setter; each getter throws ConfigurationException
 * when its collaborator was never set, so a missing wiring fails at the first call that needs it
 * rather than with a NullPointerException.
 */
public class NotaFiscalPedidoFacadeImpl<Pojo extends DocumentoSaida> implements NotaFiscalPedidoFacade<Pojo>, Serializable {

	private static final long serialVersionUID = 6048811830257921784L;

	/**
	 * Base percentage that criaItem gives every tax of a new item, so the whole value is the base
	 * until a tax profile's ICMS entry sets a base of its own.
	 */
	private static final BigDecimal CEM = new BigDecimal(100);

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
	private DocumentoSaidaBO<Pojo> documentoSaidaBO;
	private ValorNFService<ValorNF> valorNFService;
	private NumeroNotaService numeroNotaService;
	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;
	private SpedConfiguracaoService spedConfiguracaoService;
	private EncerramentoDocumentoSaidaFaturamentoService encerramentoFaturamentoService;

	@Override
	public DoctoPedidoDevolucao buscaPedido(Long idPedido) {
		// Null when no order has the id; only a found order is initialized for display.
		DoctoPedidoDevolucao pedido = getDoctoPedidoDevolucaoBO().buscaPeloId(idPedido);
		if (pedido != null) {
			getDoctoPedidoDevolucaoBO().inicializaParaExibicao(pedido);
		}
		return pedido;
	}

	@Override
	public List<Pojo> buscaCriaNotas(List<DoctoPedidoDevolucao> pedidosSelecionados, Boolean emiteNfProduto, Boolean emiteNfServico, Boolean modoVisualizacao) {
		// Notes already generated for the selected orders; cancelled ones are dropped, so orders
		// whose notes were all cancelled get new ones below.
		List<Pojo> existentes = getDocumentoSaidaBO().listaNotasPedido(pedidosSelecionados);
		List<Pojo> notas = new ArrayList<Pojo>();
		for (Pojo nota : NullUtil.collectionNotNull(existentes)) {
			if (!NullUtil.booleanNotNull(nota.getCancelada())) {
				getDocumentoSaidaBO().inicializaParaExibicao(nota);
				notas.add(nota);
			}
		}
		// Any note not cancelled wins: it is returned as found, and the emission flags do not
		// filter it.
		if (!notas.isEmpty()) {
			return notas;
		}
		for (Pojo nota : geraNotas(pedidosSelecionados)) {
			// With a conjugated note the single note is treated as a product note, so only
			// emiteNfProduto decides for it.
			boolean servico = getDocumentoSaidaBO().isNotaServico(nota) && !permiteNotaConjugada(nota.getFilial());
			// Only Boolean.FALSE leaves a note out; null counts as emit. Example: emiteNfProduto
			// false and emiteNfServico null return only the service note.
			if (servico ? !Boolean.FALSE.equals(emiteNfServico) : !Boolean.FALSE.equals(emiteNfProduto)) {
				getDocumentoSaidaBO().inicializaParaExibicao(nota);
				notas.add(nota);
			}
		}
		return notas;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> geraNotas(List<DoctoPedidoDevolucao> pedidosSelecionados) {
		if (NullUtil.isEmpty(pedidosSelecionados)) {
			// A null list is refused as well as an empty one.
			throw new ValidationException("Selecione ao menos um pedido para gerar a nota fiscal.");
		}
		// The first order gives the party, branch, operation and carrier of every note generated.
		DoctoPedidoDevolucao primeiro = pedidosSelecionados.get(0);
		for (DoctoPedidoDevolucao pedido : pedidosSelecionados) {
			if (!NullUtil.equals(pedido.getPessoa(), primeiro.getPessoa())) {
				throw new ValidationException("Os pedidos de uma nota fiscal devem ser da mesma pessoa.");
			}
		}
		// One closing shared by the notes, so gravacaoInicial bills them together.
		EncerramentoDocumentoSaida encerramento = new EncerramentoDocumentoSaida();
		Pojo produtos = (Pojo) novaNota(primeiro, pedidosSelecionados, encerramento);
		// When the branch allows a conjugated note, servicos is the same object as produtos and
		// every item goes into that one note.
		Pojo servicos = permiteNotaConjugada(primeiro.getFilial()) ? produtos : (Pojo) novaNota(primeiro, pedidosSelecionados, encerramento);
		for (DoctoPedidoDevolucao pedido : pedidosSelecionados) {
			for (PedidoItem pedidoItem : NullUtil.<PedidoItem> collectionNotNull(pedido.<PedidoItem> getItens())) {
				if (NullUtil.booleanNotNull(pedidoItem.getCancelado())) {
					continue;
				}
				// The item is deproxied before the instanceof test; only a Servico goes to the
				// service note, any other item to the product note.
				Pojo nota = PersistentUtil.deproxy(pedidoItem.getItem(), Item.class) instanceof Servico ? servicos : produtos;
				// criaItem reads the list size before the add, so sequences run 1, 2, 3 within
				// each note.
				nota.getItens().add(criaItem(nota, pedidoItem));
			}
		}
		List<Pojo> notas = new ArrayList<Pojo>();
		// An identity check: one list entry for a conjugated note, two otherwise, and a note left
		// with no item is not returned. Example: orders holding only products yield just the
		// product note.
		for (Pojo nota : servicos == produtos ? CollectionUtil.listOf(produtos) : CollectionUtil.listOf(produtos, servicos)) {
			if (!nota.getItens().isEmpty()) {
				notas.add(nota);
			}
		}
		// the discount on the orders' total (a coupon's, an order's) is the note's
		double desconto = 0;
		for (DoctoPedidoDevolucao pedido : pedidosSelecionados) {
			// A null discount counts as zero. Example: orders with discounts of 10.00 and 5.50
			// give 15.50.
			desconto += NullUtil.doubleNotNull(pedido.getDescontoValor());
		}
		if (!notas.isEmpty()) {
			// The discount goes only on the first note returned: the product note when it has
			// items, else the service note.
			notas.get(0).getValorNF().getDesconto().setValor(BigDecimalUtil.currency(desconto));
		}
		// Taxes and totals are filled before returning, but nothing is saved here.
		preencheImpostos(notas);
		return notas;
	}

	/**
	 * Builds an unsaved note from the first order; each call makes its own set of the orders, and
	 * duplicate orders in the list collapse in that set.
	 */
	private DocumentoSaida novaNota(DoctoPedidoDevolucao pedido, List<DoctoPedidoDevolucao> pedidos, EncerramentoDocumentoSaida encerramento) {
		DocumentoSaida nota = new DocumentoSaida();
		Date hoje = getAcessoService().getDataAcesso();
		nota.setFilial(pedido.getFilial());
		nota.setPessoa(pedido.getPessoa());
		Object operacao = PersistentUtil.deproxy(pedido.getOperacao(), Object.class);
		// Only an OperacaoSaida is kept; any other operation leaves the note without one, which
		// makes it an NF-e and makes computaValoresCalculados skip its totals.
		nota.setOperacao(operacao instanceof OperacaoSaida ? (OperacaoSaida) operacao : null);
		boolean manual = nota.getOperacao() != null && NullUtil.booleanNotNull(nota.getOperacao().getNotaFiscalManual());
		nota.setNotaManual(manual);
		nota.setModeloNotaFiscal(manual ? ModeloNotaFiscal.NF_SAIDA : ModeloNotaFiscal.NF_ELETRONICA);
		nota.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
		// The session's access date is both the issue date and the exit date.
		nota.setDataEmissao(hoje);
		nota.setDataSaida(hoje);
		nota.setCancelada(false);
		nota.setPedidos(new HashSet<DoctoPedidoDevolucao>(pedidos));
		nota.setValorNF(new ValorNF());
		// The values point back to their note.
		nota.getValorNF().setDocumento(nota);
		nota.setItens(new ArrayList<ItemNota>());
		nota.setEncerramento(encerramento);
		nota.setTransportador(new Transportador());
		nota.getTransportador().setTransportadora(pedido.getTransportadora());
		return nota;
	}

	/**
	 * Builds one unsaved note item from an order line; null quantity, price and discount become
	 * zero.
	 */
	private ItemNota criaItem(DocumentoSaida nota, PedidoItem pedidoItem) {
		ItemNota item = new ItemNota();
		item.setNota(nota);
		item.setSequencia(nota.getItens().size() + 1);
		item.setItem(pedidoItem.getItem());
		item.setGrade(pedidoItem.getGrade());
		item.setUnidade(unidade(pedidoItem));
		item.setQuantidade(BigDecimalUtil.quantity(NullUtil.doubleNotNull(pedidoItem.getQuantidade())));
		item.setPreco(BigDecimalUtil.unitaryPrice(NullUtil.doubleNotNull(pedidoItem.getPreco())));
		// Left at zero for ValorNFService to fill when the note is totalled.
		item.setTotalItem(BigDecimal.ZERO);
		item.setTotalRateado(BigDecimal.ZERO);
		item.setItemBonificado(NullUtil.booleanNotNull(pedidoItem.getItemBonificado()));
		// the CFOP typed on the order's line (a typed note, a return) is the note's
		Object complemento = PersistentUtil.deproxy(pedidoItem.getComplemento(), Object.class);
		item.setCfop(complemento instanceof ComplementoPedidoItemNF ? ((ComplementoPedidoItemNF) complemento).getCfop() : null);
		// Each of these getters must return an object on a new ItemNota, or this loop fails; all
		// twelve taxes start at a full base with zero rate and value, and aplicaPerfilTributario
		// overwrites only the ones its profile fills.
		for (ImpostoItemNota imposto : new ImpostoItemNota[] { item.getIcm(), item.getIpi(), item.getPis(), item.getCofins(), item.getSt(), item.getStForaNF(),
				item.getIss(), item.getFcp(), item.getFcpSt(), item.getAproveitamentoCredito(), item.getIi(), item.getIof() }) {
			imposto.setBasePerc(CEM);
			imposto.setBaseValor(BigDecimal.ZERO);
			imposto.setAliquota(BigDecimal.ZERO);
			imposto.setValor(BigDecimal.ZERO);
		}
		// The order line's discount percentage is kept; its value stays zero for the totalling,
		// and the line's share of the order's discount on total is copied apart.
		item.getDescontoItem().setPercentual(BigDecimalUtil.percent(NullUtil.doubleNotNull(pedidoItem.getDescontoPerc())));
		item.getDescontoItem().setValor(BigDecimal.ZERO);
		item.getDescontoItem().setDescontoValorSobreTotal(BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(pedidoItem.getDescontoSobreTotalItem())));
		return item;
	}

	/**
	 * The sale unit of the product that matches the unit of the order item, else the item's unit.
	 */
	private static UnidadeItem unidade(PedidoItem pedidoItem) {
		// The first sale unit whose unit equals the order line's wins; a service, a product
		// without a match or a line without unit falls back to the item's unit, and a null item
		// gives null.
		Item item = PersistentUtil.deproxy(pedidoItem.getItem(), Item.class);
		if (item instanceof Produto && pedidoItem.getUnidade() != null) {
			for (UnidadeItem unidade : NullUtil.collectionNotNull(((Produto) item).getUnidadesSaida())) {
				if (NullUtil.equals(unidade.getUnidade(), pedidoItem.getUnidade())) {
					return unidade;
				}
			}
		}
		return item == null ? null : item.getUnidade();
	}

	@Override
	public void gravacaoInicial(Collection<Pojo> notasEmissao) {
		// The closing is read from the first note only, which holds when the notes came from one
		// geraNotas call, where they share it.
		Pojo primeira = CollectionUtil.primeiro(notasEmissao);
		for (Pojo nota : NullUtil.collectionNotNull(notasEmissao)) {
			// an NF-e is numbered in its series here (a series left empty is refused), a note typed by hand only when it has one
			if (NullUtil.isEmpty(nota.getNumero()) && !getDocumentoSaidaBO().isNotaServico(nota) && (!NullUtil.isEmpty(nota.getSerie()) || !isNotaManual(nota))) {
				nota.setNumero(getNumeroNotaService().geraNumero(nota.getFilial(), nota.getSerie()));
				// Marks the number as given here.
				nota.setPermiteDesfazerNumeroNF(true);
			}
			if (nota.getId() != null) {
				// a note read by an earlier request of its page: back in this one's session first (its closing with it),
				// where what its totals and its closing's payment forms read is loaded
				getDocumentoSaidaBO().altera(nota);
			}
		}
		if (primeira != null && primeira.getEncerramento() != null) {
			// the payment forms that the page handed back are copies: they belong to the notes' closing
			getDocumentoSaidaBO().consertaReferenciasFormasPagamento(primeira.getEncerramento(), primeira.getEncerramento().getFormasPagamento());
		}
		// Totals are recomputed before the include, so a new note is saved with current values.
		for (Pojo nota : NullUtil.collectionNotNull(notasEmissao)) {
			computaValoresCalculados(nota);
			if (nota.getId() == null) {
				getDocumentoSaidaBO().inclui(nota);
			}
			// Confirmed for every note, numbered here or not, after its save.
			getNumeroNotaService().confirmaGravacao(nota.getFilial(), nota.getSerie(), nota.getNumero());
		}
		// the closing of the notes is billed with them
		if (primeira != null && primeira.getEncerramento() != null) {
			// Runs after all notes are included, so the closing refers to notes already in the
			// session.
			primeira.getEncerramento().setDocumentos(new HashSet<DocumentoSaida>(notasEmissao));
			getEncerramentoFaturamentoService().fatura(primeira.getEncerramento());
		}
	}

	@Override
	public void computaValoresCalculados(Pojo notaAnalisada) {
		// A note without operation keeps whatever totals it had.
		if (notaAnalisada.getOperacao() == null) {
			return;
		}
		// The totals come from the items, the operation and the party; preencheComCalculado then
		// writes them into the note's values.
		TotalNFCalculado total = getValorNFService().totaliza(notaAnalisada.getOperacao(), notaAnalisada.getPessoa(), notaAnalisada.getValorNF(), notaAnalisada.getItens());
		getValorNFService().preencheComCalculado(notaAnalisada.getValorNF(), total);
	}

	@Override
	public void marcaQueFoiImpressoDanfe(Long idDocumento) {
		// Only a note with an NF-e record is marked; an unknown id or a note typed by hand is
		// ignored without error.
		Pojo nota = getDocumentoSaidaBO().buscaPeloId(idDocumento);
		if (nota != null && nota.getNotaFiscalEletronica() != null) {
			nota.getNotaFiscalEletronica().setImprimiuDanfe(true);
			getDocumentoSaidaBO().altera(nota);
		}
	}

	@Override
	public void preencheImpostos(Collection<Pojo> notasGeradas) {
		for (Pojo nota : NullUtil.collectionNotNull(notasGeradas)) {
			for (ItemNota item : NullUtil.collectionNotNull(nota.getItens())) {
				// Rates are applied too, and a CFOP already on the item is kept.
				aplicaPerfilTributario(nota, item, true);
			}
			computaValoresCalculados(nota);
		}
	}

	/**
	 * CST (or CSOSN), CFOP and, when asked, the rates of the item from its product's tax profile.
	 */
	private void aplicaPerfilTributario(DocumentoSaida nota, ItemNota item, boolean aliquotas) {
		// Services and products without a tax profile keep what criaItem set.
		Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
		if (!(itemEstoque instanceof Produto) || ((Produto) itemEstoque).getImposto() == null) {
			return;
		}
		ImpostoProduto perfil = PersistentUtil.deproxy(((Produto) itemEstoque).getImposto(), ImpostoProduto.class);
		Estado origem = estado(nota.getFilial());
		Estado destino = estado(nota.getPessoa());
		// An unknown state on either side counts as the same state. Example: a customer without a
		// city gets the same-state CFOP.
		boolean mesmaUF = origem == null || destino == null || NullUtil.equals(origem, destino);

		OperacaoCFOPSaida daOperacao = null;
		// When several profile entries name the note's operation, the last one wins.
		for (OperacaoCFOPSaida cfop : NullUtil.collectionNotNull(perfil.getOperacaoCFOPSaida())) {
			if (nota.getOperacao() != null && NullUtil.equals(cfop.getOperacaoSaida(), nota.getOperacao())) {
				daOperacao = cfop;
			}
		}
		// a new note keeps the CFOP typed on its order's line (preencheImpostos); an operation chosen on the note page
		// gives its own (atualizaCstCfopItensNota)
		if (item.getCfop() == null || !aliquotas) {
			if (daOperacao != null) {
				// The operation's entry is used even when its CFOP for that case is null.
				item.setCfop(mesmaUF ? daOperacao.getMesmaUF() : daOperacao.getDistintaUF());
			} else {
				// For another state the profile's plain CFOP comes first, and the one for
				// taxpayers is used only when it is null.
				item.setCfop(mesmaUF ? perfil.getMesmaUF() : NullUtil.coalesce(perfil.getDistintaUF(), perfil.getDistintaUFContribuinte()));
			}
		}
		Filial filial = nota.getFilial() == null ? null : PersistentUtil.deproxy(nota.getFilial(), Filial.class);
		// A branch in the Simples regime takes the profile's CSOSN; any other takes the CST of the
		// operation's entry, or the profile's when that entry has none.
		if (filial != null && RegimeTributario.isSimples(filial.getRegimeTributario())) {
			item.setCsosn(perfil.getCsosn());
		} else {
			item.setCst(daOperacao != null && daOperacao.getCst() != null ? daOperacao.getCst() : perfil.getCst());
		}
		// The CSTs of PIS and COFINS are set in both modes; only the rates below need aliquotas.
		if (perfil.getPis() != null) {
			item.getPis().setCst(perfil.getPis().getCst());
		}
		if (perfil.getCofins() != null) {
			item.getCofins().setCst(perfil.getCofins().getCst());
		}
		if (!aliquotas) {
			return;
		}
		// The ICMS rate comes from the entry whose origin and destination both match the note's
		// states, the last match winning; its base percentage replaces the full base only when it
		// has one.
		for (IcmsGeral icms : NullUtil.collectionNotNull(perfil.getValoresICMS())) {
			if (NullUtil.equals(icms.getOrigem(), origem) && NullUtil.equals(icms.getDestino(), destino)) {
				item.getIcm().setAliquota(NullUtil.bigDecimalNotNull(icms.getAliquota()));
				if (icms.getBase() != null) {
					item.getIcm().setBasePerc(icms.getBase());
				}
			}
		}
		if (perfil.getPis() != null) {
			// A null rate in the profile becomes zero.
			item.getPis().setAliquota(NullUtil.bigDecimalNotNull(perfil.getPis().getAliquota()));
		}
		if (perfil.getCofins() != null) {
			item.getCofins().setAliquota(NullUtil.bigDecimalNotNull(perfil.getCofins().getAliquota()));
		}
	}

	private static Estado estado(Pessoa pessoa) {
		// Also takes the branch; a null party, address or city gives null.
		Pessoa p = pessoa == null ? null : PersistentUtil.deproxy(pessoa, Pessoa.class);
		if (p == null || p.getEndereco() == null || p.getEndereco().getCidade() == null) {
			return null;
		}
		return p.getEndereco().getCidade().getEstado();
	}

	@Override
	public void validaImpressaoNota(Long idDocumento) {
		Pojo nota = getDocumentoSaidaBO().buscaPeloId(idDocumento);
		// A missing note is refused here; every other check of the printing is the BO's.
		if (nota == null) {
			throw new ValidationException("Nota fiscal não encontrada.");
		}
		getDocumentoSaidaBO().validaImpressaoNota(nota);
	}

	/**
	 * A branch that must send the accountant's data needs the CPF or the CNPJ of the accountant in
	 * its fiscal parameters.
	 */
	@Override
	public void validaDadosContadorPreenchido(Filial filial) {
		if (!getFilialBO().obrigaDadosContador(filial)) {
			return;
		}
		ParametroSpedLivrosFiscais param = getSpedConfiguracaoService().carrega(filial);
		// Missing parameters or a missing accountant are refused the same way as an accountant
		// with neither document.
		if (param == null || param.getContador() == null
				|| (NullUtil.isEmpty(param.getContador().getCpf()) && NullUtil.isEmpty(param.getContador().getCnpj()))) {
			throw new ValidationException(
					"Os dados do contabilista são de preenchimento obrigatório. Sugestão: Entre em Utilitários > Configurações > Parâmetros fiscais e preencha os dados do contabilista.");
		}
	}

	@Override
	public boolean isNotaManual(Pojo nota) {
		// The same rule novaNota uses to choose the model: only an operation flagged for notes by
		// hand makes a note manual.
		return nota != null && nota.getOperacao() != null && NullUtil.booleanNotNull(nota.getOperacao().getNotaFiscalManual());
	}

	@Override
	public void verificaConfirmacoes(Collection<Pojo> notas, MensagensConfirmacao mensagensConfirmacao) {
		getDocumentoSaidaBO().verificaConfirmacoes(notas, mensagensConfirmacao);
	}

	@Override
	public void validaOperacaoNota(OperacaoSaida operacaoSaida) {
		if (operacaoSaida == null) {
			throw new ValidationException("Informe a operação da nota fiscal.");
		}
		// A null active flag is accepted; only an explicit false is refused.
		if (Boolean.FALSE.equals(operacaoSaida.getAtivo())) {
			throw new ValidationException("A operação informada está inativa.");
		}
	}

	@Override
	public void atualizaCstCfopItensNota(List<Pojo> notas) {
		for (Pojo nota : NullUtil.collectionNotNull(notas)) {
			for (ItemNota item : NullUtil.collectionNotNull(nota.getItens())) {
				// Without rates: the CFOP is always taken from the profile and the operation, even
				// over one typed on the order, while rates and totals stay as they were.
				aplicaPerfilTributario(nota, item, false);
			}
		}
	}

	/**
	 * A stock transfer does not bear PIS and COFINS: their CST, rate and value are cleared.
	 */
	@Override
	public void zeraCstPisCofinsNFTransferencia(List<Pojo> notas) {
		for (Pojo nota : NullUtil.collectionNotNull(notas)) {
			for (ItemNota item : NullUtil.collectionNotNull(nota.getItens())) {
				for (ImpostoItemNota imposto : new ImpostoItemNota[] { item.getPis(), item.getCofins() }) {
					// The base percentage is kept; totals are not recomputed here.
					imposto.setBaseValor(BigDecimal.ZERO);
					imposto.setAliquota(BigDecimal.ZERO);
					imposto.setValor(BigDecimal.ZERO);
				}
				// An empty string, not null, is left as the CST.
				item.getPis().setCst("");
				item.getCofins().setCst("");
			}
		}
	}

	@Override
	public void salvaNotas(Collection<Pojo> notas) {
		// Saves like gravacaoInicial, but without numbering, fixing the payment forms, confirming
		// numbers or billing the closing.
		for (Pojo nota : NullUtil.collectionNotNull(notas)) {
			if (nota.getId() != null) {
				// as in gravacaoInicial
				getDocumentoSaidaBO().altera(nota);
			}
			computaValoresCalculados(nota);
			if (nota.getId() == null) {
				getDocumentoSaidaBO().inclui(nota);
			}
		}
	}

	@Override
	public DocumentoSaida buscaNota(Pojo nota) {
		// The note as the BO finds it again; null when none, and only a found note is initialized
		// for display.
		Pojo gravada = getDocumentoSaidaBO().busca(nota);
		if (gravada != null) {
			getDocumentoSaidaBO().inicializaParaExibicao(gravada);
		}
		return gravada;
	}

	@Override
	public boolean permiteNotaConjugada(Filial filial) {
		return getDocumentoSaidaBO().permiteNotaConjugada(filial);
	}

	@Override
	public boolean isFilialTelefonia() {
		Filial filial = getAcessoService().getFilial();
		return filial != null && NullUtil.booleanNotNull(filial.getTelefonia());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void excluiDocumento(DocumentoSaida nota) {
		// Reloaded first so that the instance deleted is the one the BO finds; nothing happens
		// when none is found.
		Pojo gravada = getDocumentoSaidaBO().busca((Pojo) nota);
		if (gravada != null) {
			getDocumentoSaidaBO().exclui(gravada);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void alteraDocumento(DocumentoSaida nota) {
		getDocumentoSaidaBO().altera((Pojo) nota);
	}

	/**
	 * Peeks at the next number of the series of the access branch without keeping it.
	 */
	@Override
	public String buscaProximoNumeroNota(String serie) {
		// Uses the branch of the session, not that of any note.
		Filial filial = getAcessoService().getFilial();
		String numero = getNumeroNotaService().geraNumero(filial, serie);
		getNumeroNotaService().confirmaGravacao(filial, serie, numero);
		return numero;
	}

	/**
	 * The number given back (of a note deleted) is free again for the series.
	 */
	@Override
	public void alteraProximoNumeroNota(String numero, String serie) {
		// Also on the branch of the session.
		getNumeroNotaService().confirmaGravacao(getAcessoService().getFilial(), serie, numero);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void gravaInformacaoRotina(List<DocumentoSaida> notas, String nomeUsuario) {
		for (DocumentoSaida nota : NullUtil.collectionNotNull(notas)) {
			// A new note only gets the name in memory and is saved later with the others; a saved
			// one is reloaded, then changed.
			Pojo gravada = nota.getId() == null ? (Pojo) nota : getDocumentoSaidaBO().busca((Pojo) nota);
			gravada.setRotinaResponsavel(nomeUsuario);
			if (gravada.getId() != null) {
				getDocumentoSaidaBO().altera(gravada);
			}
		}
	}

	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO de pedidos não informado.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

	public DocumentoSaidaBO<Pojo> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento de saída não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<Pojo> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null) {
			throw new ConfigurationException("Serviço de valores da nota não informado.");
		}
		return valorNFService;
	}

	public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
	}

	public NumeroNotaService getNumeroNotaService() {
		if (numeroNotaService == null) {
			throw new ConfigurationException("Serviço de numeração de notas não informado.");
		}
		return numeroNotaService;
	}

	public void setNumeroNotaService(NumeroNotaService numeroNotaService) {
		this.numeroNotaService = numeroNotaService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public SpedConfiguracaoService getSpedConfiguracaoService() {
		if (spedConfiguracaoService == null) {
			throw new ConfigurationException("Serviço de configuração do SPED não informado.");
		}
		return spedConfiguracaoService;
	}

	public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
		this.spedConfiguracaoService = spedConfiguracaoService;
	}

	public EncerramentoDocumentoSaidaFaturamentoService getEncerramentoFaturamentoService() {
		if (encerramentoFaturamentoService == null) {
			throw new ConfigurationException("Serviço de faturamento do encerramento não informado.");
		}
		return encerramentoFaturamentoService;
	}

	public void setEncerramentoFaturamentoService(EncerramentoDocumentoSaidaFaturamentoService encerramentoFaturamentoService) {
		this.encerramentoFaturamentoService = encerramentoFaturamentoService;
	}
}
