/*
 * Server side of a master-detail grid edited in the browser through DWR. The page sends the
 * operation, the names and values of the detail fields, the serialized rows it holds, the name of
 * its JavaScript grid instance and the key of the row concerned, and gets back what it needs to
 * redraw the grid.
 */
package com.ats.framework.view.dwr;

import java.util.ArrayList;

/**
 * Mestre-detalhe editado na página via DWR.
 */
public interface AtsMestreDetalhe {

	/**
	 * Efetua uma operação sobre as linhas do mestre-detalhe.
	 * @param modo Operação: incluir, alterar, excluir ou consultar.
	 * @param nomeCampo Nomes dos campos do detalhe.
	 * @param valorCampo Valores dos campos do detalhe, na ordem dos nomes.
	 * @param colecaoSerializada Linhas mantidas pela página, serializadas.
	 * @param nomeInstanciaJavaScript Nome da instância JavaScript da grade.
	 * @param chave Chave (id) da linha alterada ou excluída.
	 * @return Retorno para a página: instância, linhas, retornos adicionais e linhas serializadas.
	 */
	ArrayList<Object> efetuaOperacao(String modo, ArrayList<String> nomeCampo, ArrayList<String> valorCampo,
			String colecaoSerializada, String nomeInstanciaJavaScript, String chave);
}
