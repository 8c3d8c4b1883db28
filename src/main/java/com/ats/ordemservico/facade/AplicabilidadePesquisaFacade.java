/*
 * Search of item applicabilities: the models of the brand chosen in the filter, and deletion of the
 * selected applicability.
 */
package com.ats.ordemservico.facade;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

import java.util.ArrayList;

import javax.faces.model.SelectItem;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AplicabilidadePesquisaFacade extends PesquisaSemLuceneFacade<Aplicabilidade, AplicabilidadeFilter> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ArrayList<SelectItem> listaModelosPorMarca(Marca marca);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void exclui(Aplicabilidade aplicabilidade);

}
