/*
 * Collection (season line) a product belongs to.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

/**
 * Every field comes from CadastroBase. This class adds only the entity, Envers audit and search
 * index annotations.
 */
@Audited
@Indexed
@Entity
public class ColecaoProduto extends CadastroBase {

	private static final long serialVersionUID = 1862858980768934909L;
}
