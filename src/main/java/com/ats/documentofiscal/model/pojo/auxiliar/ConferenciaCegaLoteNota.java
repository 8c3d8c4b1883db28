/*
 * Line of the blind check of the items of a lot of incoming notes; the parts and quantities counted
 * come from the generic blind check.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;

public class ConferenciaCegaLoteNota extends ConferenciaCega {

	private static final long serialVersionUID = 221486345080607168L;
}
