/*
 * Stands in for the NFe recording service by persisting nothing: every callback only writes each
 * argument it receives as a debug XML dump through LogUtil and the class logger. No method changes
 * its arguments or returns a new object. The class holds no state beyond the static logger, so one
 * instance can serve any number of callers. The only behaviour a caller can depend on is that
 * executaComTransacao still runs its task and that recarregaManifestoDestinatario hands back the
 * instance it was given.
 */
package com.ats.jnfe.applet.server.impl;

import br.com.talteno.base.NFe;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.framework.util.LogUtil;
import com.ats.jnfe.applet.server.NFeGravacaoService;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.RetCancNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class DummyNFeGravacaoService implements NFeGravacaoService {
    
    /**
     * Shared by all instances; every dump below goes through this logger, so whether anything is
     * written depends on its debug level.
     */
    private static final Logger logger = LoggerFactory.getLogger(DummyNFeGravacaoService.class);

    @Override
    public void gravacaoInicial(EnvNFe envNFe, Collection<NFe> notas) {
        LogUtil.debugDumpXML(logger, "gravacaoInicial: envNFe", envNFe);
        LogUtil.debugDumpXML(logger, "gravacaoInicial: notas", notas);
    }

    @Override
    public void gravacaoXmlEnvio(Collection<NFe> notas, Document xmlAssinado) {
        LogUtil.debugDumpXML(logger, "gravacaoXmlEnvio: notas", notas);
        LogUtil.debugDumpXML(logger, "gravacaoXmlEnvio: xmlAssinado", xmlAssinado);
    }

    @Override
    public void gravacaoRetorno(Collection<NFe> notas, RetEnviNFe retEnvi) {
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: notas", notas);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retEnvi", retEnvi);
    }

    @Override
    public void gravacaoRetorno(Collection<NFe> notas, RetConsReciNFe retRec) {
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: notas", notas);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retRec", retRec);
    }

    @Override
    public void gravacaoRetorno(DocumentoFiscal doc, RetCancNFe retCanc, String justificativa) {
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: doc", doc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retCanc", retCanc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: justificativa", justificativa);
    }

    @Override
    public void gravacaoRetornoCancelamento(DocumentoFiscal doc, RetEnvEvento retCanc, String justificativa) {
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: doc", doc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retCanc", retCanc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: justificativa", justificativa);
    }

    @Override
    public void gravacaoRetornoCancelamento(DocumentoFiscal doc, RetConsSitNFe retConsulta, String justificativa) {
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: doc", doc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retConsulta", retConsulta);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: justificativa", justificativa);
    }

    @Override
    public void registraEnvioEmail(DocumentoFiscal doc) {
        LogUtil.debugDumpXML(logger, "registraEnvioEmail: doc", doc);
    }

    @Override
    public void cancelaFaturamentoEnvio(Collection<DocumentoFiscal> docs) {
        LogUtil.debugDumpXML(logger, "cancelaFaturamento: docs", docs);
    }
    
    @Override
    public void registraFalhaComunicacao(Collection<DocumentoFiscal> docs) {
        LogUtil.debugDumpXML(logger, "registraFalhaComunicacao: docs", docs);
    }
    
    @Override
    public void gravaDocumentoFiscal(DocumentoFiscal doc) {
        LogUtil.debugDumpXML(logger, "registraFalhaComunicacao: docs", doc);
    }
    
    @Override
    public void gravaRetornoInutilizacao(RelacaoNumeroInutilizado relacao) {
        LogUtil.debugDumpXML(logger, "relacaoInutilizacao: docs", relacao);
    }

    @Override
    public void gravaDocumentoSaidaStatus(DocumentoSaida doc) {
        LogUtil.debugDumpXML(logger, "atualizacaoDocSaida: docs", doc);
    }

    @Override
    public void cancelaFaturamento(DocumentoFiscal doc, boolean cancelaPedido) {
        LogUtil.debugDumpXML(logger, "cancelaFaturamento: doc", doc);
        LogUtil.debugDumpXML(logger, "cancelaFaturamento: cancelaPedido", cancelaPedido);
    }
    
    @Override
    public void cancelaFaturamentoMesmaTransacao(DocumentoFiscal doc, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa) {
        LogUtil.debugDumpXML(logger, "cancelaFaturamentoMesmaTransacao: doc", doc);
        LogUtil.debugDumpXML(logger, "cancelaFaturamentoMesmaTransacao: cancelaPedido", cancelaPedido);
        LogUtil.debugDumpXML(logger, "cancelaFaturamentoMesmaTransacao: statusCancelamentoOS", statusCancelamentoOS);
        LogUtil.debugDumpXML(logger, "cancelaFaturamentoMesmaTransacao: idMotivoRecusa", idMotivoRecusa);
    }
    
    @Override
    public void executaComTransacao(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void gravaManifestoDestinatario(ManifestoDestinatario manifesto) {
        LogUtil.debugDumpXML(logger, "gravaManifestoDestinatario: manifesto", manifesto);
    }

    @Override
    public ManifestoDestinatario recarregaManifestoDestinatario(ManifestoDestinatario manifesto) {
        LogUtil.debugDumpXML(logger, "recarregaManifestoDestinatario: manifesto", manifesto);
        return manifesto;
    }

    @Override
    public void gravaDocumentoProprioEntradaStatus(DocumentoProprioEntrada doc) {
        LogUtil.debugDumpXML(logger, "registraFalhaComunicacao: docs", doc);
        
    }
    
}
