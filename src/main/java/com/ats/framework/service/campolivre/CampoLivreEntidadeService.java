/*
 * Free fields (campos livres) of an entity: the values the user fills in the fields defined for
 * that kind of record, kept in the entity's camposLivres list.
 */
package com.ats.framework.service.campolivre;

public interface CampoLivreEntidadeService {

	/**
	 * Valida os valores dos campos livres da entidade.
	 */
	void valida(Object entidade);

	/**
	 * Acrescenta à entidade um valor vazio para cada campo livre ativo que ela ainda não tem.
	 */
	void completaValores(Object entidade);

}
