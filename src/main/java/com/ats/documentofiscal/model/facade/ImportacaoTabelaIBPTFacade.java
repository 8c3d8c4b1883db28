/*
 * Import of the IBPT table of approximate taxes of a state: the rows read from the file, the version
 * last imported for the state and the data of the last import.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ImportacaoTabelaIBPTFacade<Pojo extends TabelaIBPT> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void incluiTabela(Collection<Pojo> dados);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo listaDadosUltimaImportcao();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Estado retoraEstadoFilial(Filial filial);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String retornaUltimaVersaoDaTabelaIBPTParaImportacao(Estado estado);
}
