/*
 * Maintenance of the import cycles of the operator statements.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CicloImportacaoFacade<Pojo extends CicloImportacao> extends CadastroFacade<Pojo> {

	/**
	 * Exclui os ciclos de importação, com os extratos importados neles.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void excluiPeloId(Long[] ids);

}
