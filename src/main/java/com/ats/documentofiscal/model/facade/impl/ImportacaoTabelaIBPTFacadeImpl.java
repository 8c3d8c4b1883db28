/*
 * Import of the IBPT table of a state: the rows read from the file are included one by one in the
 * same transaction, so a failing row leaves the table as it was; earlier versions stay, and the
 * lookup by code picks the row in force. The last import, the version last imported for a state and
 * the state of a branch come from the IBPT business object.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.facade.ImportacaoTabelaIBPTFacade;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

public class ImportacaoTabelaIBPTFacadeImpl<Pojo extends TabelaIBPT> extends GenericCadastroFacade<Pojo> implements ImportacaoTabelaIBPTFacade<Pojo> {

	private static final long serialVersionUID = 2207313846187402755L;

	/** Rows included between flushes, to keep the session small on a table of thousands of rows. */
	private static final int LOTE_FLUSH = 500;

	@SuppressWarnings("unchecked")
	protected TabelaIbptBO<Pojo> getTabelaIbptBO() {
		return (TabelaIbptBO<Pojo>) getBo();
	}

	@Override
	public void incluiTabela(Collection<Pojo> dados) {
		try {
			int incluidos = 0;
			for (Pojo pojo : NullUtil.collectionNotNull(dados)) {
				getTabelaIbptBO().inclui(pojo);
				if (++incluidos % LOTE_FLUSH == 0) {
					((FlushingBO) getTabelaIbptBO()).flush();
				}
			}
			((FlushingBO) getTabelaIbptBO()).flush();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Pojo listaDadosUltimaImportcao() {
		try {
			return getTabelaIbptBO().ultimaImportacao(null);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Estado retoraEstadoFilial(Filial filial) {
		try {
			return getTabelaIbptBO().estadoFilial(filial);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * The table version of the last import for the state; null when the state has none.
	 */
	@Override
	public String retornaUltimaVersaoDaTabelaIBPTParaImportacao(Estado estado) {
		try {
			if (estado == null)
				return null;
			Pojo ultima = getTabelaIbptBO().ultimaImportacao(estado);
			return ultima == null ? null : ultima.getVersao();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}
}
