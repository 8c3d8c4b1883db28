/*
 * Persistence contract for salespeople. It inherits all PessoaDAO person queries and adds ECF
 * sync, a per-branch listing and Resulth Gestor data.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.resulthgestor.model.entity.VendedorResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Because it extends PessoaDAO, it also inherits the generic person sync methods, next to the
 * date-only sync here that returns base Vendedor objects.
 */
public interface VendedorDAO<Pojo extends Vendedor> extends PessoaDAO<Pojo> {

    /**
     * Método que retorna uma lista de vendedores para fazer a
     * Sincronizacao com a ECF.
     *
     * @param dataSinc
     * @return
     */
    Collection<Vendedor> getVendedoresParaSincronizacaoECF(Date dataSinc);

    /**
     * Busca as vendedoras pela filial
     *
     * @param filial
     * @return
     */
    Collection<Vendedor> buscaPorFilial(Filial filial);

    /**
     * Traz os vendedores para o Resulth Gestor.
     * @param ultimaSincronizacao
     * @return
     */
    List<VendedorResulthGestor> buscaVendedorResulthGestor(final Date ultimaSincronizacao);
}
