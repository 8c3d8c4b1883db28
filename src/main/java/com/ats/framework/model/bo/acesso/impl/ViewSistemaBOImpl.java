/*
 * Keeps the stored ViewSistema records in step with the managed beans declared in the FacesMap.
 * The first initialize call runs cadastraViews through the TenantLocal. That method inserts a
 * record for each bean name not yet stored and refreshes placeholder descriptions from the
 * nomePermissao entry of the view resource. Inserts and updates go through the inherited inclui
 * and altera, so the 32-character name limit in valida applies, and validation failures are
 * rethrown with the view name added.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.ViewSistemaBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.ViewSistema;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.ViewResourceHelper;
import com.ats.framework.xml.map.faces.FacesMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Logger;

public class ViewSistemaBOImpl<Pojo extends ViewSistema> extends GenericBO<Pojo, Long> implements ViewSistemaBO<Pojo> {

    private static final long serialVersionUID = -3071299691429651277L;

    private static final Logger logger = Logger.getLogger(ViewSistemaBOImpl.class);

    private FacesMap facesMap;
    private ViewResourceHelper viewResourceHelper;
    private TenantConfigService tenantConfigService;
    
    /**
     * Holds no real value: initialValue runs cadastraViews as a side effect and stores null, so
     * the sync happens when get finds no value yet.
     */
    private TenantLocal<Object> inicializado = new TenantLocal<Object>() {
        protected Object initialValue() {
            cadastraViews();
            return null;
        };
    };

    @Override
    public boolean valida(Pojo pojo) {
        new ValidationDSL()
                .tamanhoMaximo("Nome da view", pojo.getNomeView(), 32)
                .valida();
        return super.valida(pojo);
    }

    @Override
    public void initialize() {
        inicializado.get();
    }

    protected void cadastraViews() {
        logger.info("Entrando em cadastraViews()");
        // Collects stored view names so that beans already present are skipped, and flags records
        // whose description is empty, starts with Nova view - or is wrapped in question marks,
        // such as ?clientes?.
        Collection<String> existentes = new HashSet<>();
        Collection<Pojo> requeremAtualizacao = new HashSet<>();
        for (Pojo pojo : buscaTodos()) {
            existentes.add(pojo.getNomeView());
            if (NullUtil.isEmpty(pojo.getDescricao()) || pojo.getDescricao().startsWith("Nova view - ")
                    || (pojo.getDescricao().startsWith("?") && pojo.getDescricao().endsWith("?"))) {
                requeremAtualizacao.add(pojo);
            }
        }
        // Each managed-bean name is treated as a view name; only names missing from existentes
        // produce a new record.
        Map<String, ?> mapa = getFacesMap().getManagedBeans();
        for (Map.Entry<String, ?> en : mapa.entrySet()) {
            if (!existentes.contains(en.getKey())) {
                try {
                    logger.info("Detectada nova view: "+en.getKey());
                    Pojo pojo = (Pojo) new ViewSistema();
                    pojo.setNomeView(en.getKey());
                    
                    Map<String, Object> mapaView = null ;
                    // A failure to load the view resource is logged here rather than rethrown.
                    try {
                         mapaView  = getViewResourceHelper().getResource(en.getKey());
                    } catch (Exception e) {
                          logger.info("Erro map nova view: "+e.getMessage(),e);
                          continue;
                    }
                    
                    logger.info("Incluindo nome da view: "+mapaView.get("nomePermissao").toString());
                    // The description is the nomePermissao value of the view resource, converted
                    // with toString.
                    pojo.setDescricao(mapaView.get("nomePermissao").toString());
                    inclui(pojo);
                } catch (ValidationException e) {
                    throw new ValidationException("Problema ao incluir a view " + en.getKey(), e.getMensagens(), e);
                }
            }
        }
        
        // Each flagged record gets its description from nomePermissao and has its permissoes set
        // to null before the comparison.
        for (Pojo pojo : requeremAtualizacao) {
            Map<String, Object> mapaView = null ;
            try {
                mapaView  = getViewResourceHelper().getResource(pojo.getNomeView());
           } catch (Exception e) {
                 logger.info("Erro map atualiza view: "+e.getMessage(),e);
                 continue;
           }
            try {
                String descricaoAnterior = NullUtil.stringNotNull(pojo.getDescricao());
                String nomePermissao = mapaView.get("nomePermissao").toString();
                logger.debug("Alterando nome da view: "+nomePermissao);
                pojo.setDescricao(nomePermissao);
                pojo.setPermissoes(null);
                
                // The comparison ignores case, so a change from Clientes to CLIENTES is not saved,
                // and the cleared permissoes stay only on the object in memory.
                if(descricaoAnterior.equalsIgnoreCase(pojo.getDescricao())){
                    logger.debug("Nome da view não foi alterado: "+nomePermissao);
                    continue;
                }
                
                altera(pojo);
                
            } catch (ValidationException e) {
                throw new ValidationException("Problema ao incluir a view " + pojo.getNomeView(), e.getMensagens(), e);
            }
        }
        logger.info("Saindo de cadastraViews()");
    }

    /**
     * These getters throw ConfigurationException when their collaborator was not injected, so a
     * missing facesMap shows up on the first sync.
     */
    public FacesMap getFacesMap() {
        if (facesMap == null) {
            throw new ConfigurationException("FacesMap não informado.");
        }
        return facesMap;
    }

    public void setFacesMap(FacesMap facesMap) {
        this.facesMap = facesMap;
    }

    public ViewResourceHelper getViewResourceHelper() {
        if (viewResourceHelper == null) {
            throw new ConfigurationException("Helper de recursos da view não informado.");
        }
        return viewResourceHelper;
    }

    public void setViewResourceHelper(ViewResourceHelper viewResourceHelper) {
        this.viewResourceHelper = viewResourceHelper;
    }

    public TenantConfigService getTenantConfigService() {
        if (tenantConfigService == null) {
            throw new ConfigurationException("TenantConfigService não informado.");
        }
        return tenantConfigService;
    }

    public void setTenantConfigService(TenantConfigService tenantConfigService) {
        this.tenantConfigService = tenantConfigService;
    }
    
}
