/*
 * Turns a receivable document into a ContaReceberProtheus record. The factory first looks up the
 * document's settlement origin. That origin decides how the title prefix and number are built: a
 * fiscal coupon origin reads an ECF printer, an outgoing-document origin reads a DocumentoSaida,
 * and a missing origin falls back to the document's own branch and code. Printers and outgoing
 * documents are cached by id for the whole run, and both caches are dropped each time
 * listaEntidades starts. Collaborators are injected through setters, and each getter throws
 * ConfigurationException if its collaborator was never set.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoFactory;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.protheus.sync.pojo.entity.ContaReceberProtheus;
import com.ats.protheus.sync.pojo.enumeration.SituacaoTituloProtheus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity and Pojo are bound by the superclass, but converteProtheus always builds a plain
 * ContaReceberProtheus and casts it unchecked to Entity.
 */
public class ProcessaContaReceberProtheusFacadeImpl<Entity extends ContaReceberProtheus, Pojo extends DocumentoReceber> extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

    private OrigemDocLiquidacaoFactory origemDocLiquidacaoFactory;
    /**
     * Printers already read in the current run, keyed by printer id. The map is created lazily by
     * getImpressora and set to null again by listaEntidades.
     */
    private Map<Long, InformacaoImpressoraECF> mapImpressora;
    /**
     * Outgoing documents already read in the current run, keyed by document id, with the same lazy
     * creation and reset as mapImpressora.
     */
    private Map<Long, DocumentoSaida> mapDocumentoSaida;

    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private InformacaoImpressoraECFBO<InformacaoImpressoraECF> impressoraBO;

    @Override
    public List<Entity> listaEntidades(Date ultimoVersion) throws Exception {
        // Dropping both caches before each listing makes a new sync run re-read printers and
        // documents instead of reusing values from an earlier run.
        mapDocumentoSaida = null;
        mapImpressora = null;
        return super.listaEntidades(ultimoVersion);

    }

    @Override
    public Entity converteProtheus(Pojo pojo) throws Exception {
        Entity entity = (Entity) new ContaReceberProtheus();
        // May return null. Both the prefix branch and the number branch below test for that case.
        OrigemDocLiquidacaoAuxiliar origem = buscaOrigemDoc(pojo);

        entity.setIdPojo(pojo.getId());
        entity.setVersionPojo(pojo.getVersion());

        String filial = ultimos(pojo.getFilial().getCodigoFilial(), 2);
        entity.setFilial(filial);

        // If the origin exists but is neither CUPOM_FISCAL nor DOC_SAIDA, no branch assigns a
        // value and the prefix stays an empty string.
        String prefixoTitulo = "";
        if(origem !=null){
            if (origem.getTipo().equals(TipoOrigemDocLiquidacao.CUPOM_FISCAL)) {
                // The printer is read through the per-run cache, so titles from the same printer
                // cost one query.
                InformacaoImpressoraECF imp = getImpressora(origem.getIdImpressoa());
                prefixoTitulo = "PV" + imp.getNumeroMaquina();
            } else if (origem.getTipo().equals(TipoOrigemDocLiquidacao.DOC_SAIDA)) {
                DocumentoSaida doc = getDocumentoSaida(origem.getId());
                prefixoTitulo = "0" + ultimos(doc.getFilial().getCodigoFilial(), 2);
            }
        }else{
            // With no origin, the prefix comes from the document's own branch code instead of the
            // origin's.
            prefixoTitulo = strZero(filial, 3);
        }

        entity.setPrefixoTitulo(prefixoTitulo);
        
        String numeroTitulo = "";
        if(origem !=null){
            if (origem.getTipo().equals(TipoOrigemDocLiquidacao.CUPOM_FISCAL)) {
                // For a coupon, the title number is built from the coupon's COO counter,
                // zero-padded to width 6.
                numeroTitulo = strZero(origem.getCoo().toString(), 6);
            } else if (origem.getTipo().equals(TipoOrigemDocLiquidacao.DOC_SAIDA)) {
                numeroTitulo = strZero((String) origem.getNumeroOrigem(), 9);
            }
        }else{
            // A null codigoDocumento becomes a string here so that ultimos and strZero receive a
            // value.
            numeroTitulo = NullUtil.stringNotNull(pojo.getCodigoDocumento());
            numeroTitulo = strZero(ultimos(numeroTitulo, 9), 9);
        }
        
        entity.setNumeroTitulo(numeroTitulo);

        // Parcel number and document type are dereferenced without null checks, so both must be
        // set on every document.
        String parcelaTitulo = limitaTamanho(pojo.getSequencialParcela().toString(), 2);
        entity.setParcelaTitulo(parcelaTitulo);

        String tipoTitulo = limitaTamanho(pojo.getTipoDocumento().getTipoDocto(), 3);
        entity.setTipoTitulo(tipoTitulo);

        String pessoa = "F";
        // Pessoa is "F" only when the tipoPessoa is Fisica; any other person type gets "J".
        if (!(pojo.getPessoa().getTipoPessoa() instanceof Fisica)) {
            pessoa = "J";
        }
        entity.setPessoa(pessoa);

        String codigoCliente = ultimos(pojo.getPessoa().getCodigo(), 6);
        entity.setCodigoCliente(codigoCliente);

        String lojaCliente = ultimos(pojo.getFilial().getCodigoFilial(), 2);
        entity.setLojaCliente(lojaCliente);

        // Any tipoPessoa that is not Fisica is cast to Juridica, so the CNPJ is read for every
        // non-Fisica type.
        String cgcCpfCliente = pojo.getPessoa().getTipoPessoa() instanceof Fisica ? ((Fisica) pojo.getPessoa().getTipoPessoa()).getCpf() : ((Juridica) pojo.getPessoa().getTipoPessoa()).getCnpj();
        entity.setCgcCpfCliente(cgcCpfCliente);

        String nomeCliente = limitaTamanho(pojo.getPessoa().getNome(), 20);
        entity.setNomeCliente(nomeCliente);

        String filialOrigem = ultimos(pojo.getFilial().getCodigoFilial(), 2);
        entity.setFilialOrigem(filialOrigem);

        String codigoNatureza = "030101001";
        entity.setCodigoNatureza(codigoNatureza);

        String codigoPortador = "001"; //@Fixo
        entity.setCodigoPortador(codigoPortador);

        String dataEmissao = formatDate(pojo.getDataEmissao());
        entity.setDataEmissao(dataEmissao);

        String dataVencimento = formatDate(pojo.getDataVencimento());
        entity.setDataVencimento(dataVencimento);

        Double valorTitulo = roundedDouble(pojo.getValorOriginal());
        entity.setValorTitulo(valorTitulo);

        Double valorMulta = 0.0d;
        entity.setValorMulta(valorMulta);

        // Interest comes from valorAcrescimo, while the fine above is always zero.
        Double valorJuros = roundedDouble(pojo.getValorAcrescimo());
        entity.setValorJuros(valorJuros);

        Double valorLiquido = roundedDouble(pojo.getValorLiquidoDocumento());
        entity.setValorLiquido(valorLiquido);

        // The receivable balance is the net document value less what was received and returned.
        Double saldoReceber = roundedDouble(DocumentoUtil.valorEmAberto(pojo));
        entity.setSaldoReceber(saldoReceber);

        Date dataUltPag = DocumentoUtil.dataUltimoPagamento(pojo);
        // The settlement date stays empty while DocumentoUtil finds no payment date.
        String dataBaixa = dataUltPag == null ? "" : formatDate(dataUltPag);
        entity.setDataBaixa(dataBaixa);

        // Without an observation object the history is empty, and otherwise the observation text
        // is limited to 25 characters.
        String historico = pojo.getObservacaoDocumento() == null ? "" : limitaTamanho(pojo.getObservacaoDocumento().getObservacao(), 25);
        entity.setHistorico(historico);

        Double moeda = 1d; //@Fixo
        entity.setMoeda(moeda);

        String status = "A"; //@Fixo
        entity.setStatus(status);

        String numeroNotaFiscal = ""; //@Fixo
        entity.setNumeroNotaFiscal(numeroNotaFiscal);

        String serieNotaFiscal = ""; //@Fixo
        entity.setSerieNotaFiscal(serieNotaFiscal);

        String origemTitulo = "RESULTH"; //@Fixo
        entity.setOrigemTitulo(origemTitulo);

        SituacaoTituloProtheus situacaoTitulo = SituacaoTituloProtheus.CARTEIRA; //@Fixo
        entity.setSituacaoTitulo(situacaoTitulo);

        // The bank title number stays empty when nossoNumero is null.
        String numeroTituloBanco = pojo.getNossoNumero() == null ? "" : ultimos(pojo.getNossoNumero(), 15);
        entity.setNumeroTituloBanco(numeroTituloBanco);

        Double valorInss = 0.0d;//@Fixo
        entity.setValorInss(valorInss);

        Double valorCsll = 0.0d;//@Fixo
        entity.setValorCsll(valorCsll);

        Double valorCofins = 0.0d;//@Fixo
        entity.setValorCofins(valorCofins);

        Double valorPis = 0.0d;//@Fixo
        entity.setValorPis(valorPis);

        Double csllBase = 0.0d;//@Fixo
        entity.setCsllBase(csllBase);

        Double cofinsBase = 0.0d;
        entity.setCofinsBase(cofinsBase);

        Double pisBase = 0.0d;//@Fixo
        entity.setPisBase(pisBase);

        
        // With no financial plan, adm and condPag stay empty and taxaCC stays 0. With a plan but
        // no card administrator, only adm stays empty.
        PlanoFinanceira pf = getUtilityBO().buscaPlanoFinanceira(pojo);
        String adm = "";
        if(pf!=null && pf.getAdmCartaoFinanceira()!=null){
            adm = pf.getAdmCartaoFinanceira().getCodigo();
            adm = ultimos(adm, 6);
        }
        entity.setAdm(adm);

        String condPag = pf == null ? "" : pf.getCodigoPlano();
        entity.setCondPag(condPag);

        String lote = "";
        entity.setLote(lote);

        Double taxaCC = 0d;
        if(pf!=null)
            taxaCC=pf.getTaxaAdministrativa();

        entity.setTaxaCC(taxaCC);
        
        return entity;
    }

    private OrigemDocLiquidacaoAuxiliar buscaOrigemDoc(Documento d) {
        return getOrigemDocLiquidacaoFactory().buscaOrigem(d);
    }

    /**
     * A null result from buscaPeloId is stored too, because containsKey then reports the id as
     * present, so a missing printer is not queried again in the same run.
     */
    private InformacaoImpressoraECF getImpressora(Long id) {
        if (mapImpressora == null)
            mapImpressora = new HashMap<>();

        if (!mapImpressora.containsKey(id)) {
            InformacaoImpressoraECF imp = getImpressoraBO().buscaPeloId(id);
            mapImpressora.put(id, imp);
        }

        return mapImpressora.get(id);
    }

    /**
     * Follows the same lazy, per-run caching as getImpressora, including storing null results.
     */
    private DocumentoSaida getDocumentoSaida(Long id) {
        if (mapDocumentoSaida == null)
            mapDocumentoSaida = new HashMap<>();

        if (!mapDocumentoSaida.containsKey(id)) {
            DocumentoSaida doc = getDocumentoSaidaBO().buscaPeloId(id);
            mapDocumentoSaida.put(id, doc);
        }

        return mapDocumentoSaida.get(id);
    }

    /**
     * Fails fast with ConfigurationException when the factory was not injected through the setter.
     */
    public OrigemDocLiquidacaoFactory getOrigemDocLiquidacaoFactory() {
        if (origemDocLiquidacaoFactory == null) {
            throw new ConfigurationException("OrigemDocLiquidacaoFactory não foi informado.");
        }
        return origemDocLiquidacaoFactory;
    }

    public void setOrigemDocLiquidacaoFactory(OrigemDocLiquidacaoFactory origemDocLiquidacaoFactory) {
        this.origemDocLiquidacaoFactory = origemDocLiquidacaoFactory;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            throw new ConfigurationException("DocumentoSaidaBO não foi informado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getImpressoraBO() {
        if (impressoraBO == null) {
            throw new ConfigurationException("ImpressoraBO não foi informado.");
        }
        return impressoraBO;
    }

    public void setImpressoraBO(InformacaoImpressoraECFBO<InformacaoImpressoraECF> impressoraBO) {
        this.impressoraBO = impressoraBO;
    }
}
