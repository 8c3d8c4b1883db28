/*
 * A picture that label layouts may place; an element refers to it by its id.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.impl.Imagem;

import javax.persistence.Entity;

@Entity
public class ImagemEtiqueta extends Imagem {

	private static final long serialVersionUID = 8155108931046700436L;

}
