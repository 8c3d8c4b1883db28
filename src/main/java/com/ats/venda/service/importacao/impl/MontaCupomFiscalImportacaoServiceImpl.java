/*
 * Builds, from the data that the points of sale send, the coupons (ECF, NFC-e or CF-e) and the Z
 * reductions the back office keeps. A coupon takes the filial, printer, counters and date sent, the
 * customer (the walk-in customer when none is sent), the sellers, the sale operation for imported
 * coupons and the items with their taxes; its closing holds one payment per form paid: money (less
 * the change), each cheque, each card and each agreement, the customer's credits used, the
 * financing and the receivable in the instalments sent. A coupon closed from a DAV or a service
 * order marks that order as imported by the point of sale. The web service runs under the user of
 * the coupon's operator, and the coupon takes the operator's open cash desk. Collaborators are injected through setters, and each getter throws
 * ConfigurationException when its collaborator was never set.
 */
package com.ats.venda.service.importacao.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.service.AberturaCaixaUtilBasicoService;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZItem;
import com.ats.ecf.model.pojo.atocotepe.RegistroE12;
import com.ats.ecf.model.pojo.atocotepe.RegistroE13;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemPagamentoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosReducaoZDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTotalizadorReducaoZ;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.ats.venda.util.PedidoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * montaCupomFiscal builds a whole coupon in memory: items first, then totals, then the closing and
 * its payments. trataVinculoDavOsPdv is a separate step that links a coupon to its order and
 * writes the order. cancelaCaixa finds cash movements through the same type, PDV and COO that
 * montaCupomFiscal puts on the coupon.
 */
public class MontaCupomFiscalImportacaoServiceImpl implements MontaCupomFiscalImportacaoService, Serializable {

	private static final long serialVersionUID = 3311740227510874195L;

	/** Código gravado em tipoPedido nos cupons de ECF e de CF-e. */
	private static final int TIPO_PEDIDO_CUPOM = 56;

	/** Código gravado em tipoPedido nas NFC-e. */
	private static final int TIPO_PEDIDO_NFCE = 65;

	private AcessoService<Permissao> acessoService;
	private UsuarioBO<Usuario> usuarioBO;
	private FilialBO<Filial> filialBO;
	private PessoaBO<Pessoa> pessoaBO;
	private VendedorBO<Vendedor> vendedorBO;
	private ItemBO<Item> itemBO;
	private BO<RelacionamentoGrade> relacionamentoGradeBO;
	private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;
	/**
	 * Used to find each customer credit spent on the coupon, by code, branch and customer.
	 */
	private CreditoBO<Credito> creditoBO;
	private BO<PlanoFinanceira> planoFinanceiraBO;
	private BO<ConvenioFinanceiro> convenioFinanceiroBO;
	/**
	 * Used only by cancelaCaixa, to find and delete the cash movements of a coupon.
	 */
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private PedidoBO<Pedido> pedidoBO;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	/**
	 * Gives the id of the open cash desk that montaCupomFiscal stores on each coupon.
	 */
	private AberturaCaixaUtilBasicoService aberturaCaixaUtilService;

	@Override
	public Usuario usuarioDoCupomFiscal(String login) {
		// A blank or null login returns null without a lookup. The login is trimmed, so a login
		// padded with spaces finds the same user.
		return NullUtil.isEmpty(login) ? null : getUsuarioBO().buscaPeloLogin(login.trim());
	}

	@Override
	public void logaUsuarioWebService(String login) {
		// An unknown login stops here with a ValidationException, before any web service session
		// starts. A null login shows as empty text in the message.
		Usuario usuario = usuarioDoCupomFiscal(login);
		if (usuario == null) {
			throw new ValidationException("Não foi encontrado o usuário " + NullUtil.stringNotNull(login) + ".");
		}
		getAcessoService().logInWebService(usuario);
	}

	@Override
	public void logOffUserWebService() {
		// Ends the session that logaUsuarioWebService opened.
		getAcessoService().logOff();
	}

	@Override
	public boolean isOS(Pedido pedido) {
		// The order is unwrapped so that a lazily loaded service order is still recognised as an
		// OrdemServico.
		return PersistentUtil.deproxy(pedido, Object.class) instanceof OrdemServico;
	}

	@Override
	public VendedorAdicionalPedido retornaVendedorAdicionalPedido(Pedido pedido) {
		if (pedido == null) {
			return null;
		}
		// Returns the first seller the set yields. montaCupomFiscal stores at most one additional
		// seller on a coupon.
		for (VendedorAdicionalPedido adicional : NullUtil.setNotNull(pedido.getVendedoresAdicionais())) {
			return adicional;
		}
		return null;
	}

	/**
	 * Exclui os movimentos de caixa do cupom do pagamento (tipo, PDV e COO como número do documento
	 * de origem).
	 */
	@Override
	public void cancelaCaixa(FormaPagamentoPedido pagamento, String coo) {
		// Nothing happens unless the payment's closing is an order closing whose billed document
		// is a fiscal coupon.
		Encerramento encerramento = PersistentUtil.deproxy(pagamento.getEncerramento(), Encerramento.class);
		if (!(encerramento instanceof EncerramentoPedido)) {
			return;
		}
		Object documento = PersistentUtil.deproxy(((EncerramentoPedido) encerramento).getDocumento(), Object.class);
		if (!(documento instanceof CupomFiscal)) {
			return;
		}
		CupomFiscal cupom = (CupomFiscal) documento;
		// The key is the order type in 2 digits, the PDV in 3 and the COO in 6, with a null part
		// counting as 0. For example, an NFC-e (type 65) from PDV 4 with COO 123 gives
		// 65004000123.
		String numeroDocOrigem = NumberUtil.strZero(NullUtil.integerNotNull(cupom.getTipoPedido()), 2)
				+ NumberUtil.strZero(NullUtil.integerNotNull(cupom.getNumPdv()), 3)
				+ NumberUtil.strZero(NullUtil.integerNotNull(NumberUtil.parseInt(coo)), 6);
		// Each movement is taken out of the closing's generated cash list before it is deleted, so
		// the closing does not keep pointing at a deleted row.
		for (MovimentoCaixa movimento : NullUtil.collectionNotNull(getMovimentoCaixaBO().buscaMovimentosPorNumDocOrig(numeroDocOrigem))) {
			if (encerramento.getCaixasGerados() != null) {
				encerramento.getCaixasGerados().remove(movimento);
			}
			getMovimentoCaixaBO().exclui(movimento);
		}
	}

	@Override
	public ReducaoZ montaReducaoZ(DadosReducaoZDelphi dados) {
		ReducaoZ reducao = new ReducaoZ();
		// The printer is found by its serial within the branch sent, and it is recorded the first
		// time it is seen.
		reducao.setImpressora(impressora(filial(dados.getFilial()), dados.getSerialImpressoraEncriptado(), dados.getNumeroMaquina()));
		RegistroE12 registro = new RegistroE12();
		// Date, time and counters arrive as text and are parsed here into the E12 record.
		registro.setDataMovimento(DateUtil.stringParaData(dados.getDataMovimento()));
		registro.setHoraEmissao(DateUtil.stringParaDataHora(dados.getDataHoraEmissao()));
		registro.setCrz(NumberUtil.parseInt(dados.getCrz()));
		registro.setCro(NumberUtil.parseInt(dados.getCro()));
		registro.setCoo(NumberUtil.parseInt(dados.getCoo()));
		registro.setGrandeTotal(dados.getGrandeTotal());
		registro.setVendaBrutaDiaria(dados.getVendaBrutaDiaria());
		reducao.setRegistro(registro);
		// A missing cancellation or discount total is stored as 0.
		reducao.setTotalCancelamentos(NullUtil.doubleNotNull(dados.getTotalCancelamentos()));
		reducao.setTotalDescontos(NullUtil.doubleNotNull(dados.getTotalDescontos()));
		List<ReducaoZItem> itens = new ArrayList<ReducaoZItem>();
		// Each totalizer sent becomes one item holding an E13 record with its code and accumulated
		// value. The item points back at the reduction; a null value is stored as 0.
		for (DadosTotalizadorReducaoZ totalizador : NullUtil.listNotNull(dados.getDadosTotalizadorReducaoZ())) {
			RegistroE13 registroItem = new RegistroE13();
			registroItem.setCodigoTotalizador(totalizador.getCodigoTotalizador());
			registroItem.setValorAcumulado(NullUtil.doubleNotNull(totalizador.getValorAcumulado()));
			ReducaoZItem item = new ReducaoZItem();
			item.setReducaoZ(reducao);
			item.setRegistro(registroItem);
			itens.add(item);
		}
		reducao.setItens(itens);
		return reducao;
	}

	@Override
	public CupomFiscal montaCupomFiscal(DadosCupomDelphi dados, TipoCupom tipo) {
		// Only CF-e coupons are built as CupomFiscalEletronico; any other type uses the plain
		// CupomFiscal.
		CupomFiscal cupom = tipo == TipoCupom.CF_E ? new CupomFiscalEletronico() : new CupomFiscal();
		Filial filial = filial(dados.getFilial());
		Date dataHora = DateUtil.stringParaDataHora(dados.getDataHoraCupom());

		cupom.setFilial(filial);
		cupom.setTipoCupom(tipo);
		// This type code is the first part of the key that cancelaCaixa later builds to find the
		// coupon's cash movements.
		cupom.setTipoPedido(tipo == TipoCupom.NFC_E ? TIPO_PEDIDO_NFCE : TIPO_PEDIDO_CUPOM);
		cupom.setCoo(NumberUtil.parseInt(dados.getCoo()));
		cupom.setCcf(NumberUtil.parseInt(dados.getCcf()));
		cupom.setNumPdv(NumberUtil.parseInt(dados.getPdv()));
		// The COO also serves as the order code.
		cupom.setCodigoPedido(cupom.getCoo());
		cupom.setDataHoraCupom(dataHora);
		// The order date keeps only the day of the coupon's date and time. When that date and time
		// is missing or cannot be parsed, the order date is today.
		cupom.setDataPedido(dataHora == null ? DateUtil.getDataAtual() : DateUtil.somenteData(dataHora));
		cupom.setNumeroDAV(NullUtil.isEmpty(dados.getCodDav()) ? null : dados.getCodDav());
		// Only the text S marks the coupon as cancelled; null or any other value leaves it valid.
		cupom.setCancelado("S".equals(dados.getCancelado()));
		cupom.setImpressora(impressora(filial, dados.getSerialImpressoraEncriptado(), dados.getNumeroMaquina()));
		// The sale operation configured for imported coupons wins. Without one, the general sale
		// operation is used.
		cupom.setOperacao(getPedidoConfiguration().getGeral().getOperacaoImpECF() != null ? getPedidoConfiguration().getGeral().getOperacaoImpECF()
				: getPedidoConfiguration().getGeral().getOperacaoVenda());

		// The customer code is trimmed before the lookup. A blank code, or one that finds nobody,
		// gives the walk-in customer from the settings.
		Pessoa cliente = NullUtil.isEmpty(dados.getCodigoClie()) ? null : getPessoaBO().buscaPeloCodigo(dados.getCodigoClie().trim());
		cupom.setPessoa(cliente != null ? cliente : getPedidoConfiguration().getVendedorCliente().getClienteAvulso());
		cupom.setVendedor(vendedor(dados.getCodVendedor()));
		// A second seller is stored as the single additional seller, in a new set. Without a
		// second seller, the additional sellers are left unset.
		Vendedor vendedor2 = vendedor(dados.getCodVendedor2());
		if (vendedor2 != null) {
			VendedorAdicionalPedido adicional = new VendedorAdicionalPedido();
			adicional.setPedido(cupom);
			adicional.setVendedor(vendedor2);
			Set<VendedorAdicionalPedido> adicionais = new HashSet<VendedorAdicionalPedido>();
			adicionais.add(adicional);
			cupom.setVendedoresAdicionais(adicionais);
		}

		cupom.setDescontoValor(NullUtil.doubleNotNull(dados.getVlrDesconto()));
		cupom.setAcrescimo(NullUtil.doubleNotNull(dados.getVlrAcrescimo()));
		// The items must exist before the totals: only items that are not cancelled count. For
		// example, items of 10.00 and 5.50 plus a cancelled 3.00 give 15.50.
		cupom.setItens(itens(cupom, dados));
		double totalItens = 0;
		for (PedidoItem item : cupom.<PedidoItem> getItens()) {
			if (!NullUtil.booleanNotNull(item.getCancelado())) {
				totalItens += NullUtil.doubleNotNull(item.getTotalItem());
			}
		}
		cupom.setTotalItens(DoubleUtil.arredondaValor(totalItens));
		// The total sent by the PDV wins. Otherwise the total is items minus discount plus
		// surcharge, rounded; for example, 15.50 − 1.00 + 0.50 gives 15.00.
		cupom.setTotalPedido(dados.getTotalVenda() != null ? dados.getTotalVenda() : DoubleUtil.arredondaValor(totalItens - cupom.getDescontoValor() + cupom.getAcrescimo()));
		cupom.setFaturado(true);
		cupom.setAberturaCaixaId(getAberturaCaixaUtilService().buscaIdCaixaAberto());
		cupom.setConcluido(true);
		cupom.setDataHoraConclusao(dataHora);
		// The closing is built last because it reads the customer, branch and date and time
		// already set on the coupon.
		cupom.setEncerramento(encerramento(cupom, dados));
		return cupom;
	}

	private Set<PedidoItem> itens(CupomFiscal cupom, DadosCupomDelphi dados) {
		// A LinkedHashSet keeps the items in the PDV's order, and they are numbered from 1.
		Set<PedidoItem> itens = new LinkedHashSet<PedidoItem>();
		int sequencia = 0;
		for (DadosItemJavaImportacaoECF dadoItem : NullUtil.listNotNull(dados.getItens())) {
			// An unknown product code aborts the whole coupon with a ValidationException that
			// names the product and the COO.
			Item produto = getItemBO().buscaPeloCodigo(dadoItem.getCodProd());
			if (produto == null) {
				throw new ValidationException("Não foi encontrado o produto " + NullUtil.stringNotNull(dadoItem.getCodProd()) + " do cupom " + NullUtil.stringNotNull(dados.getCoo()) + ".");
			}
			PedidoItem item = new PedidoItem();
			item.setPedido(cupom);
			item.setSequencia(++sequencia);
			item.setItem(produto);
			// The grid is looked up only when the PDV sent its id.
			if (dadoItem.getRelacionamentoGrade() != null && dadoItem.getRelacionamentoGrade().getIdRelacionamentoGrade() != null) {
				item.setGrade(getRelacionamentoGradeBO().buscaPeloId(dadoItem.getRelacionamentoGrade().getIdRelacionamentoGrade()));
			}
			item.setUnidade(produto.getUnidade() == null ? null : produto.getUnidade().getUnidade());
			double quantidade = NullUtil.doubleNotNull(dadoItem.getQtde());
			double preco = NullUtil.doubleNotNull(dadoItem.getVlrUnit());
			item.setQuantidade(quantidade);
			// The converted quantity and price copy the values sent, so no unit conversion happens
			// on import.
			item.setQuantidadeConvertida(quantidade);
			item.setPreco(preco);
			item.setPrecoConvertido(preco);
			item.setDescontoValor(NullUtil.doubleNotNull(dadoItem.getVlrDesc()));
			item.setDescontoPerc(0D);
			// The total is quantity times price, minus discount, plus surcharge, rounded to 2
			// places. For example, 3 × 2.99 − 0.50 gives 8.47.
			item.setTotalItem(NumberUtil.toFixed(quantidade * preco - item.getDescontoValor() + NullUtil.doubleNotNull(dadoItem.getVlrAcre()), 2));
			// The share of the total sent by the PDV wins; otherwise the item's own total is used.
			item.setTotalItemRateado(dadoItem.getTotalItemRateado() != null ? dadoItem.getTotalItemRateado() : item.getTotalItem());
			item.setCancelado(NullUtil.booleanNotNull(dadoItem.getCancelado()));
			item.setItemBonificado(false);
			item.setDataHoraInclusao(cupom.getDataHoraCupom());
			ComplementoECFItem complemento = new ComplementoECFItem();
			complemento.setBaseICMS(dadoItem.getBaseICMS());
			complemento.setAliquotaICMSECF(dadoItem.getAliqICMSECF());
			// sold at the counter, within the branch's state: the CFOP of the product's tax profile for the same state
			if (produto instanceof Produto && ((Produto) produto).getImposto() != null) {
				complemento.setCfop(((Produto) produto).getImposto().getMesmaUF());
			}
			item.setComplemento(complemento);
			itens.add(item);
		}
		return itens;
	}

	private Encerramento encerramento(CupomFiscal cupom, DadosCupomDelphi dados) {
		EncerramentoPedido encerramento = new EncerramentoPedido();
		Date data = DateUtil.stringParaDataHora(dados.getDataEncerramento());
		// The closing takes the closing date sent, or the coupon's date and time when that date is
		// missing or cannot be parsed.
		encerramento.setDataEncerramento(data != null ? data : cupom.getDataHoraCupom());
		encerramento.setGeraCredito("S".equals(dados.getGeraCredito()));
		encerramento.setDocumento(cupom);
		Set<FormaPagamentoPedido> formas = new LinkedHashSet<FormaPagamentoPedido>();

		// Money counts net of change. For example, 50.00 paid with 12.30 change gives 37.70, and a
		// result of zero or less adds no money payment.
		double dinheiro = NullUtil.doubleNotNull(dados.getVlrDinheiro()) - NullUtil.doubleNotNull(dados.getVlrTroco());
		if (dinheiro > 0) {
			adiciona(formas, encerramento, new PagamentoPedidoDinheiro(), dinheiro);
		}
		// Each cheque becomes its own payment, charged to the coupon's customer.
		for (DadosChequesJavaImportacaoECF dadoCheque : NullUtil.listNotNull(dados.getCheques())) {
			PagamentoPedidoCheque cheque = new PagamentoPedidoCheque();
			cheque.setBanco(dadoCheque.getCodBanco());
			cheque.setNomeBanco(dadoCheque.getNomeBanco());
			cheque.setAgencia(dadoCheque.getCodAgencia());
			cheque.setConta(dadoCheque.getNumConta());
			cheque.setNumeroCheque(NumberUtil.parseInt(dadoCheque.getNumCheque()));
			cheque.setDataEmissao(DateUtil.stringParaData(dadoCheque.getDataEmissao()));
			cheque.setDataEntrada(DateUtil.stringParaData(dadoCheque.getDataEntrada()));
			cheque.setValorCheque(dadoCheque.getValor());
			cheque.setSacado(dadoCheque.getSacado());
			cheque.setCpfCnpj(dadoCheque.getCpfCnpj());
			cheque.setHistorico(dadoCheque.getHistorico());
			cheque.setPessoa(cupom.getPessoa());
			adiciona(formas, encerramento, cheque, NullUtil.doubleNotNull(dadoCheque.getValor()));
		}
		for (DadosCartaoJavaImportacaoECF dadoCartao : NullUtil.listNotNull(dados.getCartoes())) {
			PagamentoPedidoCartao cartao = new PagamentoPedidoCartao();
			// Each card carries a financing of its whole value, under the plan whose id was sent.
			cartao.setFinanciamento(financiamento(dadoCartao.getIdPlano(), NullUtil.doubleNotNull(dadoCartao.getValor())));
			adiciona(formas, encerramento, cartao, NullUtil.doubleNotNull(dadoCartao.getValor()));
		}
		for (DadosConvenioJavaImportacaoECF dadoConvenio : NullUtil.listNotNull(dados.getConvenios())) {
			PagamentoConvenio pagamentoConvenio = new PagamentoConvenio();
			// A missing or unparsable agreement id leaves the payment without an agreement.
			Long idConvenio = NumberUtil.parseLong(dadoConvenio.getIdConvenioCartao());
			pagamentoConvenio.setConvenio(idConvenio == null ? null : getConvenioFinanceiroBO().buscaPeloId(idConvenio));
			pagamentoConvenio.setConveniado(dadoConvenio.getConveniado());
			pagamentoConvenio.setMatricula(dadoConvenio.getMatricula());
			PagamentoPedidoConvenio convenio = new PagamentoPedidoConvenio();
			convenio.setConvenio(pagamentoConvenio);
			adiciona(formas, encerramento, convenio, NullUtil.doubleNotNull(dadoConvenio.getVlrConvenio()));
		}
		// All the credits used join one credit payment whose value is their sum. For example,
		// credits of 20.00 and 5.00 give one payment of 25.00.
		if (!NullUtil.listNotNull(dados.getCreditos()).isEmpty()) {
			PagamentoPedidoCredito pagamentoCredito = new PagamentoPedidoCredito();
			pagamentoCredito.setPessoa(cupom.getPessoa());
			List<ItemPagamentoCredito> itensCredito = new ArrayList<ItemPagamentoCredito>();
			double totalCredito = 0;
			for (DadosCreditoJavaSincronizacaoECF dadoCredito : dados.getCreditos()) {
				// A credit's branch and customer default to the coupon's when their codes are
				// blank.
				Filial filialCredito = NullUtil.isEmpty(dadoCredito.getCodFilial()) ? cupom.getFilial() : filial(dadoCredito.getCodFilial());
				Pessoa pessoaCredito = NullUtil.isEmpty(dadoCredito.getCodCliente()) ? cupom.getPessoa() : getPessoaBO().buscaPeloCodigo(dadoCredito.getCodCliente().trim());
				ItemPagamentoCredito item = new ItemPagamentoCredito();
				item.setPagamentoPedidoCredito(pagamentoCredito);
				item.setCredito(getCreditoBO().buscaCredito(dadoCredito.getCodigo(), filialCredito, pessoaCredito));
				item.setValor(NullUtil.doubleNotNull(dadoCredito.getValorUtilizadoNoPedido()));
				totalCredito += item.getValor();
				itensCredito.add(item);
			}
			pagamentoCredito.setItens(itensCredito);
			adiciona(formas, encerramento, pagamentoCredito, totalCredito);
		}
		// A financed amount becomes a financing with no plan and no down payment.
		double financiado = NullUtil.doubleNotNull(dados.getVlrFinanceira());
		if (financiado > 0) {
			PagamentoPedidoFinanciamento financiamento = new PagamentoPedidoFinanciamento();
			financiamento.setFinanciamento(financiamento(null, financiado));
			adiciona(formas, encerramento, financiamento, financiado);
		}
		double receber = NullUtil.doubleNotNull(dados.getVlrReceber());
		// A receivable is made when a receivable value is sent or when any instalment is sent. The
		// value sent wins; otherwise the instalments are summed, so 40.00 + 60.00 gives 100.00.
		if (receber > 0 || !NullUtil.listNotNull(dados.getParcelasAvulsas()).isEmpty()) {
			Pagamento pagamento = new Pagamento();
			pagamento.setData(encerramento.getDataEncerramento());
			List<Parcela> parcelas = new ArrayList<Parcela>();
			double totalParcelas = 0;
			for (DadosParcelaAvulsaJavaImportacaoECF dadoParcela : NullUtil.listNotNull(dados.getParcelasAvulsas())) {
				Parcela parcela = new Parcela();
				parcela.setPagamento(pagamento);
				parcela.setDataVencimento(DateUtil.stringParaData(dadoParcela.getDataVenc()));
				parcela.setValorParcela(NullUtil.doubleNotNull(dadoParcela.getValor()));
				totalParcelas += parcela.getValorParcela();
				parcelas.add(parcela);
			}
			pagamento.setParcelas(parcelas);
			PagamentoPedidoReceber pagamentoReceber = new PagamentoPedidoReceber();
			pagamentoReceber.setPagamento(pagamento);
			adiciona(formas, encerramento, pagamentoReceber, receber > 0 ? receber : totalParcelas);
		}
		encerramento.setFormasPagamento(formas);
		return encerramento;
	}

	private void adiciona(Set<FormaPagamentoPedido> formas, Encerramento encerramento, FormaPagamentoPedido forma, double valor) {
		forma.setEncerramento(encerramento);
		// The sequence is set before the payment is added, so payments are numbered 1, 2, 3 in the
		// order added.
		forma.setSequencia(formas.size() + 1);
		// The value is rounded to 2 places, and the gross value equals that net value.
		forma.setValor(NumberUtil.toFixed(valor, 2));
		forma.setValorBruto(forma.getValor());
		formas.add(forma);
	}

	private Financiamento financiamento(String idPlano, double valor) {
		Financiamento financiamento = new Financiamento();
		// A blank or unparsable plan id leaves the financing without a plan.
		Long id = NumberUtil.parseLong(idPlano);
		financiamento.setPlano(id == null ? null : getPlanoFinanceiraBO().buscaPeloId(id));
		financiamento.setValorFinanciado(valor);
		financiamento.setValorEntrada(0D);
		return financiamento;
	}

	private Vendedor vendedor(String codigo) {
		// The seller code is trimmed before the lookup; a blank code gives null without one.
		return NullUtil.isEmpty(codigo) ? null : getVendedorBO().lookupPorChave(codigo.trim());
	}

	/**
	 * @return a filial do código de ECF informado ou, quando nenhuma o tem, do seu código (como na lista de DAVs),
	 *         ou a da sessão
	 */
	private Filial filial(String codigo) {
		// A blank code skips both lookups and goes straight to the session branch.
		Filial filial = NullUtil.isEmpty(codigo) ? null : getFilialBO().buscaPorCodigoFilial(codigo.trim());
		filial = filial != null || NullUtil.isEmpty(codigo) ? filial : getFilialBO().buscaPeloCodigo(codigo.trim());
		return filial != null ? filial : getAcessoService().getFilial();
	}

	/**
	 * @return a impressora da filial com o número de série informado, gravada na primeira vez
	 */
	private InformacaoImpressoraECF impressora(Filial filial, String serial, String numeroMaquina) {
		// With no serial, the document gets no printer and nothing is recorded.
		if (NullUtil.isEmpty(serial)) {
			return null;
		}
		InformacaoImpressoraECF exemplo = new InformacaoImpressoraECF();
		exemplo.setSerialImpressoraEncriptado(serial);
		// A printer is reused when its serial matches and it belongs to the branch given. When the
		// branch is null, the first printer with that serial is taken.
		for (InformacaoImpressoraECF impressora : NullUtil.collectionNotNull(getInformacaoImpressoraECFBO().buscaPorExemplo(exemplo))) {
			if (filial == null || filial.equals(impressora.getFilial())) {
				return impressora;
			}
		}
		// When no printer matches, the example itself is saved with the branch and machine number,
		// so the next coupon from it finds this record.
		exemplo.setFilial(filial);
		exemplo.setNumeroMaquina(NumberUtil.parseInt(numeroMaquina));
		getInformacaoImpressoraECFBO().inclui(exemplo);
		return exemplo;
	}

	/**
	 * Liga o cupom ao DAV (ou à ordem de serviço) e, com o cupom finalizado, marca o pedido como
	 * importado pelo ponto de venda, com o COO do cupom.
	 */
	@Override
	public void trataVinculoDavOsPdv(CupomFiscal cupom, Pedido pedido, TipoCupom tipo, boolean cupomFinalizado) {
		// Either argument null makes the call do nothing.
		if (pedido == null || cupom == null) {
			return;
		}
		// A DAV number sent by the PDV is kept; only a blank number is filled in from the order.
		if (NullUtil.isEmpty(cupom.getNumeroDAV())) {
			cupom.setNumeroDAV(PedidoUtil.codificaNumeroDAV(pedido));
		}
		// A coupon that is cancelled, or not yet finalized, gets the DAV link but leaves the order
		// unmarked.
		if (cupomFinalizado && !NullUtil.booleanNotNull(cupom.getCancelado())) {
			pedido.setImportadoPeloEcf(true);
			pedido.setCooECFImportado(cupom.getCoo());
			getPedidoBO().alteracaoDireta(pedido);
			// written now: the web service lets go of the order (desanexa) before its transaction ends
			getPedidoBO().executaFlush();
		}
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

	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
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

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public VendedorBO<Vendedor> getVendedorBO() {
		if (vendedorBO == null) {
			throw new ConfigurationException("BO de vendedor não informado.");
		}
		return vendedorBO;
	}

	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public BO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de grade não informado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(BO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
		if (informacaoImpressoraECFBO == null) {
			throw new ConfigurationException("BO de impressora fiscal não informado.");
		}
		return informacaoImpressoraECFBO;
	}

	public void setInformacaoImpressoraECFBO(InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
		this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de crédito não informado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public BO<PlanoFinanceira> getPlanoFinanceiraBO() {
		if (planoFinanceiraBO == null) {
			throw new ConfigurationException("BO de plano de financeira não informado.");
		}
		return planoFinanceiraBO;
	}

	public void setPlanoFinanceiraBO(BO<PlanoFinanceira> planoFinanceiraBO) {
		this.planoFinanceiraBO = planoFinanceiraBO;
	}

	public BO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
		if (convenioFinanceiroBO == null) {
			throw new ConfigurationException("BO de convênio não informado.");
		}
		return convenioFinanceiroBO;
	}

	public void setConvenioFinanceiroBO(BO<ConvenioFinanceiro> convenioFinanceiroBO) {
		this.convenioFinanceiroBO = convenioFinanceiroBO;
	}

	/**
	 * Used only while building a coupon, to store the id of the open cash desk.
	 */
	public AberturaCaixaUtilBasicoService getAberturaCaixaUtilService() {
		if (aberturaCaixaUtilService == null) {
			throw new ConfigurationException("Serviço de abertura de caixa não informado.");
		}
		return aberturaCaixaUtilService;
	}

	public void setAberturaCaixaUtilService(AberturaCaixaUtilBasicoService aberturaCaixaUtilService) {
		this.aberturaCaixaUtilService = aberturaCaixaUtilService;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não informado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de pedidos não informado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

}
