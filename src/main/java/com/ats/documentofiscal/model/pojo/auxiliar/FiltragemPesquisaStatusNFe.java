/*
 * Filter of the screen that consults the status of the NF-e service at SEFAZ; it carries no
 * criterion of its own.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;

public class FiltragemPesquisaStatusNFe implements Serializable {

	private static final long serialVersionUID = 1L;

}
