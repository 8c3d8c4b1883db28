/*
 * A form helper that decides, for the record being edited, which maintenance operations are
 * allowed; the dialog combines these answers with the user's permissions.
 */
package com.ats.framework.view.helper;

/**
 * Permissões de manutenção decididas pelo helper do formulário.
 */
public interface PermissaoManutencaoHelper {

	Boolean getPodeConsultar();

	Boolean getPodeIncluir();

	Boolean getPodeAlterar();

	Boolean getPodeExcluir();

	Boolean getPodeImprimir();
}
