/*
 * Stores session attributes in a per-thread map while the calling thread has a temporary context
 * open, and otherwise forwards every attribute call to the configured next SessaoService.
 * criaContextoTemporario opens the map for the current thread and tags it with an ID such as
 * "tmp-1", and destroiContextoTemporario closes it. getSessionId returns that tag, so sessions
 * built by the inherited montaSessaoUsuario carry it. The ThreadLocal exists from construction, so
 * threads opening their contexts at once never replace each other's; getContexto and setContexto
 * create it again if it is ever missing. setProximo must be called before any attribute
 * call made outside a temporary context.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementação do serviço de sessão de usuário que mantém os atributos em um contexto temporário por linha de
 * execução, delegando ao próximo serviço quando não há contexto temporário.
 */
public class TemporarioSessaoServiceImpl extends AbstractSessaoService implements TemporarioSessaoService {

    // --------------------------------------------------------------------------------------------------------------
    // Atributos
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 469131049909356132L;

    /**
     * Chave do atributo da sessão que identifica o ID da própria sessão temporária.
     */
    private static final String SESSAO_ID = "com.ats.framework.service.acesso.TemporarioSessaoService-sessaoId";

    /**
     * Contexto temporário de atributos de sessão.
     */
    private ThreadLocal<Map<String, Object>> tempSessao = new ThreadLocal<Map<String, Object>>();

    /**
     * Serviço do qual este obtém informações de sessão quando fora de um contexto temporário de execução.
     */
    private SessaoService proximo;

    /**
     * ID autoincremental que identifica sessões temporárias.
     */
    private long idSessao = 1L;

    // --------------------------------------------------------------------------------------------------------------
    // Métodos
    // --------------------------------------------------------------------------------------------------------------
    
    @Override
    public void setAtributo(String chave, Object atributo) {
        // Locks on the ThreadLocal instance before getContexto runs, so writes serialize
        // with removeAtributo.
        synchronized (tempSessao) {
            Map<String, Object> ctx = getContexto();
            if (ctx != null) {
                ctx.put(chave, atributo);
            } else {
                // Outside a temporary context the write goes to proximo; getProximo throws
                // ConfigurationException if none was set.
                getProximo().setAtributo(chave, atributo);
            }
        }
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public Object getAtributo(String chave) {
        // Reads take no lock. A thread with no map of its own reads from proximo.
        Map<String, Object> ctx = getContexto();
        if (ctx != null) {
            return ctx.get(chave);
        }
        return getProximo().getAtributo(chave);
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void removeAtributo(String chave) {
        Map<String, Object> ctx = getContexto();
        if (ctx != null) {
            synchronized (tempSessao) {
                ctx.remove(chave);

                // Descarta o contexto temporário da linha de execução atual quando ele fica vazio.
                if (ctx.isEmpty()) {
                    // Only the current thread's map is dropped; other threads keep theirs. The
                    // map holds SESSAO_ID from creation, so removing "sessao.usuario" alone never
                    // empties it; SESSAO_ID must be removed too.
                    tempSessao.remove();
                }
            }
        } else {
            getProximo().removeAtributo(chave);
        }
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void criaContextoTemporario() {
        // Does nothing if this thread already has a context, so nested calls keep the first map
        // and its ID.
        if (getContexto() == null) {
            Map<String, Object> ctx = new HashMap<String, Object>();
            // The map is installed before setAtributo runs; otherwise the ID would be forwarded to
            // proximo. IDs count from 1 across all threads of this instance: the first context
            // gets "tmp-1", the next "tmp-2".
            setContexto(ctx);

            // Identifica esta sessão temporária.
            long id;
            synchronized (this) {
                id = idSessao++;
            }
            setAtributo(SESSAO_ID, "tmp-" + id);
        }
    }

    // --------------------------------------------------------------------------------------------------------------

    @Override
    public void destroiContextoTemporario() {
        // Clears only the calling thread's map, and other threads keep theirs; with no ThreadLocal
        // yet there is nothing to clear.
        if (tempSessao == null) {
            return;
        }
        setContexto(null);
    }

    // --------------------------------------------------------------------------------------------------------------
    // Recursos Protegidos
    // --------------------------------------------------------------------------------------------------------------

    @Override
    protected String getSessionId() {
        // Inside a temporary context the ID is the "tmp-N" tag stored at creation, or null if that
        // attribute was removed.
        if (getContexto() != null) {
            return (String) getAtributo(SESSAO_ID);
        }
        return super.getSessionId();
    }

    // --------------------------------------------------------------------------------------------------------------
    // Recursos Privados
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Obtém o contexto de sessão, se houver.
     * 
     * @return Contexto de sessão.
     */
    private Map<String, Object> getContexto() {
        // Recreates the ThreadLocal on demand if it is missing; a
        // thread that never set a map gets null.
        if (tempSessao == null) {
            tempSessao = new ThreadLocal<Map<String, Object>>();
        }
        return tempSessao.get();
    }

    // --------------------------------------------------------------------------------------------------------------

    /**
     * Ajusta o contexto de sessão atual.
     * 
     * @param ctx
     *            - contexto de sessão a ser ajustado.
     */
    private void setContexto(Map<String, Object> ctx) {
        if (tempSessao == null) {
            tempSessao = new ThreadLocal<Map<String, Object>>();
        }
        tempSessao.set(ctx);
    }

    // --------------------------------------------------------------------------------------------------------------
    // Get/Set
    // --------------------------------------------------------------------------------------------------------------

    /**
     * @return the proximo
     */
    public SessaoService getProximo() {
        // Fails fast with ConfigurationException rather than returning null, because every
        // fallback path dereferences the result.
        if (proximo == null) {
            throw new ConfigurationException("Proximo não foi informado.");
        }
        return proximo;
    }

    // --------------------------------------------------------------------------------------------------------------

    /**
     * @param proximo
     *            the proximo to set
     */
    public void setProximo(SessaoService proximo) {
        this.proximo = proximo;
    }
}
