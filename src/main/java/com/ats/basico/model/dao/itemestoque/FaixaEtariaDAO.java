/*
 * Declares data access for FaixaEtaria on the same DAO base, adding a lookup by String codigo and
 * a primitive boolean repeat check on its descricao.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.framework.model.dao.DAO;

public interface FaixaEtariaDAO<Pojo extends FaixaEtaria> extends DAO<Pojo, Long> {

    Pojo buscaPeloCodigo(final String codigo);

    public abstract boolean isDescricaoFaixaEtariaRepetida(final Pojo faixaEtaria);

}
