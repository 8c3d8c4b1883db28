/*
 * Business rules of the IBPT table of approximate taxes and of its synchronization with the ECF:
 * whether there are rows changed after a version, the rows of a page and the versions in use; also
 * the last import of a state and the state a branch imports its table for.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.collection.Paginator;

import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

public interface TabelaIbptBO<Pojo extends TabelaIBPT> extends BO<Pojo> {

	@Transactional(readOnly = true)
	Boolean existeDadosTabelaIbptParaSincronizar(Date version);

	@Transactional(readOnly = true)
	Boolean existeDadosTabelaIbptParaSincronizar_v2(Date version, Long ultimoIdSincronizado, Estado estado);

	@Transactional(readOnly = true)
	String retornaMaxVersionTabelaIBPT();

	@Transactional(readOnly = true)
	Object[] retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(Filial filial);

	@Transactional(readOnly = true)
	boolean contemTabelaIBPTComNovaEstrutura(Estado estado);

	@Transactional(readOnly = true)
	Long totalRegistrosParaSincronizar(Date version, Long ultimoIdSincronizado, Estado estado);

	@Transactional(readOnly = true)
	Paginator<Pojo> listaRegistrosTabelaIbptSincronizacaoECF_v2(Date version, Long ultimoIdSincronizado, Estado estado, Integer posicaoInicial, Integer tamanhoPagina);

	@Transactional(readOnly = true)
	Pojo ultimaImportacao(Estado estado);

	@Transactional(readOnly = true)
	Estado estadoFilial(Filial filial);
}
