/*
 * Looks up the NotaTecnicaNFe400 rule that applies to a state abbreviation and environment.
 */
package com.ats.jnfe.service.comunicacao;

import br.com.talteno.base.TpAmb;

import com.ats.jnfe.pojo.enumeration.NotaTecnicaNFe400;

public interface NotaTecnicaNFe400Service {

	NotaTecnicaNFe400.Regra regraUF(String UF, TpAmb tpAmb);
}
