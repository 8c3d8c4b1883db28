/*
 * Business rules for CST codes: the entry CFOPs allowed for a CST, whether a CST requires a CEST,
 * lookups by code or ids and the ECF synchronization queries.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface CSTBO<Pojo extends CST> extends BO<Pojo> {

	List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino);

	/**
	 * @param devolucao null lista todos (devolução e não devolução)
	 */
	List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino, Boolean devolucao);

	Date versionCST(Long idCST);

	List<Pojo> getCSTSParaSincronizacaoECF(Date version, Long ultimoIdSincronizado);

	Pojo buscaPeloCST(String cst);

	/**
	 * Indica se o CST exige o CEST no produto.
	 */
	boolean requerCEST(Pojo pojo);

	List<Pojo> buscaCSTPeloIds(Long[] idsSincronizar);

	void marcaComoSincronizadoECF(Collection<Long> ids);

	Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado);
}
