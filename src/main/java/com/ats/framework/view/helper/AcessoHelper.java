/*
 * A form helper that restricts the maintenance commands of its dialog according to the record
 * being edited; the dialog combines these answers with the user's permissions.
 */
package com.ats.framework.view.helper;

/**
 * Helper que restringe as operações do diálogo conforme o registro.
 */
public interface AcessoHelper {

	boolean getPodeConsultar();

	boolean getPodeIncluir();

	boolean getPodeAlterar();

	boolean getPodeExcluir();
}
