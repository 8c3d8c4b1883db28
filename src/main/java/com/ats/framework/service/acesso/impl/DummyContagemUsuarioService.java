/*
 * Implements the user-count service with both update operations empty, so calls to refresh counts
 * for all tenants or the current tenant have no effect.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.framework.service.acesso.ContagemUsuarioService;

/**
 * Uma implementação de contagem de usuários que não tem comportamento nenhum
 */
public class DummyContagemUsuarioService implements ContagemUsuarioService {

    @Override
    public void atualizaContagemTodosInquilinos() { }

    @Override
    public void atualizaContagemInquilinoAtual() { }
}
