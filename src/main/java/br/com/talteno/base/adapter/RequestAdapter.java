package br.com.talteno.base.adapter;

import com.ats.jnfe.service.comunicacao.ParametroSchema;

import javax.xml.transform.Source;

/**
 * Interface RequestAdapter.
 */
public interface RequestAdapter {

	/**
	 * Cria cabeçalho da requisição (SOAP header) para ser utilizado na requisição.
	 * 
	 * @return SOAP header XML.
	 */
	String newCabec();

	/**
	 * Cria um XML de Request conforme leiaute da versão a ser usada.
	 * 
	 * @param tag
	 *            Nome da tag agrupadora do XML que representa os dados da NFe.
	 * @param qualificadorAbreviado
	 *            Nome da tag qualificadora do XML que representa os dados da NFe. Exemplo: {@code nfe} ou
	 *            {@code ConsultaDest}.
	 * @param DF
	 *            dado fiscal.
	 * @param parametros
	 *            Parâmetros usados na validação do schema, e nos possíveis ajustes feitos no XML a ser retornado.
	 * @return Source: XML para ser utilizado como mensagem SOAP.
	 */
	Source newRequest(String tag, String qualificadorAbreviado, String DF, ParametroSchema parametros);

}
