/*
 * Holds PDV permission settings as lists of user ids kept as strings, turns such a list into user
 * objects through the user BO, and decides whether the option for stock in other branches is
 * enabled. That decision needs both the current branch from the access service and its license,
 * which must grant the key "JDT". The BO and the service are injected through setters. Their
 * getters throw ConfigurationException while they are unset, so they must be set before any method
 * that uses them is called.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.util.ArrayList;
import java.util.List;

public class ParametrosPDVHelper {
    
    /**
     * Each list holds user ids as decimal strings, the form retornaListaUsuariosSelecionados
     * parses with Long.parseLong.
     */
    private List<String>            listaUsuariosRentabilidade;
    private List<String>            listaUsuariosGravar;
    private List<String>            listaUsuariosFinalizar;
    private List<String>            listaUsuariosFaturarRapidamente;
    private List<String>            listaUsuariosEmitirNota;
    private List<String>            listaUsuariosAcessoEstoqueOutrasFiliais;
    private UsuarioBO<Usuario>      usuarioBO;
    private AcessoService<Permissao> acessoService;
    
    
    /**
     * Looks up each id with buscaPeloId, keeping the input order and any duplicates. A null or
     * empty list returns a new empty list without touching usuarioBO, so it works even before the
     * BO is configured. A non-numeric id such as "12a" throws NumberFormatException before the
     * lookup.
     */
    public List<Usuario> retornaListaUsuariosSelecionados(final List<String> usuarios) {
        
        if (NullUtil.isEmpty(usuarios)) {
            return new ArrayList<Usuario>();
        }
        
        List<Usuario> listaUsuario = new ArrayList<Usuario>();
        for (String user : usuarios) {
            listaUsuario.add(getUsuarioBO().buscaPeloId(Long.parseLong(user)));
        }
        
        return listaUsuario;
    }
    
    
    /**
     * True only when NullUtil.booleanNotNull of the branch's getTelefonia flag is false and the
     * license grants "JDT". Because of the && short-circuit, the license is read only when the
     * flag test passes.
     */
    public Boolean getListaEstoqueOutrasFiliaisEnabledEnabled() {
        
        Filial fil = getAcessoService().getFilial();
        
        if (!NullUtil.booleanNotNull(fil.getTelefonia()) && this.getPossuiAcessoSistemaCentroDistribuicao()) {
            return true;
        }
        return false;
    }
    
    
    public Boolean getPossuiAcessoSistemaCentroDistribuicao() {
        // A missing license or a null systems map gives false instead of throwing, so the option
        // stays off when no license is loaded.
        SenhaSistema senha = getAcessoService().getLicencaUso();
        boolean retorno = false;
        if(senha != null && senha.getSistemas() != null){
            retorno = senha.getSistemas().containsKey("JDT");
        }
        return retorno;
    }
    
    
    public List<String> getListaUsuariosRentabilidade() {
        
        return listaUsuariosRentabilidade;
    }
    
    
    public void setListaUsuariosRentabilidade(List<String> listaUsuariosRentabilidade) {
        this.listaUsuariosRentabilidade = listaUsuariosRentabilidade;
    }
    
    
    public List<String> getListaUsuariosGravar() {
        
        return listaUsuariosGravar;
    }
    
    
    public void setListaUsuariosGravar(List<String> listaUsuariosGravar) {
        this.listaUsuariosGravar = listaUsuariosGravar;
    }
    
    
    public List<String> getListaUsuariosFinalizar() {
        
        return listaUsuariosFinalizar;
    }
    
    
    public void setListaUsuariosFinalizar(List<String> listaUsuariosFaturar) {
        
        this.listaUsuariosFinalizar = listaUsuariosFaturar;
    }
    
    
    public List<String> getListaUsuariosFaturarRapidamente() {
        
        return listaUsuariosFaturarRapidamente;
    }
    
    
    public void setListaUsuariosFaturarRapidamente(List<String> listaUsuariosFaturarRapidamente) {
        this.listaUsuariosFaturarRapidamente = listaUsuariosFaturarRapidamente;
    }
    
    
    public List<String> getListaUsuariosEmitirNota() {
        
        return listaUsuariosEmitirNota;
    }
    
    
    public void setListaUsuariosEmitirNota(List<String> listaUsuariosEmitirNota) {
        this.listaUsuariosEmitirNota = listaUsuariosEmitirNota;
    }
    
    
    public List<String> getListaUsuariosAcessoEstoqueOutrasFiliais() {
        
        return listaUsuariosAcessoEstoqueOutrasFiliais;
    }
    
    
    public void setListaUsuariosAcessoEstoqueOutrasFiliais(List<String> listaUsuariosAcessoEstoqueOutrasFiliais) {
        this.listaUsuariosAcessoEstoqueOutrasFiliais = listaUsuariosAcessoEstoqueOutrasFiliais;
    }
    
    
    /**
     * Throws ConfigurationException instead of returning null, so a missing injection shows up
     * with a clear message at first use.
     */
    public UsuarioBO<Usuario> getUsuarioBO() {
        
        if (usuarioBO == null) {
            throw new ConfigurationException("BO de usuário não configurado.");
        }
        return usuarioBO;
    }
    
    
    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }
    
    
    /**
     * Same guard as getUsuarioBO, used by both the branch check and the license check.
     */
    public AcessoService<Permissao> getAcessoService() {
        
        if (acessoService == null) {
            throw new ConfigurationException("AcessoService não foi configurado.");
        }
        return acessoService;
    }
    
    
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
    
}
