/*
 * What the logged-in user may do on one screen: consult, include, alter, delete and print. A null
 * flag grants nothing.
 */
package com.ats.framework.service.acesso;

public interface PermissaoAcessoCadastro {

	Boolean getPodeConsultar();

	Boolean getPodeIncluir();

	Boolean getPodeAlterar();

	Boolean getPodeExcluir();

	Boolean getPodeImprimir();

}
