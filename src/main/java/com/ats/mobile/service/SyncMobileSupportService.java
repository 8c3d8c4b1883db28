/*
 * Generic lookup contract over PersistentImpl types: batched queries by a Date, an empresa and a
 * lote size, plus single lookups by id.
 */
package com.ats.mobile.service;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

public interface SyncMobileSupportService<Pojo extends PersistentImpl> {

	public List<Pojo> buscaPeloVersion(Date dt, Long empresa, int lote, Class<?> type, List<Class<?>> addRestrictions);

	public List<Contato> buscaContatoPeloVersion(Date dt, Long empresa, int lote);

	public List<ComplementoProduto> buscaComplementoProdutoPeloVersion(Date dt, Long empresa, int lote);

	/**
	 * type is Class<?> rather than Class<Pojo>, so the compiler does not tie the returned Pojo to
	 * the requested class.
	 */
	public Pojo buscaPeloId(Long id, Class<?> type);

	public Pojo buscaPeloId(Long id, Class<?> type, List<Class<?>> addRestrictions);

}
