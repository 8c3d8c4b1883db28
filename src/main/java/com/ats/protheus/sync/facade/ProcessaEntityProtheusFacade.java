/*
 * Sets the shared contract for turning local PersistentImpl pojos into EntityProtheus objects.
 * Each implementation is bound to one pojo class, one entity class and one AcaoSync, which it
 * reports through getClassPojo, getClassEntity and getAcao. The lookups and listaEntidades all
 * take the same ultimoVersion date, and converteProtheus maps a single item. The reported class
 * and AcaoSync match the pair taken by the history facade's buscaUltimoRegistroSincronizado.
 */
package com.ats.protheus.sync.facade;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.protheus.sync.pojo.entity.EntityProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProcessaEntityProtheusFacade<Entity extends EntityProtheus,Pojo extends PersistentImpl> {
	
	/**
	 * Método genérico de conversão de POJO para entity protheus
	 * 
	 * @param item {@link PersistentImpl} item a converter 
	 * @return objetoConvertido {@link EntityProtheus}
	 */
	public  Entity converteProtheus(Pojo item) throws Exception;
	
	/**
	 * Método genérico de busca de itens a sincronizar para o protheus
	 * 
	 * @param ultimoVersion {@link Date}
	 * @return itensConverter {@link List}<{@link PersistentImpl}>
	 */
	@Transactional(readOnly = false,propagation=Propagation.SUPPORTS)
	public List<Pojo> buscaItensSincronizar(Date ultimoVersion);
	
	/**
	 * Método genérico de busca de itens a excluir
	 * 
	 * @param ultimoVersion {@link Date}
	 * @return itensConverter {@link List}<{@link PersistentImpl}>
	 */
	@Transactional(readOnly = false,propagation=Propagation.SUPPORTS)
	public List<Pojo> buscaItensExcluir(Date ultimoVersion);
	
	/**
	 * Monta lista de Entities
	 * 
	 * @param ultimoVersion {@link Date}
	 * @return listaEntities {@link List}<{@link EntityProtheus}>
	 */
	public List<Entity> listaEntidades(Date ultimoVersion) throws Exception;

	/**
	 * Retorna a classe do objeto POJO especifico em cada sublcasse.
	 */
	public Class<Pojo> getClassPojo();

	/**
	 * Retorna a classe do objeto ENTITY especifico em cada sublcasse.
	 */
	public Class<Entity> getClassEntity();
	
	/**
	 * Pairs with getClassPojo as the (class, AcaoSync) key that identifies this processor's kind
	 * of sync.
	 */
	public AcaoSync getAcao();
	
}
