/*
 * Lists telephony plans as strings, by token, by token and table description, or all of them. It
 * also resolves a TipoPlano by id.
 */
package com.ats.venda.view.helper.telefonia;

import com.ats.telefonia.enumeration.TipoPlano;

import java.util.List;

public interface PlanoPDVHelper {

	 List<String> getListaPlanoTelefonia(String token);
     List<String> getListaTodosPlanoTelefonia();
     List<String> getListaPlanoTelefoniaAlteracao(String token, String descricaoTabelaPelefonia);
     TipoPlano getTipoPlano(Long id);

}
