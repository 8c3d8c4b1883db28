/*
 * Business rules of the IBPT table for its synchronization with the ECF. A state holds the table in
 * the current structure when it has rows of its own; the rows to send are those of the state after
 * the last version and id the ECF synchronized, paged in that order. The version the ECF shows is the
 * table version and key of the last import for the branch's state.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.dao.TabelaIbptDAO;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.Date;
import java.util.Iterator;

public class TabelaIbptBOImpl<Pojo extends TabelaIBPT> extends GenericBO<Pojo, Long> implements TabelaIbptBO<Pojo> {

	private static final long serialVersionUID = -6419320743387125583L;

	@SuppressWarnings("unchecked")
	protected TabelaIbptDAO<Pojo> getTabelaIbptDAO() {
		return (TabelaIbptDAO<Pojo>) getDao();
	}

	@Override
	public Boolean existeDadosTabelaIbptParaSincronizar(Date version) {
		return version == null ? getTabelaIbptDAO().maxVersion() != null : getTabelaIbptDAO().existeAlteradoApos(version);
	}

	@Override
	public Boolean existeDadosTabelaIbptParaSincronizar_v2(Date version, Long ultimoIdSincronizado, Estado estado) {
		return getTabelaIbptDAO().existeParaSincronizar(version, ultimoIdSincronizado, estado);
	}

	/**
	 * The newest version of the table as text, null when the table is empty.
	 */
	@Override
	public String retornaMaxVersionTabelaIBPT() {
		Date max = getTabelaIbptDAO().maxVersion();
		return max == null ? null : String.valueOf(max);
	}

	/**
	 * {table version, key} of the last import for the state of the branch's address; null when the
	 * branch has no state or the state has no table.
	 */
	@Override
	public Object[] retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(Filial filial) {
		Estado estado = estadoFilial(filial);
		if (estado == null)
			return null;
		Pojo ultima = ultimaImportacao(estado);
		return ultima == null ? null : new Object[] { ultima.getVersao(), ultima.getChave() };
	}

	@Override
	public boolean contemTabelaIBPTComNovaEstrutura(Estado estado) {
		return getTabelaIbptDAO().existeDoEstado(estado);
	}

	@Override
	public Long totalRegistrosParaSincronizar(Date version, Long ultimoIdSincronizado, Estado estado) {
		return getTabelaIbptDAO().totalParaSincronizar(version, ultimoIdSincronizado, estado);
	}

	/**
	 * Each page is read from the database with the same window; the size is counted when first asked.
	 */
	@Override
	public Paginator<Pojo> listaRegistrosTabelaIbptSincronizacaoECF_v2(final Date version, final Long ultimoIdSincronizado, final Estado estado,
			Integer posicaoInicial, Integer tamanhoPagina) {
		return new Paginator<Pojo>() {

			private Integer total;

			@Override
			public Iterator<Pojo> page(int inicio, int tamanho) {
				return getTabelaIbptDAO().listaParaSincronizar(version, ultimoIdSincronizado, estado, inicio, tamanho).iterator();
			}

			@Override
			public int size() {
				if (total == null)
					total = getTabelaIbptDAO().totalParaSincronizar(version, ultimoIdSincronizado, estado).intValue();
				return total;
			}
		};
	}

	/**
	 * The last import of the state, or of any state when none is given; null when there is none.
	 */
	@Override
	public Pojo ultimaImportacao(Estado estado) {
		return getTabelaIbptDAO().ultimaImportacao(estado);
	}

	/**
	 * The state of the city of the branch's address (a stored branch's read in this session, as the
	 * session's branch is detached); null when the branch, its address or city is missing.
	 */
	@Override
	public Estado estadoFilial(Filial filial) {
		return PersistentUtil.isNull(filial) ? null : getTabelaIbptDAO().estadoDaFilial(filial.getId());
	}
}
