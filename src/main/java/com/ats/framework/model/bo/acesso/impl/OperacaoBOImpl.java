/*
 * Applies business rules for operations. It defaults and validates the active and accounting
 * flags, filters active operations down to those linked to a user, and on insert links the new
 * operation to every manager user. It depends on an AcessoService for the current user and on a
 * user BO that must also implement UsuarioBO; both are injected through setters and checked when
 * first used.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.OperacaoBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.OperacaoDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.List;

public class OperacaoBOImpl<Pojo extends Operacao> extends GenericBO<Pojo, Long> implements OperacaoBO<Pojo> {

    private static final long serialVersionUID = -4498552940982456182L;

    private AcessoService<Permissao> acessoService;

    private BO<Usuario> usuarioBO;

    @Override
    public Pojo preencheDefaults(Pojo pojo) {
        if (pojo.getAtivo() == null) {
            pojo.setAtivo(true);
        }
        return super.preencheDefaults(pojo);
    }

    @Override
    public boolean valida(Pojo pojo) {
        // Repeats the active default, so valida also fills a null ativo when it runs without
        // preencheDefaults.
        if (pojo.getAtivo() == null) {
            pojo.setAtivo(true);
        }
        // Rejects geraContabilidade set to true with no accounting configuration; a null flag
        // counts as false and passes.
        new ValidationDSL()
                .falso("Ao marcar para gerar contabilidade é obrigatório informar pelo menos uma configuração da contabilidade."
                        , NullUtil.booleanNotNull(pojo.getGeraContabilidade()) && NullUtil.isEmpty(pojo.getContabilidadeOperacao()))
                .valida();
        // Normalises the flag, then drops the configuration when the flag is off: a null flag
        // becomes false, and contabilidadeOperacao is then set to null.
        pojo.setGeraContabilidade(NullUtil.booleanNotNull(pojo.getGeraContabilidade()));
        if (!pojo.getGeraContabilidade()) {
            pojo.setContabilidadeOperacao(null);
        }
        return super.valida(pojo);
    }

    @Override
    public List<Pojo> buscaOperacoesAtivas(Usuario usuario) {
        // Reloads the user through the user BO, so the membership test uses its stored operations
        // rather than those on the object passed in.
        usuario = getUsuarioBO().busca(usuario);
        List<Pojo> operacoes;
        operacoes = getOperacaoDAO().listaAtivos();
        final List<Pojo> operacoesValidas = new ArrayList<>();
        for (Pojo pojo : operacoes) {
            // Keeps the DAO's order of active operations and keeps only those the user holds, as
            // decided by the contains method of the user's operations collection.
            if (usuario.getOperacoes().contains(pojo)) {
                operacoesValidas.add(pojo);
            }
        }
        return operacoesValidas;
    }

    @Override
    public List<Pojo> buscaOperacoesAtivas() {
        final Usuario usuario = getAcessoService().getUsuario();
        return buscaOperacoesAtivas(usuario);
    }

    @Override
    public void alteraManual(Pojo pojo) {
       // Calls the DAO directly instead of this BO's altera.
       getOperacaoDAO().altera(pojo);
    }

    protected OperacaoDAO<Pojo> getOperacaoDAO() {
        return (OperacaoDAO<Pojo>) getDao();
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        PersistentUtil.inicializa(pojo.getContabilidadeOperacao());
    }

    public void setUsuarioBO(BO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

    public BO<Usuario> getUsuarioBO() {
        if (usuarioBO == null) {
            throw new ConfigurationException("BO de usuário não configurado.");
        }
        return usuarioBO;
    }
    
    @Override
    public void inclui(Pojo pojo) {
        // Adds the new operation to every manager's operations before the insert; the cast means
        // the injected user BO must be a UsuarioBO.
        for (Usuario usuario : (List<Usuario>) ((UsuarioBO) getUsuarioBO()).buscaUsuariosGerentes()) {
            usuario.getOperacoes().add(pojo);
        }
        super.inclui(pojo);
    }

    @Override
    public boolean exclui(Pojo pojo) {
        // Takes back from the managers the operation that inclui gave them, or its links stop the deletion.
        for (Usuario usuario : (List<Usuario>) ((UsuarioBO) getUsuarioBO()).buscaUsuariosGerentes()) {
            usuario.getOperacoes().remove(pojo);
        }
        return super.exclui(pojo);
    }

}
