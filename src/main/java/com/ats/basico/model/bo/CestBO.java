/*
 * Adds Cest operations to the generic BO: lookup by codigo or by an id array, and ECF
 * synchronization, which lists records by date and model and then marks the synced ids.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cest;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface CestBO<Pojo extends Cest> extends BO<Pojo> {
	public Pojo buscaPeloCodigo(String codigo);
	
	public List<Pojo> getCESTParaSincronizacaoECF(Date ultimaAtualizacao, Long model);
	
	public List<Pojo> buscaCESTPeloIds(Long[] ids);
	
	public void marcaComoSincronizadoECF(Collection<Long> ids);

	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado);
}
