/*
 * Builds the option lists for a stock count sheet screen: groups, subgroups, suppliers and
 * locations. Each list comes from a business object injected by setter. Every list getter caches
 * its list in a RequestReference and rebuilds it only when the reference or its content is null.
 * Groups, suppliers and locations are built by montaSelectItemChaveValor. Subgroups depend on the
 * filter given to setFiltro. The collaborator getters throw ConfigurationException when nothing
 * was injected, so each collaborator a list needs must be set before that list is requested.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.estoque.view.helper.PlanilhaEstoqueHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class PlanilhaEstoqueHelperImpl<Filtro extends PlanilhaContagemEstoqueFilter> implements PlanilhaEstoqueHelper<Filtro> {

    private GrupoBO<Grupo> grupoBO;
    private SubGrupoBO<SubGrupo> subGrupoBO;
    private FornecedorBO<Fornecedor> fornecedorBO;
    private LocalizacaoBO<Localizacao> localizacaoBO;
    private MessageService msgService;

    /**
     * Set through setFiltro. getListaSubGrupos reads its group whenever it rebuilds its list, so
     * the filter must be set before then or a NullPointerException follows.
     */
    private Filtro filtro;

    /**
     * Cached option lists, one per combo. Each is null until its getter first runs.
     */
    private RequestReference<Collection<SelectItem>> grupos;
    private RequestReference<Collection<SelectItem>> subgrupos;
    private RequestReference<Collection<SelectItem>> fornecedores;
    private RequestReference<Collection<SelectItem>> localizacoes;

    @Override
    public Collection<SelectItem> getListaGrupos() {
        // The list is rebuilt when it was never built or when the reference no longer holds a
        // list.
        if (grupos == null || grupos.get() == null) {
            grupos = new RequestReference(montaSelectItemChaveValor(this.getGrupoBO()));
        }
        return grupos.get();
    }

    @Override
    public Collection<SelectItem> getListaSubGrupos() {
        if (subgrupos == null || subgrupos.get() == null) {
            // When the filter has a group, only that group's subgroups are listed, passed to the
            // query as a one-element list. Otherwise every subgroup is listed. A later change to
            // the filter's group does not rebuild a list the reference still holds.
            if (!NullUtil.isEmpty(this.getFiltro().getGrupo())) {
                Collection<SubGrupo> lista = this.getSubGrupoBO().listaSubGrupoPorGrupos(Arrays.asList(this.getFiltro().getGrupo()));
                List<SelectItem> selectItems = new ArrayList<>();
                for (SubGrupo subGrupo : NullUtil.collectionNotNull(lista)) {
                    // The value is the subgroup code and the label is its name, the same shape
                    // montaSelectItemChaveValor produces.
                    selectItems.add(new SelectItem(subGrupo.getCodigo(), subGrupo.getNome()));
                }
                selectItems = SelectItemUtil.normalizaOrdemDescricao(selectItems);
                subgrupos = new RequestReference(selectItems);
            } else {
                subgrupos = new RequestReference(montaSelectItemChaveValor(this.getSubGrupoBO()));
            }
        }

        return subgrupos.get();
    }

    @Override
    public Collection<SelectItem> getListaFornecedores() {
        if (fornecedores == null || fornecedores.get() == null) {
            fornecedores = new RequestReference(montaSelectItemChaveValor(this.getFornecedorBO()));
        }
        // listaRetorno is the cached collection itself, so the removal below changes the cache.
        // Later calls find those items already gone and check only the rest.
        Collection<SelectItem> listaRetorno = fornecedores.get();

        // Transportadoras are not listed as suppliers
        ArrayList<SelectItem> listaRemover = new ArrayList<>();
        for (SelectItem item : listaRetorno) {
            // This costs one buscaPeloCodigo lookup per option. Each value must be a String code
            // or the cast throws ClassCastException.
            if (this.getFornecedorBO().buscaPeloCodigo((String) item.getValue()) instanceof Transportadora) {
                listaRemover.add(item);
            }
        }

        if (!listaRemover.isEmpty()) {
            listaRetorno.removeAll(listaRemover);
        }

        return listaRetorno;
    }

    @Override
    public Collection<SelectItem> getListaLocalizacoes() {
        if (localizacoes == null || localizacoes.get() == null) {
            localizacoes = new RequestReference(montaSelectItemChaveValor(this.getLocalizacaoBO()));
        }
        return localizacoes.get();
    }

    /**
     * Turns any BO's key/value listing into options, with the key as the value and the value cast
     * to String as the label. A non-String value throws ClassCastException.
     */
    private List<SelectItem> montaSelectItemChaveValor(BO<?> bo) {
        List<SelectItem> list = new ArrayList<>();
        for (ChaveValor item : NullUtil.collectionNotNull(bo.listaChaveValor())) {
            list.add(new SelectItem(item.getChave(), (String) item.getValor()));
        }
        return SelectItemUtil.normalizaOrdemDescricao(list);
    }

    @Override
    public void setFiltro(Filtro filtro) {
        this.filtro = filtro;
    }

    public Filtro getFiltro() {
        return filtro;
    }

    public void setFornecedorBO(FornecedorBO<Fornecedor> fornecedorBO) {
        this.fornecedorBO = fornecedorBO;
    }

    /**
     * Fails with ConfigurationException when not injected, instead of a NullPointerException
     * inside a list getter. The other collaborator getters below follow the same rule.
     */
    public FornecedorBO<Fornecedor> getFornecedorBO() {
        if (this.fornecedorBO == null) {
            throw new ConfigurationException("FornecedorBO não configurado.");
        }
        return fornecedorBO;
    }

    public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
        this.grupoBO = grupoBO;
    }

    public GrupoBO<Grupo> getGrupoBO() {
        if (this.grupoBO == null) {
            throw new ConfigurationException("GrupoBO não configurado.");
        }
        return grupoBO;
    }

    public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
        this.subGrupoBO = subGrupoBO;
    }

    public SubGrupoBO<SubGrupo> getSubGrupoBO() {
        if (this.subGrupoBO == null) {
            throw new ConfigurationException("SubGrupoBO não configurado");
        }
        return subGrupoBO;
    }

    public void setLocalizacaoBO(LocalizacaoBO<Localizacao> localizacaoBO) {
        this.localizacaoBO = localizacaoBO;
    }

    public LocalizacaoBO<Localizacao> getLocalizacaoBO() {
        if (this.localizacaoBO == null) {
            throw new ConfigurationException("LocalizacaoBO não configurado.");
        }
        return localizacaoBO;
    }

    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    public MessageService getMsgService() {
        if (this.msgService == null) {
            throw new ConfigurationException("MessageService não configurado.");
        }
        return msgService;
    }
}
