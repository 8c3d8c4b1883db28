/*
 * Writes a D100 transport-document record followed by its D190 summary for each simple entry
 * document whose model is one of the transport models listed in listaNotas. geraConteudo lists the
 * documents through the injected DocumentoEntradaSimplesBO, builds the header and then the
 * summary, which copies its totals from the header. It appends both to the shared
 * ConteudoArquivoEFD and detaches the document. A failure on one document is recorded in the
 * content's messages, and the loop moves on. The BO must be set through the setter before
 * geraConteudo runs.
 */
package com.ats.efd.service.conteudo.servico;

import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.servico.RegistroD100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.servico.RegistroD190RegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorFreteD100EFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.text.MessageFormat;
import java.util.Collection;

import org.apache.log4j.Logger;

public class NotaTransporteConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    private static final Logger logger = Logger.getLogger(NotaTransporteConteudoArquivoEFDService.class);    

    /**
     * Injected through the setter and read only through the getter, which fails if it was never
     * set.
     */
    private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;
    
    public int numeroSequencia() {
        return 20100;
    }

    /**
     * Both records are built before either is added, so a failure in montaCabecalho or
     * montaSumario leaves no half-written pair, and the document is detached only on success. A
     * ValidationException goes to the overload that copies its messages. Any other exception is
     * logged as unexpected and reported as a single error.
     */
    @Override
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        
        for (DocumentoEntradaSimples nf : listaNotas(conteudo)) {
            try {
                RegistroD100RegistroEFD cabec = montaCabecalho(conteudo, nf);
                RegistroD190RegistroEFD sumario = montaSumario(cabec, nf);
                conteudo.getRegistros().add(cabec);
                conteudo.getRegistros().add(sumario);
                getDocumentoEntradaSimplesBO().desanexa(nf);
            } catch (ValidationException e) {
                trataErro(conteudo, nf, e);
            } catch (Exception e) {
                trataErro(conteudo, nf, e);
            }
        }
    }

    /**
     * Validation problems are logged as warnings, and their messages are listed under the note's
     * series and number.
     */
    private void trataErro(ConteudoArquivoEFD conteudo, DocumentoEntradaSimples nf, ValidationException e) {
        logger.warn(MessageFormat.format("Erro ao processar {0}", descreveNota(nf)), e);
        conteudo.getMensagens().adicionarLista(descreveNota(nf), e.getMensagens());                
    }
    
    private void trataErro(ConteudoArquivoEFD conteudo, DocumentoEntradaSimples nf, Exception e) {
        String mensagem = MessageFormat.format("Erro inesperado ao processar {0}", descreveNota(nf));
        logger.error(mensagem, e);
        conteudo.getMensagens().adicionarErro(mensagem);
    }

    private String descreveNota(DocumentoEntradaSimples nf) {
        return MessageFormat.format("Nota de Transporte {0} {1}", nf.getSerie(), nf.getNumero());
    }
    
    /**
     * CST and ICMS rate must be present and are checked before anything is built. Operation, base
     * and ICMS values come from the header. The base reduction is the header total minus the
     * header base, e.g. total 1000.00 and base 800.00 give 200.00. The CFOP may stay null.
     */
    private RegistroD190RegistroEFD montaSumario(RegistroD100RegistroEFD cabec, DocumentoEntradaSimples nf) {
        new ValidationDSL()
            .naoNulo("CST", nf.getCst())
            .naoNulo("Alíquota de ICMS", nf.getAliquotaICMS())
            .valida();
        RegistroD190RegistroEFD reg = new RegistroD190RegistroEFD();
        reg.setCstIcms(nf.getCst() != null ? nf.getCst().getCodigoCST() : null);
        reg.setCfop(nf.getCfop() != null ? nf.getCfop().getCfop() : null);
        reg.setAliquotaIcms(nf.getAliquotaICMS());
        reg.setValorOperacao(cabec.getValorTotal());
        reg.setValorBaseIcms(cabec.getValorBaseIcms());
        reg.setValorIcms(cabec.getValorIcms());
        reg.setValorReducaoBaseIcms(cabec.getValorTotal().subtract(cabec.getValorBaseIcms()));
        reg.setCodigoObservacao("");
        return reg;
    }

    /**
     * The service value repeats the note total. The non-taxed value is the sum of the exempt and
     * other ICMS amounts. Without a CT-e, the key becomes an empty string but the CT-e type stays
     * null.
     */
    private RegistroD100RegistroEFD montaCabecalho(ConteudoArquivoEFD conteudo, DocumentoEntradaSimples nf) {
        RegistroD100RegistroEFD reg = new RegistroD100RegistroEFD();
        reg.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
        reg.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
        reg.setCodigoParticipante(nf.getPessoa().getCodigo());
        reg.setModelo(nf.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal());
        reg.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
        reg.setSerie(nf.getSerie());
        reg.setSubSerie("");
        reg.setNumeroDocumento(Long.valueOf(nf.getNumero()));
        reg.setChaveCTe(nf.getCte() != null ? nf.getCte().getChaveAcesso() : "");
        reg.setTipoCTe(nf.getCte() != null ? Integer.valueOf(nf.getCte().getTipoCTe().getCodigo()) : null);
        reg.setDataEmissao(nf.getDataEmissao());
        reg.setDataEntradaSaida(nf.getDataEntrada());
        reg.setChaveCTeReferenciado("");
        
        ValorNF vnf = nf.getValorNF();
        reg.setValorTotal(vnf.getTotalNF().getValorTotalNota());
        reg.setTotalDesconto(vnf.getDesconto().getTotalGeral());
        reg.setTipoFrete(IndicadorFreteD100EFD.valueOf(nf.getTransportador().getTipoFrete()));
        reg.setValorServico(vnf.getTotalNF().getValorTotalNota());
        reg.setValorBaseIcms(vnf.getIcms().getBase());
        reg.setValorIcms(vnf.getIcms().getValor());
        reg.setValorNaoTributado(vnf.getIcms().getValorIsenta().add(vnf.getIcms().getValorOutras()));
        reg.setCodigoInformacaoComplementar("");
        reg.setCodigoContaContabil("");
        reg.setCodigoContaContabil("");

        // For models "57", "63" and "67", the origin municipality is the branch city's IBGE code
        // and the destination is the participant city's code. Each is set only when its full
        // address chain exists and is otherwise left unset, not empty. All other models get empty
        // strings for both.
        if (reg.getModelo().equals("57") || reg.getModelo().equals("63") || reg.getModelo().equals("67")) {
            if (nf.getFilial() != null && nf.getFilial().getEndereco() != null && nf.getFilial().getEndereco().getCidade() != null) {
                reg.setCodigoMunicipioOrigem(NullUtil.stringNotNull(nf.getFilial().getEndereco().getCidade().getCodigoIBGE()));
            }
            if (nf.getPessoa() != null && nf.getPessoa().getEndereco() != null && nf.getPessoa().getEndereco().getCidade() != null) {
                reg.setCodigoMunicipioDestino(NullUtil.stringNotNull(nf.getPessoa().getEndereco().getCidade().getCodigoIBGE()));
            }
        } else {
            reg.setCodigoMunicipioOrigem("");
            reg.setCodigoMunicipioDestino("");
        }
        
        return reg;
    }

    /**
     * The Sintegra transport types are mapped to note models by modelosCorrespondentes. The filter
     * from the content supplies the other selection criteria.
     */
    private Collection<DocumentoEntradaSimples> listaNotas(ConteudoArquivoEFD conteudo) {
        return getDocumentoEntradaSimplesBO().listaDocumentosSped(
                conteudo.getFiltro(),
                ModeloNotaFiscal.modelosCorrespondentes(new TipoModeloDocumentoFiscalSintegra[] {
                    TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_AEREO,
                    TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_AQUAVIARIO_CARGAS,
                    TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_CARGAS_AVULSO,
                    TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_ELETRONICO,
                    TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_FERROVIARIO_CARGAS,
                    TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_MULTIMODAL_CARGAS,
                    TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_RODOVIARIO_CARGAS,
                    TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_SERVICO_TRANSPORTE,
                    TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_TRANSPORTE_FERROVIARIO_CARGAS
                })
            );
    }
    
    /**
     * Throws ConfigurationException when the BO was never injected, so every BO use in this class
     * relies on the setter having run first.
     */
    public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
        if (documentoEntradaSimplesBO == null) {
            throw new ConfigurationException("BO de documento de entrada simples não informado.");
        }
        return documentoEntradaSimplesBO;
    }

    public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
        this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
    }
}
