/*
 * Adds load-assembly operations to the master/detail search contract for MontagemCarga records. A
 * load can be fetched by id or by example, edited by hand, released for delivery, or taken apart.
 * Only the three state-changing operations declare write transactions. The lookups and getProduto
 * carry no annotation of their own.
 */
package com.ats.entrega.model.facade;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.framework.facade.PesquisaDetalhavelFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface MontagemCargaPesquisaFacade<Mestre extends MontagemCargaMestre,Detalhe extends MontagemCargaDetalhe,Filtro extends MontagemCargaFilter> extends PesquisaDetalhavelFacade<Mestre,Detalhe,Filtro>{

	/**
	 * Dismantling is addressed by id alone, so the implementation must load the MontagemCarga
	 * itself inside this write transaction.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	void desmontarCarga(Long idMontagemCarga);
	
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	void alteracaoManual(MontagemCarga pojo);

	MontagemCarga buscaMontagemCarga(Long idMontagemCarga);
	
	/**
	 * Receives the full MontagemCarga rather than an id, so the caller must pass an instance
	 * fetched beforehand, for example through buscaMontagemCarga.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	void liberaCargaEntrega(MontagemCarga montagemCarga);
	
	/**
	 * Takes a MontagemCarga as its query argument instead of an id, unlike buscaMontagemCarga.
	 */
	MontagemCarga busca(MontagemCarga pojo);
	Produto getProduto(String idProduto);
}
