/*
 * Keeps everything known about the logged-in user in one SessaoUsuario object stored under the
 * attribute key "sessao.usuario": the user, branch, access date, permission map, license, machine,
 * certificate and session-limit flag. The attribute storage comes from each subclass through
 * setAtributo, getAtributo and removeAtributo. iniciaSessaoUsuario builds and stores the object,
 * and finalizaSessaoUsuario removes it. Every other getter and setter fetches the object again
 * through getSessaoUsuario, so before a session starts or after it ends, getters return null or
 * false and setters do nothing. Subclasses can change where the stored session ID comes from by
 * overriding getSessionId.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.UsuarioUtil;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementação base para serviços de sessão.
 */
public abstract class AbstractSessaoService implements SessaoService {

    // --------------------------------------------------------------------------------------------------------------
    // Atributos
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 528458301623691036L;

    /**
     * Log.
     */
    private static final Logger logger = Logger.getLogger(AbstractSessaoService.class);

    // --------------------------------------------------------------------------------------------------------------
    // Métodos
    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void iniciaSessaoUsuario(Usuario usua) {

        // The user is described for the log before the session object is built; a null user
        // appears as "*não definido*".
        logger.info("Iniciando sessão para o usuário " + descreveUsuario(usua));

        // montaSessaoUsuario sets the user, permissions, tenant, session ID and a false limit flag
        // only. Branch, access date, license, machine and certificate are filled in later through
        // the setters below.
        setAtributo("sessao.usuario", montaSessaoUsuario(usua));
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void finalizaSessaoUsuario() {

        // The user is read before the attribute is removed, because after removal getUsuario
        // returns null and the log line would carry no login.
        logger.info("Finalizando sessão para o usuário " + descreveUsuario(getUsuario()));

        removeAtributo("sessao.usuario");
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public SessaoUsuario getSessaoUsuario() {
        // Returns null when no session was started or it was already finalized. The cast assumes
        // only montaSessaoUsuario's result is stored under this key; any other object makes it
        // throw ClassCastException.
        return (SessaoUsuario) getAtributo("sessao.usuario");
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public Usuario getUsuario() {
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao == null) {
            return null;
        }
        return sessao.getUsuario();
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public Filial getFilial() {
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao == null) {
            return null;
        }
        return sessao.getFilial();
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void setFilial(Filial filial) {
        // Mutates the stored object in place; setAtributo is not called again, so the change lives
        // only in the instance that getAtributo returns.
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao == null) {
            return;
        }
        sessao.setFilial(filial);
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public Date getDataAcesso() {
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao == null) {
            return null;
        }
        // The first read stamps the access time. If no date was set, the current time is stored,
        // so a read made later still returns that first instant rather than a fresh one.
        if (sessao.getDataAcesso() == null) {
                sessao.setDataAcesso(new Date());
            }
        return sessao.getDataAcesso();
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void setDataAcesso(Date data) {
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao == null) {
            return;
        }
        sessao.setDataAcesso(data);
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public Map<String, Permissao> getPermissoes() {
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao == null) {
            return null;
        }
        // Returns the map that UsuarioUtil.mapeiaPermissoes built at session start; no copy is
        // made here.
        return sessao.getPermissoes();
    }

    // --------------------------------------------------------------------------------------------------------------
    // Recursos Protegidos
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Monta o objeto que contém os dados do usuário na sessão.
     * 
     * @param usua
     *            - usuário.
     * @return Sessão para uso.
     */
    protected SessaoUsuario montaSessaoUsuario(Usuario usua) {
        // iniciaSessaoUsuario calls this to build the stored object; subclasses may override it.
        SessaoUsuario sessao = new SessaoUsuario();
        sessao.setUsuario(usua);
        sessao.setPermissoes(UsuarioUtil.getInstance().mapeiaPermissoes(usua));
        // The tenant and session ID are captured once, at login. Because getSessionId is
        // overridable, TemporarioSessaoServiceImpl supplies its "tmp-N" tag here when a temporary
        // context is active.
        sessao.setTenantId(TenantUtil.getTenantRequerido());
        sessao.setSessionId(getSessionId());
        sessao.setLimiteSessoesExcedido(false);

        // The debug line dereferences the user's login, so usua must not be null when this method
        // runs.
        logger.debug("Montado objeto sessão para o usuário " + sessao.getUsuario().getLogin() + "; permissões: " //
                + sessao.getPermissoes());

        // Retorna.
        return sessao;
    }

    // --------------------------------------------------------------------------------------------------------------

    /**
     * Obtém o ID da sessão.
     * 
     * @return ID da sessão.
     */
    protected String getSessionId() {
        // The default ID comes from ViewUtil; subclasses override this to supply a different ID.
        return ViewUtil.getSessionId();
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public SenhaSistema getLicencaUso() {
        SessaoUsuario sessao = getSessaoUsuario();
        // License, machine and certificate accessors share one rule: a read returns null and a
        // write is ignored when no session object exists.
        return sessao == null ? null : sessao.getLicencaUso();
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void setLicencaUso(SenhaSistema senhaSistema) {
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao != null) {
            sessao.setLicencaUso(senhaSistema);
        }
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public boolean isLimiteSessoesExcedido() {
        SessaoUsuario sessao = getSessaoUsuario();
        // Without a session object the limit is reported as not exceeded.
        return sessao != null && sessao.isLimiteSessoesExcedido();
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void setLimiteSessoesExcedido(boolean limiteSessoesExcedido) {
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao != null) {
            sessao.setLimiteSessoesExcedido(limiteSessoesExcedido);
        }
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public InformacoesMaquinaUsuario getMaquina() {
        SessaoUsuario sessao = getSessaoUsuario();
        return sessao == null ? null : sessao.getMaquina();
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void setMaquina(InformacoesMaquinaUsuario maquina) {
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao != null) {
            sessao.setMaquina(maquina);
        }
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public CertificadoAutorizado getCertificado() {
        SessaoUsuario sessao = getSessaoUsuario();
        return sessao == null ? null : sessao.getCertificado();
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void setCertificado(CertificadoAutorizado certificado) {
        SessaoUsuario sessao = getSessaoUsuario();
        if (sessao != null) {
            sessao.setCertificado(certificado);
        }
    }

    // --------------------------------------------------------------------------------------------------------------
    // Utilitários
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Nos logs serve para dizer o objeto associado a uma operação de sessão.
     * 
     * @param usuario
     *            - objeto associado à operação.
     * @return Log.
     */
    private String descreveUsuario(Usuario usuario) {
        return usuario == null ? "*não definido*" : usuario.getLogin();
    }
}
