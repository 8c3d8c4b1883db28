/*
 * Vehicle and equipment models: the active ones, those of a brand, and whether one is in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.Modelo;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ModeloBO <Pojo extends Modelo> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaModelosAtivos();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaModelosPorMarca(Marca marca);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean estaSendoUtilizado(Pojo modelo);

}
