/*
 * Extends the shared DAO base, keyed by Long, with Secao-specific queries: a lookup by codigo,
 * duplicate checks on a Pojo, a Magento sync listing by Date and an active-section count.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.model.dao.DAO;
import com.ats.magentosync.model.entity.SecaoMagentoSync;

import java.util.Collection;
import java.util.Date;

public interface SecaoDAO< Pojo extends Secao > extends DAO< Pojo, Long > {

	public Pojo buscaPeloCodigo( String codigo );

	public boolean isDescricaoSecaoRepetida( Pojo secao );

	public boolean isOrdemSecaoRepetida( Pojo secao );
	
	public Collection< SecaoMagentoSync > listaSecaoSincronizacaoMagento( Date version );

	public Integer countMaxSecoesAtivas();

}
