/*
 * Dialog listing the documents of a single day. The date and filter are read lazily from the HTTP
 * request parameters "data" and "filtro", and the documents are fetched once from the facade using
 * that filter and day. All three are cached in fields that resetaEstadoInterno clears, so a
 * reopened dialog reads fresh parameters. Calling setData or setFiltro first presets a value, and
 * the parameter read for it is then skipped.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.DocumentoCalendarioFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.view.bean.DocumentosDiaDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class DocumentosDiaDialogoBeanImpl<Filtro extends DocumentoCalendarioFilter, Pojo extends Documento> extends
        AbstractDialogoBean implements DocumentosDiaDialogoBean<Filtro, Pojo> {

    private static final Logger logger = Logger.getLogger(DocumentosDiaDialogoBeanImpl.class);

    protected static final String PARAMETRO_FILTRO = "filtro";
    protected static final String PARAMETRO_DATA = "data";

    private HttpParameterService parameterService;
    private DocumentoCalendarioFacade facade;

    private Date data;
    private Filtro filtro;

    /**
     * A null value means the documents have not been fetched yet. An empty collection is cached
     * and not fetched again.
     */
    private Collection<Documento> documentos;

    @Override
    protected String executaCancelamento() {
        return null;
    }

    @Override
    protected String executaConfirmacao() {
        // Confirmation does nothing and keeps the current view.
        return null;
    }

    /**
     * The page opened again reads its day, filter and documents anew.
     */
    @Override
    protected void resetaEstadoInterno() {
        super.resetaEstadoInterno();
        data = null;
        filtro = null;
        documentos = null;
    }

    @Override
    public Date getData() {
        if (data == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Lendo parâmetro de data");
            }
            String s = getParameterService().getParameter(PARAMETRO_DATA);
            // If DateUtil cannot produce a date and returns null, the parameter is read again on
            // the next call.
            data = DateUtil.stringParaData(s);
        }
        return data;
    }

    @Override
    public void setData(Date data) {
        this.data = data;
    }

    @Override
    public Filtro getFiltro() {
        if (filtro == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Lendo parâmetro de filtro");
            }
            String s = getParameterService().getParameter(PARAMETRO_FILTRO);
            // A missing parameter yields a new empty DocumentoCalendarioFilter. Otherwise the
            // string is deserialized, and an object that is not a DocumentoCalendarioFilter fails
            // here with ClassCastException.
            filtro = s == null ? (Filtro) new DocumentoCalendarioFilter() : (Filtro)ClassUtil.stringParaObjeto(s);
        }
        return filtro;
    }

    @Override
    public void setFiltro(Filtro filtro) {
        this.filtro = filtro;
    }

    @Override
    public Collection<Documento> getDocumentos() {
        if (documentos == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Buscando documentos do dia");
            }
            // Arguments are evaluated left to right, so the filter parameter is read before the
            // date parameter when neither is cached yet.
            documentos = getFacade().documentosDia(getFiltro(), getData());
        }
        return documentos;
    }

    public HttpParameterService getParameterService() {
        if (parameterService == null) {
            // Failing here names the missing configuration, rather than failing later on a null
            // service.
            throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
        }
        return parameterService;
    }

    public void setParameterService(HttpParameterService parameterService) {
        this.parameterService = parameterService;
    }

    public DocumentoCalendarioFacade getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada");
        }
        return facade;
    }

    public void setFacade(DocumentoCalendarioFacade facade) {
        this.facade = facade;
    }

}
