/*
 * Maintenance of the import cycles of the operator statements, on the generic maintenance facade;
 * cycles are also deleted by id, when a statement is imported again for the same cycle.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.facade.telefonia.CicloImportacaoFacade;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

public class CicloImportacaoFacadeImpl<Pojo extends CicloImportacao> extends GenericCadastroFacade<Pojo> implements CicloImportacaoFacade<Pojo> {

	private static final long serialVersionUID = 8127745129933165810L;

	@Override
	public void excluiPeloId(Long[] ids) {
		for (Long id : ids) {
			Pojo ciclo = getBo().buscaPeloId(id);
			if (ciclo != null) {
				exclui(ciclo);
			}
		}
	}

}
