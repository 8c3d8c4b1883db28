/*
 * Builds the flat import records for a sales order. carregaDadosItem turns one PedidoItem into a
 * DadosItemJavaImportacaoECF: it reloads the item and product to fill tax codes, units, grade
 * data, serials and discounts, and retornaPis and retornaCofins fill the PIS/COFINS fields. The
 * payment helpers each walk the order's encerramento payment forms to produce totals per payment
 * kind, the payment condition, the loose installments and the financing company. Every helper is
 * guarded by temFormasPagamento, and an order without payment forms gets back an empty object
 * rather than null. The helpers share no instance state and each returns a freshly built object.
 */
package com.ats.venda.model.facade.webservice.impl;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosParcelasAvulsasJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosSerieJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCondPagJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFinanceiraJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosRelacionamentoGradeProdutoImportacaoECF;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.newrelic.api.agent.Trace;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;

/**
 * Published as a JAX-WS endpoint whose operations are defined by the endpointInterface, so the
 * public web methods follow ImportaPedidoJavaWebserviceFacade and the Pojo type parameter is bound
 * to DadosPedidoJavaImportacaoECF.
 */
@WebService(endpointInterface ="com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade"
        , targetNamespace = "http://www.empresa.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    private static int[] $SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria;

    /**
     * Fills the DTO in a fixed order: codes and description, fiscal classification, then either
     * the service or the product tax branch, then quantity, price, serials, discounts and
     * optionally the manual-change audit. The caller must pass an item whose order, filial and
     * item references are loaded, since they are dereferenced without null checks.
     */
    @Trace
    private DadosItemJavaImportacaoECF carregaDadosItem(PedidoItem item, boolean verificaAlteracao) {
        DadosItemJavaImportacaoECF dadosItem = new DadosItemJavaImportacaoECF();
        Filial filial = item.getPedido().getFilial();

        dadosItem.setCodProd(item.getItem().getCodigo());

        String descricao = removeAcentos(item.getItem().getDescricao());

        dadosItem.setDescProd(descricao);
        dadosItem.setReferencia(item.getItem().getReferencia());

        // Tax and classification data are read from the reloaded entity, not the instance hanging
        // off the order item.
        Item itemBanco = getItemBO().recarrega(item.getItem());
        ClassificacaoFiscal classificacao = itemBanco.getClassificacaoFiscal();

        // A product gets its NCM with a blank NBS, and a service gets its NBS with a blank NCM. If
        // the item passes neither isProduto nor isServico, both fields are left untouched.
        if (!PersistentUtil.isNull(classificacao)) {
            if (isProduto(itemBanco)) {
                dadosItem.setCodNCM(classificacao.getCodigoNcm());
                dadosItem.setCodNBS("");
            } else if (isServico(itemBanco)) {
                dadosItem.setCodNBS(classificacao.getCodigoNbs());
                dadosItem.setCodNCM("");
            }
        } else {
            dadosItem.setCodNCM("");
            dadosItem.setCodNBS("");
        }

        if (itemBanco instanceof Servico) {
            Servico serv = (Servico) itemBanco;

            // Services never carry an ICMS rate for the ECF.
            dadosItem.setAliqICMSECF(0.0);

            // The unit reference holds only an id, so the UnidadeItem and then its Unidade are
            // fetched to read the unit text; purchase and sale unit are always the same for a
            // service.
            if (serv.getUnidade() != null && serv.getUnidade().getId() != null) {
                final UnidadeItem undItem = getUnidadeItemBO().buscaPeloId(serv.getUnidade().getId());
                final Unidade und = getUnidadeBO().buscaPeloId(undItem.getUnidade().getId());

                if (und != null && und.getUnidade() != null) {
                    dadosItem.setUnCompra(und.getUnidade());
                    dadosItem.setUnVenda(und.getUnidade());
                } else {
                    dadosItem.setUnCompra("");
                    dadosItem.setUnVenda("");
                }
            } else {
                // No unit reference leaves both units null, unlike the empty string used when the
                // lookup finds no text.
                dadosItem.setUnCompra(null);
                dadosItem.setUnVenda(null);
            }

            // ISS data is taken from the local tax record matching the order's filial. When none
            // exists, CNAE, ISS base, ISS rate and CSOSN are left unset.
            ImpostoServicoLocal imp = retornaImpostoServicoLocal(serv, filial.getId());

            if (!PersistentUtil.isNull(imp)) {
                dadosItem.setCnae(NullUtil.stringNotNull(imp.getCnaeLocal()));
                dadosItem.setBaseISS(NullUtil.doubleNotNull(imp.getIss().getBasePerc()));
                dadosItem.setAliqISS(NullUtil.doubleNotNull(imp.getIss().getAliquota()));

                dadosItem.setCsosn("");
            }

            // pis e cofins
            retornaPis(dadosItem, serv);
            retornaCofins(dadosItem, serv);

            dadosItem.setTipoProd("S");
        } else {
            // Every non-Servico item is cast to Produto here, so any other Item subtype would
            // throw ClassCastException.
            Produto prod = (Produto) itemBanco;
            prod = getProdutoBO().recarrega(prod);

            IcmsGeral dadosImpostoPorEstado = retornaICMSGeral(prod, filial);

            // ICMS rate, ECF rate and base are zeroed first, so the cases below only overwrite
            // what applies. With no state record at all these fields stay unset.
            if (dadosImpostoPorEstado != null) {
                dadosItem.setAliqICMS(0.0d);
                dadosItem.setAliqICMSECF(0.0d);
                dadosItem.setBaseICMS(0.0d);

                // The case number comes from the table method indexed by the ordinal of the ECF
                // tax situation, not from the ordinal itself.
                switch ($SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria()[dadosImpostoPorEstado.getSituacaoTributariaECF()
                        .ordinal()]) {
                    // Only case 1 sends both rates and the base; the rate goes through
                    // BigDecimalUtil.percent before conversion to double.
                    case 1:
                        dadosItem.setAliqICMS(BigDecimalUtil.percent(dadosImpostoPorEstado.getAliqIcmsEcf()).doubleValue());
                        dadosItem.setAliqICMSECF(BigDecimalUtil.percent(dadosImpostoPorEstado.getAliqIcmsEcf()).doubleValue());
                        dadosItem.setBaseICMS(NullUtil.bigDecimalNotNull(dadosImpostoPorEstado.getBase()).doubleValue());
                        dadosItem.setSituacaoTrib("N");
                        break;
                    case 2:
                        dadosItem.setSituacaoTrib("N");
                        break;
                    // Base without a rate: the rates keep the zero set above.
                    case 3:
                        dadosItem.setBaseICMS(NullUtil.bigDecimalNotNull(dadosImpostoPorEstado.getBase()).doubleValue());
                        dadosItem.setSituacaoTrib("N");
                        break;
                    // The only case that marks situacaoTrib as S. Unmatched situations leave it
                    // unset with all ICMS values at zero.
                    case 4:
                        dadosItem.setSituacaoTrib("S");
                        break;
                    default:
                        break;
                }

            }

            // pis e cofins
            retornaPis(dadosItem, prod);
            retornaCofins(dadosItem, prod);

            // The purchase unit is looked up by id, while the sale unit is read straight from the
            // product's loaded association. A product without a unit throws here before the null
            // check further down is reached.
            Long id = prod.getUnidade().getId();
            final UnidadeItem undItem = getUnidadeItemBO().buscaPeloId(id);
            Unidade und = getUnidadeBO().buscaPeloId(undItem.getUnidade().getId());
            if (und != null && und.getUnidade() != null) {
                dadosItem.setUnCompra(und.getUnidade());
            } else {
                dadosItem.setUnCompra("");
            }

            if (prod.getUnidade() != null && prod.getUnidade().getUnidade() != null) {
                dadosItem.setUnVenda(prod.getUnidade().getUnidade().getUnidade());
            }

            // Products never carry ISS data, so CNAE and the ISS values are reset.
            dadosItem.setCnae("");
            dadosItem.setBaseISS(0.0);
            dadosItem.setAliqISS(0.0);

            // CSOSN is re-fetched by id to read its code; a product without tax data or CSOSN
            // leaves the field unset, not blank.
            if (prod.getImposto() != null && prod.getImposto().getCsosn() != null) {
                Long idCsosn = prod.getImposto().getCsosn().getId();
                final CSOSN csosn = getCsosnBO().buscaPeloId(idCsosn);
                if (csosn != null) {
                    dadosItem.setCsosn(csosn.getCodigoCSOSN());
                } else {
                    dadosItem.setCsosn("");
                }
            }

            // The CST code and its non-taxed ICMS part (the enum name) are read from the product's
            // own CST object without a lookup.
            if (prod.getImposto() != null && prod.getImposto().getCst() != null) {
                CST cst = prod.getImposto().getCst();
                if (cst != null) {
                    dadosItem.setCst(cst.getCodigoCST());
                    dadosItem.setCstParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
                } else {
                    dadosItem.setCst("");
                    dadosItem.setCstParteNaoTributadaICMS("");
                }
            }

            dadosItem.setTipoProd("P");

            // The grade is deproxied so the cast to RelacionamentoGrade works on a lazily loaded
            // association.
            RelacionamentoGrade relacionamentoGrade = (RelacionamentoGrade) PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class);

            // Because && binds tighter than ||, a finished product qualifies when it uses grade,
            // or when its grade description is neither PADRÃO nor blank. For example, usaGrade
            // false and description "AZUL M" qualifies, while "PADRÃO" does not.
            if (itemBanco != null && itemBanco instanceof Acabado && (NullUtil.booleanNotNull(prod.getUsaGrade())
                    || !NullUtil.stringNotNull(relacionamentoGrade.getDescricao()).equals("PADRÃO")
                    && !NullUtil.stringNotNull(relacionamentoGrade.getDescricao()).equals(""))) {
                DadosRelacionamentoGradeProdutoImportacaoECF relacionamento = new DadosRelacionamentoGradeProdutoImportacaoECF();

                relacionamento.setIdRelacionamentoGrade(NullUtil.longNotNull(relacionamentoGrade.getId()));
                relacionamento.setVersion(relacionamentoGrade.getVersion());
                relacionamento.setAtivo(NullUtil.booleanNotNull(relacionamentoGrade.getAtivo()));
                relacionamento.setEstoqueMaximo(0d);
                relacionamento.setEstoqueMinimo(0d);
                relacionamento.setPreco(NullUtil.doubleNotNull(relacionamentoGrade.getPreco()));
                // Text fields are cut to the receiving limits: 20 for reference, 50 for full
                // description, 15 for short description. Stock bounds are always sent as zero.
                relacionamento.setReferencia(StringUtil.limitaTamanho(NullUtil.stringNotNull(
                        relacionamentoGrade.getReferencia()), 20));
                relacionamento.setDescricaoCompleta(StringUtil.limitaTamanho(relacionamentoGrade.getDescricao(), 50));
                relacionamento.setDescricao(StringUtil.limitaTamanho(relacionamentoGrade.getDescricaoResumida(), 15));

                dadosItem.setRelacionamentoGrade(relacionamento);
            }
        }

        dadosItem.setCtiss("");
        dadosItem.setQtde(item.getQuantidade());
        dadosItem.setVlrUnit(item.getPreco());

        // Only serials with non-empty text are sent, and an item without serials still gets an
        // empty array rather than null.
        ArrayDadosSerieJavaImportacaoECF arraySeriais = new ArrayDadosSerieJavaImportacaoECF();
        List<String> series = new ArrayList<>();
        if (!NullUtil.isEmpty(item.getSeriaisPedido())) {
            Collection<SerialPedido> serialPedido = NullUtil.collectionNotNull(item.getSeriaisPedido());
            for (SerialPedido serPedido : serialPedido) {
                if (!NullUtil.isEmpty(serPedido.getSerial())) {
                    series.add(serPedido.getSerial());
                }
            }
        }

        arraySeriais.setSerie(series.toArray(new String[series.size()]));

        dadosItem.setNumSerie(arraySeriais);
        // The discount adds the fixed discount to the percentage applied over price times
        // quantity. For example, a fixed 5.00 plus 10% of 20.00 × 3 gives 5 + 6 = 11.00 before
        // arredondaValor.
        dadosItem.setVlrDesc(DoubleUtil.arredondaValor(item.getDescontoSobreTotalItem().doubleValue()
                + ((item.getDescontoPerc() / 100.0) * item.getPreco() * item.getQuantidade())));

        // Telephony items add operator and tax-relief discounts on top. Continuing the example
        // with 2.00 and 1.50, the total becomes 11.00 + 2.00 + 1.50 = 14.50 at scale 2.
        if (item instanceof PedidoItemTelefonia) {
            BigDecimal totalDesconto = BigDecimalUtil.ZERO;
            totalDesconto = totalDesconto.add(BigDecimalUtil.currency(((PedidoItemTelefonia) item).getDescontoOperadora()))
                    .add(BigDecimalUtil.currency(((PedidoItemTelefonia) item).getDescontoDesoneracao()))
                    .add(BigDecimalUtil.currency(dadosItem.getVlrDesc())).setScale(2);
            dadosItem.setVlrDesc(totalDesconto.doubleValue());

        }

        dadosItem.setVlrAcre(0.0);
        dadosItem.setCancelado(item.getCancelado());

        // The audit lookup runs only when the caller asks for it, so the DTO's alteracaoManual
        // stays unset otherwise.
        if (verificaAlteracao) {
            dadosItem.setAlteracaoManual(verificaAlteracaoManual(item));

        }

        return dadosItem;
    }

    /**
     * A missing tax record or COFINS entry sends an empty CST and a zero rate; a null rate on an
     * existing entry also becomes zero.
     */
    private void retornaCofins(DadosItemJavaImportacaoECF dadosItem, Item itemBanco) {
        CofinsProduto cofins = null;

        if (itemBanco instanceof Servico) {
            cofins = ((Servico) itemBanco).getImposto() != null
                    ? ((Servico) itemBanco).getImposto().getCofins() : null;
        } else if (itemBanco instanceof Produto) {
            cofins = ((Produto) itemBanco).getImposto() != null
                    ? ((Produto) itemBanco).getImposto().getCofins() : null;
        }

        dadosItem.setCstCOFINS(cofins != null ? cofins.getCst() : "");
        dadosItem.setAliquotaCOFINS(cofins != null ? NullUtil.bigDecimalNotNull(cofins.getAliquota()).doubleValue() : 0.0);
    }

    /**
     * Same rule as retornaCofins: an empty CST and a 0.0 rate when the item has no tax record or
     * no PIS entry.
     */
    private void retornaPis(DadosItemJavaImportacaoECF dadosItem, Item itemBanco) {
        PisProduto pis = null;

        if (itemBanco instanceof Servico) {
            pis = ((Servico) itemBanco).getImposto() != null
                    ? ((Servico) itemBanco).getImposto().getPis() : null;
        } else if (itemBanco instanceof Produto) {
            pis = ((Produto) itemBanco).getImposto() != null
                    ? ((Produto) itemBanco).getImposto().getPis() : null;
        }

        dadosItem.setCstPIS(pis != null ? pis.getCst() : "");
        dadosItem.setAliquotaPIS(
                pis != null ? NullUtil.bigDecimalNotNull(pis.getAliquota()).doubleValue() : 0.0);
    }

    @Trace
    private AlteracaoManual verificaAlteracaoManual(Pedido pedido) {
        // The person is initialized before the audit service receives the order, so it is not read
        // lazily outside the session.
        PersistentUtil.inicializa(pedido.getPessoa());

        return getAlteracaoManualService().situacao(new Object[]{pedido});
    }
    /**
     * The audit service receives only the order item, wrapped in an Object array.
     */
    @Trace
    private AlteracaoManual verificaAlteracaoManual(PedidoItem pi) {
        return getAlteracaoManualService().situacao(new Object[]{pi});
    }

    /**
     * Sums payment values per kind code and returns one key/value pair per kind. Two cash payments
     * of 50 and 30 plus a card of 20 give [Dinheiro=80, Cartao=20], in order of first appearance
     * thanks to the LinkedHashMap.
     */
    @Trace
    private List<ChaveValor<String, Double>> retornaTotaisFormaPagamento(Pedido ped) {
        List<ChaveValor<String, Double>> retorno = new ArrayList<ChaveValor<String, Double>>();

        if (!temFormasPagamento(ped)) {
            return retorno;
        }

        Map<String, Double> mapaFormas = new LinkedHashMap<String, Double>();

        for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
            String codigo = "";

            // Deposit payments also land in the Dinheiro total here. A form matching no branch is
            // totalled under an empty code.
            if (forma instanceof PagamentoPedidoDinheiro) {
                codigo = "Dinheiro";
            } else if (forma instanceof PagamentoPedidoCheque) {
                // A cheque counts as ChequeVista when its issue and entry dates match. Otherwise
                // the payment's own issue and entry dates decide, which also covers a linked
                // cheque with differing dates.
                if (((PagamentoPedidoCheque) forma).getCheque() != null
                        && ((PagamentoPedidoCheque) forma).getCheque().getDataEmissao()
                                .equals(((PagamentoPedidoCheque) forma).getCheque().getDataEntrada())) {
                    codigo = "ChequeVista";
                } else {
                    if (((PagamentoPedidoCheque) forma).getDataEmissao()
                            .equals(((PagamentoPedidoCheque) forma).getDataEntrada())) {
                        codigo = "ChequeVista";
                    } else {
                        codigo = "ChequePre";
                    }
                }
            } else if (forma instanceof PagamentoPedidoCartao) {
                codigo = "Cartao";
            } else if (forma instanceof PagamentoPedidoConvenio) {
                codigo = "Convenio";
            } else if (forma instanceof PagamentoPedidoCredito) {
                codigo = "Credito";
            } else if (forma instanceof PagamentoPedidoDeposito) {
                codigo = "Dinheiro";
            } else if (forma instanceof PagamentoPedidoFinanciamento) {
                codigo = "Financiamento";
            } else if (forma instanceof PagamentoPedidoReceber) {
                codigo = "Receber";
            } else if (forma instanceof PagamentoPedidoDeposito) {
                codigo = "Deposito";
            }

            // A null value counts as zero, so a payment without value still creates its kind
            // entry.
            double valor = NullUtil.doubleNotNull(forma.getValor());

            if (mapaFormas.containsKey(codigo)) {
                valor += NullUtil.doubleNotNull(mapaFormas.get(codigo));
            }

            mapaFormas.put(codigo, valor);
        }

        for (Map.Entry<String, Double> entry : mapaFormas.entrySet()) {
            retorno.add(new ChaveValorImpl<String, Double>(entry.getKey(), entry.getValue()));
        }

        return retorno;
    }

    /**
     * Treats a null order, a null encerramento and an empty payment list the same way.
     */
    private boolean temFormasPagamento(Pedido ped) {
        if (ped != null
                && ped.getEncerramento() != null
                && !NullUtil.isEmpty(ped.getEncerramento().getFormasPagamento())) {
            return true;
        }

        return false;
    }

    /**
     * Only receivable payments with a payment condition are used. If several match, the last one
     * overwrites the code, description and value.
     */
    private DadosCondPagJavaImportacaoECF carregaDadosCondPag(Pedido ped) {
        DadosCondPagJavaImportacaoECF condPag = new DadosCondPagJavaImportacaoECF();

        if (!temFormasPagamento(ped)) {
            return condPag;
        }

        for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoReceber
                    && ((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento() != null) {
                condPag
                        .setCodCondPag((((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento().getId()
                                .toString()));
                condPag.setDescCondPag((((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento()
                        .getDescricao()));
                condPag.setValor(forma.getValor());
            }
        }

        return condPag;
    }

    /**
     * Each receivable payment with installments replaces the array, so with several such payments
     * only the last one's installments are returned.
     */
    private ArrayDadosParcelasAvulsasJavaImportacaoECF carregaDadosParcelasAvulsas(Pedido ped) {
        ArrayDadosParcelasAvulsasJavaImportacaoECF arrayParc = new ArrayDadosParcelasAvulsasJavaImportacaoECF();

        if (!temFormasPagamento(ped)) {
            return arrayParc;
        }

        for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoReceber
                    && ((PagamentoPedidoReceber) forma).getPagamento().getParcelas() != null) {
                // The array is sized from the same collection that is iterated, so every slot is
                // filled in iteration order.
                DadosParcelaAvulsaJavaImportacaoECF[] itens = new DadosParcelaAvulsaJavaImportacaoECF[NullUtil
                        .collectionNotNull(((PagamentoPedidoReceber) forma).getPagamento().getParcelas()).size()];

                Integer i = 0;
                for (Parcela parcela : NullUtil
                        .collectionNotNull(((PagamentoPedidoReceber) forma).getPagamento().getParcelas())) {
                    DadosParcelaAvulsaJavaImportacaoECF parc = new DadosParcelaAvulsaJavaImportacaoECF();
                    // The due date is sent as its toString text, and a null due date throws here.
                    parc.setDataVenc(parcela.getDataVencimento().toString());
                    parc.setValor(NullUtil.doubleNotNull(parcela.getValorParcela()));

                    itens[i] = parc;

                    i++;
                }

                arrayParc.setDadosParcelas(itens);
            }
        }

        return arrayParc;
    }

    /**
     * Code and name come from the card/financing administrator of the financing plan; the chain
     * assumes financing, plan and administrator are all present. With several financing payments
     * the last one wins.
     */
    private DadosFinanceiraJavaImportacaoECF carregaDadosFinanceira(Pedido ped) {
        DadosFinanceiraJavaImportacaoECF finan = new DadosFinanceiraJavaImportacaoECF();

        if (!temFormasPagamento(ped)) {
            return finan;
        }

        for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoFinanciamento) {
                finan.setCodigo(NullUtil
                        .stringNotNull(((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano()
                                .getAdmCartaoFinanceira().getCodigo()));
                finan.setNome(NullUtil
                        .stringNotNull(((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano()
                                .getAdmCartaoFinanceira().getApelido()));
            }
        }

        return finan;
    }
}
