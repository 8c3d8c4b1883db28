/*
 * Content of a SPED fiscal file (EFD ICMS/IPI) while it is generated.
 */
package com.ats.efd.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.auxiliar.ConteudoArquivoFiscal;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;

public class ConteudoArquivoEFD extends ConteudoArquivoFiscal<ArquivoEFDFilter, AbstractRegistroEFD> {

	private static final long serialVersionUID = 2301470587317431466L;

}
