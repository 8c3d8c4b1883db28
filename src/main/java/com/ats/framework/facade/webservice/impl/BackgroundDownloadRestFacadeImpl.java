/*
 * Serves the background download endpoints by looking up the id in a temporary object service and
 * turning the stored object into a response. A StatusProcessamento becomes the JSON status body,
 * and an InformacaoDownload is streamed with its own MIME type. For status, any other or missing
 * object gives an empty JSON map; for download, it raises a ValidationException. The service must
 * be injected through setTempObjectService before either call, or getTempObjectService throws
 * ConfigurationException.
 */
package com.ats.framework.facade.webservice.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.webservice.BackgroundDownloadRestFacade;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.pojo.StatusProcessamento;
import com.ats.framework.service.util.TempObjectService;
import com.ats.framework.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import javax.annotation.Resource;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackgroundDownloadRestFacadeImpl implements BackgroundDownloadRestFacade {

    /** Log */
    private static final Logger logger = LoggerFactory.getLogger(BackgroundDownloadRestFacadeImpl.class);

    /** Service de objetos temporários */
    private TempObjectService<?, ?> tempObjectService = null;

    /** {@inheritDoc} */
    public Response getStatus(long id) {
        // The same id may hold either a status or the download info, so the type of the stored
        // object picks the branch.
        final Object o = getTempObjectService().getRequisicao(id);

        if (o instanceof StatusProcessamento) {
            logger.debug("Status do download {}: {}", id, o);
            
            return Response.ok(o).build();
        } else if (o != null) {
            logger.warn("O objeto {} não é um status de processamento.", o.getClass().getName());
        } else {
            logger.debug("Status do download {} não foi encontrado.", id);
        }
        
        // Qualquer outro problema não é um erro, logo retorna um objeto vazio
        return Response.ok(Collections.emptyMap()).build();
    }

    /** {@inheritDoc} */
    public Response baixaArquivo(long id) {
        final Object o = getTempObjectService().getRequisicao(id);
        
        if (o == null) {
            logger.warn("Download de id = {} não foi encontrado.", id);
            throw new ValidationException("Download não encontrado.");
        } else if (!(o instanceof InformacaoDownload)) {
            logger.error("O objeto {}, de id = {}, não é um status de processamento.", o.getClass().getName(), id);
            throw new ValidationException("Download não encontrado.");
        }
        
        // Cast é válido
        final InformacaoDownload info = (InformacaoDownload)o;
        
        // The copy runs later, when the container writes the body, so the content stream is opened
        // and closed inside write rather than here.
        return Response.ok(new StreamingOutput() {
                /** {@inheritDoc} */
                public void write(OutputStream out) throws IOException, WebApplicationException {
                    try (InputStream in = info.getConteudo().getInputStream()) {
                        IOUtil.copiaStreams(in, out);
                    }
                }
            }, info.getMime())
            .build();
    }
    
    /**
     * Throws ConfigurationException instead of returning null, so neither endpoint ever calls a
     * method on an unset service.
     */
    public TempObjectService<?, ?> getTempObjectService() {
        if (tempObjectService == null) {
            throw new ConfigurationException("Serviço de objetos temporários não informado.");
        }
        
        return tempObjectService;
    }

    /**
     * The container injects this under the resource name tempObjectService.
     */
    @Resource(name = "tempObjectService")
    public void setTempObjectService(TempObjectService<?, ?> tempObjectService) {
        this.tempObjectService = tempObjectService;
    }
    
}
