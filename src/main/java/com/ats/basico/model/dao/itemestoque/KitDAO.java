/*
 * Persistence contract for kits: lookups by parent item and the ECF synchronization trio of
 * batch read, pending count and marking by ids.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface KitDAO<Pojo extends Kit> extends DAO<Pojo, Long> {

	/**
	 * Verifica se o item é pai de algum kit.
	 */
	public boolean isExisteItemPai(Item item);

	public Pojo buscaKitPorItem(Item item);

	/**
	 * @return true quando nenhum kit deste item pai está marcado para fazer parte dos itens.
	 */
	public Boolean itemPaiFazParteDosItens(Item item);

	public List<Kit> getKitsParaSincronizacaoECF(Date version, Long ultimoIdSincronizado);

	public List<Pojo> buscaKitPeloIds(Long[] idsSincronizar);

	public void marcaComoSincronizadoECF(Collection<Long> ids);

	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado);
}
