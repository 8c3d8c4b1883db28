/*
 * Business object for grid profiles (the sets of sizes and colours a product is sold in).
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.model.bo.BO;

public interface PerfilGradeBO<Pojo extends PerfilGrade> extends BO<Pojo> {

}
