/*
 * Adds salesperson queries to the collaborator contract: ECF synchronization by last update,
 * listing by branch, and export of salespeople changed after a date as VendedorResulthGestor
 * entities.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.resulthgestor.model.entity.VendedorResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface VendedorBO<Pojo extends Vendedor> extends ColaboradorBO<Pojo> {

	/**
	 * Returns Collection<Vendedor>, not Pojo, as does buscaVendedorPorFilial.
	 */
	public Collection<Vendedor> getVendedoresParaSincronizacaoECF(Date ultimaAtualizacao);

	public Collection<Vendedor> buscaVendedorPorFilial(Filial filial);

	public List<VendedorResulthGestor> buscaVendedorResulthGestor(Date alteradoAposData);

	/**
	 * Pares id e nome de todos os vendedores.
	 */
	List<ChaveValor<Long, String>> listaIdsNomes();

	/**
	 * Quantos vendedores a sincronização com o ECF enviaria a partir da data.
	 */
	Integer quantidadeASincronizarECF(Date ultimaAtualizacao);

	/**
	 * Ids dos registros excluídos desde a data (sincronização com o Resulth Gestor).
	 */
	Collection<Long> buscaExcluidos(Date desde);

}
