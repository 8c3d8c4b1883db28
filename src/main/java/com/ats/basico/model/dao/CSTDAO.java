/*
 * Persistence contract for CST records: active key/value listing, duplicate check, the entry CFOPs
 * allowed for a CST, the stored version of a record, lookup by code or ids and the ECF
 * synchronization queries.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface CSTDAO<Pojo extends CST> extends DAO<Pojo, Long> {

	public Collection<ChaveValor> listaChaveValorAtivos(String campoChave, String campoValor);

	/**
	 * Verifica se já existe outro CST com o mesmo código.
	 */
	public Boolean isCSTRepetido(Pojo pojo);

	public List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino);

	/**
	 * @param devolucao null lista todos (devolução e não devolução)
	 */
	public List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino, Boolean devolucao);

	public Date versionCST(Long idCST);

	public List<Pojo> getCSTSParaSincronizacaoECF(Date version, Long ultimoIdSincronizado);

	public Pojo buscaPeloCST(String cst);

	public List<Pojo> buscaCSTPeloIds(Long[] idsSincronizar);

	public void marcaComoSincronizadoECF(Collection<Long> ids);

	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado);
}
