/*
 * Base for synchronizers that talk to a Magento sync web service: it holds the injected web
 * service and parameters and wraps its lock, heartbeat, last-version, bulk post and bulk delete
 * calls. Subclasses override sincroniza and sequencia, whose defaults do nothing and return 0. The
 * paginated helpers split input into pages of 1000, so 2500 entities go out as 1000, 1000 and 500.
 */
package com.ats.magentosync.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.facade.SincronizadorResulthMagentoFacade;
import com.ats.magentosync.model.entity.AbstractEntityMagentoWebService;
import com.ats.magentosync.webservice.MagentoSyncWebService;
import com.google.common.collect.Iterables;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SincronizadorMagentoFacadeImpl<Entity extends AbstractEntityMagentoWebService> implements SincronizadorResulthMagentoFacade<Entity> {
    private static final Logger logger = LoggerFactory.getLogger(SincronizadorMagentoFacadeImpl.class);

    private MagentoSyncWebService<Entity> webService;
    /**
     * Protected so subclasses can read it, though getParametro throws ConfigurationException while
     * it is null.
     */
    protected ParametroSincronizacaoMagento parametro;

    @Override
    public void sincroniza() {

    }

    @Override
    public Integer sequencia() {
        return 0;
    }

    protected Date getLastVersion() {
        return getWebService().getLastVersion();
    }

    /**
     * Posts without any heartbeats by passing a null lock id.
     */
    protected void postAllPaginado(Iterable<Entity> list) {
        postAllPaginado(null, list);
    }

    /**
     * With a lock id it beats before each page and once after the last; an empty list sends
     * nothing but still beats once. posicao only feeds the debug log, e.g. the second page of 1000
     * logs positions 1000 to 1999.
     */
    protected void postAllPaginado(Long lockId, Iterable<Entity> list) {
        int posicao = 0;
        for (List<Entity> itensPagina: Iterables.partition(list, 1000)) {
            if (logger.isDebugEnabled())
                logger.debug("Postando posição {} a {}", posicao, posicao + itensPagina.size() - 1);
            if (lockId != null) {
                heartBeat(lockId);
            }
            getWebService().postAll(itensPagina);
            posicao += itensPagina.size();
        }
        if (lockId != null) {
            heartBeat(lockId);
        }
    }

    /**
     * Pages like postAllPaginado but never sends heartbeats, so a long delete does not signal any
     * lock.
     */
    protected void deleteAllPaginado(Iterable<Entity> list) {
        int posicao = 0;
        for (List<Entity> itensPagina: Iterables.partition(list, 1000)) {
            if (logger.isDebugEnabled())
                logger.debug("Deletando posição {} a {}", posicao, posicao + itensPagina.size() - 1);
            getWebService().deleteAll(itensPagina);
            posicao += itensPagina.size();
        }
    }

    protected long criaLock(String motivo) {
        return getWebService().criaLock(motivo);
    }

    protected void heartBeat(long lockId) {
        getWebService().lockHeartBeat(lockId);
    }

    protected void liberaLock(long lockId) {
        getWebService().liberaLock(lockId);
    }

    public MagentoSyncWebService<Entity> getWebService() {
        if (webService == null) {
            throw new ConfigurationException("MagentoSyncWebService não informado.");
        }
        return webService;
    }

    public void setWebService(MagentoSyncWebService<Entity> webService) {
        this.webService = webService;
    }


    public ParametroSincronizacaoMagento getParametro() {
        if (parametro == null)
            throw new ConfigurationException("ParametroSincronizacaoMagentoPojoConfiguracao não informado.");
        return parametro;
    }

    public void setParametro(ParametroSincronizacaoMagento parametro) {
        this.parametro = parametro;
    }

}
