/*
 * Business object for grade profiles (the set of grade relationships a kind of product uses); the
 * generic operations of GenericBO serve it.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.model.bo.impl.GenericBO;

public class PerfilGradeBOImpl<Pojo extends PerfilGrade> extends GenericBO<Pojo, Long> implements PerfilGradeBO<Pojo> {

	private static final long serialVersionUID = -5390452411926104224L;

}
