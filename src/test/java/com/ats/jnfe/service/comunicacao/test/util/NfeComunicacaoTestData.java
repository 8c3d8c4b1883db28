/*
 * Builds a complete and consistent outbound invoice fixture for NF-e communication tests: a
 * DocumentoSaida with one product item, matching totals, a carrier and a set of payment forms,
 * wrapped into a JNFe with a random CNF. Reference data (filial, cliente, transportadora, cidade,
 * estado, pais, emitente, note rule) is created on the first getter call and then cached per
 * instance, so every document built by one instance shares those objects. TipoTeste is fixed at
 * construction and picks DF/Brasília or MG/Belo Horizonte, and whether SCAN services are
 * requested. Document id and number come from a counter file that persists between runs.
 */
package com.ats.jnfe.service.comunicacao.test.util;

import br.com.talteno.base.NFe;
import br.com.talteno.base.TpAmb;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoBandeira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartao;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.jnfe.applet.server.util.NFeAppletServerUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.pojo.enumeration.NotaTecnicaNFe400;
import com.ats.jnfe.service.comunicacao.NotaTecnicaNFe400Service;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class NfeComunicacaoTestData {

  /**
   * Selects the test scenario: BRASILIA switches state and city to DF/Brasília, SCAN keeps MG but
   * asks criaServicos for SCAN services, and MINAS_GERAIS is the plain default.
   */
  public static enum TipoTeste {

    MINAS_GERAIS, BRASILIA, SCAN;
  }

  /**
   * Arquivo que contém o próximo número da sequência usada nos testes.
   */
  private static final File ARQ_SEQUENCIA = new File("test.seq.log");

  /**
   * Set once at construction and read by getEstado, getCidade and criaServicos.
   */
  private TipoTeste tipo;
  /**
   * Captured once when the instance is created, so every document from this instance carries the
   * same emission date; the exit date is always the following day.
   */
  private Date dataEmissao = DateUtil.getDataAtual();
  private Date dataSaida = DateUtil.incrementaDia(DateUtil.getDataAtual());
  private Pais pais;
  private Estado estado;
  private Cidade cidade;
  private Filial filial;
  private Cliente cliente;
  private Transportadora transportadora;
  private Emitente emitente;
  /**
   * Cached rule that the emitente's note-rule service returns for every UF.
   */
  private NotaTecnicaNFe400.Regra regraNFe400;
  /**
   * Null until setDecoratorFactory is called; criaNFe and criaNFeSN pass whatever is held at call
   * time into JNFe.
   */
  private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

  public NfeComunicacaoTestData(final TipoTeste tipo) {

    this.tipo = tipo;
  }

  /**
   * Defaults to the MINAS_GERAIS scenario.
   */
  public NfeComunicacaoTestData() {

    this(TipoTeste.MINAS_GERAIS);
  }

  /**
   * Builds the standard LUCRO_REAL document, attaches the cached emitente and sets a fresh random
   * CNF, so two calls give different documents sharing the same emitente.
   */
  public NFe criaNFe() {

    final JNFe nFe = new JNFe(criaDocumentoSaida(), getDecoratorFactory());

    nFe.setEmitenteJNFE(getEmitente());

    nFe.setCNF(geraCNF());

    return nFe;
  }

  /**
   * Builds the Simples Nacional variant and sets only a fresh CNF on top of it.
   */
  public NFe criaNFeSN() {

    final JNFe nFe = new JNFe(criaDocumentoSaidaSimplesNacional(), getDecoratorFactory());

    nFe.setCNF(geraCNF());

    return nFe;
  }

  public DocumentoSaida criaDocumentoSaida() {

    final DocumentoSaida doc = new DocumentoSaida();

    // geraNumero is called twice, so id and number take two consecutive sequence values (for
    // example id 7 and number "8") and the counter file advances by two per document.
    doc.setId(geraNumero());
    doc.setNumero(String.valueOf(geraNumero()));
    doc.setSerie("1");
    doc.setDataEmissao(dataEmissao);
    doc.setDataSaida(dataSaida);
    doc.setHoraSaida("12:34");
    doc.setFilial(getFilial());
    doc.setPessoa(getCliente());
    doc.setValorNF(criaValorNF());
    doc.setTransportador(criaTransportadorDocumentoSaida());
    doc.setOperacao(new OperacaoSaida());
    doc.getOperacao().setDescricao("Nota Fiscal Eletrônica");
    doc.setNotaFiscalEletronica(new NotaFiscalEletronica());
    doc.getNotaFiscalEletronica().setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
    doc.getNotaFiscalEletronica().setAmbiente(AmbienteNFe.HOMOLOGACAO);
    doc.setItens(criaItensDocumentoSaida());

    // Each item gets a back-reference to this document and a 1-based sequence in iteration order;
    // with the single item this gives sequence 1.
    int seq = 1;

    for (final ItemNota item : doc.getItens()) {
      item.setNota(doc);
      item.setSequencia(seq++);
    }

    doc.setEncerramento(criaEncerramento(doc));

    return doc;
  }

  /**
   * Starts from the standard document and adjusts it. The regime is set on the cached filial, so
   * the change persists for this instance: later criaDocumentoSaida calls and the emitente built
   * from the same filial also see SIMPLES_NACIONAL.
   */
  public DocumentoSaida criaDocumentoSaidaSimplesNacional() {

    final DocumentoSaida doc = criaDocumentoSaida();

    doc.getFilial().setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);

    for (final ItemNota item : doc.getItens()) {
      // Só irá alterar para o produto, pois o serviço não terá ICMS Simples Nacional.
      if (item.getItem() instanceof Produto) {
        // The ST figures agree with each other: 18% of the 200.00 base gives 36.00, the same
        // values copied into the document's ICMS ST totals below.
        item.setSt(new STItem());
        item.getSt().setMva(BigDecimalUtil.currency(Double.valueOf(40d)));
        item.getSt().setBasePerc(BigDecimalUtil.percent(Double.valueOf(90d)));
        item.getSt().setBaseValor(BigDecimalUtil.currency(Double.valueOf(200d)));
        item.getSt().setAliquota(BigDecimalUtil.percent(Double.valueOf(18d)));
        item.getSt().setValor(BigDecimalUtil.currency(Double.valueOf(36d)));

        item.setCsosn(new CSOSN());
        item.getCsosn().setCodigoCSOSN("0202");
      }
    }

    // Document-level ICMS is zeroed, and the ST totals take the single product item's ST base and
    // value.
    doc.getValorNF().getIcms().setBase(BigDecimalUtil.ZERO);
    doc.getValorNF().getIcms().setValor(BigDecimalUtil.ZERO);
    doc.getValorNF().getIcmsST().setBase(BigDecimalUtil.currency(Integer.valueOf(200)));
    doc.getValorNF().getIcmsST().setValor(BigDecimalUtil.currency(Integer.valueOf(36)));

    return doc;
  }

  /**
   * Freight is paid by the emitente and carried by the cached transportadora; plate, vehicle UF
   * and ANTT code are fixed strings.
   */
  private Transportador criaTransportadorDocumentoSaida() {

    final Transportador transp = new Transportador();

    transp.setTipoFrete(TipoFrete.EMITENTE);
    transp.setTransportadora(getTransportadora());
    transp.setPlaca("ABC1234");
    transp.setUfVeiculo("MG");
    transp.setCodigoANTT("RNTC1234");

    return transp;
  }

  /**
   * The list holds exactly one product item, which is why the document totals in criaValorNF equal
   * that item's figures.
   */
  private Collection<ItemNota> criaItensDocumentoSaida() {

    return CollectionUtil.listOf(criaItemDocumentoSaida());
  }

  /**
   * Quantities and prices are given in two units that agree: 20 in the item unit CX at 15.00, and
   * 5 converted units at 60.00, both total 300.00. Tax bases are 300.00 minus the 100.00 discount,
   * 200.00, and each tax value is its rate times that base: ICMS 18% gives 36.00, IPI 7% gives
   * 14.00, PIS 5% gives 10.00, COFINS 9% gives 18.00.
   */
  private ItemNota criaItemDocumentoSaida() {

    final ItemNota item = new ItemNota();

    final Produto produto = new Produto();
    produto.setCodigo("PR001");
    produto.setReferencia("012345678905");
    produto.setDescricao("Kit para testes de NFe");
    produto.setClassificacaoFiscal(new ClassificacaoFiscal());
    produto.getClassificacaoFiscal().setCodigoNcm("12341212");
    produto.setUnidade(new UnidadeItem());
    produto.getUnidade().setUnidade(new Unidade());
    produto.getUnidade().getUnidade().setUnidade("UN");
    produto.setUsaSerial(false);

    item.setItem(produto);
    item.setCfop(new CFOP());
    item.getCfop().setCfop("5102");
    item.setUnidade(new UnidadeItem());
    item.getUnidade().setUnidade(new Unidade());
    item.getUnidade().getUnidade().setUnidade("CX");
    item.setQuantidade(BigDecimalUtil.currency(Double.valueOf(20d)));
    item.setQuantidadeConvertida(BigDecimalUtil.currency(Double.valueOf(5d)));
    item.setPreco(BigDecimalUtil.currency(Double.valueOf(15d)));
    item.setPrecoConvertido(BigDecimalUtil.currency(Double.valueOf(60d)));
    item.setDescontoItem(new DescontoItem());
    item.getDescontoItem().setTotalDesconto(BigDecimalUtil.currency(Double.valueOf(100d)));
    item.setTotalItem(BigDecimalUtil.currency(Double.valueOf(300d)));
    item.setCst(new CST());
    item.getCst().setCodigoCST("000");
    item.setIcm(new IcmsItem());
    item.getIcm().setBaseValor(BigDecimalUtil.currency(Double.valueOf(200d)));
    item.getIcm().setAliquota(BigDecimalUtil.percent(Double.valueOf(18d)));
    item.getIcm().setValor(BigDecimalUtil.currency(Double.valueOf(36d)));

    item.setIpi(new IpiItem());
    item.getIpi().setCst("00");
    item.getIpi().setBaseValor(BigDecimalUtil.currency(Double.valueOf(200d)));
    item.getIpi().setAliquota(BigDecimalUtil.percent(Double.valueOf(7d)));
    item.getIpi().setValor(BigDecimalUtil.currency(Double.valueOf(14d)));
    item.getIpi().setEnquadramentoIPI(new EnquadramentoIPI());
    item.getIpi().getEnquadramentoIPI().setCodigo("999");

    item.setPis(new PisItem());
    item.getPis().setCst("01");
    item.getPis().setBaseValor(BigDecimalUtil.currency(Double.valueOf(200d)));
    item.getPis().setAliquota(BigDecimalUtil.percent(Double.valueOf(5d)));
    item.getPis().setValor(BigDecimalUtil.currency(Double.valueOf(10d)));

    item.setCofins(new CofinsItem());
    item.getCofins().setCst("01");
    item.getCofins().setBaseValor(BigDecimalUtil.currency(Double.valueOf(200d)));
    item.getCofins().setAliquota(BigDecimalUtil.percent(Double.valueOf(9d)));
    item.getCofins().setValor(BigDecimalUtil.currency(Double.valueOf(18d)));

    // Freight 19.00 and insurance 8.00 equal the document totals because the document has only
    // this item.
    item.getRateio().setFreteRateado(BigDecimalUtil.currency(Double.valueOf(19d)));
    item.getRateio().setSeguroRateado(BigDecimalUtil.currency(Double.valueOf(8d)));

    return item;
  }

  @SuppressWarnings("unused")
  private ItemNota criaItemServicoDocumentoSaida() {

    final ItemNota item = new ItemNota();

    final Servico servico = new Servico();
    servico.setCodigo("SV001");
    servico.setReferencia("");
    servico.setDescricao("Serviço para testes");
    servico.setClassificacaoFiscal(new ClassificacaoFiscal());
    servico.getClassificacaoFiscal().setCodigoNcm("12341212");
    servico.setUnidade(new UnidadeItem());
    servico.getUnidade().setUnidade(new Unidade());
    servico.getUnidade().getUnidade().setUnidade("UN");
    servico.setImposto(new ImpostoServico());
    servico.getImposto().setListaServico(new ListaServico());
    servico.getImposto().getListaServico().setItemListaServico("1102");

    item.setItem(servico);
    item.setCfop(new CFOP());
    item.getCfop().setCfop("5102");
    item.setUnidade(new UnidadeItem());
    item.getUnidade().setUnidade(new Unidade());
    item.getUnidade().getUnidade().setUnidade("UN");
    item.setQuantidade(BigDecimalUtil.currency(Double.valueOf(2d)));
    item.setPreco(BigDecimalUtil.currency(Double.valueOf(60d)));
    item.setDescontoItem(new DescontoItem());
    item.setTotalItem(BigDecimalUtil.currency(Double.valueOf(120d)));

    item.setPis(new PisItem());
    item.getPis().setCst("01");
    item.getPis().setBaseValor(BigDecimalUtil.currency(Double.valueOf(80d)));
    item.getPis().setAliquota(BigDecimalUtil.percent(Double.valueOf(5d)));
    item.getPis().setValor(BigDecimalUtil.currency(Double.valueOf(16d)));

    item.setCofins(new CofinsItem());
    item.getCofins().setCst("01");
    item.getCofins().setBaseValor(BigDecimalUtil.currency(Double.valueOf(80d)));
    item.getCofins().setAliquota(BigDecimalUtil.percent(Double.valueOf(7.2d)));
    item.getCofins().setValor(BigDecimalUtil.currency(Double.valueOf(18d)));

    item.setIss(new IssItem());
    item.getIss().setBaseValor(BigDecimalUtil.currency(Double.valueOf(80d)));
    item.getIss().setAliquota(BigDecimalUtil.percent(Double.valueOf(7d)));
    item.getIss().setValor(BigDecimalUtil.currency(Double.valueOf(5.6d)));

    item.getRateio().setFreteRateado(BigDecimalUtil.currency(Double.valueOf(2d)));
    item.getRateio().setSeguroRateado(BigDecimalUtil.currency(Double.valueOf(2d)));

    return item;
  }

  /**
   * Totals mirror the single item: products 300.00, discount 100.00, tax bases 200.00 with the
   * item's tax values, freight 19.00 and insurance 8.00. The note total 341.00 equals 300 + 14
   * (IPI) + 19 (freight) + 8 (insurance).
   */
  private ValorNF criaValorNF() {

    final ValorNF valor = new ValorNF();

    valor.getTotalNF().setValorTotalProdutos(BigDecimalUtil.currency(Double.valueOf(300d)));
    valor.getTotalNF().setValorTotalNota(BigDecimalUtil.currency(Double.valueOf(341d)));
    valor.getDesconto().setTotalGeral(BigDecimalUtil.currency(Double.valueOf(100d)));
    valor.getIcms().setBase(BigDecimalUtil.currency(Double.valueOf(200d)));
    valor.getIcms().setValor(BigDecimalUtil.currency(Double.valueOf(36d)));
    valor.getIcmsST().setBase(BigDecimalUtil.currency(Integer.valueOf(0)));
    valor.getIcmsST().setValor(BigDecimalUtil.currency(Integer.valueOf(0)));
    valor.getIpi().setBase(BigDecimalUtil.currency(Double.valueOf(200d)));
    valor.getIpi().setValor(BigDecimalUtil.currency(Double.valueOf(14d)));
    valor.getPis().setBase(BigDecimalUtil.currency(Double.valueOf(200d)));
    valor.getPis().setValor(BigDecimalUtil.currency(Double.valueOf(10d)));
    valor.getCofins().setBase(BigDecimalUtil.currency(Double.valueOf(200d)));
    valor.getCofins().setValor(BigDecimalUtil.currency(Double.valueOf(18d)));
    valor.getSeguro().setValorSeguro(BigDecimalUtil.currency(Double.valueOf(8d)));
    valor.getDespesaAcessoria().setValorTributado(BigDecimalUtil.currency(Double.valueOf(0d)));
    valor.getDespesaAcessoria().setValorNaoTributado(BigDecimalUtil.currency(Double.valueOf(0d)));
    valor.getDespesaAcessoria().setValorForaNF(BigDecimalUtil.currency(Double.valueOf(0d)));
    valor.getFrete().setValorTotalFrete(BigDecimalUtil.currency(Double.valueOf(19d)));

    return valor;
  }

  /**
   * Builds one payment of each kind plus a credit card and a debit card, all with fixed values,
   * and returns them as a set on a new EncerramentoDocumentoSaida.
   */
  private EncerramentoDocumentoSaida criaEncerramento(final DocumentoSaida doc) {

    final EncerramentoDocumentoSaida enc = new EncerramentoDocumentoSaida();

    final PagamentoPedidoDinheiro dinheiro = new PagamentoPedidoDinheiro();
    dinheiro.setValor(101d);

    final PagamentoPedidoCheque cheque = new PagamentoPedidoCheque();
    cheque.setValor(102d);

    final PagamentoPedidoConvenio convenio = new PagamentoPedidoConvenio();
    convenio.setValor(199.01d);

    final PagamentoPedidoCredito credito = new PagamentoPedidoCredito();
    credito.setValor(105d);

    final PagamentoPedidoDeposito deposito = new PagamentoPedidoDeposito();
    deposito.setValor(199.02d);

    final PagamentoPedidoFinanciamento financiamento = new PagamentoPedidoFinanciamento();
    financiamento.setValor(199.03d);

    final PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
    receber.setValor(115.01d);

    // The receivable payment carries two originating receivable documents, linked through a
    // NumDocOrig inside its Pagamento; each holds its own due date and net value.
    final DocumentoReceber rec1 = new DocumentoReceber();
    rec1.setId(1l);
    rec1.setCodigoDocumento("ABC-01");
    rec1.setDataVencimento(DateUtil.stringParaData("22/09/2018"));
    rec1.setValorLiquidoDocumento(50d);

    final DocumentoReceber rec2 = new DocumentoReceber();
    rec2.setId(2l);
    rec2.setCodigoDocumento("ABC-02");
    rec2.setDataVencimento(DateUtil.stringParaData("22/10/2018"));
    rec2.setValorLiquidoDocumento(56.01d);

    final NumDocOrig ndo = new NumDocOrig();
    ndo.setDocumentos(CollectionUtil.setOf(new Documento[] { rec1, rec2 }));

    receber.setPagamento(new Pagamento());
    receber.getPagamento().setDocumentosOrigem(Arrays.asList(ndo));

    final PagamentoPedidoCartao cartaoCreditoVisa = criaPagamentoPedidoCartao(TipoCartao.CREDITO, TipoBandeira.VISA, 103.01d);
    final PagamentoPedidoCartao cartaoDebitoMastercard = criaPagamentoPedidoCartao(TipoCartao.DEBITO, TipoBandeira.MASTERCARD, 104.01d);

    enc.setFormasPagamento(CollectionUtil.setOf(new FormaPagamentoPedido[] { dinheiro, cheque, convenio, credito, deposito,
      financiamento, receber, cartaoCreditoVisa, cartaoDebitoMastercard }));

    return enc;
  }

  /**
   * Builds the chain from the card payment to its Financiamento (authorization code), to a
   * PlanoFinanceira (card type and brand), to an AdmCartaoFinanceira whose person is a Juridica;
   * both cards built here share the same authorization code and CNPJ.
   */
  private PagamentoPedidoCartao criaPagamentoPedidoCartao(final TipoCartao tipoCartao, final TipoBandeira tipoBandeira, final double valor) {

    final PagamentoPedidoCartao cartao = new PagamentoPedidoCartao();
    cartao.setValor(valor);

    final AdmCartaoFinanceira adm = new AdmCartaoFinanceira();

    final PlanoFinanceira plano = new PlanoFinanceira();
    plano.setAdmCartaoFinanceira(adm);
    plano.setTipoCartao(tipoCartao);
    plano.setTipoBandeira(tipoBandeira);

    final Juridica jur = new Juridica();
    jur.setCnpj("57893349000117");

    adm.setTipoPessoa(jur);

    cartao.setFinanciamento(new Financiamento());
    cartao.getFinanciamento().setCodigoAutorizacaoCartao("12345678");
    cartao.getFinanciamento().setPlano(plano);

    return cartao;
  }

  /**
   * Built on first call from the cached filial; its service list comes from criaServicos, so the
   * TipoTeste decides whether SCAN services are included.
   */
  public Emitente getEmitente() {

    if(emitente == null) {
      emitente = new Emitente(getFilial());

      emitente.getServicos().addAll(criaServicos(emitente));

      // The rule service ignores the UF and environment and always returns getRegraNFe400, so
      // every state resolves to the same cached rule.
      emitente.setNotaTecnicaNFe400Service(new NotaTecnicaNFe400Service() {

        @Override
        public NotaTecnicaNFe400.Regra regraUF(final String siglaUF, final TpAmb tpAmb) {

          return getRegraNFe400();
        }
      });
    }

    return emitente;
  }

  /**
   * Created on first call with NT160 and cached; a caller that changes the returned instance
   * changes what the emitente reports for every UF.
   */
  public NotaTecnicaNFe400.Regra getRegraNFe400() {

    if(regraNFe400 == null) {
      final NotaTecnicaNFe400.Regra regra = new NotaTecnicaNFe400.Regra();
      regra.setNt(NotaTecnicaNFe400.NT160);
      regraNFe400 = regra;
    }

    return regraNFe400;
  }

  /**
   * Cached LUCRO_REAL filial; criaDocumentoSaidaSimplesNacional changes its regime in place.
   */
  public Filial getFilial() {

    if(filial == null) {
      filial = new Filial();
      filial.setNome("Fulano e Beltrano");
      filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);
      filial.setCnae(new Cnae());
      filial.getCnae().setCodigoCnae("6202300");

      final Juridica jur = new Juridica();
      jur.setNomeFantasia("Exemplo Sistemas");
      jur.setCnpj("01339695000101");
      jur.setInscricaoEstadual("4336864860098");
      jur.setInscricaoMunicipal("123EXEMPLO4");

      filial.setTipoPessoa(jur);

      // Each person gets its own Endereco, but all addresses share the cached Cidade, Estado and
      // Pais.
      preencheEnderecoPessoa(filial);
    }

    return filial;
  }

  /**
   * Cached client with the homologation name, a Fisica person and the same fixed street address as
   * the filial.
   */
  public Cliente getCliente() {

    if(cliente == null) {
      cliente = new Cliente();
      cliente.setNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");

      final Fisica fis = new Fisica();
      fis.setCpf("55141650600");

      cliente.setTipoPessoa(fis);
      // Contacts start as an empty list rather than null.
      cliente.setContatos(new ArrayList<>());

      preencheEnderecoPessoa(cliente);
    }

    return cliente;
  }

  /**
   * Cached carrier whose Juridica reuses the CNPJ and state registration strings of the filial.
   */
  public Transportadora getTransportadora() {

    if(transportadora == null) {
      transportadora = new Transportadora();

      transportadora.setNome("Multiversal Transportes Ltda.");

      final Juridica jur = new Juridica();
      jur.setNomeFantasia("OK Transportes");
      jur.setCnpj("01339695000101");
      jur.setInscricaoEstadual("4336864860098");

      transportadora.setTipoPessoa(jur);

      preencheEnderecoPessoa(transportadora);
    }
    
    return transportadora;
  }

  /**
   * Protected, so a subclass may override it; the city comes from getCidade and therefore follows
   * the TipoTeste.
   */
  protected void preencheEnderecoPessoa(final Pessoa pessoa) {

    final Endereco endereco = new Endereco();
    endereco.setTipo("RUA");
    endereco.setLogradouro("das Flores");
    endereco.setNumero("999");
    endereco.setBairro("Jardim Exemplo");
    endereco.setCidade(getCidade());

    final Cep cep = new Cep();
    cep.setNumero("12345123");

    endereco.setCep(cep);

    pessoa.setEndereco(endereco);
  }

  public Pais getPais() {

    if(pais == null) {
      pais = new Pais();
      pais.setId(1l);
      pais.setNome("Brasil");
      pais.setCodigoOficial(1058);
    }

    return pais;
  }

  /**
   * Only BRASILIA yields DF; MINAS_GERAIS and SCAN both yield MG. The result is cached on first
   * call.
   */
  public Estado getEstado() {

    if(estado == null) {
      estado = new Estado();
      estado.setPais(getPais());

      if(tipo == TipoTeste.BRASILIA) {
        estado.setUf("DF");
      }
      else {
        estado.setUf("MG");
      }
    }

    return estado;
  }

  /**
   * IBGE code and name follow the same BRASILIA-or-other split as getEstado; the estado and pais
   * set here are the cached instances.
   */
  public Cidade getCidade() {

    if(cidade == null) {
      cidade = new Cidade();

      if(tipo == TipoTeste.BRASILIA) {
        cidade.setCodigoIBGE(5300108);
        cidade.setNome("Brasília");
      }
      else {
        cidade.setCodigoIBGE(3106200);
        cidade.setNome("Belo Horizonte");
      }

      cidade.setEstado(getEstado());
      cidade.setPais(getPais());
    }

    return cidade;
  }

  /**
   * SCAN is the only scenario that passes true to NFeAppletServerUtil.criaServicos.
   */
  protected List<ServicoWeb> criaServicos(final Emitente emitente) {

    return NFeAppletServerUtil.criaServicos(emitente, tipo == TipoTeste.SCAN);
  }

  /**
   * Returns the number stored in ARQ_SEQUENCIA and writes back that number plus one; when the file
   * is absent it returns 1 and creates the file holding 2. I/O errors become RuntimeIOException.
   * On an empty file readLine returns null and Long.parseLong throws NumberFormatException, which
   * this catch does not handle.
   */
  private long geraNumero() {

    long numero = 1;

    if(ARQ_SEQUENCIA.exists()) {
      try {
        final BufferedReader rd = new BufferedReader(new FileReader(ARQ_SEQUENCIA));
        numero = Long.parseLong(rd.readLine());

        rd.close();
      }
      catch(final IOException e) {
        throw new RuntimeIOException("Erro ao carregar o número.", e);
      }
    }

    try {
      // FileWriter truncates the file, so after this it holds just the next number on one line.
      final PrintWriter wr = new PrintWriter(new FileWriter(ARQ_SEQUENCIA));
      wr.println(numero + 1);
      wr.flush();
      wr.close();
    }
    catch(final IOException e) {
      throw new RuntimeIOException("Erro ao salvar o número.", e);
    }

    return numero;
  }

  /**
   * Random value from 0 to 99,999,999, so at most eight digits; a new Random is made on each call,
   * so values differ between calls and between runs.
   */
  private long geraCNF() {

    return new Random().nextInt(100_000_000);
  }

  public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {

    return decoratorFactory;
  }

  public void setDecoratorFactory(final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {

    this.decoratorFactory = decoratorFactory;
  }
}
