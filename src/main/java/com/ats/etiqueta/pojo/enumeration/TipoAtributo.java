/*
 * What an element of a label layout shows: a field of the printed data, a fixed text, a barcode of a
 * field, or an image.
 */
package com.ats.etiqueta.pojo.enumeration;

public enum TipoAtributo {

	CAMPO,
	TEXTO,
	BARCODE,
	IMAGEM;

}
