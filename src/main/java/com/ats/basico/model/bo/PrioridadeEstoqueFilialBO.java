/*
 * Business object for the priority of the branches whose stock a sale may use.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface PrioridadeEstoqueFilialBO<Pojo extends PrioridadeEstoqueFilial> extends BO<Pojo> {

	/** Carrega a prioridade da filial, criando uma nova quando ainda não existe. */
	Pojo carrega(Filial filial);

	List<Filial> listaFiliaisSelecionadas();

	Boolean temPermissao(Usuario usuario);

	Boolean utilizaEstoqueOutrasFiliais(Filial filial);

}
