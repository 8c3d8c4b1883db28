/*
 * Shows the credit of a person (credit documents and their movements) in a sortable table.
 */
package com.ats.basico.view.helper;

public interface DadosCreditoPessoaHelper {

	void clean();

	void comutaTodosDetalhes();

	boolean getPossuiDados();

}
