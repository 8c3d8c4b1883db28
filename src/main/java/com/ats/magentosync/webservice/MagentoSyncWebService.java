/*
 * Contract for exchanging one entity type with a sync web service. It covers reading one or all
 * entities, pushing or deleting batches, reading the last version, listing sales and sending
 * configuration. It also covers a numbered lock that is created, renewed by heartbeat and then
 * released.
 */
package com.ats.magentosync.webservice;

import com.ats.magentosync.model.entity.AbstractEntityMagentoWebService;
import com.ats.magentosync.model.entity.VendaMagentoSync;

import java.util.Date;
import java.util.List;

public interface MagentoSyncWebService<Entity extends AbstractEntityMagentoWebService> {

	public Entity get(Long empresaId);

	public List<Entity> getAll();

	public void postAll(List<Entity> entitys);

	public void deleteAll(List<Entity> idsEntitys);

	public Date getLastVersion();

	public List<VendaMagentoSync> listaVendas();

	public boolean configura();

	public long criaLock(String motivo);

	public void lockHeartBeat(long lockId);

	public void liberaLock(long lockId);

	public void gravaProductAttributeSet();

}
