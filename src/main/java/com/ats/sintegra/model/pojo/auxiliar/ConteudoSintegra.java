/*
 * Content of a Sintegra file while it is generated, or as read back by the parser.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.auxiliar.ConteudoArquivoFiscal;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

public class ConteudoSintegra extends ConteudoArquivoFiscal<SintegraFilter, RegistroSintegra> {

	private static final long serialVersionUID = -4063519213880932460L;

}
