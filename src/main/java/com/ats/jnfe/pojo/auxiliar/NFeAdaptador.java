/*
 * Turns an NF-e into the XML element (or other form) that is transmitted.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.NFe;

public interface NFeAdaptador<N extends NFe, R> {

	R criaNFeParaTransferir(N nFe);

}
