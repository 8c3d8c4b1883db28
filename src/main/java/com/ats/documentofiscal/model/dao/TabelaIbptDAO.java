/*
 * Data access of the IBPT table for its synchronization with the ECF: rows of a state changed after
 * a version (a window over version and id that starts after the last row synchronized), their
 * count, the newest version and the table version last imported for a state.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Estado;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.model.dao.DAO;

import java.util.Date;
import java.util.List;

public interface TabelaIbptDAO<Pojo extends TabelaIBPT> extends DAO<Pojo, Long> {

	boolean existeAlteradoApos(Date version);

	boolean existeParaSincronizar(Date version, Long ultimoIdSincronizado, Estado estado);

	Long totalParaSincronizar(Date version, Long ultimoIdSincronizado, Estado estado);

	List<Pojo> listaParaSincronizar(Date version, Long ultimoIdSincronizado, Estado estado, int posicaoInicial, int tamanhoPagina);

	Date maxVersion();

	boolean existeDoEstado(Estado estado);

	Pojo ultimaImportacao(Estado estado);

	Estado estadoDaFilial(Long idFilial);
}
