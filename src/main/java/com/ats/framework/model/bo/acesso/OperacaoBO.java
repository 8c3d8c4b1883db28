/*
 * Business contract for operations: it adds lookups of active operations, either for a given user
 * or with no argument, and an update path named alteraManual.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface OperacaoBO<Pojo extends Operacao> extends BO<Pojo>, ExibicaoBO<Pojo> {

    List<Pojo> buscaOperacoesAtivas(Usuario usuario);

    List<Pojo> buscaOperacoesAtivas();

    void alteraManual(Pojo pojo);

}
