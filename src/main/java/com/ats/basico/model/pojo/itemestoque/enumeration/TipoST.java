/*
 * ICMS substitution of a tax rule: regular ST in the note, ST outside the note, or none (stored by
 * name, 12 characters at most).
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoST {

	SEM_ST, ST_PADRAO, ST_FORA_NF;

}
