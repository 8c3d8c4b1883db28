/*
 * Search of the IBPT table. A branch whose address has no city, or whose city has no state, cannot
 * have the table imported for it; the search warns when there is such a branch.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.facade.TabelaIBPTPesquisaFacade;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaFacadeImpl;
import com.ats.framework.util.NullUtil;

public class TabelaIBPTPesquisaFacadeImpl<Pojo extends TabelaIBPT> extends PesquisaFacadeImpl<Pojo> implements TabelaIBPTPesquisaFacade<Pojo> {

	private static final long serialVersionUID = -4707384569723188713L;

	private FilialBO<Filial> filialBO;

	@SuppressWarnings("unchecked")
	protected TabelaIbptBO<Pojo> getTabelaIbptBO() {
		return (TabelaIbptBO<Pojo>) getBo();
	}

	@Override
	public boolean contemFilialSemEstado() {
		try {
			for (Filial filial : NullUtil.collectionNotNull(getFilialBO().buscaTodos())) {
				if (getTabelaIbptBO().estadoFilial(filial) == null) {
					return true;
				}
			}
			return false;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null)
			throw new ConfigurationException("BO de filial não informado.");
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
