/*
 * Produces the rows and per-CFOP totals of an entry-book report from incoming fiscal documents.
 * listaDadosEntrada checks the filter period, loads own entry documents and book-generating entry
 * documents through the three injected BOs, and hands each one to processaDocumento, which keeps
 * only lines whose CFOP was selected in the filter. A simple document becomes one row. An itemised
 * document is split per item and per operation type (taxed, exempt, other) and merged into rows in
 * a per-document TreeMap keyed by CFOP, type and ICMS rate. montaDataSource wraps the rows in a
 * JasperReports bean data source, together with the filter and the optional totals from
 * totalizaCfop.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalEntrada;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalEntradaService;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Every row is created as RelatorioLivroFiscalEntrada itself and cast to Pojo unchecked, so
 * callers receive instances of that class whatever Pojo is bound to.
 */
public class RelatorioLivroFiscalEntradaServiceImpl<Filter extends RelatorioLivroFiscalFilter, Pojo extends RelatorioLivroFiscalEntrada> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> implements RelatorioLivroFiscalEntradaService<Filter, Pojo> {
    
    /**
     * Injected collaborators. Each getter throws ConfigurationException while its field is null,
     * so the documento and proprio BOs must be set before any listing, and the simples BO before a
     * simple document is processed.
     */
    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
    private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;    
    private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;
    
    @Override
    @SuppressWarnings({ "unchecked" })  
    protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro){
        // Report hook of the base class; it delegates so printing and the public service method
        // produce identical rows.
        return listaDadosEntrada(filtro);
    }
    
    @Override
    public Collection<Pojo> listaDadosEntrada(Filter filtro){        
        // Rows from all documents in load order: own entry documents first, then other entry
        // documents, each adding its rows already sorted by its TreeMap key.
        List<RelatorioLivroFiscalEntrada> retorno = new ArrayList<RelatorioLivroFiscalEntrada>();
        
        // Only a final date strictly before the start is rejected; equal dates pass, and a period
        // lacking either date skips the check.
        if(filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null
        && filtro.getPeriodo().getDataFinal() != null
        && filtro.getPeriodo().getDataFinal().before(filtro.getPeriodo().getDataInicio())) {
            new ValidationDSL().erro("A data final deve ser superior a data inicial.").valida();
        }
        // CFOP codes selected in the filter. Lines whose code is not here are dropped, so a null
        // or empty CFOP list produces no rows and montaDataSource then reports that there is
        // nothing to print.
        Set<String> filtroCfop = new HashSet<>();
        for (CFOP cfop : NullUtil.collectionNotNull(filtro.getCfops())) {
            filtroCfop.add(cfop.getCfop());
        }
        // Own entry documents are always processed, without the geraLivros test applied to the
        // second query.
        for(DocumentoProprioEntrada doc : NullUtil.listNotNull(getDocumentoProprioEntradaBO().buscaDocumentosProprioEntrada(filtro))){
            retorno.addAll(processaDocumento(doc, filtroCfop));
        } 
        for(DocumentoEntrada doc : NullUtil.listNotNull(getDocumentoEntradaBO().buscaDocumentosEntrada(filtro))){
            // Every document here must carry an operation; only those whose operation is flagged
            // to generate books contribute rows.
            if (NullUtil.booleanNotNull(doc.getOperacao().getGeraLivros())) {
                retorno.addAll(processaDocumento(doc, filtroCfop));
            }
        } 
        return (Collection<Pojo>) retorno;
    }    
    
    protected List<RelatorioLivroFiscalEntrada> processaDocumento(DocumentoEntrada doc, Set<String> filtroCfop){
        // Per-document accumulator. TreeMap makes the returned rows follow the string order of
        // their keys, and that order also decides which duplicate keeps its valor contábil.
        TreeMap<String, RelatorioLivroFiscalEntrada> map = new TreeMap<>();
        
        // A simple document has a single header-level CFOP, so it yields at most one row under a
        // fixed key; a document that is neither simple nor itemised yields an empty list.
        if(doc instanceof DocumentoEntradaSimples){    
            DocumentoEntradaSimples docSimples = (DocumentoEntradaSimples) doc;
            if (filtroCfop.contains(docSimples.getCfop().getCfop())) {
                RelatorioLivroFiscalEntrada rel = new RelatorioLivroFiscalEntrada();
                preencherDocumentoEntradaSimples(rel, docSimples);
                preencherValoresComuns(rel, docSimples);
                map.put("docSimples", rel);   
            }
            
        }
        else if(doc instanceof DocumentoFiscalItem){
            Collection<ItemNota> itens = ((DocumentoFiscalItem) doc).getItens();                         
            for(ItemNota item : NullUtil.collectionNotNull(itens)){                 
                if (filtroCfop.contains(item.getCfop().getCfop())) {
                    processaItemNota(map, item, doc);
                }
            }
            // Runs once after all items, because rows with the same CFOP and rate can exist once
            // per operation type and each of them accumulated valor contábil.
            anulaValoresContabeisDuplicados(map.values());
        }
        return new ArrayList<RelatorioLivroFiscalEntrada>(map.values());
    }
    
    /**
     * Finds or creates the row for this CFOP, report operation type and rate. Both branches of the
     * rate expression promote to double: a rate of 18.00 on CFOP 1102 gives a key ending in
     * "-18.0", and a non-crediting CFOP ends in "-0.0", the same suffix as a crediting item at
     * zero rate.
     */
    private RelatorioLivroFiscalEntrada registroCorrespondenteAoItem(TreeMap<String, RelatorioLivroFiscalEntrada> map, ItemNota item, RelatorioLivroFiscalEntrada.TipoOperacao tipoOperacao, boolean cfopNaoCreditaImposto){
        /*
         * chave do registro: CFOP do item, tipo de operação e alíquota de ICMS (zero quando o CFOP não credita imposto)
         */
        String chave = new StringBuilder()
                .append(item.getCfop().getCfop())
                .append("-")            
                .append(tipoOperacao.codigo())
                .append("-")
                .append(cfopNaoCreditaImposto ? 0 : item.getIcm().getAliquota().doubleValue())
                .toString();
        
        // New rows start from zeroed accumulators because later steps add to valorContabil,
        // baseCalculo and impostoTotalCreditado.
        if(!map.containsKey(chave)){
            map.put(chave, inicializaPojoAuxiliar(tipoOperacao));
        }
        
        RelatorioLivroFiscalEntrada rel = map.get(chave);
        
        return rel;
    }
    
    /**
     * For item rows, situacaoTributaria comes from the operation type's code rather than from
     * verificaSituacaoTributaria as for simple documents.
     */
    private RelatorioLivroFiscalEntrada inicializaPojoAuxiliar(RelatorioLivroFiscalEntrada.TipoOperacao tipoOperacao){
        RelatorioLivroFiscalEntrada rel = new RelatorioLivroFiscalEntrada();
        rel.setSituacaoTributaria(tipoOperacao.codigo());
        rel.setValorContabil(BigDecimalUtil.ZERO);
        rel.setBaseCalculo(BigDecimalUtil.ZERO);
        rel.setAliquotaIcm(BigDecimalUtil.ZERO);        
        rel.setValorIcm(BigDecimalUtil.ZERO);
        rel.setValorIcmIsentas(BigDecimalUtil.ZERO);
        rel.setValorIcmOutras(BigDecimalUtil.ZERO);
        rel.setImpostoTotalCreditado(BigDecimalUtil.ZERO);
        return rel;
    }

    /**
     * Marks repeats by fiscal code plus the rate's BigDecimal text, which keeps scale, so 18 and
     * 18.00 count as different. The first row met in iteration order keeps its valor contábil and
     * later matches get null.
     */
    private void anulaValoresContabeisDuplicados(Collection<RelatorioLivroFiscalEntrada> values) {
        Set<String> usados = new HashSet<>();
        for (RelatorioLivroFiscalEntrada rel : values) {
            String chave = new StringBuilder()
                        .append(rel.getFiscal())
                        .append("--")
                        .append(rel.getAliquotaIcm())
                        .toString();
            if (usados.contains(chave)) {
                rel.setValorContabil(null);
            } else {
                usados.add(chave);
            }

        }
    }

    /**
     * Offers the item to every operation type in enum order; processaSituacaoItemNota decides
     * which type actually takes it.
     */
    private void processaItemNota(TreeMap<String, RelatorioLivroFiscalEntrada> map, ItemNota item, DocumentoEntrada doc){
        //processar item para cada tipo de operação

        for(RelatorioLivroFiscalEntrada.TipoOperacao tipoOperacao : RelatorioLivroFiscalEntrada.TipoOperacao.values()){
            processaSituacaoItemNota(map, tipoOperacao, item, doc);        
        }  
    }    
    
    /**
     * Picks the ICMS amount that belongs in the column of the given type. An enum constant with no
     * case here fails with InvalidParameterException.
     */
    private BigDecimal calculaValor(RelatorioLivroFiscalEntrada.TipoOperacao tipoOperacao, ItemNota item, DocumentoEntrada doc){
        switch(tipoOperacao){
            case TRIBUTADA:
                return calculaValorIcms(item, doc);
            case ISENTA_NAO_TRIBUTADA:
               return calculaValorIsento(item, doc);
            case OUTRA:
                return calculaValorOutras(item, doc);
            default:
                throw new InvalidParameterException("Operação desconhecida: " + tipoOperacao);
        }
    }
    
    /**
     * The taxed amount counts as zero when either the CST or the CFOP blocks the credit.
     */
    private BigDecimal calculaValorIcms(ItemNota item, DocumentoEntrada doc){
        if (naoCreditaImposto(item)) {
            return BigDecimalUtil.ZERO;
        } else {
            return item.getIcm().getValor();
        }
    }
    
    private BigDecimal calculaValorIsento(ItemNota item, DocumentoEntrada doc){
        return item.getIcm().getValorIsento();
    }
    
    private BigDecimal calculaValorOutras(ItemNota item, DocumentoEntrada doc){
        return item.getIcm().getValorOutras(); 
    } 

    private boolean naoCreditaImposto(ItemNota item) {
        return cstNaoCreditaImposto(item) || cfopNaoCreditaImposto(item);
    }

    /**
     * Because of endsWith, any prefix is accepted: "010", "110" and "060" block the credit, while
     * "000" and "020" do not.
     */
    private boolean cstNaoCreditaImposto(ItemNota item) {
        /* aqueles que terminarem em 10, 60 e 70 não geram credito de ICMS
        */
        String codigoCST = NullUtil.stringNotNull(item.getCst().getCodigoCST());
        if (codigoCST.endsWith("10") || codigoCST.endsWith("60") || codigoCST.endsWith("70")) {
            return true;
        }
        return false;
    }

    /**
     * A missing CFOP counts as crediting; only the CFOP's no-credit/debit flag makes this true.
     */
    private boolean cfopNaoCreditaImposto(ItemNota item) {
        CFOP cfop = item.getCfop();        
        if (cfop != null && NullUtil.booleanNotNull(cfop.getNaoGerarCreditoDebitoImposto())) {
            return true;
        }
        return false;
    }

    /**
     * Exempt and other rows use their own amount as the base; only taxed rows take the item's ICMS
     * base.
     */
    private BigDecimal calculaBaseCalculo(RelatorioLivroFiscalEntrada.TipoOperacao tipoOperacao, ItemNota item, DocumentoEntrada doc, BigDecimal valor){
        switch(tipoOperacao){
            case TRIBUTADA:
                //usa a base de cálculo do ICMS do item
                return item.getIcm().getBaseValor();
            default:
                return valor;
        }
    }
    
    /**
     * Adds one item's share to the row for one operation type, or returns with no effect when the
     * item does not belong to that type.
     */
    private void processaSituacaoItemNota(TreeMap<String, RelatorioLivroFiscalEntrada> map, RelatorioLivroFiscalEntrada.TipoOperacao tipoOperacao,ItemNota item, DocumentoEntrada doc){
        BigDecimal valor = calculaValor(tipoOperacao, item, doc);

        // Given a CST, verificaSituacaoTributaria returns only 2, 3 or null, so the tests below
        // route each item to a single operation type.
        Integer situacaoTributaria = verificaSituacaoTributaria(item.getCst());
        
        // com valor de ICMS ou sem situação definida, só entra como tributada;
        // caso contrário, isentas e outras só entram no tipo de operação correspondente
        if(item.getIcm() != null && !BigDecimalUtil.isEmpty(item.getIcm().getValor()) || situacaoTributaria == null){
            if (tipoOperacao != RelatorioLivroFiscalEntrada.TipoOperacao.TRIBUTADA) {
                return;
            }
        }
        else if(situacaoTributaria == 2 && tipoOperacao != RelatorioLivroFiscalEntrada.TipoOperacao.ISENTA_NAO_TRIBUTADA
                || situacaoTributaria == 3 && tipoOperacao != RelatorioLivroFiscalEntrada.TipoOperacao.OUTRA){
            return;
        }
        
        boolean cfopNaoCreditaImposto = cfopNaoCreditaImposto(item);
        // A CFOP that blocks credit always lands in the OUTRA row with rate zero in its key,
        // whatever column the amount was taken for.
        RelatorioLivroFiscalEntrada.TipoOperacao tipoOperacaoRelatorio = cfopNaoCreditaImposto ?
                                                                    RelatorioLivroFiscalEntrada.TipoOperacao.OUTRA :
                                                                    tipoOperacao;
        
        RelatorioLivroFiscalEntrada rel = registroCorrespondenteAoItem(map, item, tipoOperacaoRelatorio, cfopNaoCreditaImposto);
        preencherDocumentoItens(rel, tipoOperacao, item, doc, valor);

        // Running totals are read before preencherValoresComuns, which overwrites baseCalculo with
        // the valor contábil; reading them afterwards would lose the earlier items' sums.
        BigDecimal baseCalculo = rel.getBaseCalculo();
        BigDecimal valorImpostoCreditado = rel.getImpostoTotalCreditado();

        preencherValoresComuns(rel, doc);
        
        // A null amount counts as not crediting and is replaced by zero, so the base sum below has
        // an operand to add.
        boolean naoCreditaImposto = valor == null || naoCreditaImposto(item);
        if (valor == null) {
            valor = BigDecimalUtil.ZERO;
        }
        // Example: two taxed, crediting items with bases 100 and 50 and ICMS 18 and 9 leave base
        // 150 and credited 27. A non-crediting item adds nothing to the credited total, and a
        // non-crediting CFOP makes the base equal the accumulated valor contábil.
        rel.setImpostoTotalCreditado(naoCreditaImposto ? valorImpostoCreditado : calculaValor(tipoOperacao, item, doc).add(valorImpostoCreditado));
        rel.setBaseCalculo(cfopNaoCreditaImposto ? rel.getValorContabil() : calculaBaseCalculo(tipoOperacao, item, doc, valor).add(baseCalculo));
    }

    /**
     * Copies header data shared by every row of the document. The issuer must be present, and the
     * UF is set only when address, city and state all exist. It also resets baseCalculo to
     * valorContabil, which simple documents keep and item rows overwrite afterwards.
     */
    private void preencherValoresComuns(RelatorioLivroFiscalEntrada rel, DocumentoEntrada doc){
        rel.setDataEntrada(doc.getDataEntrada());
        rel.setSerie(doc.getSerie());
        rel.setNumero(doc.getNumero());
        rel.setDataDocumento(doc.getDataEmissao());
        rel.setCodigoEmitente(doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome());        
        if (doc.getPessoa().getEndereco() != null 
                && doc.getPessoa().getEndereco().getCidade() != null 
                && doc.getPessoa().getEndereco().getCidade().getEstado() != null) {
            rel.setUfOrigem(doc.getPessoa().getEndereco().getCidade().getEstado().getUf());
        }
        rel.setIcmsIpi("ICMS");        
        rel.setBaseCalculo(rel.getValorContabil());
        rel.setObservacao(doc.getObservacaoLivrosFiscais());
    }

    /**
     * Must run before preencherValoresComuns, which copies the valor contábil set here into the
     * base.
     */
    private void preencherDocumentoEntradaSimples(RelatorioLivroFiscalEntrada rel, DocumentoEntradaSimples doc) {

        if(getDocumentoEntradaSimplesBO().isConhecimento(doc)){
            rel.setEspecie("CTR");
        } else {
            rel.setEspecie("NF");
        }
        // BigDecimal.equals also compares scale, so a total of 1000.00 against a base of 1000.0
        // falls through to the CST check.
        if (doc.getValorNF().getTotalNF().getValorTotalNota().equals(doc.getValorNF().getIcms().getBase())) {
            rel.setSituacaoTributaria(1);            
        } else {
            rel.setSituacaoTributaria(verificaSituacaoTributaria(doc.getCst()));
        }        
        rel.setFiscal(doc.getCfop().getCfop());
        rel.setValorContabil(doc.getValorNF().getTotalNF().getValorTotalNota());
        rel.setAliquotaIcm(doc.getAliquotaICMS());
        rel.setValorIcm(doc.getValorNF().getIcms().getValor());        
        rel.setValorIcmIsentas(doc.getValorNF().getIcms().getValorIsenta());
        rel.setValorIcmOutras(doc.getValorNF().getIcms().getValorOutras());
        rel.setImpostoTotalCreditado(doc.getValorNF().getIcms().getValor());
        
        // Share of the total outside the ICMS base. For example, total 1000, base 800 and ICMS 144
        // give 200, and without positive ICMS the whole 1000 is used. The CST's ISENTO/OUTRAS
        // marker picks the column that receives it, replacing the amounts copied above, and the
        // other column becomes zero.
        BigDecimal valorIsentoOutras = rel.getValorContabil().subtract(BigDecimalUtil.isPositive(rel.getValorIcm()) ?
                                                                            doc.getValorNF().getIcms().getBase() : BigDecimalUtil.ZERO);
        rel.setValorIcmIsentas((doc.getCst() == null ? null : doc.getCst().getIsentoOutrasICMS()) == IsentoOutras.ISENTO ? valorIsentoOutras : BigDecimalUtil.ZERO);
        rel.setValorIcmOutras((doc.getCst() == null ? null : doc.getCst().getIsentoOutrasICMS()) == IsentoOutras.OUTRAS ? valorIsentoOutras : BigDecimalUtil.ZERO);
        
    }
    
    /**
     * Adds the item's apportioned total, minus its apportioned amount outside the NF, to
     * valorContabil. For example, 110 with 10 outside adds 100. The rate is taken from this item,
     * and its amount is added to the type column.
     */
    private void preencherDocumentoItens(RelatorioLivroFiscalEntrada rel, RelatorioLivroFiscalEntrada.TipoOperacao tipoOperacao, ItemNota item, DocumentoEntrada doc, BigDecimal valor){
        rel.setEspecie("NF");
        rel.setFiscal(item.getCfop().getCfop());
        rel.setValorContabil(rel.getValorContabil().add(item.getTotalRateado()).subtract(item.getRateio().getValorForaNfRateado()));
        rel.setAliquotaIcm(item.getIcm().getAliquota());
                
        switch (tipoOperacao) {
            case TRIBUTADA:
                rel.setValorIcm(valor == null ? rel.getValorIcm() : rel.getValorIcm().add(valor));
                break;
            case ISENTA_NAO_TRIBUTADA:
                rel.setValorIcmIsentas(valor == null ? rel.getValorIcmIsentas() : rel.getValorIcmIsentas().add(valor));
                break;
            case OUTRA:
                rel.setValorIcmOutras(valor == null ? rel.getValorIcmOutras() : rel.getValorIcmOutras().add(valor));
                break;
            default:
                break;
        }
    }
            
    /**
     * Sums II, IOF, Siscomex and customs expenses from the declaration line tied to the item, each
     * only when its CalcTotal flag is on. Documents that are not own entries, and items with no
     * declaration line, give zero.
     */
    protected BigDecimal getValoresImpostoNotaImportacao(DocumentoEntrada nf, ItemNota itemNota, CalcTotal calcTotal) {
        if(!(nf instanceof DocumentoProprioEntrada)){
            return BigDecimalUtil.ZERO;
        }
        BigDecimal valor = new BigDecimal(0);
        ItemDeclaracaoImportacao adicao = getImpostoNotaImportacao((DocumentoProprioEntrada) nf, itemNota);
        if(adicao != null){
            valor = valor.add(calcTotal.getIi()? adicao.getIi().getValor() : BigDecimalUtil.ZERO)
                    .add(calcTotal.getIof()? adicao.getIof().getValor() : BigDecimalUtil.ZERO)
                    .add(calcTotal.getSiscomex()? adicao.getSiscomex() : BigDecimalUtil.ZERO)
                    .add(calcTotal.getDespesasAduaneiras()? adicao.getDespesasAduaneiras() : BigDecimalUtil.ZERO);
        }
        return valor;
    } 
    
    /**
     * Linear search by item id; returns the first matching line, or null when there is no
     * declaration or no line points to this item.
     */
    private ItemDeclaracaoImportacao getImpostoNotaImportacao(DocumentoProprioEntrada nf, ItemNota itemNota){
        if (nf.getDeclaracaoImportacao() != null) {
            for(ItemDeclaracaoImportacao itemDi : NullUtil.listNotNull(nf.getDeclaracaoImportacao().getItens())){
                if(itemDi.getItemNota() != null && itemDi.getItemNota().getId().equals(itemNota.getId())){
                    return itemDi;
                }
            } 
        }
        return null;
    }
    
    /**
     * Verificar situação tributária do CST e do ICMS.
     * 
     * @param imposto - CST ou ICMSItem
     * @return 1 = tributado, 2 = isento/não tributado, 3 = outros.
     */
    private Integer verificaSituacaoTributaria(Object imposto){
        
        // For an ICMS item, taxed wins when both rate and base are positive, even if exempt or
        // other amounts are filled. Any other argument type, including null, yields null.
        if(imposto instanceof IcmsItem){
            IcmsItem icms = (IcmsItem)imposto;          
            if(BigDecimalUtil.maiorQueZero(icms.getAliquota()) && BigDecimalUtil.maiorQueZero(icms.getBaseValor())){
                return 1;
            } else if(BigDecimalUtil.maiorQueZero(icms.getValorIsento())){
                return 2;
            } else if(BigDecimalUtil.maiorQueZero(icms.getValorOutras())){
                return 3;
            }
        } else if(imposto instanceof CST){
            CST cst = (CST)imposto;
            
            if(cst.getIsentoOutrasICMS() == IsentoOutras.ISENTO){
                return 2;
            } else if(cst.getIsentoOutrasICMS() == IsentoOutras.OUTRAS){
                return 3;
            }
        }
        return null;
    }
    
    @Override
    public Collection<RelatorioLivroFiscalTotal> totalizaCfop(Collection<Pojo> lista, boolean totalizarCfops) {
        Map<String, RelatorioLivroFiscalTotal> totais = new TreeMap<>();
        if (totalizarCfops) {
            for (Pojo pojo : NullUtil.collectionNotNull(lista)) {
                if (!totais.containsKey(pojo.getFiscal())) {
                    totais.put(pojo.getFiscal(), new RelatorioLivroFiscalTotal());
                    totais.get(pojo.getFiscal()).setCfop(pojo.getFiscal());
                }
                totais.get(pojo.getFiscal()).addValorContabil(pojo.getValorContabil());
                totais.get(pojo.getFiscal()).addBaseCalculo(pojo.getBaseCalculo());
                totais.get(pojo.getFiscal()).addImposto(pojo.getValorIcm());
                totais.get(pojo.getFiscal()).addIsentas(pojo.getValorIcmIsentas());
                totais.get(pojo.getFiscal()).addOutras(pojo.getValorIcmOutras());

            }
        }
        return totais.values();
    }

    
    /**
     * Throws ValidationException when no rows remain, so a report is never built empty. The filter
     * and the totals reach the report as the parameters "filtro" and "total".
     */
    @Override
    public com.ats.relatorio.model.pojo.DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
        com.ats.relatorio.model.pojo.DadosRelatorioSimples dadosRelatorio = null;

        Collection<Pojo> lista = listaDados(rel, filtro);

        if (NullUtil.length(lista) > 0) {
            MapBuilder<String, Object> map = new MapBuilder<>();
            map.put("filtro", filtro)
                .put("total", totalizaCfop(lista, filtro.isTotalizarCfops()));
            dadosRelatorio = new com.ats.relatorio.model.pojo.DadosRelatorioSimples(new JRBeanCollectionDataSource(lista), map.getMap());
        } else {
            throw new ValidationException("Não há registros para serem impressos.");
        }

        return dadosRelatorio;
    }
 
    /**
     * Fails with ConfigurationException instead of returning null when the BO was not injected;
     * the two getters below behave the same way.
     */
    public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
        if (documentoEntradaBO == null) {
            throw new ConfigurationException("DocumentoEntradaBO não foi configurado.");
        }
        return documentoEntradaBO;
    }

    public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
        this.documentoEntradaBO = documentoEntradaBO;
    }
    
    public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
        if (documentoEntradaSimplesBO == null) {
            throw new ConfigurationException("DocumentoEntradaSimplesBO não foi configurado.");
        }
        return documentoEntradaSimplesBO;
    }

    public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
        this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
    }
    
    public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
        if (documentoProprioEntradaBO == null) {
            throw new ConfigurationException("DocumentoProprioEntradaBO não foi configurado.");
        }
        return documentoProprioEntradaBO;
    }
    
    /**
     * Setters only store the reference; nothing is checked until the matching getter runs.
     */
    public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
        this.documentoProprioEntradaBO = documentoProprioEntradaBO;
    }
    
}
