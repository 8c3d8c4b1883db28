/*
 * Declares data access for ClassificacaoFiscal without extending DAO, so only the methods listed
 * here are available. They cover repeat checks on NCM and NBS codes, lookups by code or by an id
 * array, a Date-and-limit sync batch, and the ECF count and mark pair.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface ClassificacaoFiscalDAO<Pojo extends ClassificacaoFiscal> {

    abstract Boolean isCodigoNcmRepetido(final Pojo classificacaoFiscal);

    abstract Boolean isCodigoNbsRepetido(final Pojo classificacaoFiscal);

    List<Pojo> sincronizaDadosClassificacaoFiscalJava(Date versao, Long limite);

    abstract Pojo buscaPorCodigoClassificacao(String codigoClassificacao);

    List<Pojo> buscaClassificacaoFiscalPeloIds(Long[] ids);

    Collection<ClassificacaoFiscal> listaClassificacoesProduto();

    void marcaComoSincronizadoECF(Collection<Long> ids);

    Integer quantidadeASincronizarECF(Date limite, Long ultimo);

}
