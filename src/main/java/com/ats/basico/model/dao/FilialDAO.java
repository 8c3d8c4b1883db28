/*
 * Persistence contract for branches. By extending PessoaDAO it inherits all person lookups and
 * CPF/CNPJ checks, and it adds tax-regime checks, CNAE usage, logo fetch, ECF synchronization and
 * branch data for the Resulth Gestor.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.resulthgestor.model.entity.FilialResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Extends PessoaDAO rather than DAO, so every generic person query also applies to branches.
 */
public interface FilialDAO<Pojo extends Filial> extends PessoaDAO<Pojo> {

    boolean existeFilialRegimeSimples();

    boolean existeFilialDiferenteRegimeSimples();

    List<Estado> listaEstadosFiliais();

    /**
     * Unlike the person sync method, this takes only a date and no last id.
     */
    Collection<Pojo> getFiliaisParaSincronizacaoECF(Date dataSincronizacao);

    boolean filialUsandoCnae(Cnae cnae);

    Collection<String> getListaCustCodes();

    /**
     * Traz o POJO FIlial que tenha o mesmo codigo_filial.
     */
    Pojo buscaPorCodigoFilial(String codigo);

    /**
     * Resolves a branch code from a person id without loading the whole entity.
     */
    String retoraCodigoFilial(Long idPessoa);

    /**
     * Returns List of Filial rather than Pojo, so callers receive the base type.
     */
    List<Filial> listaFiliaisAtivas();

    List<Filial> listaFiliaisCentroDeDistribuicao();

    Imagem buscaLogomarca(Filial filial);

    /**
     * Retorna os CNPJs e CPFs das filiais
     */
    Set<String> listaCpfsCnpjs();

    /**
     * Retorna o total de filiais ativas
     *
     * @return total de filiais ativas
     */
    Long quantidadeFiliaisAtivas();

    /**
     * Traz as filiais para o Resulth Gestor.
     * @param ultimaSincronizacao
     * @return
     */
    List<FilialResulthGestor> buscaFiliaisResulthGestor(final Date ultimaSincronizacao);

}
