/*
 * Kind of digital certificate used to sign NF-e: A1 (file), A3 (token or card) or the Windows
 * store (MS).
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum TipoCertificadoNFe {

	A1,
	A3,
	MS;

}
