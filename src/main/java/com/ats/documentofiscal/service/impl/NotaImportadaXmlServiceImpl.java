/*
 * Turns an NF-e XML (an nfeProc document) into a NotaImportada, resolves it against the local
 * registers, and builds an entry note (NotaEntradaMercadoria) from it. importaXml checks the
 * signature, unmarshals with JAXB, and wraps each det's tax groups in duck proxies; it also looks
 * up the IPI framing, the CEST and at most one purchase order. resolvePendenciasIniciais and
 * resolvePendenciasFinais fill in CST, CSOSN, CFOP, supplier, products and units. They collect
 * errors in one ValidationDSL and raise questions in pendencias, which the caller answers in
 * confirmacoes. Links between product and supplier or unit are written only after every error has
 * cleared and every raised question has an answer. montaDocumentoEntrada then turns the resolved
 * note into items, totals, PIS/COFINS and installments.
 */
package com.ats.documentofiscal.service.impl;

import br.inf.portalfiscal.nfe.TNFe;
import br.inf.portalfiscal.nfe.TNfeProc;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPEntrada;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.bo.ManifestoDestinatarioBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.DadoOriginalItemNota;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.CofinsItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ConfirmacoesNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.FornecedorImportado;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.IcmsItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.IpiItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportadaGrade;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.PendenciasNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.PisItemNotaImportada;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.TipoManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeProc;
import com.ats.documentofiscal.service.NotaImportadaXmlService;
import com.ats.documentofiscal.service.PisCofinsService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.financeiro.model.bo.OperacaoEntradaBO;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcms;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.PendenciaConfirmacaoException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CidadePadrao;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Keeps no state of its own beyond the injected collaborators. Everything produced by one step and
 * read by the next travels inside the NotaImportada passed to each public method.
 */
public class NotaImportadaXmlServiceImpl implements NotaImportadaXmlService {

    private static final Logger logger = LoggerFactory.getLogger(NotaImportadaXmlServiceImpl.class);

    /**
     * Collaborators are injected through the setters at the end of the class and read through
     * getters that throw ConfigurationException when unset. The one exception is resolveCST, which
     * reads the parametroDocumentoFiscalEntrada field directly.
     */
    private OperacaoEntradaBO<OperacaoEntrada> operacaoEntradaBO;
    private CSTBO<CST> cstBO;
    private CFOPBO<CFOP> cfopBO;
    private CSOSNBO<CSOSN> csosnBO;
    private FornecedorBO<Fornecedor> fornecedorBO;
    private CepBO<Cep> cepBO;
    private CidadeBO<Cidade> cidadeBO;
    private ProdutoBO<Produto> produtoBO;
    private ItemBO<Item> itemBO;
    private UnidadeBO<Unidade> unidadeBO;
    private OrdemCompraBO<OrdemCompra> ordemCompraBO;
    private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private AcessoService<Permissao> acessoService;
    private ValorNFService<ValorNF> valorNFService;
    private PisCofinsService pisCofinsService;
    private MessageService messageService;
    /**
     * Per-filial parameters, always queried with the current filial from acessoService. They
     * control unit-price decimals, whether ICMS30/51 items are rejected, whether a purchase order
     * is mandatory, whether XML ST values are trusted for MVA, and whether a CPF mismatch is
     * tolerated.
     */
    private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
    private ManifestoDestinatarioBO<ManifestoDestinatario> manifestoDestinatarioBO;
    private ItemNotaBO<ItemNota> itemNotaBO;
    private EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO;
    private CestBO<Cest> cestBO;

    /**
     * The bytes are always decoded as UTF-8 here before parsing, so the rest of the import only
     * ever sees a String.
     */
    @Override
    public NotaImportada importaXml(byte[] bytes) {
        try {
            return importaXml(new String(bytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this checked exception is only wrapped and not
            // expected in practice.
            throw new RuntimeException("Problema inesperado com a codificação UTF-8", e);
        }
    }

    @Override
    public NotaImportada importaXml(String xml) {
        logger.debug("Entrando em importaXml(String xml)");

        Document doc;
        try {
            // Parse failures reach the user as a ValidationException with a readable message
            // instead of an I/O error.
            doc = XMLUtil.toDocument(xml);
        } catch (RuntimeIOException e) {

            throw new ValidationException("O arquivo não aparenta ser um XML válido.", e);
        }

        NotaImportada nota = new NotaImportada();
        nota.setXml(xml);
        // These steps must run in this order: carregaInfNfe reads the nfeProc set here, and
        // chaveNota and the tpAmb check both read the infNFe set on the next line.
        nota.setNfeProc(carregaNfeProc(doc));
        nota.setInfNFe(carregaInfNfe(nota));
        nota.setChaveNFe(chaveNota(nota));
        // Only tpAmb "1" maps to PRODUCAO; any other value, including an absent one, is treated as
        // HOMOLOGACAO.
        nota.setAmbiente("1".equals(nota.getInfNFe().getIde().getTpAmb()) ? AmbienteNFe.PRODUCAO : AmbienteNFe.HOMOLOGACAO);

        List<ItemNotaImportada> itens = new ArrayList<>();
        // Each import starts with empty pendencias and confirmacoes, so questions answered for an
        // earlier file never carry over.
        nota.setPendencias(new PendenciasNotaImportada());
        nota.setConfirmacoes(new ConfirmacoesNotaImportada());

        // Computed once for the whole note because the issuing municipality is a header field;
        // every item's ICMS check uses the same answer.
        Boolean isConjugada = emissaoConjugada(nota);

        Set<String> xPeds = new HashSet<>();
        for (TNFe.InfNFe.Det det : nota.getInfNFe().getDet()) {
            ItemNotaImportada item = new ItemNotaImportada();
            item.setDet(det);
            // May throw at once when the note is conjugated and the det has no ICMS group (see
            // montaIcmsItem), which aborts the whole import.
            item.setIcms(montaIcmsItem(det, isConjugada));
            item.setPis(montaPisItem(det));
            item.setCofins(montaCofinsItem(det));
            item.setIpi(montaIpiItem(det));

            // The lookup runs only when an IPI group exists and carries a cEnq. A code that is not
            // found leaves the field null, and resolveCST later reports it as a warning.
            if (det.getImposto().getIPI() != null && !NullUtil.isEmpty(det.getImposto().getIPI().getCEnq())) {
                item.setEnquadramentoIPI(getEnquadramentoIPIBO().buscaPeloCodigo(det.getImposto().getIPI().getCEnq()));
            }

            if (!NullUtil.isEmpty(det.getProd().getCEST())) {
                // Only the digits of the XML CEST are used as the lookup key. An unknown CEST
                // leaves the item's CEST null, which resolveCST reports as a warning.
                item.setCest(getCestBO().buscaPeloCodigo(StringUtil.somenteDigitos(det.getProd().getCEST())));
            }

            itens.add(item);
            // xPed values go into a set, so repeated order numbers across items count once.
            if (!NullUtil.isEmpty(det.getProd().getXPed())) {
                xPeds.add(det.getProd().getXPed());
            }
        }

        // An order is attached only when every item that carries an xPed names the same one. Items
        // with xPed "A", "A" and empty give order "A"; items with "A" and "B" give no order. The
        // lookup itself may still return null.
        if (xPeds.size() == 1) {
            String codigo = xPeds.iterator().next();
            nota.setOrdemCompra(getOrdemCompraBO().buscaPeloCodigo(codigo));
        }

        nota.setItens(itens);

        return nota;
    }

    /**
     * IPINT is taken in preference to IPITrib. When the det has no IPI group at all, null is
     * passed to ClassUtil.duckProxy as the delegate.
     */
    private IpiItemNotaImportada montaIpiItem(TNFe.InfNFe.Det det) {
        TNFe.InfNFe.Det.Imposto.IPI ipi = det.getImposto().getIPI();
        Object delegate = ipi == null ? null : NullUtil.coalesce(ipi.getIPINT(), ipi.getIPITrib());
        return ClassUtil.duckProxy(IpiItemNotaImportada.class, delegate);
    }

    /**
     * The first non-null of the COFINS variants becomes the delegate, so callers read CST, rate
     * and values through one CofinsItemNotaImportada interface whatever variant the XML used.
     * Unlike IPI, the COFINS element itself is dereferenced without a null check.
     */
    private CofinsItemNotaImportada montaCofinsItem(TNFe.InfNFe.Det det) {
        TNFe.InfNFe.Det.Imposto.COFINS cofins = det.getImposto().getCOFINS();
        Object delegate = NullUtil.coalesce(cofins.getCOFINSAliq(), cofins.getCOFINSNT(),
                cofins.getCOFINSOutr(), cofins.getCOFINSQtde());
        return ClassUtil.duckProxy(CofinsItemNotaImportada.class, delegate);
    }

    /**
     * Same pattern as COFINS: the first non-null PIS variant is exposed through the
     * PisItemNotaImportada interface.
     */
    private PisItemNotaImportada montaPisItem(TNFe.InfNFe.Det det) {
        TNFe.InfNFe.Det.Imposto.PIS pis = det.getImposto().getPIS();
        Object delegate = NullUtil.coalesce(pis.getPISAliq(), pis.getPISNT(),
                pis.getPISOutr(), pis.getPISQtde());
        return ClassUtil.duckProxy(PisItemNotaImportada.class, delegate);
    }

    private IcmsItemNotaImportada montaIcmsItem(TNFe.InfNFe.Det det, Boolean isEmissaoBsb) {
        TNFe.InfNFe.Det.Imposto.ICMS icms = det.getImposto().getICMS();

        // For conjugated issuance, an item without an ICMS group is rejected at once (valida
        // throws), with a message that the note contains services.
        if (isEmissaoBsb) {
            new ValidationDSL()
                    .falso("Não será possível realizar a entrada desta nota fiscal, pois essa contém serviços.", icms == null)
                    .valida();
        }

        // The first non-null ICMS group, taken in the listed order, is exposed through
        // IcmsItemNotaImportada, so CST, CSOSN, orig, rates and bases are read the same way for
        // regular and Simples Nacional groups.
        Object delegate = NullUtil.coalesce(
                icms.getICMS00(), icms.getICMS10(), icms.getICMS20(), icms.getICMS30(), icms.getICMS40(), icms.getICMS51(),
                icms.getICMS60(), icms.getICMS70(), icms.getICMS90(), icms.getICMSPart(), icms.getICMSSN101(),
                icms.getICMSSN102(), icms.getICMSSN201(), icms.getICMSSN202(), icms.getICMSSN500(), icms.getICMSSN900(),
                icms.getICMSST());
        return ClassUtil.duckProxy(IcmsItemNotaImportada.class, delegate);
    }

    private Boolean emissaoConjugada(NotaImportada nota) {
        // True only when cMunFG equals the IBGE code of Brasília from CidadePadrao; cMunFG must be
        // present, since equals is called on it.
        return nota.getInfNFe().getIde().getCMunFG().equals(CidadePadrao.BRASILIA.ibgeString());
    }

    private TNFe.InfNFe carregaInfNfe(NotaImportada nota) {
        TNfeProc nfeProc = nota.getNfeProc();
        // The nfeProc root must contain both NFe and infNFe; otherwise a ValidationException stops
        // the import before any item is read.
        new ValidationDSL()
                .verdadeiro("Não foi encontrado o elemento principal da nota.",
                        nfeProc.getNFe() != null && nfeProc.getNFe().getInfNFe() != null)
                .valida();

        return nfeProc.getNFe().getInfNFe();
    }

    private TNfeProc carregaNfeProc(Document doc) {
        try {
            // The digital signature is checked on the DOM before unmarshalling, so a modified
            // document is rejected before any of its content is bound.
            new ValidationDSL()
                    .verdadeiro("A assinatura do XML da nota é inválida; o XML pode estar corrompido, " +
                                    "ou ter sido indevidamente modificado.",
                            XMLUtil.isAssinaturaValida(doc))
                    .valida();
            // A new JAXBContext is built from the generated package on every call; nothing is
            // cached between imports.
            JAXBContext jaxbContext = JAXBContext.newInstance(TNfeProc.class.getPackage().getName());
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // unmarshal with a declared type binds the document root as TNfeProc and returns the
            // value from the JAXBElement.
            return jaxbUnmarshaller.unmarshal(doc, TNfeProc.class).getValue();
        } catch (JAXBException e) {
            // Binding errors, for example a document that is not an nfeProc, are turned into a
            // user-facing ValidationException.
            throw new ValidationException("Ocorreu um erro ao interpretar o XML da nota.", e);
        }
    }

    private String chaveNota(NotaImportada nota) {
        String id = nota.getInfNFe().getId();
        // The Id must be exactly "NFe" followed by 44 digits. For example "NFe" plus 44 digits
        // yields those 44 digits, while "NFe123" or a suffixed Id fails validation.
        Matcher mat = Pattern.compile("^NFe(\\d{44})$").matcher(id);
        new ValidationDSL()
                .verdadeiro("Chave de nota inválida no XML", mat.find())
                .valida();

        return mat.group(1);
    }

    /**
     * All four steps share one ValidationDSL, so their errors are shown together when valida runs
     * at the end. resolveFornecedor must run before resolveProdutos, because it creates the
     * FornecedorImportado that resolveProdutos dereferences.
     */
    @Override
    public void resolvePendenciasIniciais(NotaImportada nota) {
        ValidationDSL validation = new ValidationDSL();
        validaCabecalho(nota, validation);
        resolveCST(nota, validation);
        resolveFornecedor(nota, validation);
        resolveProdutos(nota, validation);
        validation.valida();
    }

    /**
     * Runs after the user has edited the note and answered questions. The purchase-order check is
     * validated on its own first, so an order error stops the call before product and unit lookups
     * run.
     */
    @Override
    public void resolvePendenciasFinais(NotaImportada nota) {
        ValidationDSL validation = new ValidationDSL();
        recarregaOrdemCompra(nota);

        resolveOrdemCompras(nota, validation);
        validation.valida();
        // resolveFornecedor and resolveProdutos are run again because the user may have registered
        // the supplier or picked products since the first pass. resolveProdutos only fills items
        // still empty, so the user's choices survive.
        resolveFornecedor(nota, validation);
        resolveProdutos(nota, validation);
        exigeProdutos(nota, validation);
        resolveCFOPs(nota, validation);
        resolveUnidades(nota, validation);
        resolveSeries(nota, validation);
        resolveGrades(nota, validation);
        validaCamposDigitados(nota, validation);

        // All accumulated errors are thrown together here, before any question is checked and
        // before anything is written.
        validation.valida();

        // Blocks on any raised but unanswered question, so the caller can show the questions and
        // call again with confirmacoes filled.
        if (temConfirmacoesPendentes(nota)) {
            throw new PendenciaConfirmacaoException();
        }

        // These write to the database (product–supplier links and entry units). They run only when
        // validation passed and no question is pending.
        vinculaFornecedor(nota);
        vinculaUnidade(nota);
    }

    private void recarregaOrdemCompra(NotaImportada nota) {
        if (nota != null && nota.getOrdemCompra() != null) {
            // Replaces the order held on the note with a reloaded instance prepared by
            // inicializaParaExibicao, before resolveOrdemCompras compares its quantities.
            OrdemCompra oc = getOrdemCompraBO().recarrega(nota.getOrdemCompra());
            getOrdemCompraBO().inicializaParaExibicao(oc);
            nota.setOrdemCompra(oc);
        }
    }

    /**
     * For every product that uses grade, the grade quantities the user entered must add up exactly
     * to the XML qCom. compareTo ignores scale, so 10.00 and 10 match. A missing grade list sums
     * to zero.
     */
    private void resolveGrades(NotaImportada nota, ValidationDSL validation) {
        Set<String> problemas = new TreeSet<>();

        for (ItemNotaImportada itemImp : nota.getItens()) {
            Item item = itemImp.getProduto();
            if (item != null && getItemBO().usaGrade(item)) {
                BigDecimal qtdTotal = BigDecimal.ZERO;
                for (ItemNotaImportadaGrade itemGrade : NullUtil.listNotNull(itemImp.getGradesNf())) {
                    qtdTotal = qtdTotal.add(NullUtil.bigDecimalNotNull(itemGrade.getQuantidade()));
                }

                if (qtdTotal.compareTo(itemImp.getDet().getProd().getQCom()) != 0) {
                    // A TreeSet holds the labels, so each product is named once and the message
                    // lists them in sorted order.
                    problemas.add(MessageFormat.format("{0} - {1}", item.getCodigo(), item.getDescricao()));
                }
            }
        }

        if (!problemas.isEmpty()) {
            // The sorted labels are joined by StringUtil.join with the two separators given, and a
            // single error is added for all mismatching products.
            String todos = StringUtil.join(ArrayUtil.toArray(problemas, String.class), ", ", " e ");
            validation.erro("As variações de grade e quantidades informadas para o(s) produto(s) " + todos +
                    " não correspondem aos dados contidos no arquivo XML a ser importado");
        }
    }

    private void resolveOrdemCompras(NotaImportada importada, ValidationDSL validation) {
        // Without an order, an error is raised only when the current filial's parameter requires
        // the integration and the access service allows JAVA_BUSINESS; otherwise a missing order
        // is accepted.
        if (importada.getOrdemCompra() == null) {
            boolean obrigaOC =
                    NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getIntegraImportacaoXmlOC(getAcessoService().getFilial()))
                            && getAcessoService().permiteAcesso(TipoSistema.JAVA_BUSINESS);
            validation
                    .falso("O sistema está configurado para integrar a importação de XML com ordem de compra, e portanto " +
                            "a informação do número da ordem de compra é obrigatória.", obrigaOC);
        } else {
            // A temporary NotaEntradaMercadoria is built only to hand the converted items and the
            // order to possuiQuantidadeSuperiorOC; it is not kept.
            NotaEntradaMercadoria nota = new NotaEntradaMercadoria();
            preencheItensNF(nota, importada);
            nota.setOrdemCompra(importada.getOrdemCompra());

            // The quantity check runs only while the question is still unanswered. Once the user
            // answers, the flag is no longer raised by this step.
            if (importada.getConfirmacoes().getPermitirQuantidadeSuperior() == null &&
                    getNotaEntradaMercadoriaBO().possuiQuantidadeSuperiorOC(nota.getItens(), nota.getOrdemCompra())) {
                importada.getPendencias().setPermitirQuantidadeSuperior(true);
            }
        }
    }

    private void resolveSeries(NotaImportada nota, ValidationDSL validation) {

        for (ItemNotaImportada itemImp : nota.getItens()) {
            Item item = itemImp.getProduto();
            // Applies only to items whose product controls serials; other items may carry no
            // serials at all.
            if (item != null && getItemBO().usaSeriais(item)) {
                String prefixo = MessageFormat.format("Item {0} {1}: ", item.getCodigo(), item.getDescricao());

                // The serial count is compared with qCom.intValue(), which truncates the fraction:
                // a qCom of 3.00 needs 3 serials, and 2.5 needs 2.
                validation
                        .falso(prefixo + "O produto controla série, mas não teve seus seriais informados.",
                                NullUtil.isEmpty(itemImp.getSeriais()))
                        .falso(prefixo + "Séries digitadas diferem da quantidade informada.",
                                !NullUtil.isEmpty(itemImp.getSeriais()) && itemImp.getSeriais().size() != itemImp.getDet().getProd().getQCom().intValue());

            }

        }
    }

    private void validaCamposDigitados(NotaImportada nota, ValidationDSL validation) {
        // Applies only when the XML has a positive freight and the chosen operation's ICMS base
        // includes freight. Both user-entered fields, freight ICMS base and rate, must then be
        // positive. The operation must be set, since its base is read here.
        if (BigDecimalUtil.isPositive(nota.getInfNFe().getTotal().getICMSTot().getVFrete()) &&
                NullUtil.booleanNotNull(nota.getOperacao().getBaseIcms().getFrete())) {

            validation
                    .verdadeiro("O tipo de operação selecionado está configurado para que o frete incida sobre " +
                                    "ICMS; desta forma o valor do campo \"Base de ICMS do frete\" deve ser maior que zero.",
                    BigDecimalUtil.isPositive(nota.getBaseIcmsFrete()))
                    .verdadeiro("O tipo de operação selecionado está configurado para que o frete incida sobre " +
                                    "ICMS; desta forma o valor do campo \"Alíquota de ICMS do frete\" deve ser maior que zero.",
                            BigDecimalUtil.isPositive(nota.getAliquotaIcmsFrete()));
        }
        // The entry date is always required, whatever the freight.
        validation.naoNulo("Data de entrada", nota.getDataEntrada());
    }

    private void validaCabecalho(NotaImportada nota, ValidationDSL validation) {
        // A missing operation is recorded as an error but does not stop the CPF/CNPJ comparison
        // below.
        validation.naoNulo("Operação de entrada", nota.getOperacao());

        Filial filial = getAcessoService().getFilial();
        // The filial's person type is deproxied so the instanceof checks below see the real Fisica
        // or Juridica class, not a Hibernate proxy.
        TipoPessoa tipoPessoa = PersistentUtil.deproxy(filial.getTipoPessoa(), TipoPessoa.class);

        TNFe.InfNFe.Dest dest = nota.getInfNFe().getDest();

        // The CPF check for an individual filial is skipped when the ImpNFeOutroCNPJ parameter is
        // true. The CNPJ check in the next branch runs regardless of that parameter.
        if (tipoPessoa instanceof Fisica &&
                getParametroDocumentoFiscalEntrada() != null &&
                !NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getImpNFeOutroCNPJ(filial))) {
            Fisica fisica = (Fisica) tipoPessoa;

            validation.verdadeiro(
                    "O CPF da filial corrente não coincide com o CPF do destinatário da nota importada." +
                            "A nota que está sendo importada não pertence a esta filial.",
                    fisica.getCpf().equals(dest.getCPF()));
        } else if (tipoPessoa instanceof Juridica) {
            Juridica juridica = (Juridica) tipoPessoa;
            validation.verdadeiro(
                    "O CNPJ da filial corrente não coincide com o CNPJ do destinatário da nota importada." +
                            "A nota que está sendo importada não pertence a esta filial.",
                    juridica.getCnpj().equals(dest.getCNPJ()));
        }
    }

    private void vinculaUnidade(NotaImportada nota) {
        // Runs only when the user answered yes to linking units; an unanswered or negative answer
        // leaves products untouched.
        if (!NullUtil.booleanNotNull(nota.getConfirmacoes().getAmarrarUnidadesEntrada())) {
            return;
        }

        // The supplier reference on the note is replaced with a fresh copy from busca.
        final Fornecedor fornecedor = getFornecedorBO().busca(nota.getFornecedorImportado().getFornecedor());
        nota.getFornecedorImportado().setFornecedor(fornecedor);

        for (ItemNotaImportada itemImp : nota.getItens()) {
            // Each product is reloaded before it is changed, and the reloaded instance replaces
            // the one on the imported item.
            Item item = getItemBO().busca(itemImp.getProduto());
            itemImp.setProduto(item);

            if (faltaVincularUnidade(itemImp)) {
                // The new entry unit takes its conversion factor from the selected Unidade. The
                // cast to Produto holds because faltaVincularUnidade is true only for Produto
                // instances.
                UnidadeItem nova = new UnidadeItem();
                nova.setUnidade(itemImp.getUnidade());
                nova.setFatorConversao(itemImp.getUnidade().getFatorConversao());
                nova.setEntradaSaida(EntradaSaida.ENTRADA);

                Produto produto = (Produto) item;
                // The supplier relationships collection is loaded before altera saves the product.
                PersistentUtil.inicializa(produto.getRelacionamentosFornecedores());
                if (produto.getUnidadesEntrada() == null) {
                    produto.setUnidadesEntrada(new ArrayList<UnidadeItem>());
                }
                produto.getUnidadesEntrada().add(nova);
                nova.setItem(produto);
                // Each product is saved and flushed on its own, so a later failure in the loop
                // leaves earlier links already sent to the database.
                getProdutoBO().altera(produto);
                ((FlushingBO) getProdutoBO()).flush();
            }
        }
    }

    private void vinculaFornecedor(NotaImportada nota) {
        // Runs only when the user answered yes to linking products to the supplier.
        if (!NullUtil.booleanNotNull(nota.getConfirmacoes().getVincularProdutosFornecedor())) {
            return;
        }

        Fornecedor fornecedor = getFornecedorBO().busca(nota.getFornecedorImportado().getFornecedor());
        nota.getFornecedorImportado().setFornecedor(fornecedor);

        for (ItemNotaImportada itemImp : nota.getItens()) {
            Item item = getItemBO().busca(itemImp.getProduto());
            itemImp.setProduto(item);

            if (faltaVincularFornecedor(item, fornecedor)) {
                // A link needs both a supplier and a non-empty cProd; items that fail either are
                // skipped silently.
                if (fornecedor != null && !NullUtil.isEmpty(itemImp.getDet().getProd().getCProd())) {
                    // Codes longer than 25 characters are trimmed and stripped of leading zeros,
                    // the same normalization resolveProdutos uses for its lookup, so a saved link
                    // is found again. For example, 25 zeros followed by 12345 (30 characters) is
                    // stored as 12345. Shorter codes are stored verbatim, zeros included.
                    if (itemImp.getDet().getProd().getCProd().length() > 25) {
                        // Remover espaços em branco no início e no fim e também zeros à esquerda para a comparação
                        getProdutoBO().amarraFornecedorProduto((Produto) item, fornecedor,
                                itemImp.getDet().getProd().getCProd().trim().replaceAll("^0+", ""));
                    } else {
                        getProdutoBO().amarraFornecedorProduto((Produto) item, fornecedor,
                                itemImp.getDet().getProd().getCProd());
                    }
                    ((FlushingBO) getProdutoBO()).flush();
                }
            }
        }
    }

    private void exigeProdutos(NotaImportada nota, ValidationDSL validation) {
        // Uso um mapa, pois é possível que um mesmo produto apareça
        // duas vezes na nota
        Map<String, String> faltantes = new TreeMap<>();

        // Any item still without a product, after automatic lookup and user choice, produces a
        // single error for the whole note.
        for (ItemNotaImportada item : nota.getItens()) {
            if (item.getProduto() == null) {
                if (item.getDet().getProd().getCProd().length() > 25) {
                    faltantes.put(item.getDet().getProd().getCProd(),
                            item.getDet().getProd().getXProd().trim().replaceAll("^0+", ""));
                } else {
                    faltantes.put(item.getDet().getProd().getCProd(),
                            item.getDet().getProd().getXProd());
                }
            }
        }

        if (!faltantes.isEmpty()) {
            validation.erro("Um ou mais produtos não foram relacionados. Será necessário cadastrá-los ou " +
                    "selecionar seus equivalentes para prosseguir com a geração da nota.");
        }
    }

    private boolean temConfirmacoesPendentes(NotaImportada nota) {
        PendenciasNotaImportada pendencias = nota.getPendencias();
        ConfirmacoesNotaImportada confirmacoes = nota.getConfirmacoes();

        // Only these four questions are checked. A question counts as pending when it was raised
        // (non-null) and its answer is still null.
        if (isPendente(pendencias.getVincularProdutosFornecedor(), confirmacoes.getVincularProdutosFornecedor())
                || isPendente(pendencias.getPermitirQuantidadeSuperior(), confirmacoes.getPermitirQuantidadeSuperior())
                || isPendente(pendencias.getAmarrarUnidadesEntrada(), confirmacoes.getAmarrarUnidadesEntrada())
                || isPendente(pendencias.getCadastrarFornecedorAutomaticamente(), confirmacoes.getCadastrarFornecedorAutomaticamente())) {
            return true;
        }


        return false;
    }

    private boolean isPendente(Boolean pendencia, Boolean confirmacao) {
        // For example, raised true with no answer is pending, raised true answered false is not,
        // and never raised is not.
        if (pendencia != null && confirmacao == null) {
            return true;
        }
        return false;
    }

    protected void resolveUnidades(NotaImportada nota, ValidationDSL validation) {
        for (ItemNotaImportada itemImp : nota.getItens()) {
            // Every item must end up with a unit; a missing one is recorded as an error naming the
            // field "unidade".
            validation.naoNulo("unidade", itemImp.getUnidade());

            // When the chosen unit is not yet an entry unit of the product: an unanswered question
            // raises the flag, a "no" answer is an error, and a "yes" answer passes here so
            // vinculaUnidade can create the link later.
            if (faltaVincularUnidade(itemImp)) {
                if (nota.getConfirmacoes().getAmarrarUnidadesEntrada() == null) {
                    nota.getPendencias().setAmarrarUnidadesEntrada(true);
                } else if (!NullUtil.booleanNotNull(nota.getConfirmacoes().getAmarrarUnidadesEntrada())) {
                    // The value passed is the answer, which is known to be false in this branch,
                    // so the message is always recorded.
                    validation
                            .verdadeiro("Uma ou mais das unidades selecionadas não está vinculada ao produto " +
                                    "correspondente, e optou-se por não realizar a vinculação automática. " +
                                    "Para prosseguir com a importação, será necessário selecionar unidades que já estejam vinculadas.",
                                    nota.getConfirmacoes().getAmarrarUnidadesEntrada());
                }
            }
        }
    }

    protected void resolveCFOPs(NotaImportada nota, ValidationDSL validation) {
        // Caches the CFOP found for each XML CFOP code, including a null result, so repeated codes
        // query only once.
        Map<String, CFOP> cfops = new HashMap<>();

        for (ItemNotaImportada itemImp : nota.getItens()) {
            CFOP cfopXml = cfops.get(itemImp.getDet().getProd().getCFOP());
            if (cfopXml == null) {
                cfopXml = getCfopBO().lookupPorChave(itemImp.getDet().getProd().getCFOP());
                cfops.put(itemImp.getDet().getProd().getCFOP(), cfopXml);
            }

            // Only Produto items with an entry CFOP profile are matched. A match here overrides
            // the CFOP and CST that resolveCST set.
            if (cfopXml != null && itemImp.getProduto() != null && itemImp.getProduto() instanceof Produto) {
                ImpostoProduto imp = ((Produto) itemImp.getProduto()).getImposto();

                if (imp != null && !NullUtil.isEmpty(imp.getOperacaoCFOPEntrada())) {
                    PersistentUtil.inicializa(imp.getOperacaoCFOPEntrada());
                    for (OperacaoCFOPEntrada cfopEntrada : imp.getOperacaoCFOPEntrada()) {
                        CFOP cfopNota = null;
                        CFOP cfopPerfil = null;
                        // The procedência of the XML CFOP picks which pair of the profile to
                        // compare: interstate uses the other-state fields, same state uses the
                        // same-state fields. Any other procedência leaves both null, so no profile
                        // entry can match.
                        if (cfopXml.getProcedenciaDestino() == ProcedenciaDestino.INTERESTADUAL) {
                            cfopNota = cfopEntrada.getDistintaUFNota();
                            cfopPerfil = cfopEntrada.getDistintaUFPerfil();
                        } else if (cfopXml.getProcedenciaDestino() == ProcedenciaDestino.NAMESMAUF) {
                            cfopNota = cfopEntrada.getMesmaUFNota();
                            cfopPerfil = cfopEntrada.getMesmaUFPerfil();
                        }
                        // A proxied operation that cannot be loaded lazily is fetched again
                        // through the BO and then initialized, so the equals check below compares
                        // real objects.
                        if (cfopEntrada.getOperacaoEntrada() != null && PersistentUtil.isProxy(cfopEntrada.getOperacaoEntrada())) {
                            // Pode não estar configurado
                            try {
                                PersistentUtil.inicializa(cfopEntrada.getOperacaoEntrada());
                            } catch (LazyInitializationException e) {
                                logger.debug("Erro ao obter a Operação de Entrada", e);
                                cfopEntrada.setOperacaoEntrada(getOperacaoEntradaBO().busca(cfopEntrada.getOperacaoEntrada()));
                                PersistentUtil.inicializa(cfopEntrada.getOperacaoEntrada());
                            }
                        }
                        // The first profile entry whose operation is the one chosen for the note
                        // and whose note CFOP equals the XML CFOP wins. Its profile CFOP and CST
                        // are assigned and later entries are ignored.
                        if (cfopEntrada.getOperacaoEntrada() != null
                                && cfopEntrada.getOperacaoEntrada().equals(nota.getOperacao())
                                && cfopXml.equals(cfopNota)) {
                            itemImp.setCfop(PersistentUtil.deproxy(cfopPerfil, CFOP.class));
                            itemImp.setCst(deproxyCST(cfopEntrada.getCst()));
                            break;
                        }
                    }
                }
            }
        }
    }

    private CST deproxyCST(CST cst) {
        try {
            // Null stays null. A proxy that cannot be initialized lazily is reloaded by its id
            // instead.
            return cst == null ? null : PersistentUtil.deproxy(cst, CST.class);
        } catch (LazyInitializationException e) {
            logger.debug("Erro ao desproxear o CST", e);
            return getCstBO().buscaPeloId(PersistentUtil.getId(cst));
        }
    }

    private boolean faltaVincularUnidade(ItemNotaImportada itemImp) {
        boolean faltaVincularUnidade = false;
        // True only when a unit was chosen, the product is a Produto, and the product has no
        // ENTRADA unit for it; any other case counts as already linked.
        if (itemImp.getUnidade() != null && itemImp.getProduto() instanceof Produto) {
            if (getItemBO().buscaUnidade(itemImp.getProduto(), itemImp.getUnidade(), EntradaSaida.ENTRADA) == null) {
                faltaVincularUnidade = true;
            }
        }
        return faltaVincularUnidade;
    }

    protected void resolveProdutos(NotaImportada nota, ValidationDSL validation) {
        // The supplier may be null before it has been registered; in that case the supplier-code
        // lookup below is skipped.
        Fornecedor fornecedor = PersistentUtil.deproxy(nota.getFornecedorImportado().getFornecedor(), Fornecedor.class);
        Boolean preenchimentoAuto = false;
        Map<String, Unidade> mapaUnidades = new HashMap<>();

        // Cria a lista de códigos de produto no XML usada nas buscas dos mapas abaixo
        List<String> codigosProdutosXML = new ArrayList<>();
        // Codes longer than 25 characters are trimmed and stripped of leading zeros before lookup,
        // matching how vinculaFornecedor stores them. Shorter codes are used unchanged.
        for (ItemNotaImportada itemImp : nota.getItens()) {
            if (itemImp.getDet().getProd().getCProd().length() > 25) {
                codigosProdutosXML.add(itemImp.getDet().getProd().getCProd().trim().replaceAll("^0+", ""));
            } else {
                codigosProdutosXML.add(itemImp.getDet().getProd().getCProd());
            }
        }

        // Cria um Map, onde a chave é o código do produto na NFe .xml montada com o relacionamento
        // produtoFornecedor
        Map<String, Produto> mapProdutosXmlRelacFornecedor;
        // One batch query maps each supplier product code to the linked Produto, instead of one
        // query per item.
        if (fornecedor != null && !NullUtil.isEmpty(codigosProdutosXML)) {
            mapProdutosXmlRelacFornecedor = getProdutoBO().buscaCodigoFornecedor(fornecedor, codigosProdutosXML);
        } else {
            mapProdutosXmlRelacFornecedor = new HashMap<>();
        }

        // Cria um Map, onde a chave é o código que está cadastrado no item como referencia,
        // o codigo do produto na XML serve como igualdade para a busca.
        Map<String, Item> mapProdutosXmlReferencia;
        if (!NullUtil.isEmpty(codigosProdutosXML)) {
            // One batch query maps codes to items by reference; an empty code list skips the
            // query.
            mapProdutosXmlReferencia = getItemBO().buscaCodProdPorRef(codigosProdutosXML);
        } else {
            mapProdutosXmlReferencia = new HashMap<>();
        }

        for (ItemNotaImportada itemImp : nota.getItens()) {
            // Tenta preencher automaticamente apenas produtos ainda não preenchidos
            if (itemImp.getProduto() == null) {

                String ean = itemImp.getDet().getProd().getCEAN();
                Item item = null;

                if (fornecedor != null) {
                    if (itemImp.getDet().getProd().getCProd().length() > 25) {
                        // Removendo os zeros à esquerda para fim de comparação
                        item = mapProdutosXmlRelacFornecedor.get(itemImp.getDet().getProd().getCProd()
                                .trim().replaceAll("^0+", ""));
                    } else {
                        item = mapProdutosXmlRelacFornecedor.get(itemImp.getDet().getProd().getCProd());
                    }
                }

                if (item == null) {
                    item = NullUtil.isEmpty(ean)
                            ? null
                            : getItemBO().buscaEAN(ean);
                }

                if (item == null) {
                    item = NullUtil.isEmpty(itemImp.getDet().getProd().getCProd())
                            ? null
                            : mapProdutosXmlReferencia.get(itemImp.getDet().getProd().getCProd());
                }

                if (!NullUtil.isEmpty(ean)) {
                    // An EAN that matches a grade reference can supply the product when none was
                    // found, and can confirm one that was found.
                    RelacionamentoGrade relaciGrade = getRelacionamentoGradeBO().buscaPorReferencia(ean);

                    if (relaciGrade != null) {
                        item = item == null
                                ? relaciGrade.getProduto()
                                : item;

                        // When the grade's product differs from the item found, only an error
                        // message is shown and the found item is kept. When they agree, one grade
                        // line with the full XML quantity is preset for the user to split.
                        if (!relaciGrade.getProduto().getId().equals(item.getId())) {
                            getMessageService().error(MessageFormat
                                    .format("O código de barras \"{0}\" pertence a um produto diferente do \"{1} {2}\" ",
                                            ean, item.getCodigo(), item.getDescricao()));
                        } else if (item instanceof Produto) {
                            // Neste ponto, é muito forte a suspeita de que o produto usa grade, portanto já
                            // adiciona a referência encontrada com quantidade total
                            ItemNotaImportadaGrade itemGrade = new ItemNotaImportadaGrade();
                            itemGrade.setQuantidade(itemImp.getDet().getProd().getQCom());
                            itemGrade.setRelacionamentoGrade(relaciGrade);
                            itemImp.setGradesNf(CollectionUtil.listOf(itemGrade));
                            preenchimentoAuto = true;
                        }
                    }

                    // Tenta obter unidade através da referência
                    if (item != null && item instanceof Produto) {
                        // The product's entry units are scanned for one whose reference equals the
                        // EAN; a null reference is treated as an empty string so it never matches.
                        for (UnidadeItem unidadeItem : ((Produto) item).getUnidadesEntrada()) {
                            if (NullUtil.stringNotNull(unidadeItem.getReferencia()).equals(ean)) {
                                itemImp.setUnidade(unidadeItem.getUnidade());
                                preenchimentoAuto = true;
                                break;
                            }
                        }
                    }
                }

                itemImp.setProduto(item);
            }

            if (itemImp.getProduto() != null) {
                Item item = PersistentUtil.deproxy(itemImp.getProduto(), Item.class);

                // Any item with a product that has no relation to the note's supplier raises the
                // linking question; a null supplier never raises it.
                if (faltaVincularFornecedor(item, fornecedor)) {
                    nota.getPendencias().setVincularProdutosFornecedor(true);
                }
            }

            // Tenta preencher automaticamente apenas unidades ainda não preenchidas
            if (itemImp.getUnidade() == null) {
                // Units are looked up by the XML uCom and cached. A uCom that is not found is not
                // cached, so every later item with the same uCom queries again and also gets null.
                if (!mapaUnidades.containsKey(itemImp.getDet().getProd().getUCom())) {
                    Unidade unidade = getUnidadeBO().lookupPorChave(itemImp.getDet().getProd().getUCom());

                    if (unidade != null) {
                        mapaUnidades.put(itemImp.getDet().getProd().getUCom(), unidade);
                    }

                    itemImp.setUnidade(unidade);
                } else {
                    itemImp.setUnidade(mapaUnidades.get(itemImp.getDet().getProd().getUCom()));
                }
            }
        }

        // A single notice covers all items whose grade or unit was filled automatically during
        // this call.
        if (preenchimentoAuto) {
            getMessageService().info("O sistema preencheu automaticamente os dados de alguns produtos e seus relacionamentos de grade. Certifique-se de que os dados" +
                    " automaticamente preenchidos estejam corretos antes de concluir a importação.");
        }
    }

    private boolean faltaVincularFornecedor(Item item, Fornecedor fornecedor) {
        boolean faltaVincularFornecedor = false;
        // True only for a Produto with a non-null supplier and no existing relation; services,
        // other item kinds and an unknown supplier return false.
        if (item instanceof Produto && fornecedor != null) {
            Produto produto = (Produto) item;
            if (getProdutoBO().relacaoFornecedor(produto, fornecedor) == null) {
                faltaVincularFornecedor = true;
            }
        }
        return faltaVincularFornecedor;
    }

    protected void resolveFornecedor(NotaImportada nota, ValidationDSL validation) {
        TNFe.InfNFe.Emit emit = nota.getInfNFe().getEmit();
        FornecedorImportado importado = nota.getFornecedorImportado();

        if (importado == null) {
            importado = new FornecedorImportado();
            nota.setFornecedorImportado(importado);
        }

        // The issuer is looked up by CNPJ, falling back to CPF. A found supplier is stored on the
        // note and must be active for the import to continue.
        Fornecedor cadastrado = getFornecedorBO()
                .retornaPessoaPeloCpfCnpj(StringUtil.coalesce(emit.getCNPJ(), emit.getCPF()));

        if (cadastrado != null) {
            importado.setFornecedor(cadastrado);

            validation
                    .verdadeiro("O fornecedor desta nota está inativo. " +
                                    "Não será possível prosseguir com a importação.",
                            cadastrado.getAtivo());
        } else if (nota.getConfirmacoes().getCadastrarFornecedorAutomaticamente() == null) {
            nota.getPendencias().setCadastrarFornecedorAutomaticamente(true);
        } else if (!nota.getConfirmacoes().getCadastrarFornecedorAutomaticamente()) {
            validation
                    .erro("O fornecedor da NF-e não está cadastrado no sistema e portanto não será possível prosseguir " +
                            "com a importação.");
        } else {
            validation
                    .erro("Você requisitou o cadastro automático do fornecedor, mas ainda não o salvou." +
                            " Finalize o cadastro do fornecedor para poder prosseguir com a importação.");
        }
    }

    private void preencheFornecedor(Fornecedor fornecedor, TNFe.InfNFe.Emit emit) {
        // Copies the emitter's name, person type and documents, phone and address onto the
        // supplier.
        fornecedor.setNome(emit.getXNome());

        // The person type is replaced only when its kind differs from what the XML implies. A CPF
        // makes a Fisica; otherwise a Juridica receives CNPJ, IE and IM.
        TipoPessoa tipo = PersistentUtil.deproxy(fornecedor.getTipoPessoa(), TipoPessoa.class);
        if (!NullUtil.isEmpty(emit.getCPF())) {
            if (!(tipo instanceof Fisica)) {
                tipo = new Fisica();
                fornecedor.setTipoPessoa(tipo);
            }
            Fisica fisica = (Fisica) tipo;
            fisica.setCpf(emit.getCPF());
        } else {
            if (!(tipo instanceof Juridica)) {
                tipo = new Juridica();
                fornecedor.setTipoPessoa(tipo);
            }
            Juridica juridica = (Juridica) tipo;
            juridica.setCnpj(emit.getCNPJ());
            juridica.setInscricaoEstadual(emit.getIE());
            juridica.setInscricaoMunicipal(emit.getIM());
        }

        if (fornecedor.getTelefone() == null) {
            fornecedor.setTelefone(new Telefone());
        }

        // Remove o DDI 55 de telefones com mais de 11 dígitos
        if (emit != null && emit.getEnderEmit() != null &&
                NullUtil.length(emit.getEnderEmit().getFone()) > 11
                && emit.getEnderEmit().getFone().startsWith("55")) {
            // Strips a leading 55 from numbers over 11 characters, for example 5511987654321
            // becomes 11987654321. This edits the emitter object of the parsed note in place.
            emit.getEnderEmit().setFone(emit.getEnderEmit().getFone()
                    .replaceFirst("^55", ""));
        }

        // Somente telefones com menos de 10 dígitos são convertidos
        if (NullUtil.length(emit.getEnderEmit().getFone()) < 10) {
            // Only numbers shorter than 10 characters are passed to TelefoneUtil; longer ones
            // leave the supplier's phone as it was.
            TelefoneUtil.fromString(fornecedor.getTelefone(), emit.getEnderEmit().getFone());
        }

        Endereco endereco = fornecedor.getEndereco();
        if (endereco == null) {
            endereco = new Endereco();
            fornecedor.setEndereco(endereco);
        }

        preencheEndereco(emit, endereco);
    }

    private void preencheEndereco(TNFe.InfNFe.Emit emit, Endereco endereco) {
        String logradouro = emit.getEnderEmit().getXLgr();
        String tipoLogradouro = "RUA";

        // The first word of xLgr becomes the street type and the rest the street name: "AV
        // PAULISTA" gives type "AV" and name "PAULISTA". A single word such as "CENTRO" keeps the
        // default type "RUA" and the whole text as the name.
        String[] partesEndereco = logradouro.split(" ");
        if (partesEndereco.length > 1) {
            tipoLogradouro = partesEndereco[0];
            logradouro = logradouro.substring(logradouro.indexOf(" ") + 1, logradouro.length());
        }

        endereco.setTipo(tipoLogradouro);
        endereco.setLogradouro(logradouro);
        endereco.setNumero(emit.getEnderEmit().getNro());
        endereco.setBairro(emit.getEnderEmit().getXBairro());

        // An existing CEP is reused; otherwise a new, unsaved Cep holding just the number is
        // attached.
        Cep cep = getCepBO().buscaPorNumeroCep(emit.getEnderEmit().getCEP());
        if (cep == null) {
            cep = new Cep();
            cep.setNumero(emit.getEnderEmit().getCEP());
        }

        endereco.setCep(cep);

        // cMun is parsed as an int, so a non-numeric code throws NumberFormatException.
        Cidade cidade = getCidadeBO().buscaCodigoIBGE(Integer.parseInt(emit.getEnderEmit().getCMun()));
        endereco.setCidade(cidade);
    }

    protected void resolveCST(NotaImportada nota, ValidationDSL validation) {
        // Warnings go to a separate ValidationDSL that never blocks the import; at the end they
        // are only shown through messageService.warn.
        ValidationDSL alertas = new ValidationDSL();
        final Filial filial = getAcessoService().getFilial();
        boolean filialSimples = RegimeTributario.isSimples(filial.getRegimeTributario());

        Map<String, CST> mapaCST = new HashMap<>();
        Map<String, CSOSN> mapaCSOSN = new HashMap<>();
        Map<String, CFOP> mapaCFOP = new HashMap<>();

        for (ItemNotaImportada it : nota.getItens()) {
            String sufixoCst = it.getIcms().getCST();

            // When the filial's parameter says so, an ICMS30 or ICMS51 item stops everything at
            // once, because valida here throws together with any errors gathered so far.
            if (!NullUtil.isEmpty(sufixoCst)
                    && ObjectUtil.estaDentre(sufixoCst, new String[]{"30", "51"}) // ICMS30/ICMS51
                    && NullUtil.booleanNotNull(parametroDocumentoFiscalEntrada.getConsideraICMS30E51(filial))) {
                validation
                        .erro("A rotina de importação de XML não contempla produtos que se " +
                                "enquadram nos tipos ICMS30 ou ICMS51.")
                        .valida();
            }

            String codigoCst = null;
            String codigoCsosn = it.getIcms().getCSOSN();
            // The CST code is orig plus the two-digit CST, so orig "0" and CST "00" give "000".
            // Without a CST, the CSOSN is converted using the computed ICMS base percent and rate,
            // and "090" is used when no mapping exists.
            if (NullUtil.isEmpty(sufixoCst)) {
                if (!NullUtil.isEmpty(codigoCsosn)) {
                    codigoCst = getCsosnBO().converteParaCST(it.getIcms().getOrig() + codigoCsosn,
                            basePercIcms(nota.getOperacao(), it), it.getIcms().getPICMS());
                    if (codigoCst == null) {
                        codigoCst = "090";
                    }
                }
            } else {
                codigoCst = it.getIcms().getOrig() + sufixoCst;
            }

            CST cst = null;
            if (NullUtil.isEmpty(codigoCst)) {
                validation.erro("Um ou mais itens do XML da nota não possuem nem CST nem CSOSN. " +
                        "Não será possível prosseguir com a importação.");
            } else {
                // CST lookups are cached per code and only successful ones are stored, so a
                // missing CST produces a repeated error for every item that uses it.
                if (!mapaCST.containsKey(codigoCst)) {
                    cst = getCstBO().lookupPorChave(codigoCst);

                    validation.verdadeiro(MessageFormat
                                    .format("O CST {0} não foi encontrado no banco de dados. Favor cadastrá-lo " +
                                            "para poder importar esta nota.", codigoCst),
                            cst != null);

                    it.setCst(cst);
                    if (cst != null) {
                        mapaCST.put(codigoCst, cst);
                    }
                } else {
                    cst = mapaCST.get(codigoCst);
                    it.setCst(cst);
                }
            }

            // The CSOSN printed in the XML is kept separately as csosnDoXml, so the original can
            // be stored even when a different CSOSN is chosen below.
            if (!NullUtil.isEmpty(codigoCsosn)) {
                if (!mapaCSOSN.containsKey(codigoCsosn)) {
                    CSOSN csosn = getCsosnBO().buscaPeloCodidoCSOSN(codigoCsosn);

                    validation.verdadeiro(MessageFormat.format("O CSOSN {0} não foi encontrado no banco de dados. Favor " +
                                    "cadastrá-lo para poder importar esta nota.", codigoCsosn),
                            csosn != null);

                    it.setCsosnDoXml(csosn);
                    if (csosn != null) {
                        mapaCSOSN.put(codigoCsosn, csosn);
                    }
                } else {
                    it.setCsosnDoXml(mapaCSOSN.get(codigoCsosn));
                }
            }

            // usa o CSOSN vindo do XML caso seja uma filial simples
            if (filialSimples && !NullUtil.isEmpty(codigoCsosn)) {
                it.setCsosn(it.getCsosnDoXml());
            } else if (cst != null) {
                String csosnDoCst = getCsosnBO().converteParaCSOSN(cst.getCodigoCST(),
                        BigDecimalUtil.CEM.subtract(BigDecimalUtil.percent(it.getIcms().getPRedBC())),
                        BigDecimalUtil.percent(it.getIcms().getPICMS()));

                if (NullUtil.isEmpty(csosnDoCst)) {
                    csosnDoCst = "900";
                }

                if (!mapaCSOSN.containsKey(csosnDoCst)) {
                    CSOSN csosn = getCsosnBO().buscaPeloCodidoCSOSN(csosnDoCst);

                    validation.verdadeiro(MessageFormat.format("O CSOSN {0} não foi encontrado no banco de dados. Favor " +
                                    "cadastrá-lo para poder importar esta nota.", csosnDoCst),
                            csosn != null);

                    it.setCsosn(csosn);
                    if (csosn != null) {
                        mapaCSOSN.put(csosnDoCst, csosn);
                    }
                } else {
                    it.setCsosn(mapaCSOSN.get(csosnDoCst));
                }
            }

            String codigoCfopSaida = it.getDet().getProd().getCFOP();
            // The exit CFOP from the XML is converted to its entry counterpart, which is looked up
            // and cached; failed lookups are not cached.
            String codigoCfopEntrada = getCfopBO().saidaParaEntrada(codigoCfopSaida);
            CFOP cfop = null;
            if (!NullUtil.isEmpty(codigoCfopEntrada)) {
                if (!mapaCFOP.containsKey(codigoCfopEntrada)) {
                    cfop = getCfopBO().lookupPorChave(codigoCfopEntrada);

                    if (cfop != null) {
                        mapaCFOP.put(codigoCfopEntrada, cfop);
                    }
                } else {
                    cfop = mapaCFOP.get(codigoCfopEntrada);
                }
            }

            // A CFOP that is missing, inactive, or not associated with the item's CST is left null
            // with a warning, so the user must pick it manually instead of having the import fail.
            if (cfop == null) {
                alertas
                        .erro(MessageFormat
                                .format("O CFOP de entrada {0} que seria utilizado no lugar do CFOP de saída {1} da nota " +
                                        "não está cadastrado. O CFOP terá que ser selecionado manualmente.",
                                        codigoCfopEntrada, codigoCfopSaida));
            } else if (!NullUtil.booleanNotNull(cfop.getAtivo())) {
                alertas
                        .erro(MessageFormat
                                .format("O CFOP de entrada {0} que seria utilizado no lugar do CFOP de saída {1} da nota " +
                                        "encontra-se desativado. O CFOP terá que ser selecionado manualmente.",
                                        codigoCfopEntrada, codigoCfopSaida));
                cfop = null;
            } else if (cst != null && cst.getCfopsEntrada() != null && !cst.getCfopsEntrada().contains(cfop)) {
                alertas
                        .erro(MessageFormat
                                .format("O CFOP de entrada {0} que seria utilizado no lugar do CFOP de saída {1} da nota não " +
                                        "está associado com o CST {2}. O CFOP terá que ser selecionado manualmente.",
                                        codigoCfopEntrada, codigoCfopSaida, codigoCst));
                cfop = null;
            }

            it.setCfop(cfop);

            // IPI framing and CEST codes present in the XML but not found when the XML was read
            // only produce warnings at this stage.
            String enquadramentoIPI = (it.getDet().getImposto().getIPI() != null) ? it.getDet().getImposto().getIPI().getCEnq() : null;
            if (!NullUtil.isEmpty(enquadramentoIPI) && it.getEnquadramentoIPI() == null) {
                alertas
                        .erro(MessageFormat
                                .format("O enquadramento de IPI {0} não foi encontrado no banco de dados. " +
                                        "Favor cadastrá-lo para poder importar esta nota.", enquadramentoIPI));
            }

            if (!NullUtil.isEmpty(it.getDet().getProd().getCEST()) && it.getCest() == null) {
                alertas
                        .erro(MessageFormat
                                .format("O CEST {0} não foi encontrado no banco de dados. " +
                                        "Favor cadastrá-lo para poder importar esta nota.", it.getDet().getProd().getCEST()));
            }
        }

        if (!alertas.isValid()) {
            // A TreeSet drops duplicate warnings from repeated items and shows them in sorted
            // order.
            for (String alerta : new TreeSet<>(alertas.getMensagens().getMensagens())) {
                getMessageService().warn(alerta);
            }
        }
    }

    @Override
    public Fornecedor montaFornecedor(NotaImportada nota) {
        // Builds an unsaved Fornecedor from the emitter and marks it active; it is not persisted
        // here.
        Fornecedor fornecedor = new Fornecedor();
        preencheFornecedor(fornecedor, nota.getInfNFe().getEmit());

        fornecedor.setAtivo(true);

        return fornecedor;
    }

    @Override
    public NotaEntradaMercadoria montaDocumentoEntrada(NotaImportada imp) {
        // The header runs first because totaliza needs the operation and supplier it sets, and
        // items must exist before totaliza. Faturamento writes the bonus discount after totaliza
        // has run.
        NotaEntradaMercadoria nota = new NotaEntradaMercadoria();
        preencheCabecalhoPrincipal(nota, imp);
        preencheValorNF(nota, imp);
        preencheItensNF(nota, imp);
        preencheDadosNFe(nota, imp);

        getValorNFService().totaliza(nota.getOperacao(), nota.getPessoa(), nota.getValorNF(), nota.getItens(),
                getValorNFService().isNotaXmlImportado(nota));

        // PIS and COFINS totals are summed from the items after totaliza has run, so they reflect
        // whatever item values totaliza left.
        preenchePisCofins(nota);
        preencheFaturamento(nota, imp);
        preenchePagamento(nota, imp);
        return nota;
    }

    private void preencheFaturamento(NotaEntradaMercadoria nota, NotaImportada imp) {
        TNFe.InfNFe.Cobr.Fat fat = imp.getInfNFe().getCobr() == null ? null : imp.getInfNFe().getCobr().getFat();
        // Only fat.vDesc is used, stored as a bonus discount; a missing cobr, fat or vDesc leaves
        // the discount untouched.
        if (fat == null || NullUtil.isEmpty(fat.getVDesc())) {
            return;
        }
        nota.getValorNF().getDesconto().setBonificacao(BigDecimalUtil.currency(new BigDecimal(fat.getVDesc())));
    }

    private void preenchePagamento(NotaEntradaMercadoria nota, NotaImportada imp) {
        List<TNFe.InfNFe.Cobr.Dup> dups = imp.getInfNFe().getCobr() == null ? null : imp.getInfNFe().getCobr().getDup();
        if (NullUtil.isEmpty(dups)) {
            return;
        }

        // Any failure while reading the duplicates, including the ValidationException thrown for a
        // missing value or due date, drops all installments and shows one message instead of
        // aborting.
        try {
            List<Parcela> parcelas = new ArrayList<>(dups.size());
            Long proximoId = 0L;
            for (TNFe.InfNFe.Cobr.Dup dup : dups) {
                new ValidationDSL()
                        .naoNulo("Valor da duplicata", dup.getVDup())
                        .naoNulo("Data da duplicata", dup.getDVenc())
                        .valida();

                Parcela par = new Parcela();
                // Pre-decrement gives temporary ids -1, -2, -3 and so on, never clashing with
                // persisted positive ids.
                par.setId(--proximoId);
                par.setValorParcela(dup.getVDup().doubleValue());
                par.setDataVencimento(DateUtil.amdParaData(dup.getDVenc()));
                if (!NullUtil.isEmpty(dup.getNDup())) {
                    par.setDocumento(getNumeroDuplicata(dup.getNDup()));
                }
                parcelas.add(par);
            }

            // The payment is attached only after every duplicate converted, so a partial list is
            // never left on the note.
            nota.setPagamento(new Pagamento());
            nota.getPagamento().setParcelas(parcelas);
        } catch (Exception e) {
            // Não invalida a importação, pois esta informação não é obrigatória e alguns XMLs
            // não a possuem. O sistema segue em frente, apenas informando que as parcelas
            // NÃO ESTÃO preenchidas
            getMessageService()
                    .error("As parcelas avulsas não puderam ser preenchidas devido a falta de informação " +
                            "do XML. Portanto será necessário lançá-las manualmente.");
        }
    }

    protected String getNumeroDuplicata(String nDup) {
        // Removes dots, hyphens, slashes, spaces and commas: "12.345/678-90" becomes "1234567890".
        // Null becomes an empty string.
        nDup = NullUtil.stringNotNull(nDup).replaceAll("\\.", "").
                replaceAll("-", "").
                replaceAll("/", "").
                replaceAll(" ", "").
                replaceAll(",", "");

        // Only the last 15 characters are kept, so "ABC1234567890123456" (19 characters) becomes
        // "234567890123456".
        if (nDup.length() > 15) {
            nDup = nDup.substring(nDup.length() - 15, nDup.length());
        }

        return nDup;
    }

    private void preencheDadosNFe(NotaEntradaMercadoria nota, NotaImportada imp) {
        nota.setNotaFiscalEletronica(new NotaFiscalEletronica());
        nota.getNotaFiscalEletronica().setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
        nota.getNotaFiscalEletronica().setChaveAcesso(imp.getChaveNFe());
        nota.getNotaFiscalEletronica().setAmbiente(imp.getAmbiente());
        nota.getNotaFiscalEletronica().setXmlNFe(new XmlNFe());
        nota.getNotaFiscalEletronica().getXmlNFe().setNfeProc(new XmlNFeProc());
        // The raw XML text received by importaXml is kept on the note as the stored document.
        nota.getNotaFiscalEletronica().getXmlNFe().getNfeProc().setDocXml(imp.getXml());
    }

    private void preencheItensNF(NotaEntradaMercadoria nota, NotaImportada imp) {
        Filial filial = getAcessoService().getFilial();
        // Read once per call; when the filial is Simples, the PIS/COFINS values chosen below are
        // overwritten with CST "099" and a zero rate.
        boolean filialSimples = RegimeTributario.isSimples(filial.getRegimeTributario());

        nota.setItens(new ArrayList<ItemNota>());
        // Temporary negative ids run across the whole note (-1, -2, and so on), so rows expanded
        // from the same grade item still get distinct ids.
        long proximoId = -1L;
        for (ItemNotaImportada itemImp : imp.getItens()) {
            List<ItemNota> itemNotaList = preencheGradeItemNota(itemImp);
            for (ItemNota itemNota : itemNotaList) {
                itemNota.setId(proximoId--);
                itemNota.setNota(nota);
                // Every row expanded from one XML item shares that item's nItem as its sequence,
                // and each row gets its own snapshot of the original XML values.
                itemNota.setSequencia(itemImp.getDet().getNItem());

                DadoOriginalItemNota original = new DadoOriginalItemNota();
                preencheDadosOriginais(original, itemImp);
                itemNota.setOriginal(original);

                Item item = itemImp.getProduto();

                if (item != null) {
                    itemNota.setItem(item);
                    // Resolves the selected unit among the product's ENTRADA units; it may be null
                    // when the unit is not yet linked.
                    itemNota.setUnidade(getItemBO().buscaUnidade(item, itemImp.getUnidade(), EntradaSaida.ENTRADA));
                }

                itemNota.setCst(itemImp.getCst());
                itemNota.setCsosn(itemImp.getCsosn());
                itemNota.setCfop(itemImp.getCfop());

                // The price is truncated, not rounded, to the filial's configured decimals:
                // 12.3456789 with 4 decimals becomes 12.3456.
                Integer decimaisVlrUnitario = getParametroDocumentoFiscalEntrada().
                        getDecVlrUnitario(getAcessoService().getFilial()).getQuantidade();
                itemNota.setPreco(itemImp.getDet().getProd().getVUnCom()
                        .setScale(decimaisVlrUnitario, BigDecimal.ROUND_DOWN));

                itemNota.getIcm().setBasePerc(basePercIcms(nota.getOperacao(), itemImp));
                itemNota.getIcm().setAliquota(itemImp.getIcms().getPICMS());

                itemNota.getIpi().setCst(getItemNotaBO().transformaCstIpiParaEntrada(itemImp.getIpi().getCST()));
                itemNota.getIpi().setEnquadramentoIPI(itemImp.getEnquadramentoIPI());
                itemNota.getIpi().setAliquota(itemImp.getIpi().getPIPI());

                // A grade row carries only part of the XML line, so its original ICMS and IPI are
                // rescaled. The row's discounted total is taken as a percentage of the XML vProd,
                // and that share of vBC is the row's base. For example, 40.00 of 100.00 gives
                // 40.00000000 percent, a vBC of 100.00 gives a base of 40.00, and an 18 percent
                // rate gives 7.20.
                if (itemNota.getItem() != null && NullUtil.booleanNotNull(getItemBO().usaGrade(itemNota.getItem()))) {
                    BigDecimal qtde = itemNota.getQuantidade();
                    BigDecimal preco = itemNota.getPreco();
                    DescontoItem desc = itemNota.getDescontoItem();

                    calculaTotalSemDesconto(preco, qtde);
                    BigDecimal comDesc = calculaTotalComDesconto(preco, qtde, desc);
                    BigDecimal percentualDoOriginal =
                            calculaPercentualPreciso(comDesc, BigDecimalUtil.currency(itemImp.getDet().getProd().getVProd()));
                    BigDecimal baseValorICMS = calculaBaseValor(percentualDoOriginal, BigDecimalUtil.currency(itemImp.getIcms().getVBC()));
                    BigDecimal valorICMS = calculaValor(
                            BigDecimalUtil.percent(itemImp.getIcms().getPICMS()), baseValorICMS);

                    BigDecimal baseValorIPI = calculaBaseValor(percentualDoOriginal, BigDecimalUtil.currency(itemImp.getIpi().getVBC()));
                    BigDecimal valorIPI = calculaValor(
                            BigDecimalUtil.percent(itemImp.getIpi().getPIPI()), baseValorIPI);

                    BigDecimal basePercIcms = basePercIcms(nota.getOperacao(), itemImp);
                    itemNota.getIcm().setBasePerc(basePercIcms);
                    original.getIcm().setBaseValor(baseValorICMS);
                    original.getIcm().setAliquota(BigDecimalUtil.percent(itemImp.getIcms().getPICMS()));
                    original.getIcm().setValor(valorICMS);
                    original.getIpi().setBaseValor(baseValorIPI);
                    original.getIpi().setAliquota(BigDecimalUtil.percent(itemImp.getIpi().getPIPI()));
                    original.getIpi().setValor(valorIPI);
                    original.setQuantidade(itemNota.getQuantidade());
                    original.setTotalItem(comDesc);
                    original.setPreco(itemNota.getPreco());
                }

                // PIS and COFINS come first from the product's own entry settings, with the first
                // character of the stored CST dropped, and otherwise from the XML.
                if (item != null && item instanceof Produto) {
                    ImpostoProduto imposto = ((Produto) item).getImposto();
                    if (imposto != null && imposto.getPisEntrada() != null && !NullUtil.isEmpty(imposto.getPisEntrada().getCst())) {
                        itemNota.getPis().setCst(imposto.getPisEntrada().getCst().substring(1));
                        itemNota.getPis().setAliquota(imposto.getPisEntrada().getAliquota());
                        itemNota.getPis().setUsaST(cstPisCofinsExigeST(itemNota.getPis().getCst()));
                    } else if (itemImp.getPis() != null && !NullUtil.isEmpty(itemImp.getPis().getCST())) {
                        itemNota.getPis().setCst(itemImp.getPis().getCST());
                        itemNota.getPis().setAliquota(itemImp.getPis().getPPIS());
                        itemNota.getPis().setUsaST(cstPisCofinsExigeST(itemNota.getPis().getCst()));
                    }

                    if (imposto != null && imposto.getCofinsEntrada() != null && !NullUtil.isEmpty(imposto.getCofinsEntrada().getCst())) {
                        itemNota.getCofins().setCst(imposto.getCofinsEntrada().getCst().substring(1));
                        itemNota.getCofins().setAliquota(imposto.getCofinsEntrada().getAliquota());
                        itemNota.getCofins().setUsaST(cstPisCofinsExigeST(itemNota.getCofins().getCst()));
                    } else if (itemImp.getCofins() != null && !NullUtil.isEmpty(itemImp.getCofins().getCST())) {
                        itemNota.getCofins().setCst(itemImp.getCofins().getCST());
                        itemNota.getCofins().setAliquota(itemImp.getCofins().getPCOFINS());
                        itemNota.getCofins().setUsaST(cstPisCofinsExigeST(itemNota.getCofins().getCst()));
                    }

                    if (filialSimples) {
                        itemNota.getPis().setCst("099");
                        itemNota.getPis().setAliquota(BigDecimalUtil.ZERO);
                        itemNota.getCofins().setCst("099");
                        itemNota.getCofins().setAliquota(BigDecimalUtil.ZERO);
                    }
                }

                // Serials are copied only when the product controls them; their attributes go
                // through ClassUtil.copiaObjeto for each ItemNotaSerial.
                if (!NullUtil.isEmpty(itemImp.getSeriais()) && getItemBO().usaSeriais(item)) {
                    itemNota.setSeriaisDigitados(new ArrayList<ItemNotaSerial>());

                    for (SerialAuxiliar aux : itemImp.getSeriais()) {
                        ItemNotaSerial serial = new ItemNotaSerial();
                        serial.setSerial(aux.getNumero());
                        serial.setAtributos(ClassUtil.copiaObjeto(aux.getAtributos()));
                        itemNota.getSeriaisDigitados().add(serial);
                    }
                }

                itemNota.getSt().setAliquota(itemImp.getIcms().getPICMSST());
                // The ST base percent is 100 minus pRedBCST at two decimals: 30 gives 70.00, and a
                // missing value gives 100.00.
                itemNota.getSt().setBasePerc(BigDecimalUtil.CEM.
                        subtract(NullUtil.bigDecimalNotNull(itemImp.getIcms().getPRedBCST())).
                        setScale(2, BigDecimal.ROUND_HALF_UP));
                itemNota.getSt().setBaseValor(itemImp.getIcms().getVBCST());
                itemNota.getSt().setValor(itemImp.getIcms().getVICMSST());
                itemNota.getSt().setMva(calculaMVA(itemImp));

                itemNota.setCest(itemImp.getCest());
                // Missing FCP-ST values from the XML become zero instead of null.
                itemNota.getFcpSt().setValor(NullUtil.bigDecimalNotNull(itemImp.getIcms().getVfcpst()));
                itemNota.getFcpSt().setAliquota(NullUtil.bigDecimalNotNull(itemImp.getIcms().getPfcpst()));
                itemNota.getFcpSt().setBaseValor(NullUtil.bigDecimalNotNull(itemImp.getIcms().getVbcfcost()));
            }
            nota.getItens().addAll(itemNotaList);
        }
    }

    private BigDecimal calculaTotalSemDesconto(BigDecimal preco, BigDecimal qtde) {
        // Quantity is passed through BigDecimalUtil.quantity before multiplying by the unit price.
        return BigDecimalUtil.quantity(qtde).multiply(preco);
    }

    private BigDecimal calculaTotalComDesconto(BigDecimal preco, BigDecimal qtde, DescontoItem desconto) {
        BigDecimal semDesc = calculaTotalSemDesconto(preco, qtde);
        // The percentage discount is applied first and the fixed discount value is subtracted from
        // the result.
        return BigDecimalUtil.discountPercent(semDesc, BigDecimalUtil.percent(desconto.getPercentual())).
                subtract(BigDecimalUtil.currency(desconto.getValor()));
    }

    private BigDecimal calculaPercentualPreciso(BigDecimal base, BigDecimal total) {
        // Gives base × 100 / total at 8 decimals, HALF_UP: 40.00 over 100.00 gives 40.00000000. A
        // zero total throws ArithmeticException.
        return base.multiply(BigDecimalUtil.CEM)
                .divide(BigDecimalUtil.currency(total), 8, BigDecimal.ROUND_HALF_UP);
    }

    private BigDecimal calculaBaseValor(BigDecimal percentual, BigDecimal base) {
        // Applies the percentage to the base (40 percent of 250.00 gives 100.00). setScale(2) has
        // no rounding mode, so it relies on currency leaving at most two decimals; otherwise it
        // throws ArithmeticException.
        return BigDecimalUtil
                .currency(percentual.multiply(BigDecimalUtil.currency(base)).divide(BigDecimalUtil.CEM, 8, BigDecimal.ROUND_HALF_UP))
                .setScale(2);
    }

    private BigDecimal calculaValor(BigDecimal aliq, BigDecimal base) {
        // Computes rate × base / 100, so 18 on 40.00 gives 7.20, with the same two-decimal scaling
        // as calculaBaseValor.
        return BigDecimalUtil.currency(BigDecimalUtil.percent(aliq).multiply(base).divide(BigDecimalUtil.CEM, 8, BigDecimal.ROUND_HALF_UP))
                .setScale(2);
    }

    private void preencheDadosOriginais(DadoOriginalItemNota original, ItemNotaImportada itemImp) {
        original.setQuantidade(itemImp.getDet().getProd().getQCom());
        original.setPreco(itemImp.getDet().getProd().getVUnCom());
        original.setTotalItem(itemImp.getDet().getProd().getVProd());
        original.setCst(itemImp.getCst());
        original.setCsosn(itemImp.getCsosnDoXml());
        // The ICMS base percent is 100 minus pRedBC when there is a rate and a reduction (12
        // percent with pRedBC 41.67 gives 58.33), 100 when there is a rate but no reduction, and 0
        // when the rate is zero.
        if (BigDecimalUtil.currency(itemImp.getIcms().getPICMS()).compareTo(BigDecimalUtil.ZERO) > 0) {
            if (BigDecimalUtil
                    .percent(itemImp.getIcms().getPRedBC()).compareTo(BigDecimal.ZERO) > 0) {
                original.getIcm().setBasePerc(BigDecimalUtil.CEM.subtract(BigDecimalUtil
                        .percent(itemImp.getIcms().getPRedBC())));
            } else {
                original.getIcm().setBasePerc(BigDecimalUtil.CEM);
            }
        } else {
            original.getIcm().setBasePerc(BigDecimalUtil.ZERO);
        }
        original.getIcm().setBaseValor(BigDecimalUtil.currency(itemImp.getIcms().getVBC()));
        original.getIcm().setAliquota(BigDecimalUtil.percent(itemImp.getIcms().getPICMS()));
        original.getIcm().setValor(BigDecimalUtil.currency(itemImp.getIcms().getVICMS()));
        original.getIcm().setAliqDireitoCredito(BigDecimalUtil.ZERO);
        original.getIcm().setValorCredito(BigDecimalUtil.ZERO);
        original.getIcm().setValorIsento(BigDecimalUtil.ZERO);
        original.getIcm().setValorOutras(BigDecimalUtil.ZERO);

        original.getIpi().setCst(itemImp.getIpi().getCST());
        original.getIpi().setEnquadramentoIPI(itemImp.getEnquadramentoIPI());
        original.getIpi().setBaseValor(BigDecimalUtil.currency(itemImp.getIpi().getVBC()));
        original.getIpi().setAliquota(BigDecimalUtil.percent(itemImp.getIpi().getPIPI()));
        original.getIpi().setValor(BigDecimalUtil.currency(itemImp.getIpi().getVIPI()));

        // When the XML has no PIS or COFINS group, the original is filled with zeros and an empty
        // CST instead of nulls.
        if (itemImp.getPis() != null) {
            original.getPis().setCst(itemImp.getPis().getCST());
            original.getPis().setBaseValor(BigDecimalUtil.currency(itemImp.getPis().getVBC()));
            original.getPis().setAliquota(BigDecimalUtil.percent(itemImp.getPis().getPPIS()));
            original.getPis().setValor(BigDecimalUtil.currency(itemImp.getPis().getVPIS()));
            original.getPis().setUsaST(cstPisCofinsExigeST(original.getPis().getCst()));
        } else {
            original.getPis().setCst("");
            original.getPis().setBasePerc(BigDecimalUtil.ZERO);
            original.getPis().setBaseValor(BigDecimalUtil.ZERO);
            original.getPis().setAliquota(BigDecimalUtil.ZERO);
            original.getPis().setValor(BigDecimalUtil.ZERO);
            original.getPis().setUsaST(false);
        }
        if (itemImp.getCofins() != null) {
            original.getCofins().setCst(itemImp.getCofins().getCST());
            original.getCofins().setBaseValor(BigDecimalUtil.currency(itemImp.getCofins().getVBC()));
            original.getCofins().setAliquota(BigDecimalUtil.percent(itemImp.getCofins().getPCOFINS()));
            original.getCofins().setValor(BigDecimalUtil.currency(itemImp.getCofins().getVCOFINS()));
            original.getCofins().setUsaST(cstPisCofinsExigeST(original.getCofins().getCst()));
        } else {
            original.getCofins().setCst("");
            original.getCofins().setBasePerc(BigDecimalUtil.ZERO);
            original.getCofins().setBaseValor(BigDecimalUtil.ZERO);
            original.getCofins().setAliquota(BigDecimalUtil.ZERO);
            original.getCofins().setValor(BigDecimalUtil.ZERO);
            original.getCofins().setUsaST(false);
        }

        original.getSt().setAliquota(BigDecimalUtil.percent(itemImp.getIcms().getPICMSST()));
        original.getSt().setBasePerc(BigDecimalUtil.CEM.
                subtract(NullUtil.bigDecimalNotNull(itemImp.getIcms().getPRedBCST())).
                setScale(2, BigDecimal.ROUND_HALF_UP));
        original.getSt().setBaseValor(BigDecimalUtil.currency(itemImp.getIcms().getVBCST()));
        original.getSt().setValor(BigDecimalUtil.currency(itemImp.getIcms().getVICMSST()));
        original.getSt().setMva(BigDecimalUtil.percent(itemImp.getIcms().getPMVAST()));

        original.setCest(itemImp.getCest());
        original.getFcpSt().setAliquota(NullUtil.bigDecimalNotNull(itemImp.getIcms().getPfcpst()));
        original.getFcpSt().setValor(NullUtil.bigDecimalNotNull(itemImp.getIcms().getVfcpst()));
        original.getFcpSt().setBaseValor(NullUtil.bigDecimalNotNull(itemImp.getIcms().getVbcfcost()));

        // Forces the IPI, PIS and COFINS CSTs to non-null strings, whatever the branches above
        // set.
        original.getIpi().setCst(NullUtil.stringNotNull(original.getIpi().getCst()));
        original.getPis().setCst(NullUtil.stringNotNull(original.getPis().getCst()));
        original.getCofins().setCst(NullUtil.stringNotNull(original.getCofins().getCst()));

        // ISS and ST outside the note are always zero for imported goods.
        original.getIss().setBaseValor(BigDecimal.ZERO);
        original.getIss().setAliquota(BigDecimal.ZERO);
        original.getIss().setValor(BigDecimal.ZERO);
        original.getStForaNF().setValor(BigDecimal.ZERO);
    }

    private BigDecimal calculaMVA(ItemNotaImportada itemImp) {
        // The MVA comes from the first source that yields a value: the XML pMVAST when it is
        // positive, then the XML bases when the parameter trusts them, then the product's
        // registered margin, and finally vBCST against vProd.
        if (NullUtil.bigDecimalNotNull(itemImp.getIcms().getPMVAST()).compareTo(BigDecimal.ZERO) > 0) {
            return itemImp.getIcms().getPMVAST();
        }

        if (NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getStXmlVerdadeiros(getAcessoService().getFilial()))) {
            try {
                if (!BigDecimalUtil.isZero(itemImp.getIcms().getVBC())) {
                    // Derives MVA as (vBCST / vBC − 1) × 100: a vBC of 100 and a vBCST of 140 give
                    // 40.00. A null value causes a NullPointerException, which is caught so the
                    // next source is tried.
                    return itemImp.getIcms().getVBCST()
                            .divide(itemImp.getIcms().getVBC(), 6, RoundingMode.HALF_UP)
                            .subtract(BigDecimal.ONE)
                            .multiply(BigDecimalUtil.CEM)
                            .setScale(2, RoundingMode.HALF_UP);
                }
            } catch (NullPointerException e) {
                // Continua a execução
            }
        }

        if (itemImp.getProduto() instanceof Produto) {
            // The product is reloaded by id, and its entry ST margin (a double) is used when it is
            // positive.
            Produto produto = getProdutoBO().buscaPeloId(itemImp.getProduto().getId());
            if (produto.getImposto() != null && NullUtil.doubleNotNull(produto.getImposto().getLucroSubstTribEntrada()) > 0) {
                return new BigDecimal(produto.getImposto().getLucroSubstTribEntrada());
            }
        }
        try {
            if (!BigDecimalUtil.isZero(itemImp.getDet().getProd().getVProd())) {
                // The last resort compares vBCST with vProd: 200 and 250 give 25.00. A null value
                // returns zero.
                return itemImp.getIcms().getVBCST()
                        .divide(itemImp.getDet().getProd().getVProd(), 6, RoundingMode.HALF_UP)
                        .subtract(BigDecimal.ONE)
                        .multiply(BigDecimalUtil.CEM)
                        .setScale(2, RoundingMode.HALF_UP);
            }
        } catch (NullPointerException e) {
            return BigDecimal.ZERO;
        }

        return BigDecimal.ZERO;
    }

    /**
     * Este método recebe a ItemNotaImportada, verifica se o produto relacionado a esta faz
     * utilização de grade e então, cria a lista de ItemNota paralela, onde possuirá as mesmas
     * informações existentes em ItemNotaImportada, porem multiplicado em relação a grade.
     * Ex.:
     *
     * <pre> itemNotaImportada (100.00) -> verifica a grade {
     *   Blusa verde GG 50.00 -> Cria um ItemNota para esta grade com o mesmo valor
     *   Blusa verde GG 50.00 -> Cria um ItemNota para esta grade com o mesmo valor
     * }</pre>
     */
    private List<ItemNota> preencheGradeItemNota(ItemNotaImportada itemImp) {

        // Each returned ItemNota has only its grade and quantity set; preencheItensNF fills in
        // everything else.
        List<ItemNota> itemNotas = new ArrayList<>();

        // A grade product yields one row per grade line, with that line's quantity; a missing list
        // yields no rows, so the item contributes nothing to the note.
        if (getItemBO().usaGrade(itemImp.getProduto())) {
            for (ItemNotaImportadaGrade itemGrade : NullUtil.listNotNull(itemImp.getGradesNf())) {
                ItemNota itemNota = new ItemNota();
                itemNota.setGrade(itemGrade.getRelacionamentoGrade());
                itemNota.setQuantidade(itemGrade.getQuantidade());
                itemNotas.add(itemNota);
            }
        } else {
            // Any other item yields one row with the full XML quantity and, for a Produto, its
            // first grade relationship, if there is one.
            ItemNota itemNota = new ItemNota();
            itemNota.setGrade(itemImp.getProduto() instanceof Produto
                    ? CollectionUtil.primeiro(((Produto) itemImp.getProduto()).getRelacionamentosGrade())
                    : null);
            itemNota.setQuantidade(itemImp.getDet().getProd().getQCom());
            itemNotas.add(itemNota);
        }

        return itemNotas;
    }

    private BigDecimal basePercIcms(OperacaoMovimentacao operacao, ItemNotaImportada
            itemImp) {
        BigDecimal basePerc = BigDecimalUtil.ZERO;
        // With no ICMS base in the XML the percent is 0. With pRedBC it is 100 minus pRedBC.
        // Otherwise it is vBC over vProd, minus vDesc when the operation's ICMS base includes the
        // discount.
        if (BigDecimalUtil.isEmpty(itemImp.getIcms().getVBC())) {
            basePerc = BigDecimalUtil.ZERO;
        } else if (itemImp.getIcms().getPRedBC() != null) {
            basePerc = BigDecimalUtil.CEM.subtract(itemImp.getIcms().getPRedBC());
        } else if (operacao != null) {
            ItemBaseCalcIcms incidencia = operacao.getBaseIcms();

            // For example, vBC 90, vProd 100 and vDesc 10 give 100.00 when the discount is
            // subtracted and 90.00 when it is not. A zero denominator throws ArithmeticException.
            BigDecimal vProd = itemImp.getDet().getProd().getVProd().subtract(
                    incidencia.getDesconto() ? NullUtil.bigDecimalNotNull(itemImp.getDet().getProd().getVDesc()) : BigDecimal.ZERO
            );

            basePerc = BigDecimalUtil
                    .currency(itemImp.getIcms().getVBC().divide(vProd, 8, BigDecimal.ROUND_HALF_UP)
                            .multiply(BigDecimalUtil.CEM))
                    .setScale(2);
        }
        // The result is clamped to the range 0 to 100; with no operation and no pRedBC it stays 0.
        return basePerc.compareTo(BigDecimalUtil.ZERO) <= 0
                ? BigDecimalUtil.ZERO
                : basePerc.compareTo(BigDecimalUtil.CEM) >= 0
                ? BigDecimalUtil.CEM
                : basePerc;
    }

    private void preencheValorNF(NotaEntradaMercadoria nota, NotaImportada imp) {
        ValorNF valorNF = new ValorNF();
        TNFe.InfNFe.Total.ICMSTot icmsTot = imp.getInfNFe().getTotal().getICMSTot();

        // Copies the ICMSTot totals straight from the XML. vProd fills both the item and product
        // totals, vNF fills both the note total and the total without withholding, and vOutro
        // becomes non-taxed accessory expenses.
        valorNF.getIcms().setBase(icmsTot.getVBC());
        valorNF.getIcms().setValor(icmsTot.getVICMS());
        valorNF.getIcmsST().setBase(icmsTot.getVBCST());
        valorNF.getIcmsST().setValor(icmsTot.getVST());
        valorNF.getTotalNF().setValorTotalItens(icmsTot.getVProd());
        valorNF.getTotalNF().setValorTotalProdutos(icmsTot.getVProd());
        valorNF.getFrete().setValorTotalFrete(icmsTot.getVFrete());
        // The freight ICMS base and rate come from values the user typed on the note, not from the
        // XML.
        valorNF.getFrete().setValorBaseIcmsFrete(imp.getBaseIcmsFrete());
        valorNF.getFrete().setValorAliqIcmsFrete(imp.getAliquotaIcmsFrete());

        valorNF.getSeguro().setValorSeguro(icmsTot.getVSeg());
        valorNF.getDesconto().setValor(icmsTot.getVDesc());
        valorNF.getIpi().setValor(icmsTot.getVIPI());
        valorNF.getDespesaAcessoria().setValorNaoTributado(icmsTot.getVOutro());
        valorNF.getTotalNF().setValorTotalSemRetencao(icmsTot.getVNF());
        valorNF.getTotalNF().setValorTotalNota(icmsTot.getVNF());
        nota.setValorNF(valorNF);
    }

    protected void preenchePisCofins(NotaEntradaMercadoria nota) {
        ValorNF valorNF = nota.getValorNF();
        Filial filial = getAcessoService().getFilial();

        BigDecimal valorPis = BigDecimalUtil.ZERO;
        BigDecimal valorCofins = BigDecimalUtil.ZERO;

        // A Simples filial always gets zero PIS and COFINS totals. Other filials sum the item
        // values, with missing values counting as zero.
        if (!RegimeTributario.isSimples(filial.getRegimeTributario())) {
            for (ItemNota item : NullUtil.collectionNotNull(nota.getItens())) {
                valorPis = valorPis.add(item.getPis() != null
                        ? NullUtil.bigDecimalNotNull(item.getPis().getValor())
                        : BigDecimalUtil.ZERO);

                valorCofins = valorCofins.add(item.getCofins() != null
                        ? NullUtil.bigDecimalNotNull(item.getCofins().getValor())
                        : BigDecimalUtil.ZERO);
            }
        }

        // A negative sum is stored as zero instead of a negative tax total.
        valorNF.getPis().setValor(BigDecimalUtil.isNegative(valorPis)
                ? BigDecimal.ZERO
                : BigDecimalUtil.currency(valorPis));

        valorNF.getCofins().setValor(BigDecimalUtil.isNegative(valorCofins)
                ? BigDecimal.ZERO
                : BigDecimalUtil.currency(valorCofins));
    }

    private boolean cstPisCofinsExigeST(String cst) {
        // Only the last two characters are compared, so "005" and "05" both count as ST; null or
        // any code other than 05 or 75 gives false.
        if (NullUtil.length(cst) > 2) {
            cst = cst.substring(cst.length() - 2);
        }

        if (ObjectUtil.estaDentre(NullUtil.stringNotNull(cst), new String[]{
                "05", "75" // PIS/COFINS
        })) {
            return true;
        }

        return false;
    }

    private void preencheCabecalhoPrincipal(NotaEntradaMercadoria nota, NotaImportada imp) {
        TNFe.InfNFe.Ide ide = imp.getInfNFe().getIde();

        nota.setOperacao(imp.getOperacao());
        // dhEmi is preferred over dEmi and reduced to a date without time.
        nota.setDataEmissao(DateUtil.somenteData(NullUtil.coalesce(ide.getDhEmi(), ide.getDEmi())));
        nota.setDataEntrada(imp.getDataEntrada());
        nota.setOrdemCompra(imp.getOrdemCompra());
        nota.setFilial(getAcessoService().getFilial());
        // Reads the FornecedorImportado that resolveFornecedor creates, so the resolve steps must
        // have run before this.
        nota.setPessoa(imp.getFornecedorImportado().getFornecedor());
        nota.setNumero(ide.getNNF());
        nota.setSerie(ide.getSerie());
        nota.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
    }

    @Override
    public ManifestoDestinatario criaManifestoDestinatario(String chaveAcesso) {
        // Builds a confirmation-of-operation manifest for the access key and saves it through the
        // BO immediately, before returning it.
        ManifestoDestinatario manifesto = new ManifestoDestinatario();
        manifesto.setChaveAcesso(chaveAcesso);
        manifesto.setTipo(TipoManifestoDestinatario.CONFIRMACAO_OPERACAO);
        getManifestoDestinatarioBO().inclui(manifesto);

        return manifesto;
    }


    //Getters e Setters
    public OperacaoEntradaBO<OperacaoEntrada> getOperacaoEntradaBO() {
        // Each getter fails fast with a ConfigurationException naming the missing collaborator,
        // instead of returning null and failing later inside an import step.
        if (operacaoEntradaBO == null) {
            throw new ConfigurationException("BO de Operação de Entrada não informado.");
        }
        return operacaoEntradaBO;
    }

    public void setOperacaoEntradaBO(OperacaoEntradaBO<OperacaoEntrada> operacaoEntradaBO) {
        this.operacaoEntradaBO = operacaoEntradaBO;
    }

    public CSTBO<CST> getCstBO() {
        if (cstBO == null) {
            throw new ConfigurationException("BO de CST não informado.");
        }
        return cstBO;
    }

    public void setCstBO(CSTBO<CST> cstBO) {
        this.cstBO = cstBO;
    }

    public CFOPBO<CFOP> getCfopBO() {
        if (cfopBO == null) {
            throw new ConfigurationException("BO de CFOP não informado.");
        }
        return cfopBO;
    }

    public void setCfopBO(CFOPBO<CFOP> cfopBO) {
        this.cfopBO = cfopBO;
    }

    public FornecedorBO<Fornecedor> getFornecedorBO() {
        if (fornecedorBO == null) {
            throw new ConfigurationException("BO de fornecedor não informado.");
        }
        return fornecedorBO;
    }

    public void setFornecedorBO(FornecedorBO<Fornecedor> fornecedorBO) {
        this.fornecedorBO = fornecedorBO;
    }

    public CepBO<Cep> getCepBO() {
        if (cepBO == null) {
            throw new ConfigurationException("BO de CEP não informado.");
        }
        return cepBO;
    }

    public void setCepBO(CepBO<Cep> cepBO) {
        this.cepBO = cepBO;
    }

    public CidadeBO<Cidade> getCidadeBO() {
        if (cidadeBO == null) {
            throw new ConfigurationException("BO de cidade não informado.");
        }
        return cidadeBO;
    }

    public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
        this.cidadeBO = cidadeBO;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não informado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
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

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ValorNFService<ValorNF> getValorNFService() {
        if (valorNFService == null) {
            throw new ConfigurationException("Serviço de valor de NF não informado.");
        }
        return valorNFService;
    }

    public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
        this.valorNFService = valorNFService;
    }

    public CSOSNBO<CSOSN> getCsosnBO() {
        if (csosnBO == null) {
            throw new ConfigurationException("BO de CSOSN não informado.");
        }
        return csosnBO;
    }

    public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
        this.csosnBO = csosnBO;
    }

    public UnidadeBO<Unidade> getUnidadeBO() {
        if (unidadeBO == null) {
            throw new ConfigurationException("BO de unidades não informado.");
        }
        return unidadeBO;
    }

    public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
        this.unidadeBO = unidadeBO;
    }

    public PisCofinsService getPisCofinsService() {
        if (pisCofinsService == null) {
            throw new ConfigurationException("Serviço de PIS/COFINS não informado.");
        }
        return pisCofinsService;
    }

    public void setPisCofinsService(PisCofinsService pisCofinsService) {
        this.pisCofinsService = pisCofinsService;
    }

    public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
        if (ordemCompraBO == null) {
            throw new ConfigurationException("BO de ordem de compra não configurado.");
        }
        return ordemCompraBO;
    }

    public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
        this.ordemCompraBO = ordemCompraBO;
    }

    public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
        if (notaEntradaMercadoriaBO == null) {
            throw new ConfigurationException("BO de nota de entrada mercadoria não configurado.");
        }
        return notaEntradaMercadoriaBO;
    }

    public void setNotaEntradaMercadoriaBO(NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO) {
        this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Service de mensagem não foi configurado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não configurado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
        if (parametroDocumentoFiscalEntrada == null) {
            throw new ConfigurationException("Parametros de documento de entrada não foi configurado.");
        }
        return parametroDocumentoFiscalEntrada;
    }

    public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
        this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
    }

    public ManifestoDestinatarioBO<ManifestoDestinatario> getManifestoDestinatarioBO() {
        if (manifestoDestinatarioBO == null) {
            throw new ConfigurationException("ManifestoDestinatarioBO não foi configurado.");
        }
        return manifestoDestinatarioBO;
    }

    public void setManifestoDestinatarioBO(
            ManifestoDestinatarioBO<ManifestoDestinatario> manifestoDestinatarioBO) {
        this.manifestoDestinatarioBO = manifestoDestinatarioBO;
    }

    public ItemNotaBO<ItemNota> getItemNotaBO() {
        if (itemNotaBO == null) {
            throw new ConfigurationException("BO de item nota não foi configurado.");
        }
        return itemNotaBO;
    }

    public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
        this.itemNotaBO = itemNotaBO;
    }

    public EnquadramentoIPIBO<EnquadramentoIPI> getEnquadramentoIPIBO() {
        if (enquadramentoIPIBO == null) {
            throw new ConfigurationException("BO de enquadramento de IPI não foi configurado.");
        }
        return enquadramentoIPIBO;
    }

    public void setEnquadramentoIPIBO(EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO) {
        this.enquadramentoIPIBO = enquadramentoIPIBO;
    }

    public CestBO<Cest> getCestBO() {
        if (cestBO == null) {
            throw new ConfigurationException("BO de CEST não foi configurado.");
        }
        return cestBO;
    }

    public void setCestBO(CestBO<Cest> cestBO) {
        this.cestBO = cestBO;
    }
}
